/*
 * Opens the competition window through the compete command on the Swing thread, presses start and
 * reads the ranking from its table. It uses the component and frame lookups and the polling wait
 * from DeveloperFrameTest. A second test checks that bad arguments print a message and show no
 * window.
 */
package sybevik.competition;

import static org.junit.jupiter.api.Assertions.*;
import static sybevik.developer.DeveloperFrameTest.*;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sybevik.Bot;
import sybevik.MazeTest;
import sybevik.Strategy;

class MainFrameTest {

	/** Gives up at once. */
	public static class Quitter implements Strategy {
		public String getName() { return "Quitter"; }
		public void run(Bot bot) {
		}
	}

	@Test
	void raceRanksTheFindersFirst() throws Exception {
		String right = "sybevik.example.RightHandRule";
		// Three entrants race on seed 0: one that quits and two copies of the same right-hand
		// strategy.
		SwingUtilities.invokeAndWait(() -> MazeTest.runMain("compete", "-b", Quitter.class.getName(), "-b", right,
				"-b", right, "-s", "0"));
		Frame frame = frame("Maze Competition");
		JTable table = find(frame, "table");
		// Before the race the rows follow the entry order.
		assertEquals("Quitter", table.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> ((JButton) find(frame, "start")).doClick());
		// After the race the quitter has dropped to the last row. Both finders share rows 0 and 1
		// with 3308 ticks each, which is the count the developer test gets on seed 0.
		await(() -> "Quitter".equals(table.getValueAt(2, 0)));
		assertEquals("Gave Up", table.getValueAt(2, 1));
		for (int row = 0; row < 2; row++) {
			assertEquals("Right Hand Rule", table.getValueAt(row, 0));
			assertEquals("Goal!", table.getValueAt(row, 1));
			assertEquals(3308, table.getValueAt(row, 2));
		}
		// Disposing hides the frame, so later lookups by title cannot find it.
		frame.dispose();
	}

	@Test
	void badArgumentsOpenNoWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("No strategy given: add -b CLASS.\n", MazeTest.runMain("compete", "-s", "1"));
			assertEquals("Cannot load strategy \"no.Such\".\n", MazeTest.runMain("compete", "-b", "no.Such"));
			assertEquals("Unrecognized parameter: \"-x\"\n", MazeTest.runMain("compete", "-x"));
		});
		// None of the three bad calls left a visible competition frame.
		assertNull(frame("Maze Competition"));
	}
}
