/*
 * Draws bar-like shapes whose outline is chosen by an ArrowKind and whose placement is chosen by a
 * BorderStyle. setSelected takes each index, gets its rectangle from setWidth (left edge from
 * setHeight, top from setRawHeight, base from formatDefaultLabel), orders the two vertical ends
 * and hands them to drawShape. setHeight, setRawHeight, getBounds and getBorder switch by style
 * between offsets by stack position, a single position from getBorder or pointTotal, and values
 * scaled to percent of getStackedValue. layoutLabel, resetRect and hitTest reuse those same pixel
 * positions so marks, margins and clicks line up with the drawn shapes.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class MarkerSeries extends BarSeries2 {
	
	public MarkerSeries() {
		this((byte) 0);
	}

	public MarkerSeries(byte flag) {
	}

    /**
     * Pixel of a point's base: getPosition at the Y axis end pixel.
     */
    private int formatDefaultLabel(int inst) {
        return getPosition(inst, getYAxis().endPixel);
    }

    /**
     * From setSelected, heightStart is the smaller of the two end pixels. The 3D and 2D branches
     * each pick a primitive by style, and drawRange runs afterwards whatever the style.
     */
    public void drawShape(int startPosition, int heightStart, int heightEnd) {
        applyBrush(colour);        
        
        int sx = getMidpoint();
        ArrowKind style = getStyle();
        
        Painter g = this.chart.getGraphics();
        
        Rectangle pBounds = this.bounds;
        if (this.chart.getFormat().is3D()) {
        	if (style == ArrowKind.Zero) {
        		g.fillPolygon(pBounds.left, heightStart, pBounds.getRight(), heightEnd, getFillColour(), getShadowColour(), enabled);
            } else if (style == ArrowKind.One) {
            	g.drawCube(true, pBounds.left, heightStart, pBounds.getRight(), heightEnd, getFillColour(), getShadowColour(), enabled);
            } else if (style == ArrowKind.Two) {
            	g.drawCube(true, pBounds.left, heightEnd, pBounds.getRight(), heightStart, getFillColour(), getShadowColour(), enabled);
            } else if (style == ArrowKind.Three) {
            	g.drawBar(true, this.bounds, getFillColour(), getShadowColour(), enabled);
            } else if (style == ArrowKind.Four) {
            	g.clearBand(this.bounds, getCenter());
            } else if (style == ArrowKind.Five) {
            	g.drawBarPoints(true, new Point(sx, heightEnd), new Point(sx, heightStart), 
            					pBounds.width, pBounds.width / 2, getCenter());
            } else if (style == ArrowKind.Six) {
            	g.fillPolygon(pBounds.left, heightStart, pBounds.getRight(), heightEnd, getFillColour(), getShadowColour(), enabled);
                // When labelled, the shape is drawn again with both ends replaced by the pixels
                // dragPoint returns.
                if (chart.getFormat().isLabelled()) {
                	drawShape(startPosition, 
                			  g.dragPoint(pBounds.left, heightStart, getFillColour()), 
                			  g.dragPoint(pBounds.getRight(), heightEnd, getFillColour()));
                }
            } else if (style == ArrowKind.Seven) {
            	g.drawBarDepth(true, this.bounds, getFillColour(), getShadowColour(), enabled, this.barWidth);
            	
            } else if (style == ArrowKind.Nine) {
            	// Moves the top to the old bottom and lowers height by twice getHeight, so a
            	// height of 30 becomes -30; setWidth rebuilds bounds on the next setSelected.
            	double hh = pBounds.getHeight();
            	this.bounds.top = this.bounds.getBottom();
            	this.bounds.height = (int)(this.bounds.height - hh * 2);
            	g.drawBarDepth(true, this.bounds, getFillColour(), getShadowColour(), enabled, this.barWidth);
            }
        } else if (style == ArrowKind.Zero | style == ArrowKind.Three) {
            ChartColor current = this.colour;
            this.drawRectangle(this.bounds);

        } else if (style ==  ArrowKind.One | style == ArrowKind.Seven) {
        	// A triangle with its apex at the mid X and heightStart and its base along heightEnd;
        	// Two and Nine below draw it the other way up.
        	g.drawPath(new Point[] { new Point(pBounds.left, heightEnd), 
        							 new Point(sx, heightStart), 
        							 new Point(pBounds.getRight(), heightEnd) });


        } else if (style == ArrowKind.Two | style == ArrowKind.Nine) {
            g.drawPath(new Point[] { new Point(pBounds.left, heightStart), 
            		                 new Point(sx, heightEnd), 
            		                 new Point(pBounds.getRight(), heightStart) });            

        } else if (style == ArrowKind.Four) {
        	g.strokeBounds(this.bounds);
        } else if (style == ArrowKind.Five) {
        	g.drawBarPoints(true, new Point(sx, heightEnd), new Point( sx, heightStart), pBounds.width, pBounds.width / 2, getCenter());

        } else if (style == ArrowKind.Six) {
            // Six in 2D draws the point's position into the box from heightStart to heightEnd.
            drawPosition(startPosition, new Rectangle(pBounds.left, heightStart, pBounds.getRight() - pBounds.left, heightEnd - heightStart));
        }
        
        drawRange(heightStart, heightEnd, style);
	}
    
	@Override
	protected final void drawSegment(int heightStart, ArrowKind segmentStyle) {
		super.drawSegment(heightStart, segmentStyle);
        // Zero and Six add an ellipse across the full width; Five insets it by a quarter of the
        // width on each side, so a width of 40 keeps the middle 20 pixels.
        if (segmentStyle == ArrowKind.Zero | segmentStyle == ArrowKind.Six) {
        	chart.getGraphics().fillEllipse(this.getBounds3().getLeft(), this.getBounds3().getRight(), heightStart, barStart);
        	
        } else if (segmentStyle == ArrowKind.Five) {         
            int lWid = this.getBounds3().width / 4;
            chart.getGraphics().fillEllipse(this.getBounds3().getLeft() + lWid, this.getBounds3().getRight() - lWid, heightStart, barCenter);
        }
        // In 3D the corner triples decide the side edge: the right edge when the right-side triple
        // does not turn left, the left edge when both turn left, none otherwise.
        if (this.chart.getFormat().is3D() & (segmentStyle == ArrowKind.Zero | segmentStyle == ArrowKind.Six)) {
        	if (ChartCanvas.isLeftTurn(chart.getGraphics().pointAt(this.getBounds3().getBottom(), this.getBounds3().getRight(), barStart),   
    				chart.getGraphics().pointAt(this.getBounds3().getBottom(), this.getBounds3().getRight(), barEnd), chart.getGraphics().pointAt(this.getBounds3().getRight(), this.getBounds3().getTop(), barEnd))) {
        		if (ChartCanvas.isLeftTurn(chart.getGraphics().pointAt(this.getBounds3().getLeft(), this.getBounds3().getBottom(), barStart),   
        				chart.getGraphics().pointAt(this.getBounds3().getLeft(), this.getBounds3().getBottom(), barEnd), chart.getGraphics().pointAt(this.getBounds3().getLeft(), this.getBounds3().getTop(), barEnd))) 
            {
        			chart.getGraphics().strokeLine(this.getBounds3().getLeft(), heightStart, barStart, barEnd);
        		}
        	} else {
        		chart.getGraphics().strokeLine(this.getBounds3().getRight(), heightStart, barStart, barEnd);
        	}
        }
	}

	@Override
	protected final void layoutLabel(int i, String s, MarkPosition xPos) {
		// Every label point moves right by half the bar size so it sits over the bar's middle.
		int dxa = barSize / 2;
		int dispozLeft = getAxes().getMargins().getLeftMargin() + getAxes().getMargins().getRightMargin();

		if (!isMarksOnBar()) {
			// Off the bar, a start below the base (larger y) flips the shift downward: margins 3
			// and 4 with height 12 give -19, moving the label 19 pixels down; otherwise it moves
			// up 7.
			if (xPos.startPoint.getY() > this.formatDefaultLabel(i)) {
				dispozLeft = -dispozLeft - xPos.height;
				xPos.startPoint.y += getAxes().getMargins().getRightMargin(); 
			} else {
				xPos.startPoint.y -= getAxes().getMargins().getRightMargin(); 
			}
			xPos.labelPoint.x += dxa;
			xPos.labelPoint.y -= dispozLeft;
			xPos.endPoint.x += dxa;
			xPos.endPoint.y -= dispozLeft;
			xPos.startPoint.x += dxa;
			xPos.startPoint.y--;
		} else {
			// On the bar the legend is hidden and the label placed by alignment, using the label
			// width instead of the font size when the axis angle is 90 or 270.
			getAxes().getLegend().setVisible(false);
			xPos.labelPoint.x += dxa;
			int height2 = this.setRawHeight(i);
			int h2 = this.formatDefaultLabel(i);
			if (this.getLabelAlignment() == MarksLocation.Start) {
				if (getAxes().getAngle() != 90.0 && getAxes().getAngle() != 270.0) {
					// Start: subtracts the bar length (value pixel minus base pixel) plus half the
					// font size, e.g. 40 and size 10 take 45 off y.
					xPos.labelPoint.y -= (height2 - h2) + ChartUtils.round(getAxes().getFont().getSize() / 2);
				} else {
					xPos.labelPoint.y -= (height2 - h2) + 10 + ChartUtils.round(getAxes().getFont().getSize() * 0.8);
				}
			} else if (this.getLabelAlignment() == MarksLocation.Center) {
				if (getAxes().getAngle() != 90.0 && getAxes().getAngle() != 270.0) {
					// Center: y becomes the bar's midpoint less half the font size.
					xPos.labelPoint.y = height2 - (height2 - h2) / 2 - getAxes().getFont().getSize() / 2;
				} else {
					xPos.labelPoint.y = height2 - (height2 - h2) / 2 - getAxes().getLabelWidth(i) / 2;
				}
			} else if (this.getLabelAlignment() == MarksLocation.End) {
				if (getAxes().getAngle() != 90.0 && getAxes().getAngle() != 270.0) {
					// End: moves down by 2.2 times the font size, rounded.
					xPos.labelPoint.y += Math.round(getAxes().getFont().getSize() * 2.2);
				} else {
					xPos.labelPoint.y += getAxes().getLabelWidth(i);
				}
			}
		}
		// A clipped series also lets the axes adjust the position from firstVisible.
		if (this.isClipped()) {
			getAxes().layoutAxisLabel(firstVisible, i, xPos);
		}
		super.layoutLabel(i, s, xPos);
	}

	@Override
	public void resetPointRect(Dimensions pr) {
		super.resetPointRect(pr);
		this.calcWidth(pr);
	}

	@Override
	public void resetRect(Dimensions pr) {
		super.resetRect(pr);
		// A positive marks margin grows by one and is added to pr, e.g. 5 adds 6; an inverted Y
		// axis swaps whether width or height takes it, and both tests can apply.
		int margin = getMarksMargin(0);
		if (margin > 0) {
			margin++;
			if (useOrigin && super.getShadow() < origin) {
				if (getYAxis().isInverted()) {
					pr.width += margin;
				} else {
					pr.height += margin;
				}
			}
			if (!useOrigin || super.getShadowWidth() > origin) {
				if (getYAxis().isInverted()) {
					pr.height = margin + pr.height;
				} else {
					pr.width = margin + pr.width;
				}
			}
		}
	}

	@Override
	public double getShadowWidth() {
		return this.formatValue2(super.getShadowWidth());
	}
    
	@Override
	protected final boolean hitTest(int index, Point p) {
		boolean result = false;
		int heightSwap;
		int newWidth = this.setHeight(index);
		// The X test spans the bar's left pixel to left plus barSize, e.g. 100 to 120 for size 20.
		if (p.x >= newWidth && p.x <= newWidth + this.barSize) {
			heightSwap = this.setRawHeight(index);
			int heighCut = this.formatDefaultLabel(index);
			// Orders the ends so heighCut is the smaller pixel and heightSwap the larger before
			// the shape tests.
			if (heighCut >= heightSwap) {
				int heightSwap1 = heightSwap;
				heightSwap = heighCut;
				heighCut = heightSwap1;
			}

			ArrowKind pStyle = this.getBaseStyle();
			if (pStyle == ArrowKind.Two) {
				result = ChartCanvas.isPointInTriangle(p, newWidth, newWidth + this.barSize, heighCut, heightSwap);
			} else if (pStyle ==  ArrowKind.One | pStyle == ArrowKind.Seven) {
				result = ChartCanvas.isPointInTriangle(p, newWidth, newWidth + this.barSize, heightSwap, heighCut);
			} else if (pStyle == ArrowKind.Four) {
				result = ChartCanvas.isPointInBox(p, new Rectangle(newWidth, heighCut, newWidth + this.barSize, heightSwap));
			} else if (!(p.y < heighCut || p.y > heightSwap)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected final int getOffset(int valueIndex) {
		return this.chart.getGraphics().getDepth();
	}

	@Override
	public final void setSelected(int index) {
		this.colour = this.getColourAt(index);
		// A point coloured AUTOMATIC is not drawn.
		if (this.colour != ChartColor.AUTOMATIC) {
			this.bounds = this.setWidth(index);
			int num2 = this.bounds.getTop();
			// A zero value is still drawn unless the style is STYLE_2, STYLE_3 or STYLE_5.
			if (this.activeValues.values[index] != 0.0 || (this.getStyleType() != BorderStyle.STYLE_2 && this.getStyleType() != BorderStyle.STYLE_3 && this.getStyleType() != BorderStyle.STYLE_5)) {
				// The smaller pixel goes first, e.g. top 80 and bottom 20 give drawShape(index,
				// 20, 80).
				if (this.bounds.getBottom() > num2) {
					this.drawShape(index, num2, this.bounds.getBottom());
				} else {
					this.drawShape(index, this.bounds.getBottom(), num2);
				}
			}
		}
	}

	@Override
	public double getShadow() {
		return this.formatLabel(super.getShadow());
	}

	@Override
	protected final Rectangle setWidth(int index) {
		Rectangle pr;
		if (index < this.getDefaultClusterCount()) {
			int leftP = this.setHeight(index);
			int rightP;
			// At full width with no fixed size, except for STYLE_5 and STYLE_1, the right edge is
			// the neighbouring point's left pixel so bars touch; the end point with no neighbour
			// uses barSize.
			if (this.widthPercent == 100 && this.fixedSize == 0 && this.style != BorderStyle.STYLE_5 && this.style != BorderStyle.STYLE_1) {
				if (this.getXAxis().isInverted()) {
					rightP = index > 0 ? this.setHeight(index - 1) : leftP + this.barSize;
				} else {
					rightP = index < this.getDefaultClusterCount() - 1 ? this.setHeight(index + 1) : leftP + this.barSize;
				}
			} else {
				rightP = leftP + this.barSize;
			}
			pr = ChartUtils.rectFromLTRB(leftP, this.setRawHeight(index), rightP, this.formatDefaultLabel(index));
			if (this.getHighlightDrawing().visible && !this.chart.getFormat().is3D()) {
				pr.width++;
			}
		} else {
			// An index at or past getDefaultClusterCount gives an empty rectangle.
			pr = ChartUtils.emptyRect();
		}
		return pr;
	}

	@Override
	protected final boolean hasOtherSeries() {
		boolean result;
		if (this.style == BorderStyle.STYLE_4) {
			result = false;
		} else {
			result = super.hasOtherSeries();
		}
		return result;
	}

	@Override
	public final double getBounds() {
		// E.g. STYLE_4 with pointTotal 10 and 5 points gives 14.
		return this.style == BorderStyle.STYLE_5 ? this.getBorder() : 
			(this.style == BorderStyle.STYLE_4 ? this.pointTotal + this.getDefaultClusterCount() - 1 : super.getBounds());
	}

	@Override
	public final int setHeight(int index) {
		int result;
		if (this.style == BorderStyle.STYLE_4) {
			// STYLE_4 places each point at X value pointTotal plus index, centred by half a bar.
			result = this.getXAxis().valueToPixelScaled(this.pointTotal + index) - this.barSize / 2;
		} else if (this.style == BorderStyle.STYLE_5) {
			result = super.getXPosition(this.getBorder()) - this.barSize / 2;
		} else {
			int pos = super.setHeight(index);
			// Other styles than STYLE_0 shift by barSize times (stackIndex − seriesCount/2 − 1):
			// barSize 10, stackIndex 1 and seriesCount 2 give -10. STYLE_0 only centres the bar.
			result = this.style != BorderStyle.STYLE_0 ? pos + ChartUtils.round(this.barSize * (this.stackIndex - this.seriesCount * 0.5 - 1.0)) : pos - this.barSize / 2;
		}
		return this.offsetPosition(result);
	}

	@Override
	public final double getBorder() {
		return this.style == BorderStyle.STYLE_5 ? this.chart.getSeriesOffset(this) : super.getBorder();
	}

	@Override
	public final int setRawHeight(int index) {
		int result = 0;
		boolean bool = this.style == BorderStyle.STYLE_0;
		if (bool | this.style == BorderStyle.STYLE_1 | this.style == BorderStyle.STYLE_4) {
			result = super.setRawHeight(index);
		} else {
			// Value plus getStackedValue(index, false) is used directly for STYLE_2 and STYLE_5;
			// other styles scale it to percent of getStackedValue(index, true), e.g. 20 of 40
			// gives 50, and a zero total gives pixel 0.
			double k = this.yValues.values[index] + this.getStackedValue(index, false);
			if (this.style != BorderStyle.STYLE_2 && this.style != BorderStyle.STYLE_5) {
				double v = this.getStackedValue(index, true);
				result = v != 0.0 ? this.toPixels(k * 100.0 / v) : 0;
			} else {
				result = this.toPixels(k);
			}
		}
		return result;
	}

	@Override
	public final void setHighlight() {
		// The gap is the clip width over four times the points from getLastIndex to getCount, e.g.
		// 400 and 5 give 20; the band runs from the X axis start to the clip right plus margin,
		// widened by the gap at each end.
		int gap = (int)(this.chart.getClipRect().getWidth() / ((getCount() - getLastIndex()) * 4));
		Rectangle r;
		{
			int num = this.chart.getAxisSet().getXAxis().getScreenStart() - gap;
			r = ChartUtils.rectFromLTRB(num, 0, gap + (this.chart.getClipRect().getRight() + this.chart.getFormat().getMargin()), this.chart.getBounds().getBottom());
		}
		this.chart.getGraphics().fillBounds(r);
		super.setHighlight();
	}
}
