package sybevik.batch;

import sybevik.Maze;
import sybevik.MazeType;
import sybevik.Status;
import sybevik.VirtualBot;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Runs one strategy over many generated mazes and prints how it did.
 */
public final class BatchTester {

	/**
	 * The wall-clock time in milliseconds a bot may run in one maze before it is stopped.
	 */
	public static final long TIME_LIMIT = 10000;

	/**
	 * Parses the command line arguments and runs the batch: a line per maze, then the totals.
	 * Prints one line and runs nothing if an argument is invalid.
	 */
	public BatchTester(String[] args) {
		String strategyClass = null;
		MazeType type = MazeType.AUTOMATIC;
		long seed = 0;
		int count = 10;
		// Scanning starts at index 1, so the first argument is never read as an option.
		int i = 1;
	try {
		while (i < args.length) {
			if (args[i].compareToIgnoreCase("-b") == 0) {
				strategyClass = args[i + 1];
				i += 2;
			}
			else if (args[i].compareToIgnoreCase("-s") == 0) {
				seed = Integer.parseInt(args[i + 1]);
				i += 2;
			}
			else if (args[i].compareToIgnoreCase("-m") == 0) {
				type = MazeType.fromCode(args[i + 1]);
				if (type == null) {throw new Exception();}
				i += 2;
			}
			else if (args[i].compareToIgnoreCase("-n") == 0) {
				count = Integer.parseInt(args[i + 1]);
				i += 2;
			}
			else {
				System.out.println("Unrecognized parameter: \"" + args[i] + "\"");
				return;
			}
		}
	}
	catch (Exception e) {
		System.out.println("Bad or missing value for \"" + args[i] + "\"");
		return;
	}
		if (strategyClass == null) {
			System.out.println("No strategy given: add -b CLASS");
			return;
		}
	try {
		int[] totals = run(strategyClass, seed, type, count, System.out);
		System.out.println("Goals found: " + totals[0] + "/" + count + ", ticks: " + totals[1]);
	}
	catch (Exception e) {
		System.out.println("Cannot load strategy \"" + strategyClass + "\": " + e);
	}
	}

	/**
	 * Runs the strategy as a VirtualBot in the mazes of seeds seed, seed+1, ... and stops each
	 * run after TIME_LIMIT. If lines is not null, a line per maze goes there: seed, maze type,
	 * status, ticks and the maze's estimated cost.
	 * @return the number of goals found and the sum of ticks
	 * @throws Exception if the strategy cannot be loaded, before anything runs
	 */
	public static int[] run(String strategyClass, long seed, MazeType type, int count, PrintStream lines)
			throws Exception {
		final PrintStream none = new PrintStream(OutputStream.nullOutputStream());
		int[] totals = new int[2];
		for (int n = 0; n < count; n++) {
			Maze maze = new Maze();
			maze.generate(type, seed + n);
			VirtualBot bot = new VirtualBot(maze, strategyClass, none);
			bot.start();
			bot.join(TIME_LIMIT);
			if (bot.getStatus() == Status.FOUNDGOAL) {
				totals[0]++;
			}
			totals[1] += bot.getTicks();
			if (lines != null) {
				lines.println((seed + n) + "\t" + maze.getTypeName() + "\t" + bot.getStatus().getLabel()
						+ "\t" + bot.getTicks() + "\t" + maze.getEstimatedCost());
			}
		}
		return totals;
	}
}
