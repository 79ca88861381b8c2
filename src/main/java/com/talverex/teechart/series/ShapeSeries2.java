/*
 * Keeps a list of polygon shapes, one per data point, and routes drawing, hit testing, mark
 * placement and extent queries through them. Each shape in k() sits at the same index as its
 * point, and swapPoints and c_ keep the two aligned by swapping or removing entries in both.
 * setLeft fills the series with sample polygons labelled by letters, each with a random offset and
 * value. In 3D the shapes are copied into b, sorted, and drawn from last to first; otherwise the
 * inherited drawing runs. The four extent getters take the minimum or maximum over every shape's
 * bounds object, and they return 0 when there are no shapes.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

import java.util.Random;

public class ShapeSeries2 extends PaletteSeries {

	/**
	 * This is null until k() first runs, so other code reaches the list through k().
	 */
	private PolygonList a;
	// Holds the shapes while they are sorted for drawing
	PolygonShape[] b;
	/**
	 * Created on the first call of a(...) and then reused for every offset and value.
	 */
	private transient Random c;

	/**
	 * Clipping flag and clip rectangle, captured by hitTest at the start of each test.
	 */
	private transient boolean d_5;
	private transient com.talverex.teechart.Rectangle f;
	private transient int g;

	public ShapeSeries2() {
		super(null);
		S = false;
		O = false;
		G = getZValues();
		g = 0;
	}

	// Adds one sample polygon with a random offset and a random value.
	private void a(final int[] xs, final int[] ys, final String text) {
		if (c == null) {
			c = new Random();
		}

		int offsetX, offsetY;

		// Random offsets, each drawn below bk(), are used only when the default cluster count
		// exceeds bk(); otherwise the polygon keeps its given coordinates.
		if (getDefaultClusterCount() > bk()) {
			offsetX = c.nextInt(bk());
			offsetY = c.nextInt(bk());
		}
		else {
			offsetY = 0;
			offsetX = 0;
		}

		final PolygonShape shape = new PolygonShape(k(), chart);

		for (int i = 0; i < xs.length; i++) {
			// Every vertex gets the same offsets, so the whole polygon moves as one piece.
			shape.findPoint((double) (xs[i] + offsetX), (double) (ys[i] + offsetY));
		}

		final int index = k().addSeries(shape);

		// Empty text labels the shape with its own index, for example "3" for the fourth shape.
		if (text.equals("")) {
			k().getSeries(index).setText(Integer.toString(index));
		}
		else {
			k().getSeries(index).setText(text);
		}

		// The value is a random multiple of 0.001, from 0 up to 0.999.
		k().getSeries(index).setValue(c.nextInt(1000) / 1000.0);
	}

	@Override
	public final void resetValues() {
		super.resetValues();

		// The list exists only if k() has run, so it is cleared only when present.
		if (a != null) {
			a.clear();
		}
	}

	@Override
	public final void destroy() {
		// Y axis labels are switched off on destroy; setLeft switches them back to AUTO when it
		// adds samples.
		if (getYAxis().getAxisLabels().style != com.talverex.teechart.axes.LabelMode.NONE) {
			getYAxis().getAxisLabels().setStyle(com.talverex.teechart.axes.LabelMode.NONE);
		}

		super.destroy();
	}

	@Override
	public final int hitTest(final int x, final int y) {
		int result = -1;

		if (chart != null) {
			d_5 = chart.getFormat().isClipping();
			f = chart.getClipRect();

			// Walks from the last shape down, so where shapes overlap the highest matching index
			// is returned. The result is -1 when there is no chart or no shape contains the point.
			for (int i = k().size() - 1; i >= 0; i--) {
				final PolygonShape shape = k().getSeries(i);
				final ValueLabel bounds = shape.getSeries();
				boolean inside;

				// With clipping on, inside depends only on whether the pixel of the top or bottom
				// Y bound falls within the clip rectangle.
				if (d_5) {
					final com.talverex.teechart.axes.Axis horizAxis = getXAxis();
					final int left = horizAxis.valueToPixelAuto(bounds.getXStyle().getMinimum());

					if (left < f.getLeft() || left > f.getRight()) {
						final int right = horizAxis.valueToPixelAuto(bounds.getXStyle().getMaximum());

						if (left >= f.getLeft() && right > f.getRight()) {
							f.getRight();
						}
					}

					final com.talverex.teechart.axes.Axis vertAxis = getYAxis();
					final int top = vertAxis.valueToPixelAuto(bounds.getYStyle().getMaximum());

					if (top >= f.getTop() && top <= f.getBottom()) {
						inside = true;
					}
					else {
						final int bottom = vertAxis.valueToPixelAuto(bounds.getYStyle().getMinimum());
						inside = bottom >= f.getTop() && bottom <= f.getBottom()
								|| bottom > f.getBottom() && bottom < f.getTop();
					}
				}
				else {
					inside = true;
				}

				if (inside) {
					chart.getGraphics().offsetAt(x, y, getPointOffset(i));

					// The containment test uses the shape's built pixel points.
					if (com.talverex.teechart.drawing.ChartCanvas.isPointInPolygon(new Point(x, y), shape.buildPoints())) {
						return i;
					}
				}
			}
		}

		return result;
	}

	// Centers the mark over the bounds of the shape.
	@Override
	protected final void layoutLabel(final int index, final String text, final MarkPosition position) {
		// An index past the shape list leaves position as it was before the inherited layout.
		if (k().size() > index) {
			final Point[] points = k().getSeries(index).buildPoints();
			final com.talverex.teechart.Rectangle bounds = new com.talverex.teechart.Rectangle();

			if (points.length > 0) {
				bounds.left = points[0].x;
				bounds.width = 0;
				bounds.top = points[0].y;
				bounds.height = 0;

				// Grows a bounding box from the first point. For example, starting at (2,5) with
				// size 0, the point (6,1) widens the width to 4 and moves the top to 1 with height
				// 4.
				for (int i = 0; i < points.length - 1; i++) {

					if (points[i].x < bounds.left) {
						bounds.width = bounds.getRight() - points[i].x;
						bounds.left = points[i].x;
					}

					if (points[i].x > bounds.getRight()) {
						bounds.width += points[i].x - bounds.getRight();
					}

					if (points[i].y < bounds.top) {
						bounds.height = bounds.getBottom() - points[i].y;
						bounds.top = points[i].y;
					}

					if (points[i].y > bounds.getBottom()) {
						bounds.height += points[i].y - bounds.getBottom();
					}

				}
			}

			// Centres the mark on the box. For example, a box from 10 to 30 with a mark width of 8
			// gives x = 20 - 4 = 16.
			position.labelPoint.x = (bounds.getRight() + bounds.getLeft()) / 2 - position.width / 2;
			position.labelPoint.y = (bounds.getTop() + bounds.getBottom()) / 2 - position.height / 2;
		}

		super.layoutLabel(index, text, position);
	}

	@Override
	public final void resetPointRect(final Dimensions size) {
		super.resetPointRect(size);

		// A visible brush adds its width to both sides of the size; for example, width 2 turns
		// 10x10 into 12x12.
		if (getBrush().visible) {
			final int spacing = getBrush().width;
			size.width += spacing;
			size.height = spacing + size.height;
		}
	}

	@Override
	protected final void swapPoints(final int first, final int second) {
		super.swapPoints(first, second);

		final PolygonShape item1 = k().getSeries(first);
		final PolygonShape item2 = k().getSeries(second);

		// Swaps the stored indices as well as the list slots, so each shape carries the index of
		// the slot it lands in.
		final int index = item1.getIndex();
		item1.setIndex(item2.getIndex());
		item2.setIndex(index);

		k().set(first, item2);
		k().set(second, item1);

	}

	@Override
	protected void setLeft(int count) {
		// A
		final int[] xA = { 1, 3, 4, 4, 5, 5, 6, 6, 4, 3, 2, 1, 2, 2 };
		final int[] yA = { 7, 5, 5, 7, 8, 9, 10, 11, 11, 12, 12, 11, 10, 8 };

		// B
		final int[] xB = { 5, 7, 8, 8, 7, 6, 5, 4, 4 };
		final int[] yB = { 4, 4, 5, 6, 7, 7, 8, 7, 5 };

		// C
		final int[] xC = { 9, 10, 11, 11, 12, 9, 8, 7, 6, 6, 5, 5, 6, 7, 8, 8 };
		final int[] yC = { 5, 6, 6, 7, 8, 11, 11, 12, 11, 10, 9, 8, 7, 7, 6, 5 };

		// D
		final int[] xD = { 12, 14, 15, 14, 13, 12, 11, 11 };
		final int[] yD = { 5, 5, 6, 7, 7, 8, 7, 6 };

		// E
		final int[] xE = { 4, 6, 7, 7, 6, 6, 5, 4, 3, 3, 2 };
		final int[] yE = { 11, 11, 12, 13, 14, 15, 16, 16, 15, 14, 13 };

		// F
		final int[] xF = { 7, 8, 9, 11, 10, 8, 7, 6, 5, 5, 6, 6 };
		final int[] yF = { 13, 14, 14, 16, 17, 17, 18, 18, 17, 16, 15, 14 };

		// G
		final int[] xG = { 10, 12, 12, 14, 13, 11, 9, 8, 7, 7, 8, 9 };
		final int[] yG = { 10, 12, 13, 15, 16, 16, 14, 14, 13, 12, 11, 11 };

		// H
		final int[] xH = { 17, 19, 18, 18, 17, 15, 14, 13, 15, 16 };
		final int[] yH = { 11, 13, 14, 16, 17, 15, 15, 14, 12, 12 };

		// I
		final int[] xI = { 15, 16, 17, 16, 15, 14, 14, 13, 12, 11, 10, 11, 12,
				13, 14 };
		final int[] yI = { 6, 6, 7, 8, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7, 7 };

		// J
		final int[] xJ = { 15, 16, 16, 17, 17, 16, 15, 13, 12, 12, 14, 14 };
		final int[] yJ = { 8, 8, 9, 10, 11, 12, 12, 14, 13, 12, 10, 9 };

		// K
		final int[] xK = { 17, 19, 20, 20, 19, 17, 16, 16, 17, 16 };
		final int[] yK = { 5, 5, 6, 8, 8, 10, 9, 8, 7, 6 };

		// L
		final int[] xL = { 19, 20, 21, 21, 19, 17, 17 };
		final int[] yL = { 8, 8, 9, 11, 13, 11, 10 };

		// Sample i uses polygon i mod bk(), and results above 11 add nothing. For example, if bk()
		// returns 12, i = 13 adds B again.
		for (int i = 0; i < count; i++) {
			switch (i % bk()) {
			case 0:
				a(xA, yA, "A");
				break;
			case 1:
				a(xB, yB, "B");
				break;
			case 2:
				a(xC, yC, "C");
				break;
			case 3:
				a(xD, yD, "D");
				break;
			case 4:
				a(xE, yE, "E");
				break;
			case 5:
				a(xF, yF, "F");
				break;
			case 6:
				a(xG, yG, "G");
				break;
			case 7:
				a(xH, yH, "H");
				break;
			case 8:
				a(xI, yI, "I");
				break;
			case 9:
				a(xJ, yJ, "J");
				break;
			case 10:
				a(xK, yK, "K");
				break;
			case 11:
				a(xL, yL, "L");
				break;
			default:
				break;
			}

			// Adding samples turns Y axis labels back on if destroy or anything else set them to
			// NONE.
			if (getYAxis().getAxisLabels().style == com.talverex.teechart.axes.LabelMode.NONE) {
				getYAxis().getAxisLabels().setStyle(com.talverex.teechart.axes.LabelMode.AUTO);
			}
		}
	}

	@Override
	public final void resetRect(final Dimensions size) {
		super.resetRect(size);
		// Adds one extra pixel of height here, which resetPointRect does not add.
		size.height++;

		if (getBrush().visible) {
			final int spacing = getBrush().width;

			size.width += spacing;
			size.height = spacing + size.height;
		}
	}

	@Override
	public final double getShadowWidth() {
		double result;

		// Largest shadow width over all shapes' bounds objects, or 0 when there are none.
		if (k().size() == 0) {
			result = 0.0;
		}
		else {
			result = k().getSeries(0).getSeries().getShadowWidth();

			for (int i = 1; i < k().size(); i++) {
				result = Math.max(result, k().getSeries(i).getSeries().getShadowWidth());
			}
		}

		return result;
	}

	@Override
	public final void setSelected(final int index) {
		if (k().size() > index) {
			// Draws only the shape at that index; an index at or past the list size does nothing.
			k().getSeries(index).draw(chart.getGraphics(), index);
		}
	}

	@Override
	public final void c_(final int index) {
		super.c_(index);

		// Removes the matching shape after the inherited removal, so shapes and points stay at the
		// same indices.
		if (k() != null) {
			k().remove(index);
		}
	}

	@Override
	public final double isRenderable() {
		double result;

		if (k().size() == 0) {
			// Smallest value over all shapes, or 0 when there are none.
			result = 0.0;
		}
		else {
			result = k().getSeries(0).getSeries().isRenderable();

			for (int i = 1; i < k().size(); i++) {
				result = Math.min(result, k().getSeries(i).getSeries().isRenderable());
			}
		}

		return result;
	}

	@Override
	public final double getBounds() {
		double result;

		if (k().size() == 0) {
			// Largest bound over all shapes, or 0 when there are none.
			result = 0.0;
		}
		else {
			result = k().getSeries(0).getSeries().getBounds();

			for (int i = 1; i < k().size(); i++) {
				result = Math.max(result, k().getSeries(i).getSeries().getBounds());
			}
		}

		return result;
	}

	@Override
	public final double getShadow() {
		double result;

		if (k().size() == 0) {
			// Smallest shadow value over all shapes, or 0 when there are none.
			result = 0.0;
		}
		else {
			result = k().getSeries(0).getSeries().getShadow();

			for (int i = 1; i < k().size(); i++) {
				result = Math.min(result, k().getSeries(i).getSeries().getShadow());
			}
		}

		return result;
	}

	@Override
	protected final int getPenFill() {
		return 12;
	}

	/**
	 * Creates the shape list bound to this series on first call and returns the same list
	 * afterwards.
	 */
	public final PolygonList k() {
		if (a == null) {
			a = new PolygonList(this);
		}

		return a;
	}

	/**
	 * Adds the point (x, y) a new PolygonShape takes: each shape owns the point at its index in
	 * k(), whose Z value PolygonShape.setValue sets and whose legend text setText sets, and
	 * swapPoints moves shape and point together.
	 */
	public final void setPosition(final int x, final int y) {
		addXYZ(x, y, 0);
	}

	// With y_2.G().r() set, the shapes are drawn ordered by their value.
	@Override
	protected void getLeft() {
		if (chart.getFormat().is3D()) {
			final int count = k().size();
			if (count > 0) {
				// b holds the shapes only during this pass. The sort gets two objects built on
				// this series, and finally clears b even if drawing throws.
				b = new PolygonShape[count];
				try {
					for (int index = 0; index < count; index++) {
						b[index] = k().getSeries(index);
					}

					// The sort bound is count - 1, the last valid index.
					com.talverex.teechart.maths.ChartUtils.sort(count - 1, new cy(this),
							new cz(this));

					// Draws from the end of the sorted array back to the start. After each draw,
					// the shape's colour is set from its point's colour when enabled, or from its
					// pen otherwise, so the new colour applies from its next draw.
					for (int index = count - 1; index >= 0; index--) {
						b[index].draw(chart.getGraphics(), b[index].getIndex());

						if (b[index].isEnabled()) {
							b[index].setColor(getColourAt(b[index].getIndex()));
						}
						else {
							b[index].setColor(b[index].getPen().getColor());
						}
					}
				}
				finally {
					b = null;
				}
			}
		}
		else {
			super.getLeft();
		}
	}
}
