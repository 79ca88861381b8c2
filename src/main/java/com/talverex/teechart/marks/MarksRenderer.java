/*
 * Lays out and paints a framed box of text rows at one side of the chart. drawElement first
 * resolves effectiveStyle. It then counts visibleRows, either as series with marks or as points of
 * one series. It fills cells with formatted labels, sizes the box against mode, draws the frame
 * and optional title, and paints each row through drawRow. drawRow records each row's text
 * position, texts and symbol bounds in cellList. Once setText has marked the list ready, those
 * stored values replace recomputed ones. indexAt reads rowCount, columnCount and firstIndex left
 * by the last drawElement, so it gives meaningful results only after a draw.
 */
package com.talverex.teechart.marks;

import com.talverex.teechart.AlternateLabel;
import com.talverex.teechart.ArrowStyle;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.PaletteSeries;
import com.talverex.teechart.series.SeriesBase;

import java.lang.reflect.Array;

/**
 * Draws a framed box of text rows, one per series or one per point of a
 * single series, each with its symbol, placed at a side of the chart.
 */

public final class MarksRenderer extends AlternateLabel {
	/**
	 * When true, computeWidth remeasures the two text columns from the current cells. When false,
	 * the existing widths are reused.
	 */
	protected boolean measureColumns = true;
	/**
	 * Only entries 0 and 1 are read or written, one per text column.
	 */
	protected int[] columnWidths = new int[10];

	/**
	 * savedWidth and savedHeight capture the box size at the start of drawElement when auto-size
	 * is off. They then stand in for measured sizes.
	 */
	private int padding, startMargin, endMargin, columnCount, rowCount,
			savedWidth, savedHeight;

	private boolean autoLayout = true;
	private boolean stacked = false;
	/**
	 * autoSize3 turns on paging of rows for the RIGHT style when the axes report a page size above
	 * zero.
	 */
	private boolean showHeaders, reversed, autoSize3 = true, sizeLocked;
	/**
	 * Passed to series.getLabel, and also decides the per-column vertical alignment in drawRow.
	 */
	private Shape alignment = Shape.SHAPE1;
	/**
	 * LEFT and RIGHT count as horizontal. They give one column of rows; TOP and BOTTOM give a grid
	 * of columns.
	 */
	private MarksAlignment mode = MarksAlignment.RIGHT;
	private Orientation style = Orientation.LEFT;
	private ColorBrush frame;

	/**
	 * percent shifts the box inward as a percentage of free space. maxRows caps grid rows and is
	 * rewritten by updateStyle. spacing is added to each column width.
	 */
	private int percent = 10, maxRows = 10, spacing = 2;

	private AxisLabelPainter measureHelper;
	private ValueLabels layout;
	public transient Orientation effectiveStyle;
	/**
	 * First series or point index listed. It is set from the current page when paging is on.
	 */
	protected transient int firstIndex;
	protected transient int lastIndex;

	// temp items
	private transient SeriesBase seriesOverride;
	/**
	 * One row per index from firstIndex to lastIndex, with only columns 0 and 1 used.
	 */
	private transient String[][] cells;
	private transient SeriesBase currentSeries;
	/**
	 * Recomputed on every drawElement and read by drawRow, indexAt and the sizing helpers.
	 */
	private transient int visibleRows, gap, textHeight, textWidth, textX,
			rowHeight, cursorX, cursorY, labelX, labelY,
			markSize, blockWidth;
	/**
	 * Set before each column in drawRow and cleared by applyCellPen when that call already
	 * advanced cursorX, so a column's width is added only once.
	 */
	private transient boolean fillPending;
	private MarkCellList cellList;

	/**
	 * reset runs before the border is set up, so cells exists before the first draw.
	 */
	public MarksRenderer(ChartHost2 owner) {
		super(owner);
		reset();

		getBorder().getPen().setColor(ChartColor.DEFAULT_BLACK);
		border.setCornerRadius(3);
		border.show();
	}

	// Private methods

	private SeriesBase getSource() {
		// An explicit series set through setSeries takes precedence over the chart's active
		// series.
		return seriesOverride == null ? chart.getActiveSeries()
				: seriesOverride;
	}

	/**
	 * Created lazily. It is shared by title detection, header height and width calculations.
	 */
	private AxisLabelPainter getMeasurer() {
		if (measureHelper == null)
			measureHelper = new AxisLabelPainter(chart);

		return measureHelper;
	}

	private boolean hasTitle() {
		// Gates every title-related size and drawing step.
		return getMeasurer().isEnabled() && getMeasurer().getText() != "";
	}

	/**
	 * Worked cases for style LEFT: if stacked or the chart has more than one series, the result is
	 * TOP. A single palette series gives CENTER with maxRows 8. Any other single series gives
	 * RIGHT with maxRows 10. Any other style is used unchanged and leaves maxRows as it was.
	 */
	private void updateStyle() {
		if (style == Orientation.LEFT) {
			if (stacked || chart.getSeriesCount() > 1) {
				effectiveStyle = Orientation.TOP;
			} else {
				if (getSource() instanceof PaletteSeries) {
					maxRows = 8;
					effectiveStyle = Orientation.CENTER;
				} else {
					maxRows = 10;
					effectiveStyle = Orientation.RIGHT;
				}
			}
		} else
			effectiveStyle = style;
	}

	/**
	 * Requires cells to be filled for firstIndex to lastIndex first. Each column width is the
	 * widest rounded string plus spacing. For example, a widest string of 38 px with spacing 2
	 * gives 40. With gap 11 and column widths 40 and 25, the result is 11*2-1+65=86.
	 */
	private int computeWidth() {
		if (measureColumns) {
			final Painter g = chart.getGraphics();

			for (int yy = 0; yy < 2; ++yy) {
				columnWidths[yy] = 0;

				for (int tt = firstIndex; tt <= lastIndex; ++tt) {
					final String v = cells[tt - firstIndex][yy];

					if (v != null)
						columnWidths[yy] = Math.max(columnWidths[yy], ChartUtils
								.round(g.stringWidth(v))
								+ spacing);
				}
			}
		}

		int xx = gap * 2 - 1;

		for (int yy = 0; yy < 2; ++yy) {
			xx += columnWidths[yy];
		}

		return xx;
	}

	private void updateSize() {
		final int textH = rowCount;

		// blockWidth starts at textWidth+10. In auto-size it then grows by spacing+textHeight+5;
		// for example 86, 2 and 16 give 96+2+16+5=119. It is widened further to the title's total
		// width. Without auto-size, the saved width replaces it entirely.
		textWidth = computeWidth();
		blockWidth = textWidth + 8 + 2;

		textHeight = getLayout().computeSpacing(textWidth);

		if (isAutoSize()) {
			blockWidth += spacing + textHeight + 5;

			if (hasTitle()) {
				blockWidth = Math.max(blockWidth, getMeasurer().getTotalWidth());
			}
		} else {
			blockWidth = savedWidth;
		}
	}

	/**
	 * Reallocated on each call, so no text survives from an earlier draw. In reverse order, local
	 * row 0 holds lastIndex. For example, with firstIndex 0 and lastIndex 2, rows 0, 1 and 2 hold
	 * indexes 2, 1 and 0.
	 */
	private void fillCells() {
		cells = (String[][]) Array.newInstance(String.class,
				new int[] { lastIndex - firstIndex + 1, 10 });

		if (reversed) {
			for (int tt = lastIndex; tt >= firstIndex; --tt)
				splitRow(lastIndex - tt, tt);
		} else {
			for (int tt = firstIndex; tt <= lastIndex; ++tt)
				splitRow(tt - firstIndex, tt);
		}
	}

	// Top of the rows area, below the title when there is one.
	private int computeHeaderHeight() {
		// findRowAt and drawRow both take their row origin from this value, so hit-testing and
		// painting stay aligned.
		int result = getBounds().getTop();

		if (hasTitle()) {
			result += getMeasurer().getRawHeight();

			if (!getMeasurer().isHidden()) {
				result += Math.abs(getMeasurer().getBorder().getVerticalSize());
			}
		}

		return result;
	}

	private void applyBounds() {
		if (isAutoSize()) {
			bounds.height = bounds.getBottom() - bounds.getTop();
			bounds.width = bounds.getRight() - bounds.getLeft();
		} else {
			// Without auto-size, the saved size is forced back after layout has moved the edges.
			bounds.height = savedHeight;
			bounds.width = savedWidth;
		}
	}

	/**
	 * Scans rows linearly. Row i spans header+1+i*rowHeight through rowHeight more, with both ends
	 * inclusive. With header 20 and rowHeight 15, y=40 misses row 0 (21 to 36) and hits row 1 (36
	 * to 51). When reversed with rowCount 4, that becomes 4-1-1=2. The result is a local row;
	 * callers add firstIndex.
	 */
	private int findRowAt(int rowHeight, int y) {
		int result;
		int index = 0;

		while (true) {
			if (index >= rowCount) {
				result = -1;
				break;
			}

			final int start = computeHeaderHeight() + 1 + index * rowHeight;

			if ((y >= start) && (y <= start + rowHeight)) {
				if (reversed) {
					index = (rowCount - index - 1);
				}
				result = index;
				break;
			}

			index++;
		}

		return result;
	}

	private static int percentOrFixed(int size, int percent, int dimension) {
		// For example, size 0, percent 3 and dimension 800 give 24. Integer division truncates,
		// and a nonzero size is returned as is.
		return size == 0 ? dimension * percent / 100 : size;
	}

	private int computeVisibleRows(int value, int screenHeight, int size,
			int typeIdx, int spc) {
		// Returns 0 when the start is at or past the limit, or when the step is not positive.
		// Otherwise it returns (extent - 2*label width - start + typeIdx)/step, capped at
		// visibleRows. For example, top 50, bottom 450, start 70, label width 1 and step 15 give
		// (400-2-70+50)/15=25. A locked top or bottom box uses the chart width as its extent.
		return value < screenHeight && spc > 0 ? Math.min((int) ((double) ((!isHorizontal()
				&& sizeLocked ? chart.getWidth()
				: size)
				- getLabel().width * 2 - value + typeIdx)
				/ spc), visibleRows) : 0;
	}

	private void applyCellPen(int xVal, boolean yVal) {
		// Bottom alignment advances cursorX past the column before the text is drawn, and clears
		// fillPending so drawRow does not add the width again.
		if (yVal) {
			chart.getGraphics().setVerticalAlign(VerticalAlignment.BOTTOM);
			cursorX += columnWidths[xVal];
			fillPending = false;
		} else {
			chart.getGraphics().setVerticalAlign(VerticalAlignment.TOP);
		}
	}

	private void paintMark(SeriesBase series, int index, Rectangle bounds) {
		// Nothing is drawn when textHeight is 0. Without a series, a white pen is set and the
		// painter is clipped to the bounds instead of drawing a point.
		if (textHeight > 0) {
			if (series != null) {
				series.drawPoint(index, bounds);
			} else {
				chart.getGraphics().getPen().setColor(ChartColor.DEFAULT_WHITE);
				chart.getGraphics().getPen().setVisible(true);
				chart.getGraphics().clipTo(bounds);
			}
		}
	}

	// Draws the specified row..
	private void drawRow(int seriesIdx, int localIdx) {
		// Replaced by the stored cell bounds once cellList is ready.
		Rectangle markBounds = new Rectangle();
		int tmpLeft;
		int cellOffset = 0;

		// Rows at or beyond visibleRows are skipped entirely.
		if (localIdx < visibleRows) {
			final Painter g = chart.getGraphics();

			g.getPen().setColor(getPenColor());
			g.getPalette().setStyle(com.talverex.teechart.drawing.DashStyle.SOLID);
			chart.setCanvasBrush(getLayout().isTransparent() ? null : getLayout()
					.getBrush());

			int tmpX = labelY;
			cursorY = computeHeaderHeight() + 1;
			tmpLeft = labelX;

			final int ex;
			final int tmpY;

			if (!isHorizontal()) {
				// Grid placement example: with columnCount 3, localIdx 4 lands in grid row 1,
				// column 1. The slot width is textWidth+textHeight+spacing+6, plus 15 when
				// stacked; 86, 16 and 2 give 110, so ex=110.
				tmpY = localIdx / columnCount;
				final int tmpR = (textWidth + textHeight + spacing + 4 + 2)
						+ (isStacked() ? 15 : 0);

				ex = (localIdx % columnCount) * tmpR;

				tmpX += ex;
				tmpLeft += ex;
			} else {
				ex = 0;
				tmpY = localIdx;
			}

			// Row top is the header height plus 1, plus gridRow*rowHeight, plus half the padding.
			cursorY += tmpY * rowHeight + padding / 2;

			// A tool's transformer may move the row origin. The MarkPosition also carries the
			// series index.
			if (chart.getTool() != null) {
				final MarkPosition tmpPos = new MarkPosition(seriesIdx, tmpX, cursorY, tmpLeft);
				final MarkPosition newPos = chart.getTool().getTransformer().transformColor(tmpPos);
				tmpX = newPos.getX();
				cursorY = newPos.getY();
				tmpLeft = newPos.left;
			}

			cursorX = tmpX;

			// Text is colored per series for TOP and BOTTOM styles, and per point otherwise.
			if (showHeaders) {
				if (effectiveStyle == Orientation.TOP
						|| effectiveStyle == Orientation.BOTTOM) {
					g.getFont().setColor(
						chart.getSeriesOf(seriesIdx, !stacked).getMarkerColour());
				} else {
					g.getFont().setColor(currentSeries.getPointColor(seriesIdx));
				}
			}

			for (int yy = 0; yy < 2; ++yy) {
				String text = cells[localIdx][yy];

				fillPending = true;

				if (text != null) {
					// TOP style aligns both columns to the top and never pre-advances cursorX.
					if (effectiveStyle == Orientation.TOP)
						g.setVerticalAlign(VerticalAlignment.TOP);
					else {
						// The alignment value decides, for each column, whether applyCellPen
						// advances cursorX before drawing.
						if (yy == 0) {
							if (alignment == Shape.SHAPE5
									|| alignment == Shape.SHAPE6
									|| alignment == Shape.SHAPE7
									|| alignment == Shape.SHAPE8
									|| alignment == Shape.SHAPE9
									|| alignment == Shape.SHAPE3
									|| alignment == Shape.SHAPE1) {
								applyCellPen(yy, true);
							} else {
								applyCellPen(yy, false);
							}
						} else if (yy == 1) {
							if (alignment == Shape.SHAPE2
									|| alignment == Shape.SHAPE8
									|| alignment == Shape.SHAPE9
									|| alignment == Shape.SHAPE4) {
								applyCellPen(yy, true);
							} else {
								applyCellPen(yy, false);
							}
						}
					}

					if (text.length() != 0) {
						int tmpY1 = isStacked() ? cursorY + 1 : cursorY;

						// cellList is keyed by the absolute index, not the local row. When the
						// list is ready, column 0 takes the stored x, offset, text and alignment,
						// and column 1 the stored alternate text. Otherwise column 0 records the
						// current values.
						if (cellList.isReady() && cellList.size() > seriesIdx) {
							final MarkCell cell = cellList.getCell(seriesIdx);

							if (yy == 0) {
								cursorX = cell.getIndex();
								cellOffset = cell.getOffset();
								text = cell.getText();
								g.setVerticalAlign(cell.getPen());
							} else
								text = cell.getAlternateText();
						} else {
							final MarkCell cell = cellList.getCell(seriesIdx);

							if (yy == 0) {
								cell.setIndex(cursorX);
								cell.setOffset(cellOffset);
								cell.setText(text);
								// The grid case derives the row from visibleRows, localIdx and
								// lastIndex. For example, visibleRows 5, lastIndex 4 and localIdx
								// 2 give 5+2-4-1=2, which is localIdx itself when firstIndex is 0.
								cell.setAlternateText(isHorizontal() ? cells[localIdx][1]
										: cells[visibleRows + localIdx
												- lastIndex - 1][1]);
								cell.setPen(g.getVerticalAlign());
							}
						}

						g.drawTextCentered(cursorX, tmpY1, text);
					}
				}

				// The width is added unless applyCellPen already added it. gap then separates the
				// columns.
				if (fillPending) {
					cursorX += columnWidths[yy];
				}

				cursorX += gap;
			}

			if (cellList.isReady()) {
				markBounds = cellList.getCell(seriesIdx).getBounds();
			} else {
				// The symbol is textHeight wide and rowHeight+1 tall. The first row, or any row
				// when the layout is hidden, loses 2 at the top. The last row loses padding+3. A
				// single row with rowHeight 15 and padding 2 gets top+2 and height 16-2-5=9.
				markBounds.left = tmpLeft;
				markBounds.width = textHeight;
				markBounds.top = cursorY;

				markBounds.height = rowHeight + 1;

				if (!getLayout().visible || localIdx == 0) {
					markBounds.top += 2;
					markBounds.height -= 2;
				}

				if (!getLayout().visible
						|| localIdx == lastIndex - firstIndex) {
					markBounds.height -= padding + 3;
				}

				cellList.getCell(seriesIdx).setBounds(markBounds);
			}

			if (effectiveStyle == Orientation.TOP
					|| effectiveStyle == Orientation.BOTTOM) {
				// Stacked rows reassign currentSeries to the row's own series and draw a marker
				// strip at textX, shifted by ex in a grid. For example, rowHeight 17 and padding 2
				// place the strip at cursorY+(17-2-11)/2-1 = cursorY+1.
				if (stacked) {
					int xx = textX;
					currentSeries = chart.getSeriesOf(seriesIdx, false);

					if (!isHorizontal())
						xx += ex;

					if (g instanceof ChartCanvas) {
						final int tmpY1 = cursorY + (rowHeight - padding - 11)
								/ 2 - 1;

						boolean markEnabled = currentSeries.isActive();
						getPenColor();

						ChartUtils.drawMarkStrip(xx, tmpY1, g, markEnabled);
					}

					paintMark(currentSeries, -1, markBounds);
				} else {
					paintMark(chart.getSeries(seriesIdx), -1,
							markBounds);
				}
			} else {
				// In point styles, the row index is converted to a point of currentSeries with
				// toIndex.
				if (currentSeries != null) {
					paintMark(currentSeries, currentSeries
							.toIndex(seriesIdx), markBounds);
				} else
					paintMark(null, -1, markBounds);
			}

			// Every row except the first gets a separator. In a single column it is a horizontal
			// line across the box; in a grid it is a vertical segment at the column offset.
			if (localIdx > 0) {
				// Draw a separator line...
				if (frame != null && frame.visible) {
					g.setStyle(frame);

					if (isHorizontal())
						g.lineTo(getBounds().getLeft(), getBounds().getRight(),
								cursorY - padding / 2);
					else {
						g.lineSegment(getBounds().getLeft() + ex + 2,
								getBounds().getTop(), getBounds().getBottom());
					}
				}
			}
		}
	}

	// Splits the row text into at most two cells at the column separator
	private void splitRow(int localIdx, int index) {
		// Worked case with a tab separator: "A\tB\tC" fills cell 0 with "A" and cell 1 with "B".
		// value then reaches 2, so the loop stops and "C" is dropped. Text with no separator goes
		// whole into cell 0.
		String text = chart.formatLabel(index);
		int value = 0;

		while (true) {
			final int result = text.indexOf(LanguageText.columnSeparator);

			if (result != -1) {
				cells[localIdx][value] = text.substring(0, result);
				text = text.substring(result + 1);
				value++;
			}

			if (result == -1 || (text.length() == 0) || value > 1)
				break;
		}

		// Leftover text goes to the next free column, but only while fewer than two are filled.
		if (text.length() != 0 && value <= 1) {
			cells[localIdx][value] = text;
		}
	}

	/**
	 * Calculates how many rows (or columns) fit.
	 */
	private int computeCount(int value, int parameter) {
		// Horizontal boxes measure rows along the height; others measure columns along the width.
		// Without auto-size the saved size is used, and the width limit comes from the painter's
		// getOpacity() minus half the saved width.
		if (isHorizontal()) {
			if (isAutoSize()) {
				return computeVisibleRows(value, bounds.getBottom(), bounds.getBottom() - bounds.getTop(), bounds.getTop(), parameter);
			} else {
				return computeVisibleRows(value, bounds.getTop()
						+ savedHeight, savedHeight, bounds.getTop(), parameter);
			}
		} else {
			if (isAutoSize()) {
				return computeVisibleRows(value, bounds.getRight(), bounds.getRight() - bounds.getLeft(), 0, parameter);
			} else {
				return computeVisibleRows(value, chart.getGraphics()
						.getOpacity()
						- ChartUtils.round(savedWidth / 2.0), savedWidth, 0,
						parameter);
			}
		}
	}

	private void computeLabelPositions(int value) {
		// Example: value 100 becomes 106. With Placement.NONE, textHeight 16 and spacing 2, labelX
		// is 106 and labelY is 106+16+4+2=128. Otherwise, with textWidth 86, labelY is 106 and
		// labelX is 194. drawRow starts text at labelY and symbols at labelX.
		value += 2 + 4;

		if (getLayout().mode == Placement.NONE) {
			labelX = value;
			labelY = labelX + textHeight + 4 + spacing;
		} else {
			labelY = value;
			labelX = labelY + textWidth + spacing;
		}
	}

	// Public accessors

	/**
	 * Returns the index of the first row drawn.
	 */
	public final int getFirstIndex() {
		return firstIndex;
	}

	/**
	 * Returns the maximum quantity of rows to be displayed.
	 */
	public final int getItemCount() {
		return maxRows;
	}

	/**
	 * Returns the requested {@linkplain Orientation}; the style used when
	 * drawing is resolved from it.
	 */
	public final Orientation getOrientation() {
		return style;
	}

	/**
	 * Returns the height of one row.
	 */
	protected final int headerSize() {
		// Example: depth 13 when stacked rises to 17, and padding 2 makes 19. A visible frame adds
		// its width only in horizontal boxes.
		int result = chart.getGraphics().getDepth();

		if (isStacked())
			result = Math.max(16 + 1, result);

		result += padding;

		if (isHorizontal() && (frame != null) && frame.visible)
			result += ChartUtils.round(frame.width);

		return result;
	}

	/**
	 * Tells if stacked mode applies to the current style.
	 */
	public final boolean isStacked() {
		return stacked && effectiveStyle != Orientation.RIGHT;
	}

	/**
	 * Returns whether the box is placed at the left or right side.
	 */
	public final boolean isHorizontal() {
		return mode == MarksAlignment.LEFT || mode == MarksAlignment.RIGHT;
	}

	/**
	 * When set, the row count of a top or bottom box is measured against the
	 * chart's client width.
	 */
	public final void lockSize() {
		sizeLocked = true;
	}

	/**
	 * Returns the series or point index of the row at the given point.
	 * <p>
	 * Returns -1 if the coordinates are outside the box or no row is there.
	 */
	public final int indexAt(Point point) {
		int result, x, y;
		x = point.x;
		y = point.y;

		result = -1;

		// Uses the font and counts left by the last draw.
		if (getBounds().containsPoint(x, y)) {
			chart.getGraphics().setFont(getFont());

			final int tmpY = headerSize();

			if (isHorizontal()) {
				if (rowCount > 0) {
					result = findRowAt(tmpY, y) + firstIndex;
				}
			} else if (columnCount > 0) {
				// Each grid column is an equal share of the box width. Reversed example: 3
				// columns, 7 listed rows, grid row 1, column 0 gives tmpZ 3 and 3+2=5. The
				// remainder 7%3=1 subtracts 2, giving 3. Results past visibleRows-1 become -1.
				// Because the loop visits every column with inclusive ends, the last match wins.
				final int tmpR = (getBounds().getRight() - getBounds()
						.getLeft())
						/ columnCount;

				for (int index = 0; index < columnCount; ++index) {
					final int tmpX = getBounds().getLeft() + 1 + index * tmpR;

					if ((x >= tmpX) && (x <= tmpX + tmpR)) {
						result = findRowAt(tmpY, y);

						if (result != -1) {
							final int tmpZ = result * columnCount;

							if (reversed) {
								result = tmpZ + (columnCount - index - 1);

								int tmpV = (lastIndex - firstIndex + 1)
										% columnCount;

								if (tmpV > 0) {
									result -= columnCount - tmpV;
								}
							} else {
								result = tmpZ + index;
							}

							if (result > visibleRows - 1) {
								result = -1;
							} else
								result += firstIndex;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the label of the given point of the given series, with line
	 * breaks removed, or an empty string when the index is -1.
	 */
	public final String formatText(SeriesBase series, int index) {
		String result = "";

		if (index != -1) {
			result = series.getLabel(index, alignment);
			final String lineSeparator = LanguageText.lineSeparator;

			// Each occurrence is cut out at its index, skipping one character. For example, "A\nB"
			// becomes "AB" when the line separator is "\n".
			while (true) {
				final int sep = result.indexOf(lineSeparator);

				if (sep == -1)
					break;

				result = result.substring(0, sep)
						+ result.substring(sep + 1);
			}
		}

		return result;
	}

	/**
	 * Sets the {@linkplain Orientation} of the box.
	 */
	public final void setStyle(Orientation value) {
		if (style != value) {
			style = value;
			// Resolves effectiveStyle at once, which may also rewrite maxRows.
			updateStyle();
			invalidate3();
		}
	}

	/**
	 * Sets the series whose points are listed. When null, the chart's default
	 * series is used.
	 */
	public final void setSeries(SeriesBase value) {
		// Always invalidates, even when the same series is set again.
		seriesOverride = value;
		invalidate3();
	}

	/**
	 * Sets whether the rows are listed from the last one to the first.
	 */
	public final void setReversed(boolean value) {
		if (reversed != value) {
			reversed = value;
			invalidate3();
		}
	}

	@Override
	public final void setChart(ChartHost2 value) {
		super.setChart(value);

		// Keeps the layout's back-reference pointing at this renderer after a chart change.
		if (layout != null) {
			layout.chart5 = this;
		}
	}

	/**
	 * Sets the text displayed for the {@linkplain MarksRenderer} and marks
	 * the cached cells as ready.
	 */
	@Override
	public final void setText(String value) {
		// Any real change marks cellList ready, so later draws reuse the stored positions and
		// texts. Before the first draw creates the list, nothing is marked.
		if (!super.getText().equals(value)) {
			super.setText(value);
			if (cellList != null)
				cellList.markReady();
		}
	}

	/**
	 * Sets the lines displayed for the {@linkplain MarksRenderer} via an array
	 * of {@linkplain String}s.
	 */
	@Override
	public final void setLines(String[] value) {
		super.setLines(value);
	}

	// Overrides

	@Override
	protected final Object reset() {
		effectiveStyle = Orientation.LEFT;

		// A placeholder table that fillCells replaces on every draw.
		cells = (String[][]) Array.newInstance(String.class,
				new int[] { 100, 10 });

		return this;
	}

	/**
	 * Calculates the dimensions of the {@linkplain MarksRenderer} rectangle. 
	 * The parameter <b>value</b> represents the initial rectangle coordinates.
	 * <p>
	 * The coordinates are updated to reflect the adjusted dimensions.
	 */
	public final Rectangle adjustBounds(Rectangle value) {
		int b1, b2, b3, b4;

		b1 = value.getLeft();
		b2 = value.getTop();
		b3 = value.getRight();
		b4 = value.getBottom();

		// Moves the edge facing the box to the box's far side. For RIGHT, the right edge becomes
		// the box's left edge, adjusted by min(0, border vertical size). For LEFT, the left edge
		// becomes the box's right edge and b3 takes value.getWidth().
		if (autoLayout && !isInverted()) {
			if (mode == MarksAlignment.LEFT) {
				b1 = bounds.getRight();
				b3 = (int) value.getWidth();
			} else if (mode == MarksAlignment.RIGHT) {
				b3 = bounds.getLeft();
				if (getBorder().visible)
					b3 += Math.min(0, getBorder().getVerticalSize());
			} else if (mode == MarksAlignment.TOP) {
				b2 = bounds.getBottom();
				if (getBorder().visible) {
					b2 += Math.max(0, getBorder().getVerticalSize());
				}
			} else if (mode == MarksAlignment.BOTTOM) {
				b4 = bounds.top;
			}
		}

		if (isHorizontal()) {
			// With startMargin 0 and chart width 800, 3% gives a margin of 24. TOP and BOTTOM
			// instead use endMargin with 4% of the height.
			final int tmpA = percentOrFixed(startMargin, 3, chart
					.getWidth());

			if (mode == MarksAlignment.LEFT) {
				b1 += tmpA;
			} else {
				b3 -= tmpA;
			}
		} else {
			final int tmpA = percentOrFixed(endMargin, 4, chart
					.getHeight());

			if (mode == MarksAlignment.TOP) {
				b2 += tmpA;
			} else {
				b4 -= tmpA;
			}
		}

		value.left = b1;
		value.top = b2;
		value.width = b3 - b1;
		value.height = b4 - b2;

		return value;
	}

	@Override
	public final void drawElement(Painter g, Rectangle clip) {
		// The size is captured before the bounds are replaced by the clip.
		if (!isAutoSize()) {
			savedWidth = bounds.width;
			savedHeight = bounds.height;
		}

		if (inverted)
			setBounds(new Rectangle(bounds.getLeft(), bounds.getTop(),
					clip.width, clip.height));
		else
			setBounds(clip);

		updateStyle();

		int rows;
		// Paging example: page 3 with page size 10 gives firstIndex 20.
		final boolean useTextWidth = effectiveStyle == Orientation.RIGHT
				&& autoSize3 && chart.getAxes().getPageSize() > 0;

		if (useTextWidth) {
			firstIndex = (chart.getAxes().getCurrentPage() - 1)
					* chart.getAxes().getPageSize();
		}

		// Example: 4 series, 3 active with marks enabled, give 3 rows, minus firstIndex.
		if (effectiveStyle == Orientation.TOP
				|| effectiveStyle == Orientation.BOTTOM) {
			rows = 0;

			for (int index = 0; index < chart.getSeriesCount(); ++index) {
				final SeriesBase cursor = chart.getSeries(index);

				if (stacked || cursor.isActive()) {
					if (cursor.isMarksEnabled())
						rows += 1;
				}
			}

			rows -= firstIndex;
		} else {
			SeriesBase temp = getSource();
			rows = (temp != null && temp.isMarksEnabled()) ? temp
					.getValueCount()
					- firstIndex : 0;
		}

		// Clamped at zero, and capped to the page size while paging.
		visibleRows = Math.max(0, rows);

		if (useTextWidth)
			visibleRows = Math.min(visibleRows, chart.getAxes()
					.getPageSize());

		g.setFont(getFont());

		// gap, one less than the height of a space, separates the columns.
		gap = ChartUtils.round(g.stringHeight(" ")) - 1;
		rowHeight = headerSize();

		if (hasTitle()) {
			AxisLabelPainter helper = getMeasurer();
			helper.chart.getGraphics().getFont().assign(helper.getFont());

			// Example: "W" width 10 and 2 lines give 20. Adding 2, plus 2 for a visible label of
			// width 1, gives 24.
			helper.setRawHeight(ChartUtils.round(helper.chart.getGraphics()
					.stringWidth("W") * helper.getLines().length));

			if (!helper.isHidden()) {
				helper.setRawHeight(helper.getRawHeight() + 2);

				if (helper.getLabel().visible)
					helper.setRawHeight(helper.getRawHeight()
							+ helper.getLabel().width * 2);
			}
		}

		markSize = getLabel().visible ? ChartUtils.round(getLabel().width) : 0;

		if (getShadow().getStartStyle() != ArrowStyle.NONE)
			markSize = getShadow().getSize();

		// Calculate layout positioning...
		if (isHorizontal()) {
			int tmp1;

			// Example: percent 10 on a height of 400 pushes the top down 40.
			if (!inverted) {
				tmp1 = (int) (percent * bounds.height * 0.01);

				bounds.top += tmp1;
				bounds.height -= tmp1;
			}

			columnCount = 1;
			tmp1 = computeHeaderHeight();
			rowCount = computeCount(tmp1, rowHeight);
			// Example: firstIndex 0, 30 visible rows and room for 25 give lastIndex 24.
			lastIndex = firstIndex + Math.min(visibleRows, rowCount) - 1;

			fillCells();
		} else {
			// All visible rows are filled first so the columns can be measured. lastIndex is cut
			// back once the grid size is known.
			lastIndex = firstIndex + visibleRows - 1;

			fillCells();

			textWidth = computeWidth();
			textHeight = getLayout().computeSpacing(textWidth);

			if (!inverted) {
				if (mode == MarksAlignment.BOTTOM) {
					int tmpY = getBorder().getVerticalSize() + markSize - 1;
					bounds.setBottom(clip.getBottom() - tmpY);

					if (getBorder().visible) {
						bounds.setBottom(bounds.getBottom()
								- getBorder().getVerticalSize());
					}
				} else {
					bounds.setTop(clip.getTop() + markSize + 1);
				}
			}

			// Example: 86+16+8=110. With spacing 2 the step becomes 110+18=128 per column.
			int tmpR = textWidth + textHeight + 4 + 4;

			if (isStacked())
				tmpR += 11 + 16;

			columnCount = computeCount(8, spacing > 0 ? tmpR
					+ (spacing + 4 + 12) : tmpR);

			if (columnCount > 0) {
				if (isAutoSize()) {
					// Rows are the ceiling of visibleRows/columnCount; for example 7/3 gives 3.
					// Without auto-size it is floor(savedHeight/rowHeight). Either way the result
					// is capped at maxRows.
					rowCount = visibleRows / columnCount;

					if (visibleRows % columnCount > 0) {
						++rowCount;
					}
				} else {
					rowCount = ChartUtils.round(Math.floor((double) savedHeight
							/ rowHeight));
				}

				rowCount = Math.min(rowCount, maxRows);
			} else {
				rowCount = 0;
			}

			// Example: 30 visible rows in 3 columns by 8 rows give lastIndex firstIndex+23.
			lastIndex = firstIndex
					+ Math.min(visibleRows, columnCount * rowCount) - 1;
		}

		// Nothing is drawn, not even the frame, when no row fits.
		if (lastIndex >= firstIndex) {
			// Example: rowHeight 15 and 4 rows give 62, before any title height is added.
			int tmpH = (rowHeight * rowCount + 2);

			if (hasTitle()) {
				tmpH += getMeasurer().getRawHeight() + 2;

				if (!getMeasurer().isHidden()) {
					tmpH += Math.abs(getMeasurer().getBorder().getVerticalSize());
				}
			}

			// A bottom box passes bottom minus the height; every other box passes top plus the
			// height.
			if ((mode == MarksAlignment.BOTTOM) && (!isInverted())) {
				if (isAutoSize()) {
					setSelected(bounds.getBottom() - tmpH);
				} else {
					setSelected(bounds.getBottom() - savedHeight);
				}
			} else {
				if (isAutoSize()) {
					setHeight(bounds.getTop() + tmpH);
				} else {
					setHeight(bounds.getTop() + savedHeight);
				}
			}

			bounds.height = tmpH;

			// LEFT or inverted boxes grow rightward from their left edge. A RIGHT box anchors at
			// its right edge after the border and mark size are removed, and its left edge becomes
			// right minus blockWidth.
			if (isHorizontal()) {
				int tmpA1;

				if (isInverted() || mode == MarksAlignment.LEFT) {
					if (!isInverted() && getLabel().visible) {
						bounds.setLeft(bounds.getLeft() + markSize + 1);
					}

					updateSize();
				} else {
					if (getBorder().visible) {
						bounds.setRight(bounds.getRight()
								- Math.max(0, getBorder().getVerticalSize()));
					}

					if (getLabel().visible) {
						bounds.setRight(bounds.getRight() - markSize + 1);
					}

					updateSize();
					bounds.setLeft(bounds.getRight() - blockWidth);

					if (isStacked())
						bounds.setLeft(bounds.getLeft() - 11 + 4);
				}

				// Stacked mode reserves an 11 px strip at the left for the marker strip at textX.
				if (isStacked()) {
					textX = bounds.getLeft() + 4;
					tmpA1 = textX + 11;
				} else
					tmpA1 = bounds.getLeft();

				bounds.setRight(tmpA1 + blockWidth);
				computeLabelPositions(tmpA1);

				applyBounds();
			} else {
				int tmpR3 = 0;

				if (isAutoSize()) {
					// Example: textWidth 86, spacing 2, textHeight 16 and 3 columns give
					// 10+104*3+12=334. Stacked mode adds 4+39+8=51. Half of the smaller of that
					// and the chart width becomes tmpR4.
					tmpR3 = 10 + (textWidth + spacing + textHeight)
							* columnCount + (columnCount - 1) * 6;
				} else {
					tmpR3 = savedWidth;
				}

				if (isStacked())
					tmpR3 += 4 + (13 * columnCount) + 8;

				if (hasTitle()) {
					tmpR3 = Math.max(tmpR3, getMeasurer().getTotalWidth());
				}

				int tmpR4 = Math.min(chart.getWidth(), tmpR3) / 2;

				if (!isInverted()) {
					// The box centers on the painter's getOpacity() value. In auto-size it is
					// shifted by percent of the chart height left after the box width.
					if (isAutoSize()) {
						int tmpR5 = ChartUtils.round(1.0 * percent
								* (chart.getBottom()
										- chart.getTop() - tmpR4 * 2)
								* 0.01);

						bounds.setLeft(tmpR5
								+ (chart.getGraphics().getOpacity() - tmpR4));
					} else {
						bounds.setLeft(chart.getGraphics().getOpacity()
								- tmpR4);
					}
				}

				setWidth(tmpR4 * 2 + bounds.left);
				tmpR3 = bounds.left;

				if (isStacked()) {
					textX = bounds.left + 4;
					tmpR3 += 15;
				}

				computeLabelPositions(tmpR3);

				applyBounds();
			}

			if (chart.getTool() != null) {
				setBounds(chart.getTool().getTransformer().transformBounds(
						getBounds()));
			}

			// The frame is drawn before the title, and the title before the rows. The font is
			// restored after the title.
			super.drawElement(g, getBounds());

			if (hasTitle()) {
				getMeasurer().drawElement(g, getBounds());
				g.getFont().assign(getFont());
			}

			currentSeries = getSource();

			if (cellList == null)
				cellList = new MarkCellList(this);

			// When not ready, the list is cleared so this layout records fresh values. When ready,
			// the stored ones are kept.
			if (!cellList.isReady())
				cellList.clear();

			// In reverse, lastIndex is drawn in local slot 0, matching the order used by
			// fillCells.
			if (reversed) {
				for (int index = lastIndex; index >= firstIndex; --index)
					drawRow(index, lastIndex - index);
			} else {
				for (int index = firstIndex; index <= lastIndex; ++index)
					drawRow(index, index - firstIndex);
			}
		}
	}

	/**
	 * Returns the label text of the given row for the current style.
	 */
	public final String getLabel(int value) {
		final ChartHost2 chart = this.chart;
		// TOP formats a value. RIGHT and CENTER label a point of the source series. BOTTOM labels
		// a series at its last default cluster. An unresolved LEFT gives "".
		return effectiveStyle == Orientation.TOP ?
				chart.formatValue(value, !stacked) :
					effectiveStyle == Orientation.RIGHT ?
						chart.getLabel(getSource(), value) :
							effectiveStyle == Orientation.BOTTOM ? 
								chart.getLabel(chart.getSeries(value),
									chart.getSeries(value).getDefaultClusterCount() - 1)
										: effectiveStyle == Orientation.CENTER ?
											chart.getLabel(getSource(), value) : "";
	}

	/**
	 * Returns the text of the {@linkplain MarksRenderer}.
	 */
	@Override
	public final String getText() {
		return super.getText();
	}

	/**
	 * Returns the lines of the {@linkplain MarksRenderer}.
	 */
	@Override
	public final String[] getLines() {
		return super.getLines();
	}

	/**
	 * Returns the index of the last row drawn.
	 */
	public final int getLastIndex() {
		return lastIndex;
	}

	/**
	 * Returns the {@linkplain ValueLabels} of this renderer, creating it on
	 * first use.
	 */
	public final ValueLabels getLayout() {
		// Created lazily. setChart refreshes its back-reference.
		if (layout == null) {
			layout = new ValueLabels(this);
		}
		return layout;
	}
}
