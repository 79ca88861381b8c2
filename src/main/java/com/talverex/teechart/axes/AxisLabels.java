/*
 * Formats and measures the tick labels of one Axis. formatValue turns a value into date text when
 * the axis's usesSeries flag is set, or into a DecimalFormat number otherwise, and then lets the
 * chart's tool formatter rewrite it. pixelOffsetX and pixelOffsetY measure that same text to find
 * how much room a label takes beside a horizontal or vertical axis.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.DateValue;
import com.talverex.teechart.Offset;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.localization.LanguageText;

import java.text.DecimalFormat;

public final class AxisLabels extends TextLabel {
	protected boolean visible2 = true;
	protected int digits = 10;
	public LabelMode style = LabelMode.NONE;
	protected String valueFormat = LanguageText.getText("DefValueFormat");
	protected String textFormat = "";
	protected boolean autoSize2;
	protected int angle;
	private Placement labelStyle = Placement.START;
	private boolean autoHeight = true;
	private int maxLength;
	private boolean autoScale = true;
	private boolean enabled2;
	protected int precision;	
	protected transient Axis chart4;
	private LabelList labels;
	protected transient DecimalFormat formatter;
	private boolean replaceSpaces;	
	
	public AxisLabels(Axis chart) {
		super(chart.chart);
		this.chart4 = chart;
		hidden = true;
		this.labels = new LabelList(chart);
		reset();
	}

	
	/**
	 * Uses the text width unless the text runs across the axis, in which case it uses the text
	 * height times the graphics depth; e.g. on a horizontal axis, angle 90 gives getDepth()*dy
	 * while angle 45 gives plain dx.
	 */
	private int pixelOffset(double value, boolean horiz) {
		
		boolean usesSize=false;
		
		Offset s = chart.measureText(formatValue(value));
		
		int sX=s.dx;
		int sY=s.dy;
		
		if (horiz)
			usesSize = (angle==90) || (angle==270);
		else
			usesSize = (angle==0) || (angle==180);
		
		if (usesSize)
			return chart.getGraphics().getDepth()*sY;
		else
			return sX;
    }	
	

	/**
	 * Returns maximum length of labels for this axis.
	 * @return int
	 */
	public final int getMaxLength() {
		return maxLength;
	}
	
	public final boolean isAutoScale() {
		return autoScale;
	}
	
	public final String getTextFormat() {
		return this.textFormat;
		
	}
	
	public final String getValueFormat() {
		return this.valueFormat;
	}
	
	public final boolean isAutoSize2() {
		return autoSize2;
	}
	
	public final Placement getLabelStyle() {
		return this.labelStyle;
	}

	public final LabelList getLabels() {
		return labels;
	}

	public final boolean isEnabled() {
		return enabled2;
	}

	public final int getPrecision() {
		return precision;
	}

	public final int pixelOffsetX(double value) {
		return pixelOffset(value, true);
	}

	/**
	 * Invalidates only on a real change, so setting the same mode again causes no repaint.
	 */
	public final void setStyle(LabelMode value) {
		if (this.style != value) {
			style = value;
			invalidate3();
		}
	}

	@Override
	protected final Object reset() {
		formatter = new DecimalFormat(LanguageText.getText("DefValueFormat"));
		return this;	
	}

	public final int pixelOffsetY(double value)
	{
		return pixelOffset(value, false);
	}

	public final String formatValue(double val) {
		
		String res;
		
		// An empty textFormat takes its date pattern from the axis range, and a custom pattern
		// that throws falls back to that same range pattern.
		if (chart4.usesSeries)				
			
			try
			{
				if (this.textFormat.length()==0)
					res = new DateValue(val).format3(Axis.getLabelDateFormat(chart4.range));
				else
					res = new DateValue(val).format2(this.textFormat);
			}
			catch (Exception e)
			{
				res = new DateValue(val).format3(Axis.getLabelDateFormat(chart4.range));
			}

		else
			try
			{
				// A bad pattern makes the DecimalFormat constructor throw, so the catch retries
				// with the localized default pattern.
				DecimalFormat f = new DecimalFormat(this.valueFormat);
				res = f.format(val);
			}
			catch (Exception e)
			{
				DecimalFormat f = new DecimalFormat(LanguageText.getText("DefValueFormat"));
				res = f.format(val);			
			}

		
		// Tools ...
		if (chart.getTool()!=null)
			res = chart.getTool().getLabelFormatter().formatLabel(chart4, res);
		
		// Runs after the tool formatter, so any spaces that formatter adds also become line
		// breaks.
		if (replaceSpaces)
			res = res.replaceAll(" ", LanguageText.lineSeparator);
	
		return res;
		
	}

	public final boolean isReplaceSpaces() {
		return autoHeight;
	}

	public final int getAngle() {
		return angle;
	}

	public final boolean isVisible2() {
		return this.visible2;
	}

}
