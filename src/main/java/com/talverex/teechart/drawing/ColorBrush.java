package com.talverex.teechart.drawing;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

/**
 * The pen: colour, width, dash style and visibility of lines and outlines. Setters invalidate the
 * chart only when the value changes. AndroidCanvas strokes with the Paint from getPaint().
 */
public class ColorBrush extends ChartObject {

	public ChartColor color;

	public int width = 1;

	public boolean visible = true;

	/**
	 * true draws antialiased lines.
	 */
	public boolean renderState = true;

	private DashStyle style = DashStyle.SOLID;

	/**
	 * The line ends: LEFT is flat, CENTER round and RIGHT square, in Paint.Cap's order. Flat ends
	 * and mitred joins are the defaults, as for an Android Paint.
	 */
	private HorizontalAlignment endCap = HorizontalAlignment.LEFT;

	private LineJoin join = LineJoin.MITER;

	/**
	 * 0 is opaque and 100 fully transparent, as for Brush.
	 */
	private int transparency;

	// Rebuilt from the settings on every getPaint call.
	private transient Paint paint;

	public ColorBrush(ChartColor color) {
		this(null, color);
	}

	public ColorBrush(ChartHost2 chart) {
		this(chart, ChartColor.DEFAULT_BLACK);
	}

	public ColorBrush(ChartHost2 chart, boolean visible) {
		this(chart, ChartColor.DEFAULT_BLACK, visible);
	}

	public ColorBrush(ChartHost2 chart, ChartColor color) {
		super(chart);
		this.color = color;
	}

	/**
	 * The byte argument is ignored; this behaves exactly like the two-argument constructor.
	 */
	public ColorBrush(ChartHost2 chart, ChartColor color, byte unused) {
		this(chart, color);
	}

	public ColorBrush(ChartHost2 chart, ChartColor color, boolean visible) {
		this(chart, color);
		this.visible = visible;
	}

	public ColorBrush(ChartHost2 chart, ChartColor color, DashStyle style) {
		this(chart, color);
		this.style = style;
	}

	public ColorBrush(ChartHost2 chart, ChartColor color, boolean visible, int width,
			HorizontalAlignment endCap, DashStyle style) {
		this(chart, color, visible);
		this.width = width;
		this.endCap = endCap;
		this.style = style;
	}

	public ChartColor getColor() {
		return color;
	}

	public void setColor(ChartColor value) {
		color = updateColor(color, value);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = updateBoolean(visible, value);
	}

	/**
	 * A drawing-time switch, so the chart is not invalidated.
	 */
	public void setAntialias(boolean value) {
		renderState = value;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = updateInt(width, value);
	}

	public DashStyle getStyle() {
		return style;
	}

	/**
	 * Compared by reference, like the other constant settings.
	 */
	public void setStyle(DashStyle value) {
		if (style != value) {
			style = value;
			invalidate3();
		}
	}

	public HorizontalAlignment getEndCap() {
		return endCap;
	}

	public void setEndCap(HorizontalAlignment value) {
		if (endCap != value) {
			endCap = value;
			invalidate3();
		}
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int value) {
		transparency = updateInt(transparency, value);
	}

	public LineJoin getJoin() {
		return join;
	}

	public void setJoin(LineJoin value) {
		if (join != value) {
			join = value;
			invalidate3();
		}
	}

	/**
	 * Copies every setting of source, not its chart. A null source is ignored. No invalidation
	 * happens.
	 */
	public void assign(ColorBrush source) {
		if (source != null) {
			color = source.color;
			width = source.width;
			visible = source.visible;
			renderState = source.renderState;
			style = source.style;
			endCap = source.endCap;
			join = source.join;
			transparency = source.transparency;
		}
	}

	/**
	 * Copies every setting of source, as assign does, and then takes color in place of source's
	 * own colour: the pen keeps its width and style but draws in the point's colour.
	 */
	public void applyPenColor(ColorBrush source, ChartColor color) {
		assign(source);
		this.color = color;
	}

	/**
	 * A stroking Paint for the current settings. Widths below 1 draw one pixel wide; SOLID draws
	 * without a dash effect, and the other styles repeat their dash pattern scaled by the width.
	 */
	public Paint getPaint() {
		if (paint == null)
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setAntiAlias(renderState);
		paint.setStyle(Paint.Style.STROKE);
		ChartColor c = color == null ? ChartColor.DEFAULT_BLACK : color;
		if (transparency > 0)
			c = c.withTransparency(transparency);
		paint.setColor(c.getArgb());
		paint.setStrokeWidth(Math.max(1, width));

		if (style == null || style == DashStyle.SOLID)
			paint.setPathEffect(null);
		else {
			float[] pattern = style.getDashPattern();
			// DashPathEffect needs an even number of intervals of at least two.
			float[] intervals = new float[pattern.length % 2 == 0 ? pattern.length : pattern.length * 2];
			for (int t = 0; t < intervals.length; t++)
				intervals[t] = pattern[t % pattern.length] * Math.max(1, width);
			paint.setPathEffect(new DashPathEffect(intervals, 0));
		}

		int cap = endCap == null ? 0 : endCap.getValue();
		paint.setStrokeCap(cap == 0 ? Paint.Cap.BUTT : cap == 2 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);

		int j = join == null ? 0 : join.getValue();
		paint.setStrokeJoin(j == 0 ? Paint.Join.MITER : j == 2 ? Paint.Join.BEVEL : Paint.Join.ROUND);
		return paint;
	}
}
