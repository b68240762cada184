package sybevik;

/**
 * Actions the bot may do in the maze.
 */
public enum Action {
    /**
     * Costs are copied from the other enums when this enum loads: a look is 2 ticks, a left or
     * right turn 4, turning around 7, a move 6 and a blocked move 12.
     */
    LOOK_LEFT         (LookDirection.getLookTicks()),
    LOOK_AHEAD        (LookDirection.getLookTicks()),
    LOOK_RIGHT        (LookDirection.getLookTicks()),
    /**
     * A far look costs 5 ticks, against 2 for a normal look.
     */
    LOOK_FAR_AHEAD    (5),
    TURN_NONE         (TurnDirection.NONE.getTicks()),
    TURN_LEFT         (TurnDirection.LEFT.getTicks()),
    TURN_RIGHT        (TurnDirection.RIGHT.getTicks()),
    TURN_AROUND       (TurnDirection.AROUND.getTicks()),
    MOVE_FORWARD_OK   (MoveDirection.getMoveTicks()),
    MOVE_BACKWARD_OK  (MoveDirection.getMoveTicks()),
    MOVE_FORWARD_BLOCKED  (MoveDirection.getBlockedTicks()),
    MOVE_BACKWARD_BLOCKED (MoveDirection.getBlockedTicks()),
    SPRINT_OK          (15),
    SPRINT_BLOCKED     (60),
    SCAN_FOR_RECHARGER (3),
    PICK_UP_RECHARGER  (10),
    GET_POS            (1),
    GET_NEXT_POS       (1),
    GET_DIR            (1),
    /** Identifier in action history for a discarded action. */
    NULL               (0);

    private final int ticks; // Time it takes to do action.

    /** Constructor. */
    Action(int i) {
        ticks = i;
    }

    /** Gets the ticks required for this action. */
    public final int getTicks() {
        return ticks;
    }

    /** True if this action is a sprint action. */
    public final boolean isSprint() {
        // Only these two constants count as sprints.
        return ( this == SPRINT_OK  ||
                 this == SPRINT_BLOCKED );
    }
}
