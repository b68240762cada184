package maze;

import java.util.Random;

/**
 * Carves a noisy pattern in terms of wall probability. The amount of noise
 * depends on Euclidean distance from the center.
 */
public final class NoiseMaze extends MazeBase {
	
	/**
	 * Computed once and shared by all instances.
	 */
	private static float[][] wallChance = new float[size.x][size.y];
	
	static {
		for (int x = 0; x < size.x; ++x) {
			for (int y = 0; y < size.y; ++y) {
				// Distance from (21.5, 21.5). It is 0.8 in the 11–12 band, 0.002 in the 21.5–22.73
				// band, and 0.4 elsewhere.
				float dy = 21.5f - y;
				float dx = 21.5f - x;
				double distance = Math.sqrt(dy * dy + dx * dx);
				float chance;
				if (distance > 11 && distance < 12) // donut
					chance = 0.80f;
				else if (distance > 22.73 || distance < 21.5)
					chance = 0.40f;
				else // outer ring
					chance = 0.002f;
				wallChance[y][x] = chance;
			}
		}
	}
	
	@Override
	protected final void carve(Random random) {
		// randomize
		int rand = random.nextInt(22);
		for (; rand > 0; --rand)
			random.nextInt();
		// make the random noise that looks good
		for (int x = 0; x < size.x; ++x) {
			for (int y = 0; y < size.y; ++y) {
				if (random.nextFloat() < wallChance[y][x])
					walls[y][x] = true;
			}
		}
		// arrange the treasure
		placeStart(random);
		placeGoal(random);
	}
}
