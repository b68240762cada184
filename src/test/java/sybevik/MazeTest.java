/*
 * Tests the maze module through Main's output and through Maze directly. Generated, saved and
 * hand-built mazes are checked: the text they write, the values they load back, and the shortest
 * path and cost worked out from the tiles. runMain captures what Main prints. corridor builds a
 * known maze text, load reads that text from a temporary file, and text writes a maze back to a
 * string, so tests can compare round trips.
 */
package sybevik;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MazeTest {

	@TempDir
	Path dir;

	/** Runs Main with the arguments and returns what it printed. */
	public static String runMain(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The swap is undone in finally, so System.out is restored even when Main throws and later
		// tests still print normally.
		System.setOut(new PrintStream(bytes, true));
		try {
			Main.main(args);
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}

	/** An L-shaped corridor: east along row 0 to x = 20, then south to the goal at (20,40). */
	static String corridor(String header, String heading) {
		StringBuilder s = new StringBuilder(header + "\n");
		for (int y = 0; y < 44; y++) {
			for (int x = 0; x < 44; x++) {
				// A tile is floor on row 0 up to x = 20 and anywhere in column 20: (20,0) and
				// (20,43) are floor, (21,0) is wall.
				s.append((y == 0 && x <= 20) || x == 20 ? '-' : '#');
			}
			s.append('\n');
		}
		return s.append("start = (0,0," + heading + ")\ngoal = (20,40)\nrecharger = (5,0)\n").toString();
	}

	static Maze load(File file, String text) throws Exception {
		// The text goes to a real file so that Maze reads it the way it reads any maze file.
		Files.writeString(file.toPath(), text);
		Maze maze = new Maze();
		maze.load(file);
		return maze;
	}

	static String text(Maze maze) {
		StringWriter w = new StringWriter();
		assertTrue(maze.write(w));
		return w.toString();
	}

	@Test
	void mazegenPrintsAMazeThatLoadsBack() throws Exception {
		String out = runMain("mazegen", "-s", "42", "-m", "CB");
		String[] lines = out.split("\n");
		// The header, 44 grid rows and the start, goal and recharger lines make 48 lines.
		assertEquals(48, lines.length);
		assertEquals("amazebot2012maze", lines[0]);
		for (int y = 1; y <= 44; y++) {
			assertTrue(lines[y].matches("[#-]{44}"), lines[y]);
		}
		assertTrue(lines[45].startsWith("start = ("));
		assertTrue(lines[46].startsWith("goal = ("));
		assertTrue(lines[47].startsWith("recharger = ("));
		assertEquals(out, runMain("mazegen", "-s", "42", "-m", "cb"));
		assertNotEquals(out, runMain("mazegen", "-s", "43", "-m", "CB"));
		// Loading the printed maze and writing it again must reproduce the same text.
		assertEquals(out, text(load(dir.resolve("m.txt").toFile(), out)));
	}

	@Test
	void mazegenBadTypeOrOptionPrintsNoMaze() {
		assertEquals("", runMain("mazegen", "-m", "ZZ"));
		assertEquals("", runMain("mazegen", "-x"));
		assertEquals("", runMain("mazegen", "-s"));
		assertEquals("Unknown module \"nothing\".", runMain("nothing").trim());
	}

	@Test
	void savedMazeLoadsBackWithBothHeaders() throws Exception {
		Maze maze = new Maze();
		maze.generate(MazeType.FRILLYMONDRIAN, 7);
		File file = dir.resolve("saved.maze").toFile();
		assertTrue(maze.save(file));
		assertEquals("saved.maze", maze.getFileName());
		Maze back = new Maze();
		back.load(file);
		assertEquals(text(maze), text(back));
		assertEquals(maze.getEstimatedCost(), back.getEstimatedCost());
		assertEquals("(Custom)", back.getTypeName());

		// The uppercase header must load too, keeping the heading and goal given in the text.
		Maze old = load(file, corridor("AMAZEBOT2011MAZE", "SOUTH"));
		assertEquals(Direction.SOUTH, old.getHeading());
		assertEquals(new java.awt.Point(20, 40), old.getGoal());
	}

	@Test
	void missingOptionalLinesGetDefaultsAndBadFileFails() throws Exception {
		String full = corridor("amazebot2012maze", "EAST");
		// Cutting the text at "start" keeps only the header and the grid, so the values asserted
		// below are the defaults.
		Maze maze = load(dir.resolve("a").toFile(), full.substring(0, full.indexOf("start")));
		assertEquals(new java.awt.Point(0, 0), maze.getStart());
		assertEquals(Direction.EAST, maze.getHeading());
		assertEquals(new java.awt.Point(40, 40), maze.getGoal());
		assertEquals(new java.awt.Point(43, 0), maze.getRecharger());

		assertThrows(Exception.class, () -> load(dir.resolve("b").toFile(), "not a maze\n"));
		// 300 characters are the 17 of the header, six rows of 45 and 13 of the seventh row, so
		// the grid ends short.
		assertThrows(Exception.class, () -> load(dir.resolve("c").toFile(), full.substring(0, 300)));
	}

	@Test
	void shortestPathAndEstimatedCostCountTurns() throws Exception {
		Maze maze = load(dir.resolve("l").toFile(), corridor("amazebot2012maze", "EAST"));
		// 20 moves east, a turn, 40 moves south: 60 moves of 6 and one turn of 4.
		assertEquals(364, maze.getEstimatedCost());
		assertEquals(364, maze.getDistance(0, 0));
		// (20,39) is one move north of the goal, so its distance is a single move of 6.
		assertEquals(6, maze.getDistance(20, 39));
		assertEquals(Integer.MAX_VALUE, maze.getDistance(0, 1));
		assertTrue(maze.isOnPath(0, 0) && maze.isOnPath(20, 0) && maze.isOnPath(20, 39));
		assertFalse(maze.isOnPath(21, 0) || maze.isOnPath(20, 40));
		maze.rotate();
		assertEquals(368, maze.getEstimatedCost());
		// A wall at (10,0) cuts the only corridor, so the goal becomes unreachable and no tile
		// stays on the path.
		maze.setTile(new java.awt.Point(10, 0), Tile.WALL);
		maze.refresh();
		assertEquals(Integer.MAX_VALUE, maze.getEstimatedCost());
		assertFalse(maze.isOnPath(0, 0));
	}
}
