/*
 * Draws arrows at the start and end pixels of an axis and scrolls that axis when an arrow is hit.
 * dispatchEvent uses hitArrow to find which arrow lies under the mouse point, then moveAxis to
 * shift the axis by percent of its current desired range. onEvent paints the arrows that position
 * selects. The field series is used throughout as the Axis being scrolled.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartSurface;
import com.talverex.teechart.DragState;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * Class that lets the user scroll any chart axis.
 */
public class AxisArrowTool extends DrawTool {

	/**
	 * Length in pixels of each arrow along the axis, and also the depth of the hit zone measured
	 * inward from each end.
	 */
	private int arrowSize;
	private ArrowPosition position;
	/**
	 * Share of the desired range scrolled per hit; 0 turns scrolling off.
	 */
	private int percent;
	private boolean inverted;
	
	public AxisArrowTool()
	{
		this(null);
	}
	
	private AxisArrowTool(ChartHost2 chart)
	{
		super(chart);
		
		arrowSize=16;
		position=ArrowPosition.BOTH;
		percent=10;
	}
	
	/**
	 * Returns 0 for the start arrow, 1 for the end arrow and -1 for neither. p1 is the coordinate
	 * across the axis and p2 the one along it, and the start zone is tested first.
	 */
	private int hitArrow(int p1, int p2) {
		int result = -1;
		if (Math.abs(p1 - series.getScreenStartValue()) < defaultPriority) {
			// start arrow
			if ((position == ArrowPosition.START || position == ArrowPosition.BOTH)
					&& p2 > series.startPixel && p2 < (series.startPixel + arrowSize))
				result = 0;
			// end arrow
			else if ((position == ArrowPosition.END || position == ArrowPosition.BOTH)
					&& p2 < series.endPixel && p2 > (series.endPixel - arrowSize))
				result = 1;
		}
		return result;
	}

	private int hitArrow(Point pp) {
		return series.isHorizontal() ? hitArrow(pp.y, pp.x) : hitArrow(pp.x, pp.y);
	}

	private void moveAxis(double value) {
		if (chart.getTool()!=null) {
			DragState s = new DragState();
			s.offsetX = series.getDesiredMinimum();
			s.offsetY = series.getDesiredMaximum();
            ChartSurface chartSurface = chart.getTool();
            Axis axisHit = series;
            // prepareDrag receives the current minimum and maximum in offsetX and offsetY; only
            // when it marks the state dirty are they written back and the scroll applied.
            chartSurface.prepareDrag(s);
			if (s.dirty) {
				series.setMinimum(s.offsetX);
				series.setMaximum(s.offsetY);
				series.scroll(value);
				if (chart.getTool() != null) {
					chart.getTool().notifyMoved(this);
				}
			}
		}
	}

	@Override
	public final Alignment2 dispatchEvent(MouseEvent e, Alignment2 result) {
		if ((series != null) && (series.isVisible())) {
			if (e.id == 3) {
				if (percent != 0) {
					final int mode = hitArrow(e.getPoint());
                    // E.g. a desired range of 0 to 200 with percent 10 gives 20: the start arrow
                    // scrolls by +20 and the end arrow by -20, and both are negated when inverted.
                    double value = (series.getDesiredMaximum() - series.getDesiredMinimum())*percent*0.01;
					if (inverted) value = -value;
					switch (mode) {
						case 0:
							moveAxis(value);
							break;
						case 1:
							moveAxis(-value);
							break;
					}
					if (mode == 0 || mode == 1)	chart.invalidate();
				}
			} else if (e.id == 5) {
				// Hovering over either arrow reports Alignment2.TOP and repaints.
				if (hitArrow(e.getPoint()) != -1) {
					result = Alignment2.TOP;
					chart.invalidate();
				}
			}
		}
		return result;
	}

	private void drawArrow(int coord, int arrowXY, int zOffset) {
		Point p1, p2;
		if (series.isHorizontal()) {
			p1 = new Point(coord + arrowXY, series.getScreenStartValue());
			p2 = new Point(coord, series.getScreenStartValue());
		} else {
			p1 = new Point(series.getScreenStartValue(), coord + arrowXY);
			p2 = new Point(series.getScreenStartValue(), coord);
		}
        Painter g = chart.getGraphics();
        g.drawBarPoints(true, p1, p2, 20, 20, zOffset);
	}
	
	@Override
	public final void onEvent(CommandEvent e) {
		if (e.getId() == 54874550 && e.getKind() == 1 && series != null) {
			Painter p = chart.getGraphics();
			if (brush == null) brush = new Brush(chart);
			p.setPen(brush);
			chart.getGraphics().setStyle(getPen());
			int z;
			if (chart.getFormat().is3D() && series.isOpposite()) {
				z = chart.getFormat().getDepthOffset();
			} else {
				z = 0;
			}
			// start arrow
			if (position == ArrowPosition.START || position == ArrowPosition.BOTH)
				drawArrow(series.startPixel, arrowSize, z);
			// end arrow
			if (position == ArrowPosition.END || position == ArrowPosition.BOTH)
				drawArrow(series.endPixel, -arrowSize, z);
		}
	}

	@Override
	public final String getToolName() {
		return LanguageText.getText("AxisArrowTool");
	}
}
