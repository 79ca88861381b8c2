package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.IdentityConverter;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.series.TextConverter;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShapeKind;

public class MarksTipTool extends SeriesTool {
	protected transient TextConverter formatter;

	private ClickMode clickMode;
	private ShapeKind markStyle;

	/**
	 * Shows the mark text of the series point under the mouse as a tooltip.
	 * 
	 * @param event :
	 *            MouseEvent to dispatch.
	 * @param thisAlign :
	 *            Alignment for the tool.
	 * @return Alignment of the tool.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 thisAlign) {
		// The tooltip text is cleared on every event, so a tip stays only while this call finds a
		// point.
		final Alignment2 result = super.dispatchEvent(event, thisAlign);
		int i, t = 0;
		boolean toNull = true;
		chart.getToolTip().setText("");

		// Acts only on the mouse event type that matches the click mode.
		if (((clickMode == ClickMode.CLICK) && (event.id == 5))
			|| ((clickMode == ClickMode.HOVER) && (event.id == 3))) {
			final SeriesBase markSeries;
			if (seriesRef == null) {
				final Point mouse = event.getPoint();
				final MarkSearchResult search = new MarkSearchResult(this, (byte) 0);

				// Series are tested from the highest index down, so a later series wins where
				// points overlap.
				for (i = chart.getSeriesCount() - 1; i >= 0; i--) {
					search.mark = chart.getSeries(i);
					search.index = search.mark.hitTestPoint(mouse);
					if (search.index != -1)
						break;
				}
				// After a full miss the loop leaves the last series tested in search.mark, so both
				// fields must be reset.
				if (i < 0) {
					search.mark = null;
					search.index = -1;
				}

				markSeries = search.mark;
				t = search.index;

			} else {
				markSeries = seriesRef;
				t = markSeries.hitTestPoint(event.getPoint());
			}

			// Another MarksTipTool in the same panel may own the tip, so the tip is hidden only
			// when this tool is the only one.
			if (t == -1) {
				for (i = 0; i < chart.getPanel().size(); i++) {
					final ChartTool tol = chart.getPanel().getTool(i);
					if (tol != this) {
						if (tol instanceof MarksTipTool) {
							toNull = false;
							break;
						}
					}
				}

				if (toNull) {
					chart.getToolTip().setText("");
					chart.getToolTip().hide();
				}

			} else {
				// The marks style is switched to markStyle only to build the text and is then
				// restored. The dirty flag is saved and put back, so the switch does not count as
				// a chart change.
				final ShapeKind oldStyle = markSeries.getAxes().getStyle();
				final boolean oldDirty = chart.isDirty();
				chart.setDirty(false);
				markSeries.getAxes().setStyle(markStyle);
				final String mark = markSeries.formatLabel(t);

				final String mTxt = formatter.convert(mark);

				markSeries.getAxes().setStyle(oldStyle);
				if (!chart.getToolTip().getText().equals(mTxt)) {
					chart.getToolTip().setMarks(markSeries.getAxes());
					chart.getToolTip().setText(" " + mTxt);
					chart.getToolTip().show();
				}

				chart.setDirty(oldDirty);
			}
		}

		return result;
	}

	/**
	 * Enables or disables the tool. Disabling it clears the tooltip text.
	 * 
	 * @param value :
	 *            new boolean value to disable or enable the tool
	 */
	@Override
	public final void setEnabled(boolean value) {
		super.setEnabled(value);
		if (!isEnabled())
			chart.getToolTip().setText((String) null);
	}

	/** Returs : the name of the tool */
	@Override
	public final String getToolName() {
		return LanguageText.getText("MarksTipTool");
	}

	/**
	 * Sets the default formatter of the tip text.
	 */
	@Override
	protected final Object createListeners() {
		// The formatter must exist before dispatchEvent runs, which is why the constructor calls
		// this.
		formatter = new IdentityConverter();
		return super.createListeners();
	}

	private MarksTipTool(byte b) {
		clickMode = ClickMode.CLICK;
		markStyle = ShapeKind.KIND_2;

		createListeners();
	}

	/** Constructs a new instance of this class. */
	public MarksTipTool() {
		this((byte) 0);
	}

}
