package com.talverex.teechart.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;

/**
 * The fill of shapes: a colour with a transparency, a ShapeStyle (solid or gradient fill), an
 * optional hatch and an optional bitmap. Setters invalidate the chart only when the value
 * changes. AndroidCanvas fills with the Paint from paintFor or newPaint.
 */
public class Brush extends ChartObject {

	private ChartColor color = ChartColor.DEFAULT_WHITE;

	public boolean visible = true;

	/**
	 * 0 is opaque and 100 fully transparent.
	 */
	private int transparency;

	private ShapeStyle shapeStyle;

	private BitmapCanvas bitmap;

	/**
	 * null keeps the default plain fill.
	 */
	private HatchStyle hatchStyle;

	/**
	 * A solid brush fills with its plain colour and ignores the style's gradient.
	 */
	private boolean solid;

	/**
	 * true fills with antialiased edges.
	 */
	private boolean smooth = true;

	public Brush(ChartHost2 chart) {
		super(chart);
	}

	public Brush(ChartHost2 chart, ChartColor color) {
		this(chart);
		this.color = color;
	}

	public Brush(ChartHost2 chart, boolean visible) {
		this(chart);
		this.visible = visible;
	}

	public Brush(ChartHost2 chart, ChartColor color, boolean visible) {
		this(chart, color);
		this.visible = visible;
	}

	public ChartColor getColor() {
		return color;
	}

	public void setColor(ChartColor value) {
		color = updateColor(color, value);
	}

	/**
	 * Sets the colour a new brush starts with, without invalidating the chart.
	 */
	public void setDefaultColor(ChartColor value) {
		color = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = updateBoolean(visible, value);
	}

	/**
	 * Makes the brush fill again, as it does when created. Drawing code calls it before it fills a
	 * point with its colour, so this is a drawing-time change and the chart is not invalidated.
	 */
	public void reset() {
		visible = true;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int value) {
		transparency = updateInt(transparency, value);
	}

	/**
	 * True when the colour is fully see-through (transparency 100), so it paints nothing.
	 */
	public boolean isTransparent() {
		return transparency >= 100;
	}

	/**
	 * Created with this brush's chart on first use.
	 */
	public ShapeStyle getShapeStyle() {
		if (shapeStyle == null)
			shapeStyle = new ShapeStyle(chart);
		return shapeStyle;
	}

	public boolean isDefaultStyle() {
		return hatchStyle == null;
	}

	public HatchStyle getHatchStyle() {
		return hatchStyle;
	}

	/**
	 * Compared by reference, like the other constant settings.
	 */
	public void setStyle(HatchStyle value) {
		if (hatchStyle != value) {
			hatchStyle = value;
			invalidate3();
		}
	}

	/**
	 * Uses value itself as this brush's style, so later changes to it show here too.
	 */
	public void setDrawer(ShapeStyle value) {
		if (shapeStyle != value) {
			shapeStyle = value;
			invalidate3();
		}
	}

	public boolean isSolid() {
		return solid;
	}

	public void setSolid(boolean value) {
		solid = updateBoolean(solid, value);
	}

	public boolean isSmooth() {
		return smooth;
	}

	public void setSmooth(boolean value) {
		smooth = updateBoolean(smooth, value);
	}

	public BitmapCanvas getBitmap() {
		return bitmap;
	}

	public void setBitmap(BitmapCanvas value) {
		if (bitmap != value) {
			bitmap = value;
			invalidate3();
		}
	}

	@Override
	public void setChart(ChartHost2 value) {
		super.setChart(value);
		if (shapeStyle != null)
			shapeStyle.setChart(value);
	}

	/**
	 * Copies the colour, visibility, transparency, bitmap and style of source, not its chart. A
	 * null source is ignored. No invalidation happens.
	 */
	public void assign(Brush source) {
		if (source != null) {
			color = source.color;
			visible = source.visible;
			transparency = source.transparency;
			bitmap = source.bitmap;
			hatchStyle = source.hatchStyle;
			solid = source.solid;
			smooth = source.smooth;
			if (source.shapeStyle != null)
				getShapeStyle().copyFrom(source.shapeStyle);
		}
	}

	/**
	 * Something is painted when the brush is visible and has a bitmap or a colour other than
	 * none.
	 */
	public boolean isFilled() {
		return visible && (bitmap != null || (color != null && !color.isNone()));
	}

	/**
	 * Makes the colour concrete before the canvas shades faces from it: an automatic or missing
	 * colour becomes the default white fill.
	 */
	public void prepare() {
		if (color == null || color.isAutomatic())
			color = ChartColor.DEFAULT_WHITE;
	}

	/**
	 * Darkens base by amount for the face being drawn. This is a drawing-time change, so the chart
	 * is not invalidated.
	 */
	public void applyDark(ChartColor base, int amount) {
		color = base.darker(amount);
	}

	/**
	 * A fresh solid-fill Paint of the colour with the transparency applied.
	 */
	public Paint newPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(smooth);
		paint.setStyle(Paint.Style.FILL);
		ChartColor c = color == null ? ChartColor.DEFAULT_WHITE : color;
		if (transparency > 0)
			c = c.withTransparency(transparency);
		paint.setColor(c.getArgb());
		if (hatchStyle != null && hatchStyle.getValue() <= HatchStyle.diagonalCross.getValue())
			paint.setShader(hatch(hatchStyle.getValue(), paint.getColor()));
		return paint;
	}

	/**
	 * An 8-pixel tile of the line hatches (horizontal, vertical, the two diagonals and their
	 * crosses): the lines in the colour, the ground between them left as it is. Other styles fill
	 * plain.
	 */
	private static BitmapShader hatch(int style, int argb) {
		Bitmap tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++) {
				boolean across = (style == 0 || style == 4) && j == 0;
				boolean down = (style == 1 || style == 4) && i == 0;
				boolean rising = (style == 2 || style == 5) && i + j == 7;
				boolean falling = (style == 3 || style == 5) && i == j;
				if (across || down || rising || falling)
					tile.setPixel(i, j, argb);
			}
		return new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	/**
	 * The fill Paint for a shape with these bounds. Unless the brush is solid, a GRADIENT fill mode
	 * runs from the colour at the top to the style's shadow colour at the bottom (turned by the
	 * style's angle); everything else fills with the plain colour.
	 */
	public Paint paintFor(Rectangle bounds) {
		Paint paint = newPaint();
		if (!solid && shapeStyle != null && shapeStyle.getFillMode() == FillMode.GRADIENT) {
			ChartColor end = shapeStyle.getShadowColor();
			if (transparency > 0)
				end = end.withTransparency(transparency);
			// The gradient runs through the centre, turned by the style's angle (0 is top to
			// bottom).
			double rad = Math.toRadians(shapeStyle.getAngle());
			float cx = bounds.left + bounds.width / 2f, cy = bounds.top + bounds.height / 2f;
			float dx = (float) (Math.sin(rad) * bounds.width / 2.0);
			float dy = (float) (Math.cos(rad) * bounds.height / 2.0);
			paint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, paint.getColor(),
					end.getArgb(), Shader.TileMode.CLAMP));
		}
		return paint;
	}

	/**
	 * The fill Paint for the polygon through points, using their bounding box.
	 */
	public Paint paintFor(Point[] points) {
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
		for (Point p : points) {
			left = Math.min(left, p.x);
			top = Math.min(top, p.y);
			right = Math.max(right, p.x);
			bottom = Math.max(bottom, p.y);
		}
		return paintFor(new Rectangle(left, top, right - left, bottom - top));
	}

	/**
	 * The fill Paint for the polygon through points, using their bounding box rounded outwards.
	 */
	public Paint paintFor(PointD[] points) {
		double left = Double.MAX_VALUE, top = Double.MAX_VALUE;
		double right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
		for (PointD p : points) {
			left = Math.min(left, p.x);
			top = Math.min(top, p.y);
			right = Math.max(right, p.x);
			bottom = Math.max(bottom, p.y);
		}
		int l = (int) Math.floor(left), t = (int) Math.floor(top);
		return paintFor(new Rectangle(l, t, (int) Math.ceil(right) - l, (int) Math.ceil(bottom) - t));
	}
}
