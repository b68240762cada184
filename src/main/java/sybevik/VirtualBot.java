package sybevik;

import sybevik.config.Vectors;
import java.awt.Point;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bot handler that runs a strategy as a simulated bot in a maze.
 */
public class VirtualBot extends BaseBot {

	/** Where the bot is now. */
	private Point pos;

	/** Where the bot is heading now. */
	private Direction dir;

	/** The tiles walked so far. */
	private int steps;

	/** The sum of the ticks of all actions taken. */
	private volatile int ticks;

	/** True once the recharger was picked up. */
	private boolean recharged;

	/** Set if a reset was asked for while the strategy ran. */
	private volatile boolean resetRequested;

	/**
	 * Loads the strategy class and makes the bot ready to start in the maze.
	 */
	public VirtualBot(Maze maze, String strategyClass, PrintStream output) throws ClassNotFoundException {
		this.maze = maze;
		this.output = output;
		this.strategyClass = strategyClass;
		this.loadedStrategyClass = Class.forName(strategyClass);
		reset();
		botName = sanitize(strategy.getName());
	}

	/**
	 * Resets the bot; while the strategy runs, it is told to end, and the reset follows once
	 * its thread has ended.
	 */
	@Override
	public void reset() {
		final Thread old = thread;
		if (null != old && old.isAlive()) {
			resetRequested = true;
			new Thread(() -> {
				try {
					old.join();
				} catch (InterruptedException e) {
					return;
				}
				reset();
			}).start();
			return;
		}
		super.reset();
		thread.setDaemon(true);
		synchronized (history) {
			history.clear();
		}
		pos = startPos;
		dir = startDir;
		steps = 0;
		ticks = 0;
		recharged = false;
		stopRequested = false;
		resetRequested = false;
	}

	/**
	 * Starts the strategy on the bot's thread, from the maze's start and heading.
	 */
	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
		status = Status.RUNNING;
		thread.start();
	}

	/**
	 * Asks the strategy to quit: the run is aborted.
	 */
	public void stop() {
		stopRequested = true;
		decide(Status.ABORTED);
	}

	/**
	 * Waits for the strategy's thread to end, at most the given milliseconds (the time limit),
	 * then stops the bot: a run still going is aborted.
	 */
	public void join(long millis) throws InterruptedException {
		thread.join(millis);
		stop();
	}

	/** Runs the strategy; the bot's thread. */
	@Override
	public void run() {
		try {
			strategy.run(this);
			decide(Status.RETIRED);
		} catch (BotAbortError | BotResetError e) {
			decide(Status.ABORTED);
		} catch (Throwable t) {
			decide(Status.CRASHED);
		}
		output.println(ActionRecord.timestamp() + " " + botName + ": " + status.getLabel() + ", " + ticks + " ticks");
	}

	/** Sets the final status, unless the run was decided already. */
	private synchronized void decide(Status end) {
		if (status == Status.RUNNING) {
			status = end;
			foundGoal = end == Status.FOUNDGOAL;
			aborted = !foundGoal;
		}
	}

	/** Ends the strategy once its run is decided; called before each command. */
	private void begin() {
		if (resetRequested) {
			throw new BotResetError();
		}
		if (stopRequested) {
			decide(Status.ABORTED);
		}
		if (status != Status.RUNNING) {
			throw new BotAbortError();
		}
	}

	/** Books an action that started at from and fromDir and walked the given tiles. */
	private void record(Action action, Point from, Direction fromDir, int walked) {
		ActionRecord record = new ActionRecord(this, from, fromDir, pos, dir, walked);
		record.action = action;
		synchronized (history) {
			history.add(record);
		}
		actionCounts[action.ordinal()]++;
		ticks += action.getTicks();
	}

	/** Steps onto the next tile that way, if it is floor; decides the run on the goal or the step limit. */
	private boolean step(Direction way) {
		Point next = Vectors.add(pos, way.getOffset());
		if (maze.getTile(next.x, next.y) == Tile.WALL) {
			return false;
		}
		pos = next;
		steps++;
		if (maze.isInGoal(pos)) {
			decide(Status.FOUNDGOAL);
		} else if (steps >= stepLimit) {
			decide(Status.EXHAUSTED);
		}
		return true;
	}

	/** The heading to that side. */
	private Direction side(LookDirection direction) {
		return direction == LookDirection.LEFT ? dir.turnLeft()
				: direction == LookDirection.RIGHT ? dir.turnRight() : dir;
	}

	public Tile look(LookDirection direction) {
		begin();
		Point p = Vectors.add(pos, side(direction).getOffset());
		record(Action.valueOf("LOOK_" + direction.name()), pos, dir, 0);
		return maze.getTile(p.x, p.y);
	}

	public int lookFarAhead() {
		begin();
		int n = 0;
		Point p = Vectors.add(pos, dir.getOffset());
		while (maze.getTile(p.x, p.y) == Tile.FLOOR) {
			n++;
			p = Vectors.add(p, dir.getOffset());
		}
		record(Action.LOOK_FAR_AHEAD, pos, dir, 0);
		return n;
	}

	public void turn(TurnDirection direction) {
		begin();
		Direction from = dir;
		if (direction == TurnDirection.RIGHT) {
			dir = dir.turnRight();
		} else if (direction == TurnDirection.LEFT) {
			dir = dir.turnLeft();
		} else if (direction == TurnDirection.AROUND) {
			dir = dir.opposite();
		}
		record(Action.valueOf("TURN_" + direction.name()), pos, from, 0);
	}

	public boolean move(MoveDirection direction) {
		begin();
		Point from = pos;
		boolean ok = step(direction == MoveDirection.FORWARD ? dir : dir.opposite());
		record(Action.valueOf("MOVE_" + direction.name() + (ok ? "_OK" : "_BLOCKED")), from, dir, ok ? 1 : 0);
		return ok;
	}

	public boolean sprint(int tiles) {
		begin();
		Point from = pos;
		int walked = 0;
		boolean ok = true;
		while (walked < tiles && status == Status.RUNNING && (ok = step(dir))) {
			walked++;
		}
		record(ok ? Action.SPRINT_OK : Action.SPRINT_BLOCKED, from, dir, walked);
		return ok;
	}

	public boolean scanForRecharger(LookDirection direction) {
		begin();
		Direction way = side(direction);
		Point recharger = maze.getRecharger();
		Point p = Vectors.add(pos, way.getOffset());
		boolean found = false;
		while (!recharged && !found && maze.getTile(p.x, p.y) == Tile.FLOOR) {
			found = p.equals(recharger);
			p = Vectors.add(p, way.getOffset());
		}
		record(Action.SCAN_FOR_RECHARGER, pos, dir, 0);
		return found;
	}

	public boolean pickUpRecharger() {
		begin();
		boolean ok = !recharged && pos.equals(maze.getRecharger());
		if (ok) {
			recharged = true;
			stepLimit += 10000;
		}
		record(Action.PICK_UP_RECHARGER, pos, dir, 0);
		return ok;
	}

	public Point getPos() {
		begin();
		record(Action.GET_POS, pos, dir, 0);
		return new Point(pos);
	}

	public Point getNextPos() {
		begin();
		record(Action.GET_NEXT_POS, pos, dir, 0);
		return Vectors.add(pos, dir.getOffset());
	}

	public Direction getDir() {
		begin();
		record(Action.GET_DIR, pos, dir, 0);
		return dir;
	}

	/**
	 * Gets the sum of the ticks of the actions taken.
	 */
	public final int getTicks() {
		return ticks;
	}

	/**
	 * Gets a copy of the actions taken so far, as ActionRecords.
	 */
	public final List getHistory() {
		synchronized (history) {
			return new ArrayList(history);
		}
	}
}
