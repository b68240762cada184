package maze;

/**
 * Helper class for the maze generation algorithm.
 */
final class Cell {
    /** Indexed by direction ordinal. */
    boolean[] walls = new boolean[4];
    /**
     * Shift of each side's wall line, -1, 0 or +1, indexed like walls.
     */
    int[] offsets = new int[4];

    /**
     * Every side starts as a wall.
     */
    Cell(CellMaze maze) {
        for (int i = 0; i < 4; ++i)
            walls[i] = true;
    }

    final void clearWalls() {
        for (int i = 0; i < 4; ++i)
            walls[i] = false;
    }
}
