package maze;

/**
 * Orientation of a dividing wall.
 */
enum Orientation {
	HORIZONTAL, VERTICAL;

	/** Returns the opposite orientation. */
	public final Orientation opposite() {
		// Depends on there being exactly two constants: ordinal 0 maps to 1 and 1 maps to 0.
		return values()[1 - this.ordinal()];
	}
}
