package sybevik.batch;

import sybevik.MazeType;
import sybevik.config.IniFile;
import sybevik.config.Section;

import java.util.Map;

/**
 * Runs every strategy listed in multibatch.ini over the same mazes and prints a line per bot.
 */
public final class MultiBatcher {

	/**
	 * Reads multibatch.ini in the working directory, writes back the defaults of missing keys,
	 * and runs the batch of each listed bot.
	 */
	public MultiBatcher() {
		IniFile ini = new IniFile("multibatch.ini");
		Section settings = ini.getOrCreateSection("multibatch");
		Section bots = ini.getOrCreateSection("bots");
		// Missing keys get the batch defaults, written back so that the file can be filled in.
		boolean missing = false;
		for (String[] d : new String[][] {{"seed", "0"}, {"count", "10"}, {"type", MazeType.AUTOMATIC.getCode()}}) {
			if (settings.get(d[0]) == null) {
				settings.put(d[0], d[1]);
				missing = true;
			}
		}
		if (missing) {ini.save();}
		MazeType type = MazeType.fromCode(settings.get("type"));
		long seed;
		int count;
	try {
		seed = Integer.parseInt(settings.get("seed"));
		count = Integer.parseInt(settings.get("count"));
		if (type == null) {throw new Exception();}
	}
	catch (Exception e) {
		System.out.println("Bad seed, count or type in multibatch.ini");
		return;
	}
		if (bots.getEntries().isEmpty()) {
			System.out.println("No bots: add a line \"name = strategy class\" under [bots] in multibatch.ini");
			return;
		}
		for (Object o : bots.getEntries()) {
		Map.Entry bot = (Map.Entry) o;
			try {
				int[] totals = BatchTester.run((String) bot.getValue(), seed, type, count, null);
				System.out.println(bot.getKey() + ": goals found " + totals[0] + "/" + count + ", ticks " + totals[1]);
			}
			catch (Exception e) {
				System.out.println(bot.getKey() + ": cannot load strategy \"" + bot.getValue() + "\"");
			}
		}
	}
}
