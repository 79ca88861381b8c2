package com.talverex.teechart.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.talverex.teechart.Border;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

/**
 * A text font: family name, size in pixels, colour and bold/italic flags. Setters invalidate the
 * chart only when the value changes. AndroidCanvas draws and measures text with toPaint.
 */
public class Font extends ChartObject {

	private String name = "Arial";

	private int size = 8;

	private ChartColor color = ChartColor.DEFAULT_BLACK;

	private boolean bold;

	private boolean italic;

	private boolean underline;

	private boolean strikeout;

	/**
	 * The shadow text drawn offset behind the text; created on first use.
	 */
	private Border border;

	public Font(ChartHost2 chart) {
		super(chart);
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = updateString(name, value);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int value) {
		size = updateInt(size, value);
	}

	public ChartColor getColor() {
		return color;
	}

	public void setColor(ChartColor value) {
		color = updateColor(color, value);
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean value) {
		bold = updateBoolean(bold, value);
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean value) {
		italic = updateBoolean(italic, value);
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean value) {
		underline = updateBoolean(underline, value);
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	public void setStrikeout(boolean value) {
		strikeout = updateBoolean(strikeout, value);
	}

	public Border getBorder() {
		if (border == null)
			border = new Border(chart);
		return border;
	}

	public boolean isBorderVisible() {
		return border != null && border.visible;
	}

	/**
	 * Makes the colour concrete before text is drawn: an automatic or missing colour becomes
	 * black. This is a drawing-time change, so the chart is not invalidated.
	 */
	public void applyColor() {
		if (color == null || color.isAutomatic())
			color = ChartColor.DEFAULT_BLACK;
	}

	@Override
	public void setChart(ChartHost2 value) {
		super.setChart(value);
		if (border != null)
			border.setChart(value);
	}

	/**
	 * Copies every setting of source, not its chart. A null source is ignored. No invalidation
	 * happens.
	 */
	public void assign(Font source) {
		if (source != null) {
			name = source.name;
			size = source.size;
			color = source.color;
			bold = source.bold;
			italic = source.italic;
			underline = source.underline;
			strikeout = source.strikeout;
		}
	}

	/**
	 * A text Paint for this font with the size multiplied by scale (1 draws at the font's own
	 * size).
	 */
	public Paint toPaint(float scale) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(name, style));
		paint.setTextSize(size * scale);
		paint.setUnderlineText(underline);
		paint.setStrikeThruText(strikeout);
		paint.setColor((color == null ? ChartColor.DEFAULT_BLACK : color).getArgb());
		return paint;
	}
}
