package sybevik;

/**
 * Error signalling that a bot was aborted.
 */
public final class BotAbortError extends Error {
}
