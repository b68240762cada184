package sybevik;

/**
 * The directions the bot may turn
 */
public enum TurnDirection {
    NONE(0),
    RIGHT(4),
    /**
     * Turning around costs 7 ticks, one less than two quarter turns of 4.
     */
    AROUND(7),
    LEFT(4);

    private final int ticks;

    /** Constructor. */
    TurnDirection(int i) {
        ticks = i;
    }

    /** Gets the ticks required to turn. */
    public final int getTicks() {
        return ticks;
    }
}
