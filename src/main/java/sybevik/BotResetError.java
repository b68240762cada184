package sybevik;

/**
 * Error signalling that a bot was reset.
 */
public final class BotResetError extends Error {
}
