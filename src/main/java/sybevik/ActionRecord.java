/*
 * Holds one entry of a strategy's history: the start and goal position and heading, a step count,
 * and the offset between the two positions, with the action left as a placeholder until set;
 * timestamp gives the current time as text.
 */
package sybevik;

import sybevik.config.Vectors;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Used for storing a strategy's history 
 */
public class ActionRecord {
	public Action action;
	public Point startPos;
	public Direction startDir;
	public Point goalPos;
	public Direction goalDir;
	public Point delta; //goalPos-startPos
	public int steps; 
	
	public ActionRecord(BaseBot bot,
					Point startPos,
					Direction startDir,
					Point goalPos,
					Direction goalDir,
					int steps) {
		
		this.steps = steps;
		this.startPos = startPos;
		this.startDir = startDir;
		
		this.goalPos = goalPos;
		this.goalDir = goalDir;
		// Computed once here from the goal and start, so later changes to either field do not
		// update it.
		this.delta = Vectors.subtract(this.goalPos, this.startPos);
		
		// NULL marks an action not yet assigned or discarded.
		action = Action.NULL;
	}
	
	public static String timestamp() {
		Calendar now = Calendar.getInstance();
		// A new formatter on each call; the pattern yields local time to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(now.getTime());
	}
}
