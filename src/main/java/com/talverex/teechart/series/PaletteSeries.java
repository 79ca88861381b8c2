/*
 * Turns a point's value into a colour and feeds palette steps to the legend. With autoPalette,
 * formatValue2 blends from lowerColor to upperColor, optionally through middleColor, using the
 * delta fields from computeDeltas and the scale that getPen sets. Without it, when interpolate is
 * on, formatValue2 picks from the ascending step list that buildPalette fills according to mode.
 * getValueCount, getLabel and getPointColor share one mapping from legend index to step, and that
 * mapping depends on the legend's orientation.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.ShapeStyle;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.palette.ChartPalettes;
import com.talverex.teechart.palette.PaletteColors;
import com.talverex.teechart.marks.Orientation;
import com.talverex.teechart.marks.Shape;
import java.text.DecimalFormat;

public class PaletteSeries extends ZValuesSeries
{
	private ChartColor upperColor; // .maximum
	private transient int deltaGreenLow;
	private transient int deltaBlueLow;
	private transient int deltaAlphaLow;
	private transient int deltaRedHigh;
	private transient int deltaGreenHigh;
	private transient int deltaBlueHigh;
	private transient int deltaAlphaHigh;
	/**
	 * Reciprocal of G's range, set in getPen; it stays 0 when the range is 0, and then
	 * formatValue2 returns lowerColor.
	 */
	private transient double scale;
	private ChartColor lowerColor;
	private ChartColor middleColor;
	private PaletteMode mode;
	private double startValue;
	/**
	 * 0 means buildPalette derives the spacing between steps.
	 */
	private double stepSize;
	private double totalRange;
	private boolean useStartValue;
	/**
	 * Kept in ascending value order for formatValue2's first-match scan, and rebuilt by
	 * buildPalette.
	 */
	private transient PaletteStepList steps;
	private ColorBrush legendBrush;
	private transient ChartColor highColor;
	private transient ChartColor lowColor;
	private transient int deltaRedLow;
	protected boolean interpolate;
	/**
	 * Number of steps buildPalette makes when getPen, setWidth or ContourSeries.setLeft call it.
	 */
	protected int stepCount = 32;
	protected boolean autoPalette = true;

	/**
	 * Divisors of the colour angle in the sine modes; red at 2.0 changes half as fast as green and
	 * blue.
	 */
	private double frequencyRed = 2.0;

	private double frequencyGreen = 1.0;

	private double frequencyBlue = 1.0;

	public PaletteSeries()
	{
		this(null);
	}

	public PaletteSeries(final ChartHost2 ch)
	{
		super(ch);
		getPenStroke();
	}

	/**
	 * Inserts before the first compared step that has a larger value, otherwise appends, and
	 * returns the new step's index; buildPalette adds rising values, so its steps are appended.
	 */
	private int insertStep(final double value, final ChartColor color)
	{
		for (int t = 0; t < steps.size() - 1; t++)
			if (value < steps.componentAt(t).value)
			{
				steps.add(t, new PaletteStep(value, color));
				return t;
			}

		steps.add(new PaletteStep(value, color));
		return steps.size() - 1;
	}

	/**
	 * Resets the steps, the mode and the three gradient colours, then recomputes the deltas; the
	 * constructor and init both call it.
	 */
	private void getPenStroke()
	{
		steps = new PaletteStepList();

		mode = PaletteMode.RGB;

		upperColor = ChartColor.DEFAULT_NAVY;
		lowerColor = ChartColor.DEFAULT_WHITE;
		middleColor = ChartColor.DEFAULT_NONE;

		computeDeltas();
	}

	public final ColorBrush getBrush()
	{
		if (legendBrush == null)
			legendBrush = new ColorBrush(chart, ChartColor.DEFAULT_BLACK,
					(byte) 0);

		return legendBrush;
	}

	/**
	 * Each delta field holds the channel after the one in its name: the Red fields hold alpha
	 * differences, Green hold red, Blue hold green and Alpha hold blue, and formatValue2 reads
	 * them the same way. With a middle colour, the Low deltas span lower to middle and the High
	 * deltas span middle to upper; otherwise the Low deltas span lower to upper.
	 */
	protected final void computeDeltas()
	{
		lowColor = lowerColor;

		if (!middleColor.isNone())
		{
			highColor = middleColor;

			deltaRedHigh = upperColor.getAlpha() - highColor.getAlpha();
			deltaGreenHigh = upperColor.getRed() - highColor.getRed();
			deltaBlueHigh = upperColor.getGreen() - highColor.getGreen();
			deltaAlphaHigh = upperColor.getBlue() - highColor.getBlue();

			deltaRedLow = highColor.getAlpha() - lowColor.getAlpha();
			deltaGreenLow = highColor.getRed() - lowColor.getRed();
			deltaBlueLow = highColor.getGreen() - lowColor.getGreen();
			deltaAlphaLow = highColor.getBlue() - lowColor.getBlue();
		}
		else
		{
			deltaRedLow = upperColor.getAlpha() - lowColor.getAlpha();
			deltaGreenLow = upperColor.getRed() - lowColor.getRed();
			deltaBlueLow = upperColor.getGreen() - lowColor.getGreen();
			deltaAlphaLow = upperColor.getBlue() - lowColor.getBlue();
		}
	}

	protected final ChartColor formatValue2(final double value)
	{
		if (autoPalette)
		{
			if (scale == 0)
				return lowerColor;
			else
			{
				double v = value - G.getMinimum();

				if (v < 0.0)
					return lowerColor;
				else if (value > G.getMaximum())
					return upperColor;
				else
				{
					int a, r, g, b;

					// v becomes the fraction of the way from minimum to maximum: with range 0..10
					// and value 2.5 it is 0.25, so a red channel running from 200 down to 0 gives
					// 200 + round(0.25 * -200) = 150. Alpha is never blended.
					v *= scale;

					if (middleColor.isNone())
					{
						a = lowColor.getAlpha();
						r = lowColor.getRed() + ChartUtils.round(v * deltaGreenLow);
						g = lowColor.getGreen() + ChartUtils.round(v * deltaBlueLow);
						b = lowColor.getBlue() + ChartUtils.round(v * deltaAlphaLow);

						return ChartColor.fromArgb(a, r, g, b);
					}
					else if (v < 0.5)
					{
						a = lowColor.getAlpha();
						r = lowColor.getRed() + ChartUtils.round(2.0 * v * deltaGreenLow);
						g = lowColor.getGreen() + ChartUtils.round(2.0 * v * deltaBlueLow);
						b = lowColor.getBlue() + ChartUtils.round(v * 2.0 * deltaAlphaLow);

						return ChartColor.fromArgb(a, r, g, b);
					}
					else
					{
						a = highColor.getAlpha();
						r = highColor.getRed() + ChartUtils.round((v - 0.5) * 2.0 * deltaGreenHigh);
						g = highColor.getGreen() + ChartUtils.round((v - 0.5) * 2.0 * deltaBlueHigh);
						b = highColor.getBlue() + ChartUtils.round((v - 0.5) * 2.0 * deltaAlphaHigh);

						return ChartColor.fromArgb(a, r, g, b);
					}
				}

			}
		}
		else if (interpolate && (steps.size() > 0))
		{
			// The first step at or above the value wins; values past the last step take its
			// colour.
			for (int t = 0; t < steps.size(); t++)
			{
				PaletteStep p = steps.componentAt(t);

				if (p.value >= value)
					return p.color;
			}

			return steps.componentAt(steps.size() - 1).color;

		}
		else
			return getMarkerColour();
	}

	@Override
	public String getLabel(final int index, final Shape style)
	{
		if ((getDefaultClusterCount() > 0) && (autoPalette || interpolate))
		{
			String result = "";
			int d = getValueCount();

			if (((chart.getLegend().getOrientation() == Orientation.CENTER) || (chart.getLegend()
					.getOrientation() == Orientation.LEFT))
					&& (d > 0) && (steps.size() > 0))
			{
				d--;
				// Integer division runs first: 32 steps and 5 legend items give d = 4 and 31 / 4 =
				// 7, so index 1 maps to step 7 * 3 = 21. The top item shows the highest step and
				// the bottom item the lowest.
				int stepIndex = (steps.size() - 1) / d * (d - index);

				if (index == 0)
					result = new DecimalFormat(getTitle()).format(steps.componentAt(
							steps.size() - 1).value);
				else if (index == d)
					result = new DecimalFormat(getTitle()).format(steps.componentAt(0).value);
				else
					result = new DecimalFormat(getTitle()).format(steps.componentAt(
							stepIndex).value);
			}
			else if ((chart.getLegend().getOrientation() == Orientation.BOTTOM)
					&& (steps.size() > 0))
				result = new DecimalFormat(getTitle()).format(steps.componentAt(0).value);
			else
			{
				// Other orientations list the steps from highest to lowest.
				if (steps.size() > 0)
					result = new DecimalFormat(getTitle()).format(steps.componentAt(steps.size()
							- index - 1).value);
			}

			return result;
		}
		else
			return super.getLabel(index, style);
	}

	@Override
	protected final void drawSeriesPoint(final Painter g, final int index, final Rectangle rect)
	{
		// Index -1 with autoPalette draws a swatch: the lower, middle and upper colours go through
		// ShapeStyle's colour, border and shadow slots, with the pen hidden and rect moved by 1 on
		// each axis after clipping.
		if ((index == -1) && autoPalette)
		{
			ShapeStyle style;
			g.getPen().setVisible(false);
			g.setStyle(new ColorBrush(ChartColor.DEFAULT_BLACK));

			g.clipTo(rect);
			style = new ShapeStyle();

			style.setColor(lowerColor);
			style.setBorderColor(middleColor);
			style.setShadowColor(upperColor);
			rect.offset(1, 1);

			style.apply(g, rect);
		}
		else
			super.drawSeriesPoint(g, index, rect);
	}

	@Override
	public void setChart(final ChartHost2 controller)
	{
		super.setChart(controller);

		// Keeps the lazily made legend brush on the same chart as the series.
		if (legendBrush != null)
			legendBrush.setChart(controller);
	}

	@Override
	protected Object init()
	{
		getPenStroke();
		return super.init();
	}

	public final void setWidth(final int value)
	{
		stepCount = value;
		buildPalette(stepCount);
	}

	@Override
	public void getPen()
	{
		super.getPen();
    
       // The palette is built lazily once here; setWidth and setLeft rebuild it explicitly.
       if ((getDefaultClusterCount() > 0) && (steps.size() == 0))
            buildPalette(stepCount);

		// Example: a range of 50 gives a scale of 0.02.
		scale = G.getRange();

		if (scale != 0.0)
			scale = 1.0 / scale;
	}

	protected final void buildPalette(final int steps2)
	{
		double step;
		double colorStep;
		int i;
		ChartColor clr;

		if (steps != null)
			steps.clear();

		// step is only used by SMOOTH, where colorStep = 2π/steps2, so the angles span 0 to just
		// under 2π.
		step = Math.PI / (double) steps2;

		if (mode == PaletteMode.SMOOTH)
			colorStep = step * 2.0;
		else
			colorStep = 255.0 / (double) steps2;

		double stepSize2 = stepSize;

		// Without an explicit stepSize, the spacing is totalRange/steps2, or G's range over
		// steps2-1 so that the last step lands on the maximum: a range of 0..31 with 32 steps
		// gives 1.0 and steps at 0 to 31.
		if (stepSize == 0)
		{
			if (totalRange == 0)
				stepSize2 = G.getRange() / ((double) Math.max(1, steps2 - 1));
			else
				stepSize2 = ((double) totalRange) / ((double) steps2);
		}

		double min = useStartValue ? startValue : G.getMinimum();

		if (mode == PaletteMode.PALETTE)
		{
			// PALETTE mode applies the rainbow colours to the chart and takes each step's colour
			// from the chart's brush at that index.
			ChartPalettes.applyPalette(chart, PaletteColors.rainbowColors);

			for (int t = 0; t < steps2; t++)
				insertStep(min + (t * stepSize2), chart.getGraphics()
						.brushFor(t));
		}
		else
			for (int t = 0; t < steps2; t++)
			{
				i = (int) ((double) t * colorStep);

				if (mode == PaletteMode.GRAY_UP)
					clr = ChartColor.fromRgb(i, i, i);
				else if (mode == PaletteMode.GRAY_DOWN)
				{
					i = 255 - i;
					clr = ChartColor.fromRgb(i, i, i);
				}
				else
				{
					double o = (double) t * colorStep;

					// Each channel is 127*(wave+1), so it stays within 0..254.
					clr = ChartColor.fromRgb((int) (127 * (Math.sin(o / frequencyRed) + 1)),
							(int) (127 * (Math.sin(o / frequencyGreen) + 1)),
							(int) ((Math.cos(o / frequencyBlue) + 1) * 127));
				}

				insertStep(min + (t * stepSize2), clr);
			}

		invalidate3();
	}

	@Override
	public final ChartColor getColourAt(final int index)
	{
		ChartColor c;

		if ((D != null) && (D.count() >= index))
		{
			if (E)
				c = super.getColourAt(index);
			else
				c = D.getColor(index);
		}
		else
			c = ChartColor.AUTOMATIC;

		// Unless colour-each (E) is on, a set, non-none colour gives way to the palette colour of the point's
		// value; an automatic colour becomes the marker colour.
		if ((c != ChartColor.DEFAULT_NONE) && !E && !c.isNone() && !E)
		{
			if (autoPalette || interpolate)
				c = formatValue2(G.values[index]);
			else if (c.isAutomatic())
				c = getMarkerColour();
		}

		return c;
	}

	@Override
	public final ChartColor getPointColor(final int index)
	{
		final ChartColor result;

		if ((getDefaultClusterCount() > 0) && (autoPalette || interpolate))
		{
			if ((chart.getLegend().getOrientation() == Orientation.CENTER)
					|| (chart.getLegend().getOrientation() == Orientation.LEFT))
			{
				// Same index-to-step mapping as getLabel, but each step value goes through
				// formatValue2 to get its colour.
				int d = getValueCount() - 1;
				int stepIndex = (steps.size() - 1) / d * (d - index);

				if (index == 0)
					result = formatValue2(steps.componentAt(steps.size() - 1).value);
				else if (index == d)
					result = formatValue2(steps.componentAt(0).value);
				else
					result = formatValue2(steps.componentAt(stepIndex).value);
			}
			else
				result = formatValue2(steps.componentAt(steps.size() - index - 1).value);
		}
		else
			result = super.getPointColor(index);

		return result;
	}

	@Override
	public final Brush getDrawBrush()
	{
		return brush;
	}

	public final PaletteStepList getPens()
	{
		return steps;
	}

	public final void toggleAuto()
	{
		autoPalette = updateBoolean(autoPalette, false);
	}

	@Override
	public int getValueCount()
	{
		final int result;

		// With points and a palette in use, the legend shows palette steps: at most the legend's
		// item count for centre or left orientation, otherwise all steps.
		if ((getDefaultClusterCount() > 0) && (autoPalette || interpolate))
		{
			if ((chart.getLegend().getOrientation() == Orientation.CENTER)
					|| (chart.getLegend().getOrientation() == Orientation.LEFT))
			{
				if (chart.getLegend().getItemCount() <= steps.size())
					result = chart.getLegend().getItemCount();
				else
					result = steps.size();
			}
			else
				result = steps.size();
		}
		else
			result = super.getValueCount();

		return result;
	}
}
