package sybevik;

import sybevik.batch.BatchTester;
import sybevik.batch.MultiBatcher;
import sybevik.competition.MainFrame;
import sybevik.developer.DeveloperFrame;
import sybevik.launcher.CommandLine;

public class Main {

	/**
	 * Determine which program or module to run and start it.
	 */
	public static void main(String[] args) {
		try {
			// With no arguments the developer interface opens; any argument selects a module by
			// its first value instead.
			if (args.length == 0) {
				//-> If no command args are given,
				//   assume this is to be the developer interface.
				new DeveloperFrame();
			} else {
				String mode = args[0].toLowerCase();
				// The mode is already lowercased, so these comparisons succeed for any case of the
				// module name. Only the first argument picks the branch.
				if (0 == mode.compareToIgnoreCase("multibatch")) {
					//-> Run the multi batcher.
					new MultiBatcher();
				} else if (0 == mode.compareToIgnoreCase("batch")) {
					//-> Run the batch tester.
					new BatchTester(args);
				} else if (0 == mode.compareToIgnoreCase("compete")) {
					//-> Run the competition frame.
					new MainFrame(args);
				} else if (0 == mode.compareToIgnoreCase("mazegen")) {
					//-> Run the maze generator command line module.
					new CommandLine(args);
				} else {
					//-> The program was run with a command argument but
					// it wasn't one of the recognized modules.
					System.out.println("Unknown module \"" +args[0]+ "\".");
				}
			}
		}
		catch (Exception e) {
			// Startup failures are only printed, and main then returns normally.
			e.printStackTrace();
		}
	}

}
