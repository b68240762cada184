/*
 * Checks the batch and multibatch commands by their printed text. batch runs in this JVM through
 * MazeTest.runMain. multibatch runs as a child java process in a temporary directory, because it
 * reads and writes multibatch.ini in its working directory.
 */
package sybevik.batch;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sybevik.MazeTest;

class BatchTest {

	@TempDir
	Path dir;

	@Test
	void batchPrintsALinePerMazeAndTotals() {
		// Seed 5 and 3 mazes give one tab-separated line per maze plus a totals line.
		String[] lines = MazeTest.runMain("batch", "-b", "sybevik.example.RightHandRule", "-s", "5", "-n", "3").split("\n");
		assertEquals(4, lines.length);
		int goals = 0, ticks = 0;
		for (int n = 0; n < 3; n++) {
			String[] f = lines[n].split("\t");
			// Seeds count up from -s, giving 5, 6 and 7. The third field is the result and the
			// fourth the ticks.
			assertEquals(String.valueOf(5 + n), f[0]);
			goals += f[2].equals("Goal!") ? 1 : 0;
			ticks += Integer.parseInt(f[3]);
			assertTrue(Integer.parseInt(f[4]) > 0);
		}
		// The totals repeat the sums taken above, for example "Goals found: 2/3, ticks: N".
		assertEquals("Goals found: " + goals + "/3, ticks: " + ticks, lines[3]);
	}

	@Test
	void batchBadInputRunsNothing() {
		assertTrue(MazeTest.runMain("batch", "-b", "no.Such").startsWith("Cannot load strategy \"no.Such\""));
		assertEquals("No strategy given: add -b CLASS\n", MazeTest.runMain("batch", "-n", "2"));
		assertEquals("Bad or missing value for \"-n\"\n", MazeTest.runMain("batch", "-b", "x", "-n", "two"));
	}

	/** Runs the multibatcher in the directory, as the program is started. */
	String multibatch() throws Exception {
		// Starts the same java with the same class path, merges stderr into the output and
		// requires exit code 0.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "sybevik.Main", "multibatch")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		return out;
	}

	@Test
	void multibatchRunsEveryListedBot() throws Exception {
		Files.writeString(dir.resolve("multibatch.ini"), "[multibatch]\nseed = 5\ncount = 3\ntype = ??\n\n"
				+ "[bots]\nright = sybevik.example.RightHandRule\nbad = no.Such\n");
		String[] lines = multibatch().split("\n");
		String[] batch = MazeTest.runMain("batch", "-b", "sybevik.example.RightHandRule", "-s", "5", "-n", "3").split("\n");
		assertEquals(2, lines.length);
		// The bot's summary is the batch totals reworded. "Goals found: 2/3, ticks: N" becomes
		// "right: goals found 2/3, ticks N".
		assertEquals(batch[3].replace("Goals found: ", "right: goals found ").replace("ticks:", "ticks"), lines[0]);
		// A bot that cannot be loaded gets its own error line and does not stop the others.
		assertEquals("bad: cannot load strategy \"no.Such\"", lines[1]);
	}

	@Test
	void multibatchWritesDefaultsToAnEmptyDirectory() throws Exception {
		// With no ini file it reports no bots and writes a default file to fill in.
		assertTrue(multibatch().startsWith("No bots"));
		assertEquals("[multibatch]\nseed = 0\ncount = 10\ntype = ??\n\n[bots]\n\n",
				Files.readString(dir.resolve("multibatch.ini")));
	}
}
