package sybevik;

/**
 * The directions a bot may scan for recharges or walls
 */
public enum LookDirection {
    LEFT,
    AHEAD,
    RIGHT;

    /**
     * The number of ticks it takes to look in any direction.
     */
    public static int getLookTicks() {
        // All three directions cost the same 2 ticks. The LOOK_* actions use this value.
        return 2;
    }
}
