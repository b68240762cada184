package sybevik;

/**
 * A bot's command interface to the rest of the environment.
 */
public interface Bot {
}
