package com.talverex.teechart.marks;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.VerticalAlignment;

/**
 * Cached drawing state of one row of a {@linkplain MarksRenderer}, held in a
 * {@linkplain MarkCellList}.
 */

public final class MarkCell extends ChartObject {
	private String text, alternateText;
	private int index, offset;
	private Rectangle bounds;
	private VerticalAlignment pen;
	private MarksRenderer owner;

	public MarkCell(MarksRenderer owner) {
		super(owner.chart);
		this.owner = owner;
	}

	/**
	 * Returns the bounds of the row's symbol.
	 */
	public final Rectangle getBounds() {
		return bounds;
	}

	/**
	 * Returns the alignment of the text associated with the cell.
	 */
	public final VerticalAlignment getPen() {
		return pen;
	}

	/**
	 * Sets the bounds of the row's symbol.
	 */
	public final void setBounds(Rectangle value) {
		if (value != bounds) {
			bounds = value;
		}
	}

	/**
	 * Sets the alignment of the text associated with the cell.
	 * 
	 * @see #getPen()
	 */
	public final void setPen(VerticalAlignment value) {
		if (value != pen) {
			pen = value;
		}
	}

	/** 
	 * Sets the text of the first column. Null is ignored.
	 */
	public final void setText(String value) {
		if (value != null) {
			if (!value.equals(text)) {
				text = value;
			}
		}
	}

	/**
	 * Sets the text of the second column. Null is ignored.
	 */
	public final void setAlternateText(String value) {
		if (value != null) {
			if (!value.equals(alternateText)) {
				alternateText = value;
			}
		}
	}

	public final void setOffset(int value) {
		if (value != offset) {
			offset = value;
		}
	}

	/**
	 * Returns the stored horizontal text position.
	 */
	public final int getIndex() {
		return index;
	}

	public final int getOffset() {
		return offset;
	}

	/**
	 * Returns the text of the first column.
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Returns the text of the second column.
	 */
	public final String getAlternateText() {
		return alternateText;
	}

	/**
	 * Sets the stored horizontal text position.
	 */
	public final void setIndex(int value) {
		if (value != index) {
			index = value;
		}
	}

}
