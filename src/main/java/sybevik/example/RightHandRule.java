package sybevik.example;

import sybevik.Bot;
import sybevik.LookDirection;
import sybevik.MoveDirection;
import sybevik.Strategy;
import sybevik.Tile;
import sybevik.TurnDirection;

/**
 * An example strategy: it keeps a wall on its right until it reaches the goal.
 */
public class RightHandRule implements Strategy {

	public String getName() {
		return "Right Hand Rule";
	}

	public void run(Bot bot) {
		while (true) {
			if (bot.look(LookDirection.RIGHT) == Tile.FLOOR) {
				bot.turn(TurnDirection.RIGHT);
				bot.move(MoveDirection.FORWARD);
			} else if (bot.look(LookDirection.AHEAD) == Tile.FLOOR) {
				bot.move(MoveDirection.FORWARD);
			} else {
				bot.turn(TurnDirection.LEFT);
			}
		}
	}
}
