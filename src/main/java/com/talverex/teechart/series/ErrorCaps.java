package com.talverex.teechart.series;

/**
 * Adds front and back error lists and cap pens to the four side lists kept by ErrorsBase.
 */
public final class ErrorCaps extends ErrorsBase {

	private ValueList frontErrors;
	private ValueList backErrors;

	private PolarHighlightPens caps;

	public ErrorCaps(SeriesBase series) {
		super(series);

		// These named lists belong to the owner series, which the base constructor assigns.
		frontErrors = new ValueList(owner, "FrontErrors");
		backErrors = new ValueList(owner, "BackErrors");
		caps = new PolarHighlightPens(owner.chart);
	}

	/**
	 * Returns the pens used to draw the caps.
	 */
	public final PolarHighlightPens getCaps() {
		return caps;
	}

	/**
	 * Returns the list of front error values.
	 */
	public final ValueList getFrontErrors() {
		return frontErrors;
	}

	/**
	 * Returns the list of back error values.
	 */
	public final ValueList getBackErrors() {
		return backErrors;
	}

}
