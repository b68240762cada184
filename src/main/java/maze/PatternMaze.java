package maze;

import java.awt.Point;
import java.util.Random;

/**
 * Generates carvings that look like the % sign: %
 */
public final class PatternMaze extends MazeBase {
	
	@Override
	public final void carve(Random random_) {
		random = random_;
		final int pathWidth = 1;
		// place the %
		int offset;
		for (int y = pathWidth; y < size.y; y += pathWidth + 1) {
			// For even size.x, row y spans x from y to size.x - y - 1. Rows past the middle give
			// an empty range.
			offset = (size.x - (y * 2)) / 2;
			for (int x = (size.x / 2) - offset; x < (size.x / 2) + offset; ++x) {
				// corner_
				walls[x][y] = true;
				// Writing both [x][y] and [y][x] assumes a square grid.
				walls[y][x] = true;
				// _corner
				walls[size.x - 1 - x][size.y - 1 - y] = true;
				walls[size.x - 1 - y][size.y - 1 - x] = true;
			}
		}
		
		// add random stuff
		// Each round flips one random cell and clears another.
		for (int i = 0; i < 60; ++i) {
			int x = random.nextInt(size.x);
			int y = random.nextInt(size.y);
			walls[x][y] = !walls[x][y];
			x = random.nextInt(size.x);
			y = random.nextInt(size.y);
			walls[x][y] = false;
		}
		
		// arrange the treasure
		placeStart(random);
		// The goal is moved into the half away from the start's border.
		Point treasure = new Point(2 + random.nextInt(size.x / 2 - 2), 2 + random.nextInt(size.x / 2 - 2));
		if (start.x == 0)
			treasure.x += (size.x/2 - 5);
		if (start.y == 0)
			treasure.y += (size.x/2 - 5);
		goal = treasure;
	}
}
