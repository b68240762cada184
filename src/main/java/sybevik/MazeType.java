package sybevik;

/**
 * Each type of maze is given a name and an internal two-letter code. Custom
 * mazes have the code "**", and the "(Automatic)" type has the code "??". Any
 * other specific type of maze is created through an algorithm when that type is
 * passed to the {@link sybevik.Maze#generate(MazeType) generate} method.
 * 
 */
public enum MazeType {

    /**
     * A maze that was either modified by the user or loaded from a file.
     */
    CUSTOM("(Custom)", "**"),
    /**
     * A maze whose type will be randomly chosen among the algorithms.
     */
    AUTOMATIC("(Automatic)", "??"),
    /**
     * A maze of the "Circuit Board" type.
     */
    CIRCUITBOARD("Circuit Board", "CB"),
    /**
     * A maze of the "Grid of Rooms" type.
     */
    GRIDOFROOMS("Grid of Rooms", "GR"),
    /**
     * A maze of the "Nested Squares" type.
     */
    NESTEDSQUARES("Nested Squares", "NS"),
    /**
     * A maze of the "Recursive Growth" type.
     */
    RECURSIVEGROWTH("Recursive Growth", "RG"),
    /**
     * A maze of the "Pure Random" type.
     */
    PURERANDOM("Pure Random", "PR"),
    /**
     * A maze of the "Frilly Mondrian" type.
     */
    FRILLYMONDRIAN("Frilly Mondrian", "FM");
    /**
     * The type name.
     */
    private final String label;
    /**
     * The 2-character designation of a maze's type.
     */
    private final String code;

    /**
     * The constructor, whose job is to assign the two string labels to each
     * enum entry.
     */
    MazeType(String labelText, String code) {
        // Declaration order matters: Maze.generate(long) picks from values() while skipping
        // indices 0 and 1, so CUSTOM and AUTOMATIC must stay first.
        this.label = labelText;
        this.code = code;
    }

    /**
     * Perform a mapping from a case-insensitive name to a maze type.
     * 
     * @param name
     *            The name to be mapped to a value of this enum type. If it has
     *            no match, then <code>null</code> is returned.
     */
    public static MazeType fromName(String name) {
        // This matches the display label, not the constant name. "circuit board" gives
        // CIRCUITBOARD, while "CIRCUITBOARD" gives null. A null name throws NullPointerException.
        for (final MazeType type : MazeType.values()) {
            if (name.compareToIgnoreCase(type.toString()) == 0) {
                return type;
            }
        }
        return null;
    }

    /**
     * Perform a mapping from a case-insensitive code to a maze type.
     * 
     * @param code
     *            The 2-character code to be mapped to a value of this enum
     *            type. If it has no match, then <code>null</code> is returned.
     */
    public static MazeType fromCode(String code) {
        // For example "cb" gives CIRCUITBOARD and "**" gives CUSTOM. A null code throws
        // NullPointerException.
        for (final MazeType type : MazeType.values()) {
            if (code.compareToIgnoreCase(type.code) == 0) {
                return type;
            }
        }
        return null;
    }

    /**
     * Produce the name of a maze of the given type, as it should be displayed to
     * the user.
     * 
     * @return The name of the maze type.
     */
    @Override
    public final String toString() {
        // Maze.getTypeName and fromName use this label, not the constant name.
        return this.label;
    }

    /**
     * The two-letter code that identifies a type of maze.
     * 
     * @return The two-character code corresponding to a maze type.
     */
    public final String getCode() {
        return this.code;
    }
}
