/*
 * Sets walls on every second cell of every second row from a random parity offset, adds 500 random
 * wall cells, then places the start and shifts the goal by half the grid on each axis where the
 * start is 0.
 */
package maze;

import java.awt.Point;
import java.util.Random;

/**
 * Carves a random treasure maze.
 */
public final class GridMaze extends MazeBase {
	
	@Override
	public final void carve(Random random) {
		Point offset = new Point(random.nextInt(2), random.nextInt(2));
		
		// carve walkways
		for (int y = offset.y; y < size.x; y += 2) {
			for (int x = offset.x; x < size.y; x += 2) {
				walls[x][y] = true;
			}
		}
		for (int i = 0; i < 500; ++i) {
			int y = random.nextInt(size.y);
			int x = 1 + offset.x + offset.y + y;
			x %= 2;
			x += (random.nextInt(22) << 1);
			walls[x][y] = true;
		}
		
		placeStart(random);
		
		// arrange the treasure
		Point treasure = new Point(2 + random.nextInt(size.x / 3), 2 + random.nextInt(size.x / 3));
		if (start.x == 0)
			treasure.x += size.x / 2;
		if (start.y == 0)
			treasure.y += size.x / 2;
		goal = treasure;
	}
}
