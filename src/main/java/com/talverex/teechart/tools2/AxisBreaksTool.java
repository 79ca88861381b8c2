/*
 * Draws break marks across an axis at the end value of each visible break, and blanks labels that
 * fall inside a break. setChart registers an AxisBreakLabels formatter that routes label text to
 * formatLabel, and onEvent draws each break as a small zigzag, a large zigzag or a gap. Zigzags
 * are built by drawBreakMarks into the shared points array through appendPoint, drawn by
 * strokePoints, and the array is then reset to empty. setSeries checks a point against the breaks
 * of every enabled tool of exactly this class on the chart.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AxisBreaksTool extends DrawTool {

	/**
	 * Polyline of the zigzag being built; it is empty between draws.
	 */
	private Point[] points;
	private AxisBreakList breaks;
	/**
	 * Distance in pixels between the two edge lines of a break.
	 */
	private int markSize;

    double epsilon=1e-7;
	
	public AxisBreaksTool()
	{
		this(null);
	}
	
	private AxisBreaksTool(ChartHost2 chart)
	{
		super(chart);
		points = new Point[0];
		breaks = new AxisBreakList();
		breaks.owner = this;
		markSize = 5;
	}
	

	// Blanks the labels of values inside a visible break or above the axis maximum.
	String formatLabel( Axis axis, String label ) throws ParseException {
		// Only the tool's own axis is checked, and a break counts only when it is visible and its
		// start differs from its end; the first break that blanks the label ends the search.
		double value;
		if (axis == this.getAxis()) {
			for (int i = 0; i < this.breaks.size(); i++) {
				if ((this.breaks.getBreak(i).isVisible())
						&& ((this.breaks.getBreak(i).getStart() - this.breaks.getBreak(i).getEnd()) != 0)) {
					// Date axes parse the label with the axis date format into milliseconds; an
					// unparsable label counts as 0. Other labels must parse as doubles, or
					// parseDouble throws.
					// That is caught, and the axis value format reads the label instead, e.g. "1,000".
					if (axis.isDateTime()) {
						SimpleDateFormat df = new SimpleDateFormat(this.getAxis().getAxisLabels().getTextFormat());
                        try {
	                        value = df.parse(label).getTime();
                        } catch (ParseException ex) {
                            Logger.getLogger(AxisBreaksTool.class.getName()).log(Level.SEVERE, null, ex);
                            value = 0;
                        }
                    } else {
						if( ChartUtils.isNegativeInfinity( label ) ) {  
							value = Double.NEGATIVE_INFINITY; 
						} else {
							try {
								value = Double.parseDouble(label);
							} catch (NumberFormatException ex) {
								value = new DecimalFormat(axis.getAxisLabels().getValueFormat()).parse(label).doubleValue();
							}
						}
					}
					// The test reduces to end < value < start: with end 10 and start 20, label 15
					// is blanked while 10 and 20 stay. A break whose start is below its end hides
					// no label here.
					if ((value > this.breaks.getBreak(i).getEnd())
							&& (value < this.breaks.getBreak(i).getEnd() + (this.breaks.getBreak(i).getStart() - this.breaks
									.getBreak(i).getEnd()))) {
						label = "";
						return label;
					} else if (value > this.getAxis().getDesiredMaximum()) {
						label = "";
						return label;
					}
				}
			}
		}
		return label;
	}

	/**
	 * Builds and strokes a zigzag at pixel where: two straight edge lines markSize apart, then a
	 * polyline that runs out along one edge and back along the other, offset by markSize. isSmall
	 * picks an amplitude of 5 pixels; otherwise BIG_SLANT is used.
	 */
	private void drawBreakMarks(int where, boolean isSmall) {
		final int ADDED_QUARTER = 10; 
		final int BIG_SLANT = 15; 
        Rectangle r = chart.getClipRect();
        int maxCount, addedIndex, value;
        int lastValue = 0;
        Point pMin, pMax;
        Painter g = chart.getGraphics();
		
		// For an axis that is not horizontal, the marks run along x across the clip width; the
		// other branch builds the same shape turned to run along y.
		if( !getAxis().isHorizontal() ) {
            final int deltaClip = 5;
			int adjust = - markSize;
			if( getAxis().isInverted() ) {
				adjust = markSize;
			}
			g.lineTo(getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip, where);
			g.lineTo(getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip, where + adjust);
			pMin = g.pointAt(r.getLeft() - deltaClip, where + adjust, 0);
			pMax = g.pointAt(r.getRight(), where + adjust, 0);
			// Moves the polyline to the side of the second edge line; the horizontal branch does
			// this only when inverted.
			if( !getAxis().isInverted() ) {
				where -= markSize;
			}
			addedIndex = 0;
            boolean alternate = false;
            if (isSmall) {
                maxCount = 5;
            } else {
                maxCount = BIG_SLANT;
            }
            // No offset is added over the first ADDED_QUARTER pixels. After that, addedIndex
            // climbs by one per pixel to maxCount, holds for one pixel, falls to 0, holds, and
            // repeats. With maxCount 5 it reaches 5 at pixel 15 past pMin.x and is 0 again at
            // pixel 21, so each cycle lasts 12 pixels.
            for (value = pMin.x; value <= pMax.x; value++) {
				if( (value - pMin.x) > ADDED_QUARTER ) {
					if( !alternate ) {
                        if (addedIndex < maxCount) {
                            alternate = false;
                            addedIndex++;
                        } else {
                            alternate = true;
                        }
                    } else {
						if( addedIndex > 0 ) {
							alternate = true;
                            addedIndex--;
                        } else {
                            alternate = false;
                        }
                    }
				}
				// Only peaks, troughs and the two ends become vertices, so the straight runs
				// between them are drawn as single segments.
				if( addedIndex == maxCount || addedIndex == 0 || value == pMax.x || value == pMin.x ) {
					points = this.appendPoint(points);
					points[points.length - 1] = new Point(value, where + addedIndex);
				}
			}
			// Joins the outgoing run to the return run, which lies markSize further along.
			points = this.appendPoint(points);
			points[points.length - 1] = new Point(pMax.x, where + addedIndex + 0 + markSize);
			alternate = !alternate;
			pMin.y += markSize;
			// Return run from right to left, still zigzagging from the current addedIndex, with a
			// flat lead-in one pixel shorter.
			for (value = pMax.x; value >= pMin.x; value--) {
				if( (pMax.x - value) > 0 ) {
					if( (value - pMin.x) > ADDED_QUARTER - 1 ) { 
						if( !alternate ) {
                            if (addedIndex < maxCount) {
                                alternate = false;
                                addedIndex++;
                            } else {
                                alternate = true;
                            }
                        } else {
							if( addedIndex > 0 ) {
								alternate = true;
								addedIndex--;
                            } else {
                                alternate = false;
                            }
                        }
                    }
				}
				if( addedIndex == maxCount || addedIndex == 0 || value == pMin.x || value == pMax.x ) {
					points = this.appendPoint(points);
					points[points.length - 1] = new Point(value, where + addedIndex + markSize);
				}
			}
			g.setPen(brush);
			this.strokePoints();
			// Reset so the next break starts from an empty polyline instead of extending this one.
			points = new Point[0];
		} else {
            int adjust = markSize;
            final int deltaClip = 5;
			if( getAxis().isInverted() ) {
				adjust = -markSize;
			}
			g.lineSegment(where, getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip);
			g.lineSegment(where + adjust, getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip);
			pMin = g.pointAt(where - adjust, r.getTop(), 0);
			pMax = g.pointAt(where, r.getBottom() + deltaClip, 0);
			if( getAxis().isInverted() ) {
				where -= markSize;
			}
			addedIndex = 0;
            boolean alternate = false;
            if (isSmall) {
                maxCount = 5;
            } else {
                maxCount = BIG_SLANT;
            }
            // Same zigzag as above, but walking y from bottom to top with the flat lead-in at the
            // bottom; lastValue keeps the final y, pMin.y, for the join point.
            for (value = pMax.y; value >= pMin.y; value--) {
				if( (value + ADDED_QUARTER) < pMax.y ) {
					if( !alternate ) {
                        if (addedIndex < maxCount) {
                            addedIndex++;
                            alternate = false;
                        } else {
                            alternate = true;
                        }
                    } else {
						if( addedIndex > 0 ) {
							addedIndex--;
							alternate = true;
                        } else {
                            alternate = false;
                        }
                    }
				}
				if( addedIndex == maxCount || addedIndex == 0 || value == pMax.y || value == pMin.y ) {
					points = this.appendPoint(points);
					points[points.length - 1] = new Point(where + addedIndex, value);
				}
				lastValue = value;
			}
			points = this.appendPoint(points);
			points[points.length - 1] = new Point(where + addedIndex + 0 + markSize, lastValue);
			alternate = !alternate;
			pMin.x += markSize;
			// Walks back down from pMin.y, offset by markSize in x.
			for (value = pMin.y; value <= pMax.y; value++) {
				if( (pMax.y - value) > 0 ) {
					if( (pMax.y - value) > ADDED_QUARTER ) {
						if( !alternate ) {
                            if (addedIndex < maxCount) {
                                addedIndex++;
                                alternate = false;
                            } else {
                                alternate = true;
                            }
                        } else {
							if( addedIndex > 0 ) {
								addedIndex--;
								alternate = true;
                            } else {
                                alternate = false;
                            }
                        }
                    }
				}
				if( addedIndex == maxCount || addedIndex == 0 || value == pMin.getY() || value == pMax.getY() ) {
					points = this.appendPoint(points);
					points[points.length - 1] = new Point(where + addedIndex + markSize, value);
				}
			}
			g.setPen(brush);
			this.strokePoints();
			points = new Point[0];
		}
	}

	/**
	 * Paints rect with the tool's brush inside the chart area inset by one pixel, either as a 3D
	 * band at depth 0 or as a flat clipped fill; the GAP style uses it between its two edge lines.
	 */
	private void drawClipped(Rectangle rect) {
        final int deltaRadius = 1;
        Rectangle clip = chart.getClipRect();
        Rectangle r = ChartUtils.rectFromLTRB(clip.getLeft() + deltaRadius, clip.getTop() + deltaRadius, clip.getRight() - deltaRadius, clip.getBottom() - deltaRadius);
        Painter g = chart.getGraphics();
		// One save for the clip, undone by the restore below.
		g.clear();
		g.fillBounds( g.shrinkBounds(r));
		g.setStyle(getPen());
		if( chart.getFormat().is3D() ) {
			g.strokeBand(rect, 0);
		} else {
			g.clipTo(rect);
		}
		g.restore();
	}

	/**
	 * Returns a copy one slot longer whose new last slot is null; callers fill that slot right
	 * away, so each added vertex costs a full copy.
	 */
	private static Point[] appendPoint(Point[] points) {
		Point[] result = new Point[points.length + 1];
        System.arraycopy(points, 0, result, 0, points.length);
		return result;
	}
	
	/**
	 * Draws the points polyline with the pen inside the clip rectangle inset by one pixel, then
	 * restores the painter.
	 */
	private void strokePoints() {
        Rectangle r = chart.getClipRect();
        final int deltaRadius = 1;
        r = ChartUtils.rectFromLTRB(r.getLeft() + deltaRadius, r.getTop() + deltaRadius, r.getRight() - deltaRadius, r.getBottom() - deltaRadius);
		chart.getGraphics().clear();
		chart.getGraphics().fillBounds( chart.getGraphics().shrinkBounds(r));
		chart.getGraphics().setStyle(getPen());
        chart.getFormat().is3D();
		chart.getGraphics().drawPath(points);
	 	chart.getGraphics().restore();
	}
	
	/**
	 * The breaks of the axis; each visible one with a start other than its end is drawn.
	 */
	public final AxisBreakList getBreaks() {
		return breaks;
	}

	@Override
	public final ColorBrush getPen() {
		if (pen==null) {
			pen=new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		}
		return pen;
	}
	
	@Override
	public final void setSeries(SeriesBase series, int valueIndex) {
		// Scans every tool on the panel, not only this one. The getClass equality skips
		// subclasses, and tools that are disabled or have no breaks are ignored.
		for (int count = 0; count < chart.getPanel().size(); ++count) {
			if( chart.getPanel().getTool(count).getClass() == AxisBreaksTool.class 
					&& chart.getPanel().getTool(count).isEnabled() 
					&& ((AxisBreaksTool)chart.getPanel().getTool(count)).breaks.size() > 0) {				
				for (int k = 0; k < ((AxisBreaksTool)chart.getPanel().getTool(count)).breaks.size(); ++k) {
					double rangeMin = ((AxisBreaksTool)chart.getPanel().getTool(count)).breaks.getBreak(k).getEnd();
					double rangeMax = ((AxisBreaksTool)chart.getPanel().getTool(count)).breaks.getBreak(k).getStart();
					if( ((AxisBreaksTool)chart.getPanel().getTool(count)).getAxis().isHorizontal() ) {
						// Both bounds are strict: with end 10 and start 20, an X value of 15 goes
						// to paintPoint with range (10, 20) and that tool's markSize and axis,
						// while 10 or 20 falls through. The first matching break returns at once.
						if( series.getXStyle().values[valueIndex] > rangeMin && series.getXStyle().values[valueIndex] < rangeMax ) {
							PointD range = new PointD(rangeMin, rangeMax);
							series.paintPoint(valueIndex, range, ((AxisBreaksTool)chart.getPanel().getTool(count)).markSize, ((AxisBreaksTool)chart.getPanel().getTool(count)).getAxis());
							double newMin = range.x;
							double newMax = range.y;
                            return;
						}
					} else {
						if( series.getYStyle().values[valueIndex] > rangeMin && series.getYStyle().values[valueIndex] < rangeMax ) {
							PointD range = new PointD(rangeMin, rangeMax);
							series.paintPoint(valueIndex, range, ((AxisBreaksTool)chart.getPanel().getTool(count)).markSize, ((AxisBreaksTool)chart.getPanel().getTool(count)).getAxis());
							double newMin = range.x;
							double newMax = range.y;
                            return;
						}
					}
				}
			}
		}
		// Reached only when no break of any qualifying tool contains the value.
		series.setSelected(valueIndex);
	}
	
	@Override
	public final void setChart(ChartHost2 chart)
	{
		super.setChart(chart);
		if (this.chart!=null)
		{
			if (this.chart.getTool()!=null)
			{
                AxisBreakLabels labels = new AxisBreakLabels(this);
				// A new formatter is added on each call with a chart that has a tool; only the
				// first such AxisBreaksTool becomes the break owner.
				this.chart.getTool().addLabelFormatter(labels);
				if (this.chart.getBreakOwner()==null)
				{
					this.chart.setBreakOwner(this);
				}
			}
		}
	}
	
	@Override
	public final void onEvent(CommandEvent e) {
        int pos;
        // No event id or kind is tested. Every event received draws each visible break that has a
        // nonzero range and whose end lies within the desired minimum and maximum, inclusive.
        for (int i = 0; i < breaks.size(); i++) {
            if ((breaks.getBreak(i).isVisible())
					&& (breaks.getBreak(i).getStart() - breaks.getBreak(i).getEnd() != 0)) {
				if( breaks.getBreak(i).getEnd() >= getAxis().getDesiredMinimum()
						 && breaks.getBreak(i).getEnd() <= getAxis().getDesiredMaximum()) {
					// Marks sit at the break's end value, not at its start.
					pos = getAxis().valueToPixelAuto(breaks.getBreak(i).getEnd());
					chart.getGraphics().setStyle(getPen());
					if( breaks.getBreak(i).getStyle() == AxisBreakStyle.SMALL_ZIGZAG ) {
						drawBreakMarks(pos, true);
					} else if( breaks.getBreak(i).getStyle() == AxisBreakStyle.LARGE_ZIGZAG) {
						drawBreakMarks(pos, false);
                    } else if( breaks.getBreak(i).getStyle() == AxisBreakStyle.GAP ) {
                        Rectangle r = chart.getClipRect();
                        Painter g = chart.getGraphics();
                        int adjust, deltaClip = 5;
                        Point pMin, pMax;
						// For a vertical axis the gap runs from just before the axis line to the
						// clip's right edge, widened by a pen width on each side, and is markSize
						// tall, ending at pos after the inverted shift.
						if( !getAxis().isHorizontal() ) {
							adjust = markSize;
							if( getAxis().isInverted() ) {
								adjust = -markSize;
							}
							g.lineTo(getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip, pos);
							g.lineTo(getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip, pos - adjust);
							pMin = g.pointAt(getAxis().getScreenStartValue() - deltaClip, pos - adjust, 0);
							pMax = g.pointAt(r.getRight(), pos - adjust, 0);
							if( getAxis().isInverted() ) {
								pos += markSize;
							}
							g.setPen(brush);
							this.drawClipped(ChartUtils.rectFromLTRB(pMin.x - getPen().width, pos - markSize, pMax.x + getPen().width, pos));
						} else {
							adjust = markSize;
							if( getAxis().isInverted() ) {
								adjust = -markSize;
							}
							// On a horizontal axis each edge line is drawn only when it lies
							// strictly inside the axis pixel span, and the second line is pulled
							// in by one pixel.
							if (pos < getAxis().endPixel && pos > getAxis().startPixel) {
								g.lineSegment(pos, getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip);
							}
							if (pos + adjust < getAxis().endPixel && pos + adjust > getAxis().startPixel) {
								g.lineSegment(pos + adjust - 1, getAxis().getScreenStartValue() - deltaClip, getAxis().getScreenStartValue() + deltaClip);
							}
							pMin = g.pointAt(0, r.getTop(), 0);
							pMax = g.pointAt(0, r.getBottom() + deltaClip, 0);
							if( getAxis().isInverted() ) {
								pos -= markSize;
							}
							g.setPen(brush);
							this.drawClipped(ChartUtils.rectFromLTRB(pos, pMin.y - getPen().width, pos + markSize, pMax.y + getPen().width));
						}
					}
                }
			}
		}
		// Here the base drawing runs after the break marks.
		super.onEvent(e);
	}
	
	@Override
	public final String getToolName() {
		return LanguageText.getText("AxisBreaksTool");
	}
}
