/*
 * Highlights the pie slice under the mouse. On event id 5, dispatchEvent hit-tests the pointer
 * and, when the slice index changes, calls animateSlice to undo the old slice and then mark the
 * new one. selectedSlice holds the current index, or -1 for none. In EXPLODE mode a slice is
 * pushed out or back in twenty steps. Otherwise the slice pen and a contrasting colour are set on
 * the tool canvas, and a redraw undoes them.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.series.PieSeries;

public class PieTool extends SeriesTool {
	private PieAnimationMode animationMode;
	private int selectedSlice;

	private void animateSlice(int index, boolean show) {
		final ChartColor pColor, insideColor;
		int t;
		final PieSeries series = (PieSeries) getSeries();
		if (animationMode == PieAnimationMode.EXPLODE) {
			// Twenty steps set the explode value to 2, 4, … 40, negated when hiding, and
			// invalidate the chart at each step.
			t = show ? 1 : -1;

			for (int p = 1; p <= 20; p++) {
				series.getExplodes().setExplode(index, (p * 2) * t);
				this.chart.invalidate();
			}
		} else {
			// Undoing a highlight outside EXPLODE mode is a full redraw.
			if (!show)
				this.chart.getTool().redraw();
			else {
				pColor = getSlicePen().getColor();

				// When the slice colour equals the pen colour, black and white are swapped so that
				// the inside colour still contrasts.
				if (getSeries().getColourAt(index) == getSlicePen().getColor()) {
					if (getSlicePen().getColor() == ChartColor.DEFAULT_BLACK)
						insideColor = ChartColor.DEFAULT_WHITE;
					else
						insideColor = ChartColor.DEFAULT_BLACK;
				} else
					insideColor = pColor;

				final ChartCanvas canvas = this.chart.getTool().getCanvas();

				canvas.setStyle(getSlicePen());

				canvas.getPalette().setColor(insideColor);
				// The previous slice index wraps around: index 0 uses the last slice.
				t = index == 0 ? getSeries().getCount() - 1 : index - 1;
				series.pointAt(series.slices[t].endAngle, series.getRadius(), series.getRadiusY());
				series.formatCustomLabel(index);
			}
		}
	}

	private ColorBrush getSlicePen() {
		if (pen == null) {
			pen = new ColorBrush(this.chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		}
		return pen;
	}

	/**
	 * Highlights the slice under the mouse.
	 * 
	 * @param event :
	 *            MouseEvent to dispatch.
	 * @param alignment :
	 *            Alignment for the tool.
	 * @return Alignment of the tool.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 alignment) {
		if ((event.id == 5) && (getSeries() != null)) {
			final int n = getSeries().hitTestPoint(event.getPoint());

			// Work is done only when the slice under the pointer changes; -1 from hitTestPoint
			// means no slice.
			if (selectedSlice != n) {
				if (selectedSlice != -1)
					animateSlice(selectedSlice, false);

				selectedSlice = n;

				if (selectedSlice != -1)
					animateSlice(selectedSlice, true);
			}
		}
		return alignment;
	}

	/** Returns : the name of the tool */
	@Override
	public final String getToolName() {
		return LanguageText.getText("PieTool");
	}

	/**
	 * Starts in NONE mode with no slice selected and a slice pen 3 pixels wide.
	 */
	private PieTool(byte b) {
		animationMode = PieAnimationMode.NONE;
		selectedSlice = -1;
		getSlicePen().setWidth(3);
	}

	/** Constructs a new instance of this class. */
	public PieTool() {
		this((byte) 0);
	}
}
