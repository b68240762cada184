/*
 * Starts the program with no arguments, which opens the developer window, then drives its seed
 * field, buttons and maze panel. It also holds the lookup and wait helpers that the competition
 * test imports.
 */
package sybevik.developer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sybevik.Main;

public class DeveloperFrameTest {

	/** The component of that name in the container. */
	public static <T extends Component> T find(Container container, String name) {
		// Depth-first over nested containers, returning the first component with that name. The
		// cast is unchecked, so a wrong T fails at the caller.
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName())) {
				return (T) c;
			}
			T found = c instanceof Container ? find((Container) c, name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The shown frame with that title. */
	public static Frame frame(String title) {
		// Frame.getFrames also lists hidden frames, so only visible ones match.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && title.equals(f.getTitle())) {
				return f;
			}
		}
		return null;
	}

	/** Waits up to 15 s for the condition, checked on the Swing thread. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// One-element array so the lambda can set the result. Checked every 100 ms, at most 150
		// times. An exception from the condition is rethrown out of invokeAndWait and fails the
		// test.
		boolean[] met = new boolean[1];
		for (int i = 0; i < 150 && !met[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				try {
					met[0] = condition.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		}
		assertTrue(met[0]);
	}

	@Test
	void generatesEditsAndRunsTheExample() throws Exception {
		SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));
		Frame frame = frame("Maze Developer");
		JLabel status = find(frame, "status");
		MazePanel panel = find(frame, "panel");
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) find(frame, "seed")).setText("0");
			((JButton) find(frame, "generate")).doClick();
			// Generating reads the seed from the field.
			assertEquals(0, panel.getMaze().getSeed());
			assertTrue(status.getText().startsWith("Circuit Board, seed 0,"), status.getText());
			// A press on the panel edits the maze, so it no longer counts as generated and shows
			// no seed.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			assertTrue(status.getText().startsWith("(Custom), seed -,"), status.getText());
			((JButton) find(frame, "generate")).doClick();
			((JButton) find(frame, "run")).doClick();
		});
		// The second generate rebuilds the seed-0 maze from the field before the run, which is why
		// the run takes 3308 ticks.
		await(() -> status.getText().endsWith("Right Hand Rule: 3308 ticks, Goal!"));
		frame.dispose();
	}
}
