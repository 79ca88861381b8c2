package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

/**
 * A marker drawn at a series point, optionally linked to an offset point.
 * 
 */
public class MarkerTool extends Pointer2 {

	private ColorBrush selectionPen;
	private int value;
	private PositionMode mode = PositionMode.LEFT;
	private int handleSize = 8;

	/**
	 * Draws the link between p and offset according to the position mode and,
	 * in LEFT mode, the marker shape at p.
	 */
	public final void drawLink(Point p, Point offset, int index) {
		// Two parts are drawn separately: the link needs the pen enabled, and the shape needs LEFT
		// mode and visibility.
		Painter g = chart.getGraphics();

		if (borderWidth().visible) {
			prepare(g, getColor());

			g.setStyle(borderWidth());

			// CENTER and RIGHT differ only in the first flag passed to drawBarPoints.
			if (mode == PositionMode.CENTER)
			{
				g.drawBarPoints(false, p, offset, handleSize, handleSize, index);
			} else if (mode == PositionMode.RIGHT)
			{
				g.drawBarPoints(true, p, offset, handleSize, handleSize, index);
			} else if(mode == PositionMode.LEFT)
			{
				// When rotated, LEFT mode sizes points at p and offset instead of drawing a
				// segment between them.
				if (chart.getFormat().is3D()) {
					g.drawPointSize(p, index);
					g.setPointSize(offset, index);
				} else {
					g.drawSegment(p, offset);
				}
			}
		}

		if ((mode == PositionMode.LEFT) && isVisible()) {
			prepare(g, getColor());

			if (chart.getFormat().is3D()) {
				// When rotated, the shape is drawn at the offset point, not at p.
				p = g.offsetPoint(p, index);
			}
			drawShape(g, chart.getFormat().is3D(), p.x, p.y, getWidth(), getHeight(), getColor(), getStyle());
		}
	}

	/**
	 * The pen used to draw the link, created on first use.
	 */
	public final ColorBrush borderWidth() {
		// Created on first use with a white colour, so borderWidth never returns null.
		if (selectionPen == null) {
			selectionPen = new ColorBrush(chart, ChartColor.DEFAULT_WHITE, (byte) 0);
		}
		return selectionPen;
	}

	public final int getValue() {
		return value;
	}

	public MarkerTool(SeriesHost owner) {
		// A null owner gives the marker a null chart.
		super((owner != null) ? ((owner.getChart())) : null, owner);
		setStyle(PointerStyle.Shape0);
		getPen().setColor(ChartColor.BLACK);
		threeD = false;
		visible = true;
	}
}
