/*
 * A themed series that shows one value as a panel of three annotation labels: the number, "MHz"
 * and "FREQ", kept in the legend list. The constructor builds the labels with colors from
 * darkPalette2. setChart attaches the legend to the host. Each back-layer draw fits the enabled
 * labels to innerArea, recolors the labels whose getPointer is set, and draws the value label with
 * the current value. isHidden can shrink clipArea into one stacked band when every series of the
 * chart is a ThemedSeries.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.tools2.AnnotationLabel;
import com.talverex.teechart.tools2.AnnotationList;
import com.talverex.teechart.tools2.ChartTool;
import com.talverex.teechart.tools2.ZoomMode;

public class FrequencyAxisBand extends ThemedSeries {

	/**
	 * Public and may be set to null; setChart rebuilds it in that case.
	 */
	public AnnotationList legend;
	private AnnotationLabel valueLabel;
	private AnnotationLabel unitLabel;
	private AnnotationLabel freqLabel;

	/**
	 * These static arrays hold 24 colors each. They differ only at entries 0 to 5 and 20, and
	 * entries 4 and 20 supply the label colors.
	 */
	public static ChartColor[] darkPalette2;
	public static ChartColor[] brightPalette;

	public FrequencyAxisBand() {
		this((byte) 0);
	}

	/**
	 * maximum starts at positive infinity and values use the "N" format. The legend has no host
	 * until setChart gives it one.
	 */
	private FrequencyAxisBand(byte marker) {
		super((byte) 0);
		this.setDrawStyle(0);
		this.setPalette(darkPalette2);
		this.maximum = Double.POSITIVE_INFINITY;
		this.valueFormat = "N";
		this.legend = new AnnotationList((ChartHost2) null);
		// The value label starts empty and gets its text at each draw. The freq label takes the
		// two palette colors reversed.
		this.valueLabel = new AnnotationLabel("", 36, ZoomMode.NONE,
				VerticalAlignment.BOTTOM,
				pickPaletteColor(20, this.getPalette()), pickPaletteColor(4,
						this.getPalette()));
		this.legend.addLabel(this.valueLabel);
		this.unitLabel = new AnnotationLabel("MHz", 18, ZoomMode.X,
				VerticalAlignment.MIDDLE,
				pickPaletteColor(20, this.getPalette()), pickPaletteColor(4,
						this.getPalette()));
		this.legend.addLabel(this.unitLabel);
		this.freqLabel = new AnnotationLabel("FREQ", 11, ZoomMode.ALL,
				VerticalAlignment.MIDDLE, pickPaletteColor(4, this.getPalette()),
				pickPaletteColor(20, this.getPalette()));
		this.legend.addLabel(this.freqLabel);
		this.getFrame().getPen().setVisible(true);
	}

	/**
	 * Disposes every legend label before the base teardown, since the labels are created and owned
	 * here.
	 */
	@Override
	public final void destroy() {
		for (int index = 0; index < this.legend.size(); ++index) {
			this.legend.labelAt(index).dispose();
		}

		super.destroy();
	}

	/**
	 * Confines all drawing of this series to innerArea.
	 */
	@Override
	protected final void prepareDraw(Painter painter) {
		painter.clipTo(this.innerArea);
	}

	/**
	 * Only a non-null host turns off clicking and fast search, toggles marks and hooks the linked
	 * component and legend to the host.
	 */
	@Override
	public final void setChart(ChartHost2 host) {
		super.setChart(host);
		if (host != null) {
			this.clickable = false;
			this.toggleMarks();
			this.fastSearch = false;
			this.getLinkedComponent().setChart(host);
			if (this.legend == null) {
				this.legend = new AnnotationList(this.chart);
			}
			this.legend.setOwner(host);

		}
	}

	/**
	 * Labels other than the value label get their bounds, colors and font set here but are not
	 * drawn by this method.
	 */
	@Override
	protected final void drawBackLayer(Painter painter) {
		for (int index = 0; index < this.legend.size(); ++index) {
			ChartTool tool = this.legend.toolAt(index);
			if (tool.isEnabled()) {
				AnnotationLabel label = (AnnotationLabel) tool;
				// Each label gets its own copy of innerArea, so changes to one label's bounds do
				// not reach the series or the other labels.
				label.bounds = this.innerArea.copy();
				if (label.getPointer()) {
					if (label == this.freqLabel) {
						label.getShape().getFont().setColor(pickPaletteColor(4, this.getPalette()));
						label.getShape().setColor(pickPaletteColor(20, this.getPalette()));
					} else {
						label.getShape().getFont().setColor(pickPaletteColor(20, this.getPalette()));
						label.getShape().setColor(pickPaletteColor(4, this.getPalette()));
					}
				}

				label.getShape().getFont().setName("Arial");
				if (this.valueLabel == label) {
					AnnotationLabel value = this.valueLabel;
					// Scaling by 100, taking intValue and dividing back truncates toward zero. For
					// example 123.456 gives 12345 and then 123.45, and -1.239 gives -1.23. painter
					// must be a ChartCanvas for the draw call.
					double scaled = this.getValue() * 100.0D;
					// Show the value truncated to two decimals
					value.setText(Double.toString((new Float(scaled)).intValue() / 100.0D));
					this.valueLabel.draw((ChartCanvas) painter);
				}
			}
		}

	}

	/**
	 * Auto-size shares the clip height among all series of the chart by their list position.
	 */
	@Override
	protected final void isHidden() {
		super.isHidden();
		if (this.getOptions().isAutoSize()) {
			int halfHeight = this.clipArea.height / 2;
			int count = this.chart.getSeriesList().size();
			int numBand = this.chart.getSeriesList().indexOfSeries(this);
			int bandHeight = this.clipArea.height / count;
			boolean isBands = true;

			for (int i = 0; i < count; ++i) {
				if (!(this.chart.getSeries(i) instanceof ThemedSeries)) {
					isBands = false;
					break;
				}
			}

			// Stack the bands vertically when every series of the chart is a band
			if (isBands) {
				// The band takes the middle two thirds of the width and one share of the height
				// less 3. With a 600 by 300 area at (10, 20), 3 series and this one second, the
				// band is 400 wide and 97 high at (110, 120). A lone series is centered vertically
				// instead: 147 high, starting at top 95.
				int bandSize = Math.min(halfHeight, bandHeight) - 3;
				int width = Math.round(this.clipArea.width / 3 * 2);
				int left = Math.round(this.clipArea.width / 6) + this.clipArea.left;
				int top = this.clipArea.top;
				if (count == 1) {
					top += halfHeight / 2;
				} else {
					top += bandHeight * numBand;
				}
				this.clipArea = new Rectangle(left, top, width, bandSize);
			}

		}
	}

	static {
		darkPalette2 = new ChartColor[] { ChartColor.fromRgb(40, 40, 40), ChartColor.fromRgb(50, 50, 50),
				ChartColor.fromRgb(100, 100, 100), ChartColor.fromRgb(170, 170, 130), ChartColor.fromRgb(170, 170, 130),
				ChartColor.fromRgb(170, 170, 130), ChartColor.fromRgb(100, 40, 40), ChartColor.AUTOMATIC,
				ChartColor.fromRgb(100, 100, 100), ChartColor.fromRgb(100, 100, 100), ChartColor.AUTOMATIC,
				ChartColor.fromRgb(30, 200, 30), ChartColor.fromRgb(200, 115, 60), ChartColor.fromRgb(200, 115, 60),
				ChartColor.fromRgb(200, 115, 60), ChartColor.fromRgb(150, 50, 10), ChartColor.fromRgb(130, 130, 130),
				ChartColor.fromRgb(130, 130, 130), ChartColor.AUTOMATIC, ChartColor.fromRgb(30, 30, 30),
				ChartColor.fromRgb(40, 40, 40), ChartColor.fromRgb(100, 100, 100), ChartColor.fromRgb(100, 100, 100),
				ChartColor.fromRgb(100, 100, 100) };
		brightPalette = new ChartColor[] { ChartColor.fromRgb(5, 55, 125), ChartColor.fromRgb(10, 120, 200),
				ChartColor.fromRgb(5, 90, 160), ChartColor.fromRgb(10, 10, 10), ChartColor.fromRgb(10, 10, 10),
				ChartColor.fromRgb(10, 10, 10), ChartColor.fromRgb(100, 40, 40), ChartColor.AUTOMATIC,
				ChartColor.fromRgb(100, 100, 100), ChartColor.fromRgb(100, 100, 100), ChartColor.AUTOMATIC,
				ChartColor.fromRgb(30, 200, 30), ChartColor.fromRgb(200, 115, 60), ChartColor.fromRgb(200, 115, 60),
				ChartColor.fromRgb(200, 115, 60), ChartColor.fromRgb(150, 50, 10), ChartColor.fromRgb(130, 130, 130),
				ChartColor.fromRgb(130, 130, 130), ChartColor.AUTOMATIC, ChartColor.fromRgb(30, 30, 30),
				ChartColor.fromRgb(255, 30, 30), ChartColor.fromRgb(100, 100, 100), ChartColor.fromRgb(100, 100, 100),
				ChartColor.fromRgb(100, 100, 100) };
	}

	/**
	 * The X axis serves as this series' main axis.
	 */
	@Override
	public final Axis getMainAxis() {
		return this.getXAxis();
	}
}
