package sybevik;

import java.util.EnumSet;

/**
 * A data structure for storing information about a single tile in a maze. It
 * stores the tile, a cost and a set of viable directions from its position. It
 * is package-private to allow the maze to access it directly.
 * 
 */
final class Cell {

    /**
     * Each tile can individually be a floor or wall.
     */
    Tile tile = Tile.FLOOR;
    /**
     * Is this tile part of the goal?
     */
    boolean inGoal = false;
    /**
     * The minimum cost (which accounts for turn costs) from this cell to the
     * goal or, if it cannot be reached, the maximum integer possible.
     */
    int distance = Integer.MAX_VALUE;
    /**
     * A propagation flag used while computing the distances: the cell's cost
     * still has to be passed on to its neighbours.
     */
    boolean queued = false;
    /**
     * An indicator that this cell lies on the path from the start to the goal.
     */
    boolean onPath = false;
    /**
     * The set of directions in which the Amazebot could move while it sits on
     * this tile, and still reach the goal in the shortest possible time.
     */
    EnumSet directions = EnumSet.noneOf(Direction.class);

    /**
     * Create a cell of the given maze.
     * 
     * @param maze
     *            The maze this cell belongs to.
     */
    Cell(Maze maze) {
    }

    /**
     * Reset all fields of this cell to their default values.
     */
    public final void reset() {
        // This also clears inGoal, so the maze must mark its goal tiles again after resetting
        // cells.
        this.tile = Tile.FLOOR;
        this.inGoal = false;
        this.distance = Integer.MAX_VALUE;
        this.queued = false;
        this.onPath = false;
        this.directions.clear();
    }

    /**
     * Is the direction retained as one of the optimal directions for solving the maze?
     * 
     * @param direction The direction to search for.
     * @return <code>true</code> if <code>direction</code> is a member of the <code>
     *         directions</code> set, else <code>false</code>.
     */
    public final boolean hasDirection(Direction direction) {
        // Directions are moves from this cell toward the goal.
        return this.directions.contains(direction);
    }

    /**
     * Add a direction to the set of optimal directions of this cell.
     * 
     * @param direction
     *            The direction to add.
     */
    public final void addDirection(Direction direction) {
        // Used on a cost tie. This is a set, so adding a direction already present changes
        // nothing.
        this.directions.add(direction);
    }

    /**
     * Set the optimal directions of this cell to a single direction.
     * 
     * @param direction
     *            The only direction to retain.
     */
    public final void setDirection(Direction direction) {
        // Used when a strictly cheaper route is found, so costlier directions recorded earlier are
        // dropped.
        this.directions.clear();
        this.directions.add(direction);
    }
}
