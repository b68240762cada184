/*
 * Splits the whole grid recursively with straight walls that each get one gap, switching
 * orientation at every level, and fills regions with a side of 8 or less with parallel diagonal
 * lines five cells apart. A split row or column is only used if both of its ends meet a wall or
 * the border outside the region; after 10 failed draws the region gets diagonals instead. Start
 * and goal are set after carving, so isWall during division still sees the start and goal left by
 * reset.
 */
package maze;

import java.awt.Point;
import java.util.Random;

/**
 * Recursively divides the maze with straight walls and fills the small
 * areas with diagonal walls.
 */
public class DivisionMaze extends MazeBase {

	@Override
	public final void carve(Random random_) {
		this.random = random_;
		divide(0, 0, maxX, maxY, Orientation.values()[random.nextInt(2)]);
		placeStart(random);
		goal = new Point();
		if (start.x == 0)
			goal.x = 40;
		if (start.y == 0)
			goal.y = 40;
	}

	private void divide(int x0, int y0, int x1, int y1, Orientation o) {
		final int xSide = x1 - x0 + 1;
		final int ySide = y1 - y0 + 1;

		if (xSide <= 8 || ySide <= 8) {
			diagonalWalls(x0, y0, x1, y1);
			return;
		}

		if (o == Orientation.HORIZONTAL) { // split into top and bottom
			int tries = 0;
			int y = 0;
			while (tries < 10) {
				// With ySide above 8 this picks y in y0+4..y1-4, leaving both halves at least 4
				// tall; for 0..43 that is 4..39.
				y = y0 + 4 + random.nextInt(ySide - 8);
				if (isWall(x0 - 1, y) && isWall(x1 + 1, y))
					break;
				++tries;
			}
			if (tries == 10) {
				diagonalWalls(x0, y0, x1, y1);
			} else {
				for (int x = x0; x <= x1; ++x) {
					walls[x][y] = true;
				}
				// gap
				int x = x0 + random.nextInt(xSide);
				walls[x][y] = false;

				divide(x0, y0, x1, y - 1, o.opposite());
				divide(x0, y + 1, x1, y1, o.opposite());
			}
		} else if (o == Orientation.VERTICAL) { // split into left and right
			int tries = 0;
			int x = 0;
			while (tries < 10) {
				x = x0 + 4 + random.nextInt(xSide - 8);
				if (isWall(x, y0 - 1) && isWall(x, y1 + 1))
					break;
				++tries;
			}
			if (tries == 10) {
				diagonalWalls(x0, y0, x1, y1);
			} else {
				for (int y = y0; y <= y1; ++y) {
					this.walls[x][y] = true;
				}
				// gap
				int y = y0 + random.nextInt(ySide);
				walls[x][y] = false;

				divide(x0, y0, x - 1, y1, o.opposite());
				divide(x + 1, y0, x1, y1, o.opposite());
			}
		} else {
			System.out.println("Bad orientation!");
		}
	}

	private void diagonalWalls(int x0, int y0, int x1, int y1) {
		if (random.nextInt(2) != 0)
			diagonalWallsAlt(x0, y0, x1, y1);
		else {
			assert x0 < x1;
			assert y0 < y1;

			final int size = x1 - x0 + 1;
			// Lines run up-right from (startX, yEnd), one per y value five apart; y past y1 starts
			// a line further right and y above y0+size-1 ends it early. For region 0..7, y 3 gives
			// cells (0,3), (1,2), (2,1), (3,0).
			for (int y = y0 + random.nextInt(5); y <= y1 + size - 1; y += 5) {
				int startX = x0;
				if (y > y1)
					startX += y - y1;
				int endX = x1;
				if (y < y0 + size - 1)
					endX -= ((y0 + size - 1) - y);
				int yEnd = Math.min(y, y1);
				final int length = endX - startX + 1;
				int adjustedLength = length;

				boolean collision = false;
				// If an end of the line would touch an open cell just outside the region, that end
				// cell is dropped and the line gets no hole.
				if (startX == x0 && !isWall(startX - 1, yEnd) || yEnd == y1 && !isWall(startX, yEnd + 1)) {
					++startX;
					--yEnd;
					--adjustedLength;
					collision = true;
					if (startX > maxX)
						continue;
					if (yEnd < 0)
						continue;
				}
				if (endX == x1 && !isWall(endX + 1, yEnd - adjustedLength + 1) || yEnd - adjustedLength + 1 == y0
						&& !isWall(endX, y0 - 1)) {
					--adjustedLength;
					collision = true;
				}

				int hole = -1;
				if (!collision && adjustedLength > 1)
					hole = random.nextInt(adjustedLength);
				for (int i = 0; i < adjustedLength; ++i) {
					if (i != hole)
						walls[startX + i][yEnd - i] = true;
				}
			}
		}
	}

	private void diagonalWallsAlt(int x0, int y0, int x1, int y1) {
		assert x0 < x1;
		assert y0 < y1;
		
		final int size = x1 - x0 + 1;
		// The mirror case: lines run down-right from (startX, yEnd), and y starts below y0 so
		// early lines begin further right; for region 0..7, y -2 gives cells (2,0) through (7,5).
		for (int y = y0-size+1 + random.nextInt(5); y <= y1; y += 5) {
			int startX = x0;
			if (y < y0)
				startX += y0 - y;
			int endX = x1;
			if (y > y1-size+1)
				endX -= (y - (y1-size+1));
			int yEnd = Math.max(y0, y);
			final int length = endX - startX + 1;
			int adjustedLength = length;

			boolean collision = false;
			if (startX == x0 && !isWall(startX - 1, yEnd) || yEnd == y0 && !isWall(startX, yEnd - 1)) {
				++startX;
				++yEnd;
				--adjustedLength;
				collision = true;
				if (startX > maxX || yEnd > maxY)
					continue;
			}
			if (endX == x1 && !isWall(endX + 1, yEnd + adjustedLength - 1) || yEnd + adjustedLength - 1 == y1
					&& !isWall(endX, y1 + 1)) {
				--adjustedLength;
				collision = true;
			}

			int hole = -1;
			if (!collision && adjustedLength > 1)
				hole = random.nextInt(adjustedLength);
			for (int i = 0; i < adjustedLength; ++i) {
				assert (inBounds(startX+i, yEnd+i));
				if (i != hole)
					walls[startX+i][yEnd+i] = true;
			}
		}
	}
}
