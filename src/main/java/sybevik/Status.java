package sybevik;

/**
 * The run state of a bot.
 */
public enum Status {
    /**
     * getCode() matches name() for every constant except ABORTED. getLabel() is the text meant for
     * display.
     */
    UNSTARTED("UNSTARTED", "Unstarted"),
    RUNNING  ("RUNNING",   "Running"  ),
    FOUNDGOAL("FOUNDGOAL", "Goal!"    ),
    EXHAUSTED("EXHAUSTED", "Exhausted"),
    CRASHED  ("CRASHED",   "Crashed"  ),
    /**
     * Matching by code must use "TIMEDOUT" here, not the constant name.
     */
    ABORTED  ("TIMEDOUT",  "Stuck"    ), //enumerated ABORTED, but coded "TIMEDOUT"
    RETIRED  ("RETIRED",   "Gave Up"  );

    private final String code;
    private final String label;

    /** Constructor. */
    Status(String c, String l) {
        code = c;
        label = l;
    }

    /** Gets the status code. */
    public final String getCode() {
        return code;
    }

    /** Gets the user friendly caption. */
    public final String getLabel() {
        return label;
    }
}
