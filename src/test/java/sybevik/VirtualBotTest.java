/*
 * Runs a VirtualBot on a maze with the small strategies nested here, logging into an in-memory
 * stream, and checks its status, ticks, last position and history afterwards. The bot is started
 * with start and awaited with join, so a strategy cannot return values to the test directly.
 * Instead it writes what its Bot calls returned into the shared static field, which the test reads
 * after the run.
 */
package sybevik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VirtualBotTest {

	@TempDir
	Path dir;

	/** What the strategies below saw, for the test to check. */
	static volatile Object seen;

	/** Moves backward into the wall behind the start, then gives up. */
	public static class Backer implements Strategy {
		/**
		 * The test expects the bot name "Backer1", so the underscore and hash given here do not
		 * reach getBotName.
		 */
		public String getName() { return "Back_er#1"; }
		public void run(Bot bot) {
			// The tile behind the start is a wall, so move returns false. The test expects 12
			// ticks for this blocked move and the bot still at (0, 0).
			seen = bot.move(MoveDirection.BACKWARD);
		}
	}

	/** Sprints 30 tiles along the corridor, which is 20 long. */
	public static class Sprinter implements Strategy {
		public String getName() { return "Sprinter"; }
		public void run(Bot bot) {
			// The corridor has only 20 tiles, so the sprint returns false after 20 steps, ending
			// at (20, 0). That is 60 ticks, or 3 per step.
			seen = bot.sprint(30);
			// Throwing out of run is what turns the status into CRASHED, as opposed to RETIRED for
			// a plain return.
			throw new IllegalStateException("crash");
		}
	}

	/** Steps onto the recharger ahead if it sees it, then paces back and forth. */
	public static class Pacer implements Strategy {
		public String getName() { return "Pacer"; }
		public void run(Bot bot) {
			// On the default maze nothing is ahead, so the first run skips straight to pacing. The
			// second run places a recharger at (1, 0), one tile ahead.
			if (bot.scanForRecharger(LookDirection.AHEAD)) {
				bot.move(MoveDirection.FORWARD);
				// True only if the first pickup succeeds and a second one at the same spot fails.
				seen = bot.pickUpRecharger() && !bot.pickUpRecharger();
			}
			// Only the step limit ends this loop, so the bot finishes EXHAUSTED.
			while (true) {
				bot.turn(TurnDirection.AROUND);
				bot.move(MoveDirection.FORWARD);
			}
		}
	}

	/** Never ends by itself. */
	public static class Spinner implements Strategy {
		public String getName() { return "Spinner"; }
		public void run(Bot bot) {
			// Turns nothing and moves nowhere. The test expects such a run to end ABORTED with the
			// label "Stuck" within 100 ms, or to be ended by reset.
			while (true) {
				bot.getDir();
			}
		}
	}

	ByteArrayOutputStream out = new ByteArrayOutputStream();

	VirtualBot bot(Maze maze, Class strategy) throws Exception {
		// The bot is built from the class name. The print stream flushes on each line, so
		// out.toString sees the log at once.
		return new VirtualBot(maze, strategy.getName(), new PrintStream(out, true));
	}

	VirtualBot run(Maze maze, Class strategy) throws Exception {
		VirtualBot bot = bot(maze, strategy);
		bot.start();
		// Returns after 10 s even if the bot is still running. The assertions then see an
		// unfinished run.
		bot.join(10000);
		return bot;
	}

	Maze corridor() throws Exception {
		// Writes the corridor maze to a file named l in the temporary directory and loads it back.
		return MazeTest.load(dir.resolve("l").toFile(), MazeTest.corridor("amazebot2012maze", "EAST"));
	}

	static Point where(VirtualBot bot) {
		List history = bot.getHistory();
		// The goal position of the last action is where the bot ended.
		return ((ActionRecord) history.get(history.size() - 1)).goalPos;
	}

	@Test
	void exampleReachesTheGoal() throws Exception {
		VirtualBot bot = run(corridor(), sybevik.example.RightHandRule.class);
		assertEquals(Status.FOUNDGOAL, bot.getStatus());
		// 20 steps east and 39 south of look right, look ahead and move (10 ticks), one turn
		// right and move after a look (12), and the step into the goal.
		assertEquals(602, bot.getTicks());
		assertEquals(new Point(20, 40), where(bot));
		assertEquals("Right Hand Rule", bot.getBotName());
		// One log line: a timestamp, the bot name, the result and the tick count.
		assertTrue(out.toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Right Hand Rule: Goal!, 602 ticks\\s*"), out.toString());
	}

	@Test
	void blockedMoveStaysAndReturningRetires() throws Exception {
		VirtualBot bot = run(corridor(), Backer.class);
		assertEquals(false, seen);
		assertEquals(12, bot.getTicks());
		assertEquals(new Point(0, 0), where(bot));
		assertEquals(Action.MOVE_BACKWARD_BLOCKED, ((ActionRecord) bot.getHistory().get(0)).action);
		assertEquals(Status.RETIRED, bot.getStatus());
		assertEquals("Backer1", bot.getBotName());
	}

	@Test
	void sprintStopsBeforeAWallAndThrowingCrashes() throws Exception {
		VirtualBot bot = run(corridor(), Sprinter.class);
		assertEquals(false, seen);
		assertEquals(60, bot.getTicks());
		assertEquals(new Point(20, 0), where(bot));
		assertEquals(20, ((ActionRecord) bot.getHistory().get(0)).steps);
		assertEquals(Status.CRASHED, bot.getStatus());
	}

	@Test
	void stepLimitExhaustsAndTheRechargerLiftsIt() throws Exception {
		Maze maze = new Maze();
		maze.reset();
		VirtualBot bot = run(maze, Pacer.class);
		assertEquals(Status.EXHAUSTED, bot.getStatus());
		// Every step counted in the history adds up to exactly the limit of 10000.
		assertEquals(10000, bot.getHistory().stream().mapToInt(r -> ((ActionRecord) r).steps).sum());

		seen = null;
		maze.setRecharger(new Point(1, 0));
		bot = run(maze, Pacer.class);
		assertEquals(true, seen);
		assertEquals(Status.EXHAUSTED, bot.getStatus());
		// Picking up the recharger doubled the limit from 10000 to 20000, and the bot again used
		// all of it.
		assertEquals(20000, bot.getStepLimit());
		assertEquals(20000, bot.getHistory().stream().mapToInt(r -> ((ActionRecord) r).steps).sum());
	}

	@Test
	void stoppedOrResetRunEnds() throws Exception {
		VirtualBot bot = bot(corridor(), Spinner.class);
		bot.start();
		bot.join(100);
		assertEquals(Status.ABORTED, bot.getStatus());
		assertEquals("Stuck", bot.getStatus().getLabel());

		bot = bot(corridor(), Spinner.class);
		bot.start();
		// Resetting a running bot ends its run, clears the history and returns it to UNSTARTED.
		// The loop below polls for up to 100 × 50 ms.
		bot.reset();
		for (int i = 0; i < 100 && bot.getStatus() != Status.UNSTARTED; i++) {
			Thread.sleep(50);
		}
		assertEquals(Status.UNSTARTED, bot.getStatus());
		assertTrue(bot.getHistory().isEmpty());
	}

	@Test
	void unknownClassIsReported() {
		// An unloadable strategy fails in the constructor, before any thread starts.
		assertThrows(ClassNotFoundException.class, () -> new VirtualBot(new Maze(), "no.Such", System.out));
	}
}
