package com.talverex.teechart.axes;

/**
 * A value with a flag that marks whether it has been set.
 */
public final class DirtyValue {
	private double value;
	private boolean flagged = false;

	public DirtyValue() {
		this.flagged = false;
	}

	/**
	 * The byte argument is ignored; this matches the no-argument constructor.
	 */
	public DirtyValue(byte dummy) {
		this.flagged = false;
	}

	public final double getValue() {
		return this.value;
	}

	/**
	 * The flag is only ever set; nothing here clears it.
	 */
	public final void markFlagged() {
		this.flagged = true;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

}
