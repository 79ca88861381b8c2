package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ColorBrush;

/// Series used to draw the text of a single PolygonShape.

public final class ValueLabel extends SeriesBase
{
	/**
	 * Must be set through setSource before drawing, visibility changes or toString, since all
	 * three read its chart or text.
	 */
	private PolygonShape	source;
	private ColorBrush brush5;

	private ValueLabel()
	{
		super(null);
	}

	// Accessible constructor, the argument is ignored.
	public ValueLabel(byte dummy)
	{
		this();
	}

	@Override
	public final void setPenColor(com.talverex.teechart.drawing.ChartColor value)
	{
		super.setPenColor(value);

	}
	
	@Override
	protected final void drawSeriesPoint(com.talverex.teechart.drawing.Painter g, int pointIndex, com.talverex.teechart.Rectangle rect)
	{
		super.drawSeriesPoint(g, pointIndex, rect);
	
	}
	
	@Override
	protected final void drawSeries(com.talverex.teechart.drawing.Painter g, int startIndex, com.talverex.teechart.drawing.ChartColor color, com.talverex.teechart.drawing.Brush brush)
	{
		super.drawSeries(g, startIndex, color, brush); 
		// Refreshes the chart of the source shape after the series is drawn.
		source.chart7.invalidate3();
	}

	@Override
	protected final void setLeft(int occurs)
	{
	
	}
	
	/// Assigns a new PolygonShape object to the ValueLabel.Source property.
	public final void setSource(PolygonShape value)
	{
		source = value;
	}

	/// Changes the visibility of the shape.
	/// Sets the visibility of the shape to the specified Value.
	@Override
	public final void setActive(boolean value)
	{
		super.setActive(value);
		// Invalidates the source shape's chart so the visibility change gets repainted.
		source.chart7.invalidate();
	}

	public final ColorBrush getPenStroke()
	{
		// Created on first request with a default black color and reused afterwards.
		if (brush5 == null)
			brush5 = new ColorBrush(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);

		return brush5;
	}

	@Override
	public final String toString()
	{
		// Null or empty shape text falls back to the shape's index.
		if ((source.getText() == null) || source.getText().equals(""))
			return Integer.toString(source.getIndex());
		else
		{
			if (!source.getText().equals(""))
				return source.getText();
			else 
				return super.toString();
		}
	}
}
