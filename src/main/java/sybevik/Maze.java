package sybevik;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import sybevik.config.Vectors;
import maze.CellMaze;
import maze.DivisionMaze;
import maze.GridMaze;
import maze.MazeBase;
import maze.NoiseMaze;
import maze.PatternMaze;
import maze.WalkerMaze;

/**
 * Represents a maze for an Amazebot.
 * 
 */
public final class Maze {

    /**
     * The dimensions of all mazes, in tiles.
     */
    public static final Point size = new Point(44, 44);
    /**
     * Cells for each x- and y-coordinates. The cells are used in various
     * internal computations.
     */
    private Cell[][] cells = new Cell[Maze.size.x][Maze.size.y];
    /**
     * The location of the origin of the goal, i.e. the (x, y)-coordinates of
     * its top-left corner.
     */
    private Point goal = null;
    /**
     * The location of the recharge tile, or <code>null</code> if this does not
     * currently have one.
     */
    private Point recharger = null;
    /**
     * The position of the Amazebot when it is in the starting configuration.
     */
    private Point start = null;
    /**
     * The direction the Amazebot is facing at the start.
     */
    private Direction heading = null;
    /**
     * The starting seed used to generate this maze. The value <code>-1</code>
     * indicates an unknown seed.
     */
    private long seed = -1;
    /**
     * Equals the type of this maze, if it was generated from a given algorithm,
     * or <code>MazeType.CUSTOM</code> if it was edited or loaded from a file.
     */
    private MazeType type = MazeType.CUSTOM;
    /**
     * This is <code>true</code> if this maze has just been generated.
     */
    private boolean generated = false;
    /**
     * This is <code>true</code> if this maze was just loaded from (or saved
     * to) a file.
     */
    private boolean saved = false;
    /**
     * If a maze has been loaded from (or saved to) a file, then this contains
     * the base name of that file (without the path).
     */
    private String fileName;
    /**
     * The cost in ticks for moving one tile forwards.
     */
    private final int forwardCost = Action.MOVE_FORWARD_OK.getTicks();
    /**
     * The cost in ticks for turning.
     */
    private final int turnCost = Action.TURN_LEFT.getTicks();

    /**
     * Create a maze with all empty spaces.
     */
    public Maze() {
        for (int y = 0; y < Maze.size.y; ++y) {
            for (int x = 0; x < Maze.size.x; ++x) {
                this.cells[x][y] = new Cell(this);
            }
        }
    }

    /**
     * Returns <code>true</code> if this maze was neither just generated nor
     * just loaded from (or saved to) a file.
     * 
     * @return <code>true</code> if the user has edited this maze, else
     *         <code>false</code>.
     */
    public final boolean isCustom() {
        // Every setter that changes something clears both flags, so any edit makes this true.
        return !this.saved && !this.generated;
    }

    /**
     * Write a representation of this maze to a file that can later be read back
     * into a (possibly different) maze.
     * 
     * @param file
     *            The file where this maze should be written.
     * @return <code>true</code> if all tiles and the positions of the start,
     *         goal, and recharger were all correctly written to the specified
     *         file, else <code>false</code>.
     */
    public final boolean save(File file) {
        try {
            // A failure to open the file is swallowed and gives false with no dialog; only write()
            // shows one.
            final FileWriter writer = new FileWriter(file);
            final boolean ok = this.write(writer);
            writer.close();
            if (ok) {
                // The file name is recorded only after a complete write.
                this.fileName = file.getName();
            }
            return ok;
        } catch (final Exception ignored) {
        }
        return false;
    }

    /**
     * Write a representation of this maze to a writer that can later be read
     * back into a (possibly different) maze.
     * 
     * @param writer
     *            <code>Writer</code> where this maze should be written.
     * @return <code>true</code> if all tiles and the positions of the start,
     *         goal, and recharger were all correctly written to the specified
     *         <code>writer</code>, else <code>false</code>.
     */
    public final boolean write(Writer writer) {
        // The format read back by read() is a header line, 44 rows of 44 characters, then the
        // start, goal and recharger lines. Raw tiles are written, so a wall stored under the
        // start, goal or recharger is kept even though getTile shows floor there.
        try {
            BufferedWriter out = new BufferedWriter(writer);
            out.write("amazebot2012maze\n");
            for (int y = 0; y < Maze.size.y; ++y) {
                for (int x = 0; x < Maze.size.x; ++x) {
                    out.write(this.cells[x][y].tile == Tile.WALL ? '#'
                            : '-');
                }
                out.write('\n');
            }
            // The char plus String concatenation yields lines such as "start = (0,0,EAST)" and
            // "goal = (40,40)".
            out.write('s' + "tart = (" + this.start.x + ","
                    + this.start.y + "," + this.heading.toString() + ")\n");
            out.write('g' + "oal = (" + this.goal.x + ","
                    + this.goal.y + ")\n");
            out.write('r' + "echarger = (" + this.recharger.x
                    + "," + this.recharger.y + ")\n");
            // Closing the BufferedWriter also closes the given writer. saved becomes true only
            // after every line has been written.
            out.close();
            this.saved = true;
            return true;
        } catch (final Exception e) {
            // A failure is shown in a dialog and reported as false.
            JOptionPane.showMessageDialog(null,
                    "Unable to save maze: " + e.toString(), "Error While Saving",
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /**
     * Read a maze from a file that was previously saved.
     * 
     * @param file
     *            The path to the file where the maze is stored.
     * @throws IOException
     *             If the file could not be read.
     */
    public final void load(File file) throws IOException {
        // read() throws on failure, so the file name is recorded only after a successful load.
        final FileReader reader = new FileReader(file);
        this.read(reader);
        reader.close();
        this.fileName = file.getName();
    }

    /**
     * This replaces all cells, then sets start, heading, goal and recharger, and recomputes
     * distances. Any failure leaves as an Exception carrying a generic message.
     */
    private void read(Reader reader) {
        try {
            final Cell[][] newCells = new Cell[Maze.size.x][Maze.size.y];
            String message = "Sorry, the maze could not be loaded.";
            final BufferedReader buffered = new BufferedReader(reader);
            try {
                Point readStart, readGoal, readRecharger;
                Direction readHeading;
                String line;
                // Both the 2012 and the 2011 header are accepted, case-insensitive and ignoring
                // surrounding whitespace.
                if ((line = buffered.readLine()) == null
                        || (line.trim().compareToIgnoreCase("amazebot2012maze") != 0)
                        && (line.trim().compareToIgnoreCase("amazebot2011maze") != 0)) {
                    throw new Exception(
                            "The selected file does not appear to be a valid maze.");
                }
                // Exactly 44 tile rows are read. '#' is a wall and anything else is floor. Short
                // rows are padded with floor and extra characters are ignored. A missing row gives
                // a null line, which throws and fails the load before the cells are replaced.
                for (int y = 0; y < Maze.size.y; ++y) {
                    line = buffered.readLine();
                    for (int x = 0; x < Maze.size.x; ++x) {
                        newCells[x][y] = new Cell(this);
                        newCells[x][y].tile = (x < line.length() && line.charAt(x) == '#') ? Tile.WALL
                                : Tile.FLOOR;
                    }
                }
                // Cells are swapped in only after every row has parsed.
                this.cells = newCells;
                // The file does not necessarily contain the start, goal, or
                // recharger, so initialize them to defaults if they aren't there.
                readGoal = new Point(Maze.size.x - 4, Maze.size.y - 4);
                readStart = new Point(0, 0);
                readHeading = Direction.EAST;
                readRecharger = new Point(Maze.size.x - 1, 0);
                try {
                    // Read the optional starting location, orientation, goal
                    // location, and recharger location.
                    int x, y, open, comma1, comma2, close;
                    // substring(0, 5) throws on a line shorter than the keyword. That, or a bad
                    // number or heading, is caught below. The remaining optional lines are then
                    // skipped, and values already parsed are kept.
                    if ((line = buffered.readLine()) != null
                            && line.substring(0, 5).compareToIgnoreCase("start") == 0) {
                        x = -1;
                        y = -1;
                        open = line.indexOf("(");
                        comma1 = line.indexOf(",", open + 1);
                        if (open >= 0 && comma1 >= 0) {
                            // The expected form is "start = (x,y,HEADING)". A missing parenthesis
                            // or comma leaves -1, which is corrected below to (0,0) facing EAST.
                            // parseInt does not trim, so spaces around a number make it throw.
                            x = Integer.parseInt(line.substring(open + 1,
                                    comma1));
                        }
                        if ((comma2 = line.indexOf(",", comma1 + 1)) >= 0
                                && comma1 >= 0) {
                            y = Integer.parseInt(line.substring(comma1 + 1,
                                    comma2));
                        }
                        readStart = new Point(x, y);
                        // The orientation is just the toString representation of
                        // the direction it is facing. From that we get back the
                        // Direction enum using the valueOf function.
                        close = line.indexOf(")", comma2);
                        if (comma2 >= 0 && close >= 0) {
                            // valueOf needs the exact constant name, so this reads back what
                            // write() wrote only while Direction.toString returns that name. On
                            // failure readStart is already set and the heading stays EAST.
                            readHeading = Direction.valueOf(line.substring(
                                    comma2 + 1, close));
                        }
                    }
                    if ((line = buffered.readLine()) != null
                            && line.substring(0, 4).compareToIgnoreCase("goal") == 0) {
                        x = -1;
                        y = -1;
                        open = line.indexOf("(");
                        comma1 = line.indexOf(",", open);
                        if (open >= 0 && comma1 >= 0) {
                            x = Integer
                                    .parseInt(line.substring(open + 1, comma1));
                        }
                        // The expected form is "goal = (x,y)"; the recharger line below uses the
                        // same shape.
                        if ((close = line.indexOf(")", comma1)) >= 0
                                && (comma1 >= 0)) {
                            y = Integer.parseInt(line.substring(comma1 + 1,
                                    close));
                        }
                        readGoal = new Point(x, y);
                    }
                    if ((line = buffered.readLine()) != null
                            && line.substring(0, 9).compareToIgnoreCase("recharger") == 0) {
                        x = -1;
                        y = -1;
                        open = line.indexOf("(");
                        comma1 = line.indexOf(",", open);
                        if (open >= 0 && comma1 >= 0) {
                            x = Integer
                                    .parseInt(line.substring(open + 1, comma1));
                        }
                        if ((close = line.indexOf(")", comma1)) >= 0
                                && (comma1 >= 0)) {
                            y = Integer.parseInt(line.substring(comma1 + 1,
                                    close));
                        }
                        readRecharger = new Point(x, y);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Correct any bad entries.
                if (!this.inBounds(readStart)) {
                    readStart = new Point(0, 0);
                    readHeading = Direction.EAST;
                }
                // The goal origin must leave room for the 4 x 4 region, so each coordinate must be
                // in 0..40.
                if (readGoal.x < 0 || readGoal.y < 0 || readGoal.x > Maze.size.x - 4
                        || readGoal.y > Maze.size.y - 4) {
                    readGoal = new Point(Maze.size.x - 4, Maze.size.y - 4);
                }
                if (!this.inBounds(readRecharger)) {
                    // An out-of-range recharger goes to (0,0), not to its default (43,0). If the
                    // start is also (0,0), the clash check below then restores all four defaults.
                    readRecharger = new Point(0, 0);
                }
                // On any clash all four values are reset together, to start (0,0) facing EAST,
                // goal (40,40) and recharger (43,0). These defaults never overlap each other.
                if (Maze.isOverlapping(readGoal, readStart)
                        || Maze.isOverlapping(readGoal, readRecharger)
                        || readStart.equals(readRecharger)) {
                    readStart = new Point(0, 0);
                    readHeading = Direction.EAST;
                    readGoal = new Point(Maze.size.x - 4, Maze.size.y - 4);
                    readRecharger = new Point(Maze.size.x - 1, 0);
                }
                // The setters mark the maze as changed. The three lines after them then overwrite
                // those flags.
                this.setStart(readStart);
                this.heading = readHeading;
                this.setGoal(readGoal);
                this.setRecharger(readRecharger);
                this.computeDistances();
                this.generated = false;
                this.saved = true;
                this.type = MazeType.CUSTOM;
            } catch (final Exception e) {
                e.printStackTrace();
                // The original exception is only printed. Callers see just this generic message.
                throw new Exception(message);
            } finally {
                buffered.close();
            }
        } catch (final Throwable thrown) {
            // rethrow lets the checked Exception leave read without a throws clause. So load can
            // hand callers a plain Exception even though it declares only IOException.
            throw Maze.rethrow(thrown);
        }
    }

    /**
     * Is the goal at the given location overlapping with the given location?
     * 
     * @param goalOrigin
     *            The top-left corner of the goal.
     * @param position
     *            The location to be tested.
     * @return <code>true</code> if the tile at the indicated position lies
     *         within a 4 x 4 region whose origin is <code>goalOrigin</code>, or
     *         else <code>false</code>. This result depends only on the
     *         relative position of the two locations.
     */
    public static boolean isOverlapping(Point goalOrigin, Point position) {
        // With the goal at (40,40), (43,43) gives dx = dy = 3 and overlaps, while (44,40) gives dx
        // = 4 and does not.
        final int dx = position.x - goalOrigin.x, dy = position.y - goalOrigin.y;
        return dx >= 0 && dx <= 3 && dy >= 0 && dy <= 3;
    }

    /**
     * The (uniform) width and height of any maze, in tiles.
     * 
     * @return A copy of the width and the height of a maze.
     */
    public static Point getSize() {
        // A copy is returned so callers cannot alter the shared size.
        return (Point) Maze.size.clone();
    }

    /**
     * The top-left corner of the current location of the goal, i.e. the top-left
     * corner of a 4 x 4 region containing all the tiles occupied by the goal.
     * 
     * @return The goal's location within this maze.
     */
    public final Point getGoal() {
        return (Point) this.goal.clone();
    }

    /**
     * The (x, y)-coordinates of the recharge tile in this maze. Returns
     * (-1, -1) if there is no recharge tile.
     * 
     * @return The location of the tile that recharges the Amazebot.
     */
    public final Point getRecharger() {
        if (this.recharger == null) {
            return new Point(-1, -1);
        } else {
            // A new Point is returned, so callers cannot move the stored recharger.
            return new Point(this.recharger);
        }
    }

    /**
     * The (x, y)-coordinates of the starting location for the Amazebot in this
     * maze.
     * 
     * @return The location of the Amazebot, on the first turn that it enters
     *         this maze.
     */
    public final Point getStart() {
        return (Point) this.start.clone();
    }

    /**
     * The direction that the Amazebot is facing at the start of the program.
     * 
     * @return The direction the Amazebot is facing at the start of the program.
     */
    public final Direction getHeading() {
        return this.heading;
    }

    /**
     * Do the given coordinates lie within the permitted area of the maze?
     * 
     * @param x
     *            The x-coordinate of the test location.
     * @param y
     *            The y-coordinate of the test location.
     * @return <code>true</code> if the location (x, y) is within the maze and
     *         <code>false</code> if it lies outside the maze.
     */
    private static boolean inBounds(int x, int y) {
        return x >= 0 && y >= 0 && x < Maze.size.x && y < Maze.size.y;
    }

    /**
     * Do the given coordinates lie within the permitted area of the maze?
     * 
     * @param position
     *            The (x, y)-coordinates of the test location.
     * @return <code>true</code> if the <code>position</code> is within the maze
     *         and <code>false</code> if it lies outside the maze.
     */
    private boolean inBounds(Point position) {
        return Maze.inBounds(position.x, position.y);
    }

    /**
     * Is the tile at the given coordinates a wall? Positions outside the maze
     * are always walls; the goal, the start and the recharge tile are always
     * floor tiles.
     * 
     * @param x
     *            The x-coordinate of the test position.
     * @param y
     *            The y-coordinate of the test position.
     * @return <code>Tile.WALL</code> if it's a wall or <code>Tile.FLOOR</code>
     *         if it is not.
     */
    public final Tile getTile(int x, int y) {
        // Don't fuss if the point is out of bounds; simply return WALL.
        if (!this.inBounds(x, y)) {
            return Tile.WALL;
        }
        // Don't indicate a wall if it is in the goal, on the start or on the
        // recharger.
        return this.cells[x][y].inGoal || this.isStart(x, y)
                || this.recharger != null && this.recharger.x == x
                && this.recharger.y == y ? Tile.FLOOR : this.cells[x][y].tile;
    }

    /**
     * Set the appearance of the tile at the given location to a wall or to open
     * space.
     * 
     * @param position
     *            The coordinates of the tile to change.
     * @param tile
     *            The new appearance of the tile.
     * @return <code>true</code> if the appearance of the tile actually changes,
     *         or <code>false</code> otherwise.
     */
    public final boolean setTile(Point position, Tile tile) {
        final int x = position.x;
        final int y = position.y;
        // This compares the raw stored tile, so placing a wall under the start counts as a change
        // even though getTile still reports floor. Distances are not recomputed; refresh() does
        // that.
        if (!this.inBounds(x, y) || this.cells[x][y].tile == tile) {
            return false;
        }
        this.cells[x][y].tile = tile;
        this.generated = false;
        this.saved = false;
        this.type = MazeType.CUSTOM;
        return true;
    }

    /**
     * Is the tile at the given coordinates inside the goal?
     * 
     * @param x
     *            The x-coordinate of the test position.
     * @param y
     *            The y-coordinate of the test position.
     * @return <code>true</code> if the tile is within the goal region, otherwise
     *         <code>false</code>.
     */
    public final boolean isInGoal(int x, int y) {
        if (!this.inBounds(x, y)) {
            return false;
        }
        return this.cells[x][y].inGoal;
    }

    /**
     * Is the tile at the given coordinates inside the goal?
     * 
     * @param position
     *            The coordinates of the test position.
     * @return <code>true</code> if the tile is within the goal region, otherwise
     *         <code>false</code>.
     */
    public final boolean isInGoal(Point position) {
        return this.isInGoal(position.x, position.y);
    }

    /**
     * Does the given location coincide with the start location for the Amazebot?
     * 
     * @param x
     *            The x-coordinate of the test position.
     * @param y
     *            The y-coordinate of the test position.
     * @return <code>true</code> if the tile at that position is the start
     *         location, else <code>false</code>.
     */
    public final boolean isStart(int x, int y) {
        return this.start != null && this.start.x == x && this.start.y == y;
    }

    /**
     * Is the tile at the given coordinates on the shortest path from the Amazebot
     * to its goal?
     * 
     * @param x
     *            The x-coordinate of the test position.
     * @param y
     *            The y-coordinate of the test position.
     * @return <code>true</code> if the tile is on the shortest path, or
     *         <code>false</code> otherwise.
     */
    public final boolean isOnPath(int x, int y) {
        if (!this.inBounds(x, y)) {
            return false;
        }
        return this.cells[x][y].onPath;
    }

    /**
     * Get the cost of the fastest route from this tile to the goal. If the tile
     * is not reachable, or lies outside the maze, then return the maximum
     * possible integer value.
     * 
     * @param x
     *            The x-coordinate of the test location.
     * @param y
     *            The y-coordinate of the test location.
     * @return The cost from the given position to the goal using the fastest
     *         possible route, or the maximum integer if the position is
     *         unreachable.
     */
    public final int getDistance(int x, int y) {
        if (!this.inBounds(x, y)) {
            return Integer.MAX_VALUE;
        }
        return this.cells[x][y].distance;
    }

    /**
     * Is the indicated direction one of the directions of a fastest route to
     * the goal from the tile at this location?
     * 
     * @param x
     *            The x-coordinate of the test position.
     * @param y
     *            The y-coordinate of the test position.
     * @param dir
     *            The direction to test.
     * @return <code>true</code> if the direction is recorded for that tile.
     */
    public final boolean hasDirection(int x, int y, Direction dir) {
        if (!this.inBounds(x, y)) {
            return false;
        }
        return this.cells[x][y].directions.contains(dir);
    }

    /**
     * Clear all cells, and put the start, goal and recharger back to their
     * default locations.
     */
    public final void reset() {
        // Initialize the cells to their defaults, making all tiles empty spaces.
        for (int y = 0; y < Maze.size.y; y++) {
            for (int x = 0; x < Maze.size.x; x++) {
                this.cells[x][y].reset();
            }
        }
        // Wipe the start, goal and recharge locations.
        this.start = null;
        this.heading = null;
        this.recharger = null;
        this.goal = null;
        // Set the goal and recharge locations back to their defaults.
        this.setGoal(new Point(Maze.size.x - 4, Maze.size.y - 4));
        // Start and recharger are assigned directly, bypassing the setters and their flag changes.
        this.start = new Point(0, 0);
        this.heading = Direction.EAST;
        this.recharger = new Point(Maze.size.x - 1, 0);
        this.generated = false;
        this.saved = false;
        this.type = MazeType.CUSTOM;
        this.computeDistances();
    }

    /**
     * Mark every tile as being a wall, and put the start, goal and recharger
     * back to their default locations.
     */
    public final void fillWalls() {
        // Cell.reset() also clears inGoal, and the setGoal call below marks the goal tiles again.
        for (int y = 0; y < Maze.size.y; y++) {
            for (int x = 0; x < Maze.size.x; x++) {
                this.cells[x][y].reset();
                this.cells[x][y].tile = Tile.WALL;
            }
        }
        // Restore the default locations for the goal, recharge tile, and start.
        this.setGoal(new Point(Maze.size.x - 4, Maze.size.y - 4));
        this.start = new Point(0, 0);
        this.heading = Direction.EAST;
        this.recharger = new Point(Maze.size.x - 1, 0);
        this.generated = false;
        this.saved = false;
        this.type = MazeType.CUSTOM;
        this.computeDistances();
    }

    /**
     * The name of the type of this maze.
     * 
     * @return "(Custom)", "(Automatic)", or the name of the maze type that was
     *         explicitly selected for generation.
     */
    public final String getTypeName() {
        return this.type.toString();
    }

    /**
     * Produce a new maze of a randomly selected type, using a randomly chosen
     * seed for that maze.
     * 
     * @return The type of the maze that was randomly generated.
     */
    public final MazeType randomize() {
        // nextInt(Integer.MAX_VALUE) is never negative, so a generated seed never equals -1, the
        // unknown-seed marker.
        return this.generate(new Random().nextInt(Integer.MAX_VALUE));
    }

    /**
     * Generate a new maze, using the specified algorithm or (if
     * <code>type</code> is <code>MazeType.AUTOMATIC</code> or
     * <code>MazeType.CUSTOM</code>) a randomly selected type, and using a
     * randomly chosen seed for that maze.
     * 
     * @param type
     *            The type of the maze algorithm to use for generation.
     * @return The type of the maze that was actually generated.
     */
    public final MazeType generate(MazeType type) {
        if (type == MazeType.AUTOMATIC || type == MazeType.CUSTOM) {
            return this.randomize();
        } else {
            return this.generate(type, new Random().nextInt(Integer.MAX_VALUE));
        }
    }

    /**
     * Generate a new maze using a randomly selected algorithm, using the
     * specified seed to control the outcome.
     * 
     * @param seed
     *            The starting number for the random number generator that
     *            produces the type for the maze and the maze itself.
     * @return The type of the maze that was generated.
     */
    public final MazeType generate(long seed) {
        this.seed = seed;
        // build() later overwrites this with the type actually picked.
        this.type = MazeType.AUTOMATIC;
        final Random random = new Random(seed);
        // Pick an algorithm, skipping the first two entries (CUSTOM and
        // AUTOMATIC), which are not algorithms.
        final MazeType mazeType = MazeType.values()[random
                .nextInt(MazeType.values().length - 2) + 2];
        this.build(mazeType, random);
        return mazeType;
    }

    /**
     * Generate a new maze, using the specified algorithm and the given seed.
     * 
     * @param type
     *            The type of the maze algorithm to use for generation.
     * @param seed
     *            The starting number for the random number generator.
     * @return <code>type</code> as long as it was neither
     *         <code>MazeType.CUSTOM</code> nor <code>MazeType.AUTOMATIC</code>.
     *         Otherwise, the randomly selected type that was generated.
     */
    public final MazeType generate(MazeType type, long seed) {
        if (type == MazeType.AUTOMATIC || type == MazeType.CUSTOM) {
            return this.generate(seed);
        }
        this.seed = seed;
        this.build(type, new Random(seed));
        return type;
    }

    /**
     * Discover the seed of the maze, if it was just generated.
     * 
     * @return The seed used for generating this maze, if it was just generated,
     *         otherwise -1.
     */
    public final long getSeed() {
        // Any later edit clears generated, so the seed is reported only for an untouched generated
        // maze.
        if (this.generated) {
            return this.seed;
        } else {
            return -1;
        }
    }

    /**
     * Discover the name of the last used filename for this maze.
     * 
     * @return The base name (without the path) of the last file this maze was
     *         saved to or loaded from, or <code>null</code> if there was none.
     */
    public final String getFileName() {
        return this.fileName;
    }

    /**
     * The time that an Amazebot would require to reach the goal, computed from
     * the start position, orientation, and the internally stored distances.
     * 
     * @return The shortest path time to reach the goal according to the currently
     *         computed distances, or <code>Integer.MAX_VALUE</code> if the start
     *         location is not set or there is no path from the start location to
     *         the goal.
     */
    public final int getEstimatedCost() {
        if (this.start == null) {
            return Integer.MAX_VALUE;
        }
        final Cell here = this.cells[this.start.x][this.start.y];
        if (here.distance < Integer.MAX_VALUE) {
            // If we are facing along (or directly against) a best direction,
            // the distance already is the cost.
            if (here.hasDirection(this.heading)
                    || here.hasDirection(this.heading.opposite())) {
                return here.distance;
            } else {
                // Compare turning here against moving forward first, and take
                // the smaller time.
                final int turned = here.distance + this.turnCost;
                int forward = turned;
                final Point ahead = Vectors.add(this.start,
                        this.heading.getOffset());
                // getTile reports WALL outside the grid, so the cells array is indexed only when
                // ahead is in bounds.
                if (this.getTile(ahead.x, ahead.y) == Tile.FLOOR) {
                    final Cell next = this.cells[ahead.x][ahead.y];
                    if (next.hasDirection(this.heading)) {
                        forward = next.distance + this.forwardCost;
                    }
                }
                return Math.min(turned, forward);
            }
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Find the largest finite distance to the goal over all tiles.
     * 
     * @return The maximum traveling cost for a finitely-reachable tile.
     */
    public final int getMaxDistance() {
        // The result is 0 when nothing is reachable, since goal tiles have distance 0.
        int max = 0;
        for (int y = 0; y < Maze.size.y; ++y) {
            for (int x = 0; x < Maze.size.x; ++x) {
                if (this.cells[x][y].distance < Integer.MAX_VALUE
                        && this.cells[x][y].distance > max) {
                    max = this.cells[x][y].distance;
                }
            }
        }
        return max;
    }

    /**
     * Construct this maze using the indicated algorithm.
     * 
     * @param mazeType
     *            The algorithm to use to build the maze.
     * @param random
     *            A random number generator used to make the decisions of the
     *            algorithm.
     */
    private void build(MazeType mazeType, Random random) {
        try {
            MazeBase generator = null;
            switch (mazeType) {
            case CIRCUITBOARD:
                generator = new GridMaze();
                break;
            case GRIDOFROOMS:
                generator = new CellMaze();
                break;
            case NESTEDSQUARES:
                generator = new PatternMaze();
                break;
            case RECURSIVEGROWTH:
                generator = new WalkerMaze();
                break;
            case PURERANDOM:
                generator = new NoiseMaze();
                break;
            case FRILLYMONDRIAN:
                generator = new DivisionMaze();
                break;
            case AUTOMATIC:
            case CUSTOM:
            default:
                this.reset();
            }
            generator.generate(random);
            // The generator's description is parsed by the same reader as saved files, so it must
            // follow that text format. read() leaves the maze marked custom and saved.
            this.read(new StringReader(generator.describe()));
            this.computeDistances();
        } catch (final Exception ex) {
            Logger.getLogger(Maze.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
        // These lines must come after read(), which sets CUSTOM, generated false and saved true.
        // They also run after a failure, which is only logged.
        this.type = mazeType;
        this.generated = true;
        this.saved = false;
    }

    /**
     * The proportion of tiles represented by walls.
     * 
     * @return The number of wall tiles divided by the number of tiles in the
     *         maze less 18.
     */
    public final float getWallRatio() {
        int walls = 0;
        for (int x = 0; x < Maze.size.x; ++x) {
            for (int y = 0; y < Maze.size.y; ++y) {
                // This counts through getTile, so the goal, start and recharge tiles count as
                // floor.
                if (this.getTile(x, y) == Tile.WALL) {
                    walls++;
                }
            }
        }
        return (float) walls / (Maze.size.x * Maze.size.y - 18);
    }

    /**
     * Compute a distance cost to the goal for every tile, taking the costs of
     * turns into account, and then mark the shortest path from the start.
     * Nothing is done if the goal or the start is not set.
     */
    private void computeDistances() {
        // This does nothing while goal or start is null, as in a maze fresh from the constructor
        // that has not yet been reset, loaded or generated.
        if (this.goal == null || this.start == null) {
            return;
        }
        // Initialize the distance, queue flag, path flag and directions of
        // every cell.
        for (int x = 0; x < Maze.size.x; ++x) {
            for (int y = 0; y < Maze.size.y; ++y) {
                this.cells[x][y].distance = Integer.MAX_VALUE;
                this.cells[x][y].queued = false;
                this.cells[x][y].onPath = false;
                this.cells[x][y].directions.clear();
            }
        }
        // Remember the tiles at the start and recharge locations, and
        // temporarily treat them as floor tiles.
        final Tile startTile = this.cells[this.start.x][this.start.y].tile;
        this.cells[this.start.x][this.start.y].tile = Tile.FLOOR;
        Tile rechargeTile = null;
        if (this.recharger != null) {
            rechargeTile = this.cells[this.recharger.x][this.recharger.y].tile;
            this.cells[this.recharger.x][this.recharger.y].tile = Tile.FLOOR;
        }
        // Set all tile distances within the goal region to 0.
        for (int dx = 0; dx < 4; dx++) {
            for (int dy = 0; dy < 4; dy++) {
                this.cells[this.goal.x + dx][this.goal.y + dy].distance = 0;
            }
        }
        // Set the distances of the floor tiles adjoining each edge of the goal
        // and queue them.
        for (int k = 0; k < 4; ++k) {
            int x, y;
            x = this.goal.x + k;
            y = this.goal.y - 1;
            if (this.getTile(x, y) == Tile.FLOOR) {
                this.cells[x][y].queued = true;
                this.cells[x][y].setDirection(Direction.SOUTH);
                this.cells[x][y].distance = this.forwardCost;
            }
            x = this.goal.x + k;
            y = this.goal.y + 4;
            if (this.getTile(x, y) == Tile.FLOOR) {
                this.cells[x][y].queued = true;
                this.cells[x][y].setDirection(Direction.NORTH);
                this.cells[x][y].distance = this.forwardCost;
            }
            x = this.goal.x - 1;
            y = this.goal.y + k;
            if (this.getTile(x, y) == Tile.FLOOR) {
                this.cells[x][y].queued = true;
                this.cells[x][y].setDirection(Direction.EAST);
                this.cells[x][y].distance = this.forwardCost;
            }
            x = this.goal.x + 4;
            y = this.goal.y + k;
            if (this.getTile(x, y) == Tile.FLOOR) {
                this.cells[x][y].queued = true;
                this.cells[x][y].setDirection(Direction.WEST);
                this.cells[x][y].distance = this.forwardCost;
            }
        }
        // Propagate the costs outward until nothing changes any more. A tile
        // that can never reach the goal keeps an infinite distance.
        boolean changed;
        // Repeated full sweeps stand in for a work queue. Each pass pushes the cost of every
        // queued cell to its four neighbours and then clears that cell's flag. A neighbour is
        // queued again only when its cost drops or it gains a tied direction. The loop ends after
        // a pass that finds no queued cell.
        do {
            changed = false;
            for (int y = 0; y < Maze.size.y; ++y) {
                for (int x = 0; x < Maze.size.x; ++x) {
                    if (this.cells[x][y].queued) {
                        // Propagate costs to each neighbour, with the direction
                        // that leads from the neighbour into this cell.
                        this.propagate(x + 1, y, this.cells[x][y], Direction.WEST);
                        this.propagate(x, y + 1, this.cells[x][y], Direction.NORTH);
                        this.propagate(x - 1, y, this.cells[x][y], Direction.EAST);
                        this.propagate(x, y - 1, this.cells[x][y], Direction.SOUTH);
                        this.cells[x][y].queued = false;
                        changed = true;
                    }
                }
            }
            // If anything was retained in the queue, then some distance
            // propagation occurred.
        } while (changed);
        // Restore the original tile settings for the start and recharge tiles.
        this.cells[this.start.x][this.start.y].tile = startTile;
        if (rechargeTile != null) {
            this.cells[this.recharger.x][this.recharger.y].tile = rechargeTile;
        }
        // Mark the shortest path to the goal.
        this.markPath();
    }

    /**
     * Mark the fastest path from the start to the goal.
     */
    private void markPath() {
        for (int y = 0; y < Maze.size.y; ++y) {
            for (int x = 0; x < Maze.size.x; ++x) {
                this.cells[x][y].onPath = false;
            }
        }
        // See if there is actually a path; if not, leave nothing marked.
        Point position = new Point(this.start);
        // Without a finite distance at the start there is no route to follow, and no tile is
        // marked.
        if (this.cells[position.x][position.y].distance < Integer.MAX_VALUE) {
            // The walk starts at the start tile with the start heading. It keeps going straight
            // while that is a best direction, else prefers a right turn, then a left turn. Every
            // reachable non-goal cell has at least one recorded direction, so when none of those
            // three is recorded the reverse must be.
            Direction direction = this.heading;
            // The loop stops on entering the goal, so goal tiles themselves are never marked
            // onPath.
            while (!this.isInGoal(position)) {
                final Cell cell = this.cells[position.x][position.y];
                cell.onPath = true;
                // If it is clear that the Amazebot should continue moving in the
                // current direction, then do so and put it at the new location.
                // If the path suggests a turn to either side or a u-turn, then
                // set the heading in the correct direction before moving.
                if (!cell.hasDirection(direction)) {
                    if (cell.hasDirection(direction.turnRight())) {
                        direction = direction.turnRight();
                    } else if (cell.hasDirection(direction.turnLeft())) {
                        direction = direction.turnLeft();
                    } else {
                        direction = direction.opposite();
                    }
                }
                position = Vectors.add(position, direction.getOffset());
            }
        }
    }

    /**
     * Propagate distance costs from the indicated "from" cell to the floor tile
     * at the given coordinates, for a given direction of travel. Nothing is done
     * if the cost is higher than the tile's current cost.
     * 
     * @param x
     *            The x-coordinate of the tile whose cost should be updated.
     * @param y
     *            The y-coordinate of the tile whose cost should be updated.
     * @param from
     *            A tile to consider as the current cost bearer.
     * @param facing
     *            The direction of travel from the tile at (x, y) into
     *            <code>from</code>.
     */
    private void propagate(int x, int y, Cell from, Direction facing) {
        final Cell cell;
        // This tests the raw stored tile, not getTile. That is why computeDistances temporarily
        // floors the start and recharge tiles before the search.
        if (!this.inBounds(x, y) || (cell = this.cells[x][y]).tile != Tile.FLOOR) {
            return;
        }
        // This is the cost of stepping from (x, y) into the source and then following the source's
        // best route. With from.distance 10, forward cost f and turn cost t: going straight on
        // costs 10 + f, a quarter turn costs 10 + f + t, and a reversal costs 10 + f + 2t.
        int cost = from.distance;
        // The simplest case is continuing along a direction already recorded
        // for the source tile.
        if (from.hasDirection(facing)) {
            cost += this.forwardCost;
        } else {
            // One turn is needed if a perpendicular direction is recorded,
            // otherwise two.
            if (from.hasDirection(facing.turnLeft())
                    || from.hasDirection(facing.turnRight())) {
                cost += this.forwardCost + this.turnCost;
            } else {
                cost += this.forwardCost + 2 * this.turnCost;
            }
        }
        // Retain the new direction alone if it is better than any ones already
        // known, or else add it to the set if the cost is equal. Don't do
        // anything if the cost is more.
        if (cost < cell.distance) {
            cell.distance = cost;
            cell.setDirection(facing);
            cell.queued = true;
        } else if (cost == cell.distance) {
            cell.addDirection(facing);
            cell.queued = true;
        }
    }

    /**
     * Set up the position of the goal. The entire goal must lie within the
     * bounds of the maze.
     * 
     * @param newGoal
     *            <code>newGoal.x</code> and <code>newGoal.y</code> must not be
     *            negative and be at most <code>size.x - 4</code> and
     *            <code>size.y - 4</code>, respectively.
     * @return <code>true</code> if the goal position was actually changed, else
     *         <code>false</code>.
     */
    public final boolean setGoal(Point newGoal) {
        // For a 44 x 44 maze, valid origins run from 0 to 40 on each axis.
        if (newGoal == null || newGoal.x < 0 || newGoal.y < 0
                || newGoal.x > Maze.size.x - 4 || newGoal.y > Maze.size.y - 4) {
            return false;
        }
        // This must be computed before the goal field is cleared below.
        final boolean changed = !newGoal.equals(this.goal);
        // Remove previous goal marks from the tiles.
        this.goal = null;
        // Goal marks are rebuilt even when the position is unchanged. fillWalls relies on this
        // after resetting every cell. Distances are not recomputed here.
        for (int y = 0; y < Maze.size.y; ++y) {
            for (int x = 0; x < Maze.size.x; ++x) {
                this.cells[x][y].inGoal = false;
            }
        }
        // Assign the new position, and mark the tiles.
        this.goal = newGoal;
        for (int dy = 0; dy < 4; dy++) {
            for (int dx = 0; dx < 4; dx++) {
                this.cells[this.goal.x + dx][this.goal.y + dy].inGoal = true;
            }
        }
        if (changed) {
            this.generated = false;
            this.saved = false;
            this.type = MazeType.CUSTOM;
        }
        return changed;
    }

    /**
     * Set up the starting position of the Amazebot. Its coordinates must lie
     * within the bounds of the maze.
     * 
     * @param newStart
     *            The new starting position.
     * @return <code>true</code> if the starting position was actually changed, else
     *         <code>false</code>.
     */
    public final boolean setStart(Point newStart) {
        if (newStart == null || newStart.x < 0 || newStart.y < 0 || newStart.x >= Maze.size.x
                || newStart.y >= Maze.size.y) {
            return false;
        }
        // The heading is left as it was, and distances are not recomputed.
        if (!newStart.equals(this.start)) {
            this.start = newStart;
            this.generated = false;
            this.saved = false;
            this.type = MazeType.CUSTOM;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Turn the starting heading of the Amazebot, and mark the resulting path.
     */
    public final void rotate() {
        // Distances do not depend on the start heading, so only the path is redone. Four calls
        // bring the heading back to where it was.
        this.heading = this.heading.turnRight();
        this.generated = false;
        this.saved = false;
        this.type = MazeType.CUSTOM;
        this.markPath();
    }

    /**
     * Set up the position of the recharge tile. Its coordinates must lie within
     * the bounds of the maze.
     * 
     * @param newRecharger
     *            The new position of the recharge tile.
     * @return <code>true</code> if the recharge position was actually changed, else
     *         <code>false</code>.
     */
    public final boolean setRecharger(Point newRecharger) {
        if (newRecharger == null || newRecharger.x < 0 || newRecharger.y < 0
                || newRecharger.x >= Maze.size.x || newRecharger.y >= Maze.size.y) {
            return false;
        }
        if (!newRecharger.equals(this.recharger)) {
            this.recharger = newRecharger;
            this.generated = false;
            this.saved = false;
            this.type = MazeType.CUSTOM;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recalculate the distances and the shortest path of this maze.
     */
    public final void refresh() {
        this.computeDistances();
    }

    /**
     * Rethrow any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged and no
        // throws clause is demanded at call sites. The RuntimeException return type lets callers
        // write "throw rethrow(...)".
        throw (T) thrown;
    }
}
