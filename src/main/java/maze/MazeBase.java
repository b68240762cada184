package maze;

import sybevik.Direction;
import sybevik.Maze;

import java.awt.Point;
import java.util.Random;

/** Base class for all maze types */
public abstract class MazeBase {

	protected Point goal = null;
	protected Point start = null;
	private Direction startDir = null;
	private Point rechargePos = null;
	protected boolean[][] walls;
	private boolean[][] visited; // not for walls
	protected Random random;

	/**
	 * Static copy shared by all mazes and by Walker.
	 */
	protected static Point size = new Point(Maze.size);

	// convenience max coords
	final int maxX = Maze.size.x - 1;
	final int maxY = Maze.size.y - 1;

	// sub-class implements
	protected abstract void carve(Random random);

	/**
	 * Resets the maze.
	 */
	private void reset() {
		// reset maze
		walls = new boolean[Maze.size.x][Maze.size.y];

		// Marks cells reached from the goal by floodFill.
		visited = new boolean[Maze.size.x][Maze.size.y];

		// reset checkpoint
		goal = new Point(size.x - 4, size.y - 4);

		// reset recharger
		this.rechargePos = null;

		// start not set
		start = new Point();
		startDir = Direction.EAST;
	}

	/**
	 * Generates the maze.
	 */
	public final void generate(Random random) {
		{ // carve maze
			boolean valid = false;
			int carveAttempts = 0;
			// Carving is retried up to 100 times until the start is reachable from the goal.
			while (!valid && carveAttempts < 100) {
				reset();
				carve(random);

				// verify
				if (start != null) {
					// create visited
					visited = new boolean[Maze.size.x][Maze.size.y];

					// lock start before floodfill
					boolean startWall = walls[start.x][start.y];
					// The start cell is opened during the fill so that a wall on it still counts
					// as reachable. It is restored afterwards.
					walls[start.x][start.y] = false;

					// Fill from the goal. Cells in the 4x4 goal count as open.
					floodFill(goal.x, goal.y);
					walls[start.x][start.y] = startWall;

					// count reachable cells
					@SuppressWarnings("unused")
					int count = 0;
					for (boolean[] column : visited) {
						for (boolean cell : column) {
							if (cell)
								++count;
						}
					}
				}
				// The maze is valid only if the fill reached the start.
				valid = visited[start.x][start.y];

				++carveAttempts;
			}

			// invalid map
			if (!valid) {
				// After 100 failures the walls are left empty and no recharger is placed.
				reset();
				return;
			}
		}

		// place the recharger
		boolean validRecharger = false;
		int rechargerAttempts = 0;
		while (!validRecharger && rechargerAttempts < 100) {
			rechargePos = new Point(random.nextInt(size.x), random.nextInt(size.y));
			// The recharger must be reachable from the goal and lie outside the 4x4 goal.
			if (!visited[rechargePos.x][rechargePos.y] || inGoal(rechargePos.x, rechargePos.y)) {
				// invalid recharger location
				++rechargerAttempts;
				continue;
			}

			double dx = start.x - rechargePos.x;
			double dy = start.y - rechargePos.y;
			if (Math.sqrt(dx * dx + dy * dy) < 6) {
				// too close to user
				++rechargerAttempts;
				continue;
			}

			// goal + 1.5 is the center of the 4x4 goal. For example, goal (10,10) gives a center
			// of (11.5,11.5).
			dx = goal.x + 1.5 - rechargePos.x;
			dy = goal.y + 1.5 - rechargePos.y;
			if (Math.sqrt(dx * dx + dy * dy) < 7.5) {
				// too close to checkpoint
				++rechargerAttempts;
				continue;
			}

			// valid recharger location
			validRecharger = true;
		}

		// invalid recharger
		if (!validRecharger)
			rechargePos = null;
	}

	/**
	 * Returns a string description of the maze.
	 */
	public final String describe() {
		StringBuilder components = new StringBuilder();

		// maze
		components.append("amazebot2012maze\n");
		for (int y = 0; y < Maze.size.y; ++y) {
			for (int x = 0; x < Maze.size.x; ++x) {
				// Row by row: '#' for a set cell, '-' otherwise.
				components.append(walls[x][y] ? "#" : "-");
			}
			components.append("\n");
		}

		// start
		components.append("start = (" + start.x + "," + start.y + "," + this.startDir.toString() + ")\n");

		// checkpoint
		components.append("goal = (" + goal.x + "," + goal.y + ")\n");

		// recharger
		if (this.rechargePos != null)
			components.append("recharger = (" + this.rechargePos.x + "," + this.rechargePos.y + ")\n");

		return components.toString();
	}

	/** choose start point */
	protected final void placeStart(Random random) {
		start = new Point();
		startDir = Direction.values()[random.nextInt(4)];
		int dirID = startDir.ordinal();
		// The start lies on the border behind its facing. West uses the last column, north the
		// last row, and others use 0. The other coordinate is 0 or 43.
		if (dirID % 2 == 0) {
			// horizontal
			if (startDir == Direction.WEST)
				start.x = size.x - 1;
			if (random.nextBoolean())
				start.y = maxY;
		} else {
			// vertical
			if (startDir == Direction.NORTH)
				start.y = size.y - 1;
			if (random.nextBoolean())
				start.x = maxX;
		}
	}

	/** Places the goal at a fixed location near the center. */
	protected final void placeGoal(Random random) {
		// arrange the treasure
		Point treasure = new Point(17 + random.nextInt(8), 17 + random.nextInt(8));
		// 17..24 is moved 2 toward the start side, giving 19..26 or 15..22.
		treasure.x += (start.x == 0 ? 2 : -2);
		treasure.y += (start.y == 0 ? 2 : -2);
		goal = treasure;
	}

	/** Places the goal at a distance from the starting side/wall. */
	protected final void placeEdgeGoal(Random random) {
		Point g = new Point();
		if (start.x == 0)
			g.x = 40;
		if (start.y == 0)
			g.y = 40;
		float r = random.nextFloat();
		// distance = 4 + round(19 r²), within 4..23 and skewed toward small values. For example, r
		// = 0.5 gives 9.
		int distance = 4 + Math.round(19.0f * r * r);
		// The bound falls from 4 at distance 4 to 1 at distance 23, so it is never below 1.
		int offset = random.nextInt(4 - (distance - 4) / 5);
		if (random.nextBoolean()) {
			// Moves inward from whichever border g sits on.
			g.x += (g.x == 0 ? distance : -distance);
			g.y += (g.y == 0 ? offset : -offset);
		} else {
			g.y += (g.y == 0 ? distance : -distance);
			g.x += (g.x == 0 ? offset : -offset);
		}
		goal = g;
	}

	/** Descibes if the given point is in the goal field. */
	protected final boolean inGoal(int x, int y) {
		if (!inBounds(x, y))
			return false;
		// The goal covers 4x4 cells, from goal to goal + 3 on each axis.
		if (x >= goal.x && x < goal.x + 4) {
			if (y >= goal.y && y < goal.y + 4)
				return true;
		}
		return false;
	}

	/** Describes if the give point is within the maze bounds. */
	protected static boolean inBounds(int x, int y) {
		if (x < 0 || y < 0 || x >= size.x || y >= size.y)
			return false;
		return true;
	}

	/**
	 * Returns true if the given point is a wall or out-of-bounds. Otherwise,
	 * returns false if the point is in the goal, on the starting position or
	 * not a wall.
	 */
	protected final boolean isWall(int x, int y) {
		// Cells outside the grid count as walls. Goal cells and the start count as open.
		if (!inBounds(x, y))
			return true;
		// TODO : optimize operations (this does unnecessary calculations)
		if (inGoal(x, y) || (inBounds(x, y) && start.x == x && start.y == y))
			return false;
		return walls[x][y];
	}

	// floodFill operation

	private void floodFill(int x, int y) {
		// The +y neighbour is handled by looping instead of recursing, which keeps the stack
		// shallower along long runs.
		while (true) {
			visited[x][y] = true;
			if (canFlood(x - 1, y))
				floodFill(x - 1, y);
			if (canFlood(x + 1, y))
				floodFill(x + 1, y);
			if (canFlood(x, y - 1))
				floodFill(x, y - 1);
			if (canFlood(x, y + 1)) {
				++y;
				continue;
			}
			break;
		}
	}

	private boolean canFlood(int x, int y) {
		// Goal cells flood even where set as walls. The start gets no such exemption here.
		return (inBounds(x, y) && !visited[x][y] && (inGoal(x, y) || !walls[x][y]));
	}
}
