/*
 * Lays a 9 by 9 grid of 5-unit cells over the wall array, clears the cells around a random goal,
 * nudges up to 100 shared cell borders by one unit, then draws every interior border as a wall
 * segment that may have a one-cell gap. The Cell wall flags only decide which borders may be
 * nudged; the drawing pass reads just the offsets. placeStart must run first because the goal side
 * depends on the start.
 */
package maze;

import sybevik.Direction;
import sybevik.config.Vectors;

import java.awt.Point;
import java.util.Random;

/**
 * Builds a maze from a grid of cells separated by walls with gaps.
 */
public final class CellMaze extends MazeBase {
	
	@Override
	public final void carve(Random random_) {
		random = random_;
		
		final int cellCount = 9;
		final int cellSize = 5;
		
		Cell[][] cells = new Cell[cellCount][cellCount];
		{
			Cell c;
			for (int y = 0; y < cellCount; ++y) {
				for (int x = 0; x < cellCount; ++x) {
					c = new Cell(this);
					// Outer sides carry no flag, so the offset loop skips them before it would
					// look up a neighbour off the grid.
					if (y == 0)
						c.walls[Direction.NORTH.ordinal()] = false;
					else if (y == cellCount-1)
						c.walls[Direction.SOUTH.ordinal()] = false;
					if (x == 0)
						c.walls[Direction.WEST.ordinal()] = false;
					else if (x == cellCount-1)
						c.walls[Direction.EAST.ordinal()] = false;
					cells[x][y] = c;
				}
			}
		}
		
		placeStart(random);
		// place the center
		Point center = new Point(random.nextInt(3) + 3, random.nextInt(3) + 3);
		// The center cell ends in 5..7 when start is 0 on that axis, else in 1..3, so its four
		// neighbours stay within 0..8; a draw of 4 with start.x 0 gives column 6 and goal x 30.
		center.x += (start.x == 0 ? 2 : -2);
		center.y += (start.y == 0 ? 2 : -2);
		cells[center.x][center.y].clearWalls();
		cells[center.x + 1][center.y].clearWalls();
		cells[center.x - 1][center.y].clearWalls();
		cells[center.x][center.y + 1].clearWalls();
		cells[center.x][center.y - 1].clearWalls();
		center.x *= cellSize;
		center.y *= cellSize;
		goal = center;
		
		// offset some random walls
		Point cp;
		for (int i = 0; i < 100; ++i) {
			cp = new Point(random.nextInt(cellCount), random.nextInt(cellCount));
			Cell c1 = cells[cp.x][cp.y];
			Direction direction = Direction.values()[random.nextInt(Direction.values().length)];
			int wallIndex1 = direction.ordinal();
			if (c1.walls[wallIndex1] == false)
				continue;
			Point otherCP = Vectors.add(cp, direction.getOffset());
			Cell c2 = cells[otherCP.x][otherCP.y];
			int wallIndex2 = direction.opposite().ordinal();
			if (c2.walls[wallIndex2] == false)
				continue;
			// offset it
			int offset = (random.nextBoolean() ? 1 : -1);
			c1.offsets[wallIndex1] = offset;
			// Clearing both cells means neither can be picked again, so each cell is offset at
			// most once and the two sides of the border agree.
			c1.clearWalls();
			c2.offsets[wallIndex2] = -offset;
			c2.clearWalls();
		}
		
		// construct walls and roads from cells
		Cell c;
		for (int y = 0; y < cellCount; ++y) {
			for (int x = 0; x < cellCount; ++x) {
				c = cells[x][y];
				float roadChance;
				int roadAt;
				if (y < cellCount - 1) {
					// create the roads
					roadChance = 0.5f + (Math.abs((cellCount - 1) / 2 - x) / ((float) ((cellCount - 1) / 2))) * 0.3f;
					roadAt = y * cellSize + cellSize - 1 + c.offsets[Direction.SOUTH.ordinal()];
					int roadMiddle = -1;
					if (random.nextFloat() < roadChance) // going to need a road here?
						roadMiddle = 1 + random.nextInt(2);
					for (int i = 0; i <= cellSize - 2; ++i) {
						if (i != roadMiddle)
							walls[x * cellSize + i][roadAt] = true;
					}
				}
				if (x < cellCount - 1) {
					// create the roads
					roadChance = 0.5f + (Math.abs((cellCount - 1) / 2 - y) / ((float) ((cellCount - 1) / 2))) * 0.3f;
					roadAt = x * cellSize + cellSize - 1 + c.offsets[Direction.EAST.ordinal()];
					int roadMiddle = -1;
					if (random.nextFloat() < roadChance) // going to need a road here?
						roadMiddle = 1 + random.nextInt(2);
					for (int i = 0; i <= cellSize - 2; ++i) {
						if (i != roadMiddle)
							walls[roadAt][y * cellSize + i] = true;
					}
				}
				// create corners
				if (x < cellCount - 1 && y < cellCount - 1)
					walls[x * cellSize + cellSize - 1][y * cellSize + cellSize - 1] = true;
			}
		}
	}
}
