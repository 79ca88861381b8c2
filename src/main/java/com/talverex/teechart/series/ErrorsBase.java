package com.talverex.teechart.series;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;

/**
 * Per-side error value lists for one owner series, plus helpers that draw a stem with a cap.
 */
public abstract class ErrorsBase extends ChartObject {

	/** Series that owns these errors. */
	public SeriesBase owner;

	private PolarDirection fillMode = PolarDirection.CLOCKWISE;
	private int maxPoints = 100;

	private ValueList leftErrors;
	private ValueList rightErrors;
	private ValueList topErrors;
	private ValueList bottomErrors;

	/**
	 * False by default, so drawShape leaves the brush colour unchanged.
	 */
	private boolean visible;

	/**
	 * Constructs an ErrorsBase element.
	 * 
	 * @param series owning series
	 */
	public ErrorsBase(SeriesBase series) {
		// series must be non-null, because its chart is read here.
		super(series.chart);

		owner = series;

		// owner is assigned first because each list is created for it.
		leftErrors = new ValueList(owner, "LeftErrors");
		rightErrors = new ValueList(owner, "RightErrors");
		topErrors = new ValueList(owner, "TopErrors");
		bottomErrors = new ValueList(owner, "BottomErrors");
	}

	/**
	 * Draws the error line with a cap in 3D space.
	 */
	public final void drawErrorLine(int size, int horiz, int bar, int top, int front) {
		Painter painter = owner.chart.getGraphics();

		// The stem runs from bar to bar - top in the third coordinate. The cap spans horiz ± front
		// at the stem's end, so a front of 3 gives a cap 6 units wide.
		painter.fillCircle(size, horiz, bar);
		painter.drawCircle(size, horiz, bar - top);

		painter.fillCircle(size, horiz - front, bar - top);
		painter.drawCircle(size, horiz + front, bar - top);
	}

	/**
	 * Draws the error line with a cap, horizontally or vertically.
	 */
	public final void drawErrorLine(int horiz, int vert, int extra, int top, int front, boolean gradient) {
		// When gradient is true, the stem runs from horiz to horiz - extra with a cap spanning
		// vert ± top. When false, it runs from vert to vert - extra with a cap spanning horiz ±
		// top.
		if (gradient) {
			int x0 = horiz - extra;
			Painter graphics = owner.chart.getGraphics();

			if (owner.chart.getFormat().is3D()) {
				// front is used only as the last argument of the 3D calls.
				graphics.fillEllipse(horiz, x0, vert, front);
				graphics.clipRect(x0, vert - top, vert + top, front);
			} else {
				graphics.lineTo(horiz, x0, vert);
				graphics.lineSegment(x0, vert - top, vert + top);
			}
		} else {
			int y0 = vert - extra;
			Painter graphics = owner.chart.getGraphics();

			if (owner.chart.getFormat().is3D()) {
				graphics.clipRect(horiz, vert, y0, front);
				graphics.fillEllipse(horiz - top, horiz + top, y0, front);
			} else {
				graphics.lineSegment(horiz, vert, y0);
				graphics.lineTo(horiz - top, horiz + top, y0);
			}
		}
	}

	/**
	 * Applies the brush to the graphics, colored by the point when enabled.
	 */
	public final void drawShape(int index, ColorBrush brush) {
		Painter painter = owner.chart.getGraphics();

		// This changes the caller's brush itself.
		if (visible)
			brush.setColor(owner.getColourAt(index));

		painter.setStyle(brush);
	}

	/**
	 * Returns the left error values.
	 */
	public final ValueList getLeftErrors() {
		return leftErrors;
	}

	/**
	 * Returns the right error values.
	 */
	public final ValueList getRightErrors() {
		return rightErrors;
	}

	/**
	 * Returns the top error values.
	 */
	public final ValueList getTopErrors() {
		return topErrors;
	}

	/**
	 * Returns the bottom error values.
	 */
	public final ValueList getBottomErrors() {
		return bottomErrors;
	}

	/**
	 * Returns the fill mode.
	 */
	public final PolarDirection getFillMode() {
		return fillMode;
	}

	/**
	 * Returns the maximum number of points.
	 */
	public final int getMaxPoints() {
		return maxPoints;
	}

}
