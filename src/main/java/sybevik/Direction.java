package sybevik;

import java.awt.Point;

/**
 * Directions that either the bot or line of sight can face.
 */
public enum Direction {
    /**
     * The order is clockwise. turnRight, turnLeft and opposite depend on these ordinals, so
     * reordering breaks them.
     */
    EAST,
    SOUTH,
    WEST,
    NORTH;

    // The relative offset of orthogonal neighbors.
    private static final Point[] offsets = new Point[4];
    static {
        offsets[EAST.ordinal()]  = new Point( 1, 0);
        offsets[SOUTH.ordinal()] = new Point( 0, 1);
        offsets[WEST.ordinal()]  = new Point(-1, 0);
        // Y grows southward, so north is -1.
        offsets[NORTH.ordinal()] = new Point( 0,-1);
    }

    /** Returns the next direction after a right turn. */
    public final Direction turnRight() {
        return values()[ (ordinal()+1) % values().length ];
    }

    /** Returns the next direction after a left turn. */
    public final Direction turnLeft() {
        // Adding length-1 instead of subtracting 1 keeps the index non-negative: EAST gives
        // (0+3)%4=3, which is NORTH.
        return values()[ (ordinal()+values().length-1) % values().length ];
    }

    /** Returns the opposite facing. */
    public final Direction opposite() {
        return values()[ (ordinal()+2) % values().length ];
    }

    /** Returns a point that can be added to an [x,y] to get the result. */
    public final Point getOffset() {
        // This returns the shared Point, so changing it changes the offset for every caller.
        return offsets[ordinal()];
    }
}
