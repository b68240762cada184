package sybevik;

/**
 * The directions a bot may move.
 */
public enum MoveDirection  {
    FORWARD,
    BACKWARD;

    /**
     * The number of ticks it takes to move in either direction.
     */
    public static int getMoveTicks() {
        return 6;
    }

    /**
     * The number of ticks it takes to move in either direction when blocked.
     */
    public static int getBlockedTicks() {
        // A blocked move costs 12 ticks, twice the 6 of a successful one, in either direction.
        return 12;
    }
}
