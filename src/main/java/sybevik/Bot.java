package sybevik;

import java.awt.Point;

/**
 * A bot's command interface to the rest of the environment.
 */
public interface Bot {

	/** Gets the tile to the left, ahead or to the right (LOOK_*). */
	public Tile look(LookDirection direction);

	/** Counts the floor tiles straight ahead before the first wall (LOOK_FAR_AHEAD). */
	public int lookFarAhead();

	/** Turns the bot (TURN_*). */
	public void turn(TurnDirection direction);

	/** Moves one tile; false, and no motion, if a wall is in the way (MOVE_*). */
	public boolean move(MoveDirection direction);

	/** Moves that many tiles forward; false if it stopped before a wall (SPRINT_*). */
	public boolean sprint(int tiles);

	/** True if the recharger lies that way before the first wall (SCAN_FOR_RECHARGER). */
	public boolean scanForRecharger(LookDirection direction);

	/** Takes the recharger the bot stands on, which raises the step limit (PICK_UP_RECHARGER). */
	public boolean pickUpRecharger();

	/** Gets the bot's position (GET_POS). */
	public Point getPos();

	/** Gets the position of the tile ahead (GET_NEXT_POS). */
	public Point getNextPos();

	/** Gets the bot's heading (GET_DIR). */
	public Direction getDir();
}
