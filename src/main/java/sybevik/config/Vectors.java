package sybevik.config;

import sybevik.Maze;

import java.awt.Point;

/**
 * Vector helper class, to simplify vector manipulations
 */
public final class Vectors {

	/**
	 * Precalculated distances between x and y for optimization
	 */
	private static int[][] distances = new int[Maze.size.x][Maze.size.y];

	static {
		for (int y = 0; y < Maze.size.y; y ++) {
			for (int x = 0; x < Maze.size.x; x++) {
				// Rounded distance from the origin, e.g. (3,4) gives 5 and (1,1) gives 1. The
				// table is built once from Maze.size.
				distances[x][y] = (int) Math.round(Math.sqrt(x * x + y * y));
			}
		}
	}

	/**
	 * Sums two vectors together
	 * @param n the first vector
	 * @param m the second vector
	 * @return a new vector that is the sum of the vectors
	 */
	public static Point add(Point n, Point m) {
		return new Point(n.x + m.x, n.y + m.y);
	}

	/**
	 * Returns the vector result of subtracting one from another
	 * @param n the primary vector
	 * @param m the secondary vector
	 * @return the resulting vector: n - m
	 */
	public static Point subtract(Point n, Point m) {
		return new Point(n.x - m.x, n.y - m.y);
	}

	/**
	 * Tests if vectors point in opposite directions on both axes
	 * @param n a vector
	 * @param m another vector
	 * @return true if the signs of both components are opposite
	 */
	public static boolean isOpposite(Point n, Point m) {
		// A zero component matches only a zero component, so (1,0) and (-1,0) are opposite, and
		// (0,0) is opposite only to (0,0).
		return Integer.signum(n.x) == - Integer.signum(m.x) && Integer.signum(n.y) == - Integer.signum(m.y);
	}
}
