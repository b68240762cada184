package sybevik.launcher;

import sybevik.Maze;
import sybevik.MazeType;

import java.io.OutputStreamWriter;

public final class CommandLine {

	/**
	 * Parses the command line arguments, generates a maze and writes it to standard output.
	 * Returns without output if any argument is invalid.
	 */
	public CommandLine(String[] args) {
	boolean unrecognized = false;
		MazeType type = MazeType.AUTOMATIC;
		long seed = 0;
	try {
		// Scanning starts at index 1, so the first argument is never read as an option.
		int i = 1;

		while (i < args.length) {
			if (args[i].compareToIgnoreCase("-s") == 0) {
				// The seed is parsed as an int even though it is stored in a long; a bad or
				// missing value ends the constructor with no output.
				seed = Integer.parseInt(args[i + 1]);
				i += 2;
			}
			else if (args[i].compareToIgnoreCase("-m") == 0) {
				type = MazeType.fromCode(args[i + 1]);
				if (type == null) {throw new Exception();}
				i += 2;
			}
			else {
				System.err.println("Unrecognized parameter: \"" + args[i] + "\"");
				// Keep scanning so that every unrecognized parameter is reported before giving up.
				unrecognized = true;
				i++;
			}
		}
		if (unrecognized) {
			System.err.println();
			throw new Exception();
		}
	}
	catch (Exception e) {
		return;
	}
	Maze maze = new Maze();


	maze.generate(type, seed);
	maze.write(new OutputStreamWriter(System.out));

	}
}
