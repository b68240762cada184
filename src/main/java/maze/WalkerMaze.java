/*
 * Places the start and an edge goal first so walkers avoid the goal, then runs 16 walkers in
 * rounds: each round steps every walker, drops those that report false, appends queued children
 * and reorders the list at random. Carving ends after a round in which no walker stepped
 * successfully.
 */
package maze;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Generates a maze involving walkers.
 */
public final class WalkerMaze extends MazeBase {

	@Override
	public final void carve(Random random_) {
		random = random_;
		
		placeStart(random);
		placeEdgeGoal(random);
		
		ArrayList<Walker> walkers = new ArrayList<Walker>();
		ArrayList<Walker> splitPool = new ArrayList<Walker>();
		
		final int walkerCount = 16;
		
		for (int i = 0; i < walkerCount; ++i)
			walkers.add(new Walker(this, random, splitPool));
		
		Walker w;
		boolean done = false, moved;
		while (!done) {
			done = true;
			Iterator<Walker> iter = walkers.iterator();
			while (iter.hasNext()) {
				w = iter.next();
				moved = w.step();
				if (moved)
					done = false;
				else
					iter.remove();
			}
			
			// add split walkers
			for (Walker s : splitPool)
				walkers.add(s);
			splitPool.clear();
			
			// randomize walker order
			for (int i = walkers.size() - 1; i >= 0; --i) {
				int j = random.nextInt(walkers.size());
				w = walkers.get(i);
				walkers.set(i, walkers.get(j));
				walkers.set(j, w);
			}
		}
	}
}
