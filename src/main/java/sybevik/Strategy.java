package sybevik;

/**
 * An interface for the strategy to conform to.
 */
public interface Strategy {
	
	/**
	 * Gets the friendly name of the strategy.
	 */
	public String getName();
	
}
