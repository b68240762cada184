package sybevik;

/**
 * An interface for the strategy to conform to.
 */
public interface Strategy {
	
	/**
	 * Gets the friendly name of the strategy.
	 */
	public String getName();

	/**
	 * Drives the bot through the maze; returning ends the strategy's run.
	 */
	public void run(Bot bot);
}
