package sybevik;

/**
 * A description of the type of tile found in the maze at a specific row
 * and column.
 * 
 */
public enum Tile {

    /**
     * The space can be freely traversed by the Amazebot.
     */
    FLOOR,
    /**
     * The space cannot be passed through by the Amazebot; it is a solid wall.
     */
    WALL
}
