package sybevik;

import java.awt.Point;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * An abstract class with a few common fields and methods to be inherited by
 * bots that need some of the same functionality. This is mainly intended to
 * make those bot handlers a bit easier to work with.
 */
public abstract class BaseBot implements Bot, Runnable {

	/**
	 * True if the bot is or was running at least once,
	 * and False if the reset() method was called.
	 */
	protected volatile boolean running = false;

	/**
	 * Set this flag if you would like the strategy to quit running.
	 */
	protected volatile boolean stopRequested = false;

	/**
	 * Timestamp in milliseconds of when the bot was started; 0 if not started.
	 */
	protected volatile long startTime = 0;

	/**
	 * The bot's start position in the maze.
	 */
	protected Point startPos = null;

	/**
	 * The heading the maze gives the bot.
	 */
	protected Direction startDir = null;

	/**
	 * The maximum number of steps the bot is allowed to walk.
	 */
	protected int stepLimit = 10000;


	/**
	 * The current run state of the bot. Read it with getRunState().
	 */
	protected Status status = Status.UNSTARTED;

	/**
	 * True if the bot found the exit.  False if not.
	 */
	protected boolean foundGoal;

	/**
	 * True if the bot was finished before exit was found, false otherwise.
	 */
	protected boolean aborted = false;

	/**
	 * For a friendly id.
	 */
	protected String botName;

	/** For a little signature. */
	protected String author;

	/** The class of the strategy as entered. */
	protected String strategyClass;

	/** The class of the strategy as interpreted. */
	protected Class loadedStrategyClass;

	/** The actual strategy we're working with. */
	protected Strategy strategy;

	/** The thread that this bot runs on.  */
	protected Thread thread = null;

	/**
	 * Reference to the maze we're trying to solve.
	 */
	protected Maze maze;

	/**
	 * Where the bot output will be going.
	 */
	protected PrintStream output;

	/**
	 * All the actions the bot has so far taken.
	 */
	protected ArrayList history = new ArrayList();




	/** For keeping track of various action counts. */
	protected int[] actionCounts;


	/**
	 * Resets the state of the bot so it's ready to use again.
	 * Any failure is passed on to the caller unchanged.
	 */
	public void reset() {
		// Every failure below, checked ones included, leaves through sneakyThrow unchanged rather
		// than wrapped.
		try {
			// Check that the bot is stopped.
			if (null != thread  &&  thread.isAlive()) {
				// A reset is refused only while the thread is alive. A thread that finished or was
				// never started passes.
				throw( new Exception("Bot cannot be reset while running.") );
			}

			// Initialize the bot.
			strategy = (Strategy)loadedStrategyClass.newInstance();

			//-> Create bot thread instance.
			thread = new Thread(this);

			//-> Save some initial settings.
			startPos = maze.getStart();
			// This needs maze to be set. The start and heading are re-read on each reset.
			startDir = maze.getHeading();
			// The step limit goes back to the default of 10000 on every reset.
			stepLimit = 10000;

			//-> Reset bot state and results.
			status = Status.UNSTARTED;
			// Counts start at zero, with one slot per Action constant.
			actionCounts = new int[Action.values().length];

			running = false;
			foundGoal = false;
			aborted = false;
		} catch (Exception e) {
			// The throw never runs because sneakyThrow always throws. It only tells the compiler
			// that this path ends.
			throw sneakyThrow(e);
		}
	}


	/**
	 * Returns the last known status of the bot.
	 */
	public Status getRunState() {
		return status;
	}


	/**
	 * Always false.
	 */
	public final boolean isFinished() {
		return false;
	}



	/**
	 * Filters input text through a whitelist. If a contained character is not
	 * in the whitelist, it is removed from the string.
	 */
	protected static String sanitize(String s) {
		// Characters not listed here are dropped, so "Bob_Bot#1" becomes "BobBot1". An empty input
		// gives an empty result.
		final String whitelist = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789'-.!";
		StringBuilder r = new StringBuilder(30);

		for (int i=0; i<s.length(); i++) {
			if (whitelist.indexOf(s.charAt(i)) >= 0) {
				r.append(s.charAt(i));
			}
		}

		return r.toString();
	}


	/**
	 * Gets the bot name.
	 */
	public final String getBotName() {
		return botName;
	}


	/**
	 * Get author of the bot.
	 */
	public final String getAuthor() {
		return author;
	}


	/**
	 * Gets the 'running' flag.
	 */
	public final boolean isRunning() {
		return running;
	}


	/**
	 * Gets the current status of the bot.
	 */
	public final Status getStatus() {
		return status;
	}


	/**
	 * Gets the maximum number of steps the bot may make.
	 */
	public final int getStepLimit() {
		return stepLimit;
	}


	/**
	 * Rethrows any throwable without wrapping it or declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as is, never a
		// ClassCastException.
		throw (T) thrown;
	}
}
