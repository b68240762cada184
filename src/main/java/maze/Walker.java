/*
 * Each walker marks wall cells along a straight line, stopping once the cell ahead or either of
 * its side neighbours is a wall, off the grid or in the goal. At lattice points where both
 * coordinates are 2 mod 3 it queues a left and a right child on a shared pending list that the
 * owner merges between rounds. Children inherit position and random source and count generations
 * up to 16.
 */
package maze;

import sybevik.Direction;

import java.util.ArrayList;
import java.util.Random;

/**
 * Helper class for generating walker mazes.
 */
final class Walker {
	private Random random;
	private int col;
	private int row;
	private int steps;
	private Direction dir;
	private WalkerMaze maze;
	private boolean blocked;
	/**
	 * Owned by WalkerMaze; children go here rather than into the list being iterated, which would
	 * make its iterator throw ConcurrentModificationException.
	 */
	private ArrayList pending;
	private int generation;

	public Walker(WalkerMaze maze_, Random random, ArrayList pending_) {
		this.maze = maze_;
		this.pending = pending_;
		this.blocked = false;
		this.steps = 0;

		this.random = random;
		this.generation = 0;

		// choose sweep direction
		this.dir = Direction.values()[this.random.nextInt(4)];

		// set column and row
		this.col = random.nextInt(MazeBase.size.x / 3) * 3 + 2;
		// Lattice positions 2, 5, 8 and so on, the same points where splits happen.
		this.row = random.nextInt(MazeBase.size.y / 3) * 3 + 2;

		if (dir == Direction.EAST) {
			// The coordinate along the travel direction starts one cell outside the grid, so the
			// first move lands on the edge.
			this.col = -1;
		} else if (dir == Direction.WEST) {
			this.col = MazeBase.size.x;
		} else if (dir == Direction.SOUTH) {
			this.row = -1;
		} else if (dir == Direction.NORTH) {
			this.row = MazeBase.size.y;
		}
	}

	private Walker(WalkerMaze maze_, Walker parent, Direction dir_, ArrayList pending_) {
		this.maze = maze_;
		this.pending = pending_;
		this.blocked = false;
		this.steps = 0;

		this.random = parent.random;
		// Counts split generations. Walkers at generation 16 no longer split.
		this.generation = parent.generation + 1;
		this.col = parent.col;
		this.row = parent.row;

		// choose sweep direction
		this.dir = dir_;
	}

	public final boolean step() {
		if (this.blocked)
			return false;

		// randomly skip this step
		if (random.nextFloat() < 0.25f)
			return true;

		// if at junction, split
		if (this.steps > 1 && this.generation < 16 && this.col % 3 == 2 && this.row % 3 == 2) {
			// nextFloat is below 1.0 on every draw, so both children are always queued; the draws
			// still advance the shared random sequence.
			if (random.nextFloat() < 1.0f)
				this.pending.add(new Walker(this.maze, this, this.dir.turnLeft(), this.pending));
			if (random.nextFloat() < 1.0f)
				this.pending.add(new Walker(this.maze, this, this.dir.turnRight(), this.pending));
		}

		// move
		switch (this.dir) {
		case EAST:
			++this.col;
			// Checks the three cells one step further ahead; a blocked walker leaves its new cell
			// unmarked and stays blocked for good.
			if (this.maze.isWall(this.col + 1, this.row - 1) || this.maze.isWall(this.col + 1, this.row)
					|| this.maze.isWall(this.col + 1, this.row + 1) || this.maze.inGoal(this.col + 1, this.row)) {
				this.blocked = true;
			} else {
				this.maze.walls[this.col][this.row] = true; // carve walkway
			}
			break;
		case SOUTH:
			++this.row;
			if (this.maze.isWall(this.col - 1, this.row + 1) || this.maze.isWall(this.col, this.row + 1)
					|| this.maze.isWall(this.col + 1, this.row + 1) || this.maze.inGoal(this.col, this.row + 1))
				this.blocked = true; // end this
			else
				// carve walkway
				this.maze.walls[this.col][this.row] = true;
			break;
		case WEST:
			--this.col;
			if (this.maze.isWall(this.col - 1, this.row - 1) || this.maze.isWall(this.col - 1, this.row)
					|| this.maze.isWall(this.col - 1, this.row + 1) || this.maze.inGoal(this.col - 1, this.row))
				this.blocked = true; // end this
			else
				// carve walkway
				this.maze.walls[this.col][this.row] = true;
			break;
		case NORTH:
			--this.row;
			if (this.maze.isWall(this.col - 1, this.row - 1) || this.maze.isWall(this.col, this.row - 1)
					|| this.maze.isWall(this.col + 1, this.row - 1) || this.maze.inGoal(this.col, this.row - 1))
				this.blocked = true; // end this
			else
				// carve walkway
				this.maze.walls[this.col][this.row] = true;
			break;
		}

		// increment step
		++this.steps;

		if (this.blocked)
			return false;
		else
			return true;
	}
}
