/*
 * Draws error caps around each point of a 3D series. For point i, setSelected fills a LabelBounds
 * with the point's pixel origin, its offset and its cap extents. It then picks one of eight face
 * orders from the chart's rotation and tilt and passes that order to drawFaces. Each face method
 * reads its own error list from the ErrorCaps helper at the point's index and converts it to
 * pixels. It draws a cap only when that cap is enabled and the error exceeds the pen's extent.
 * setChart must run first, because it is the path that creates the helper, and setLeft fills the
 * series with random sample points.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.axes.MarkSeries;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.maths.ChartUtils;

public abstract class BarMarkLayout extends LinkedSeries {
	
	/**
	 * Created on first use by getLabelDrawer. The drawing methods and setLeft read this field
	 * directly, so they depend on setChart having created it beforehand.
	 */
	private ErrorCaps helper;

	public BarMarkLayout() {
		
		super();
		isHidden().setActive(false);
	}
	
	/**
	 * Draws the right cap for point bounds.spanY, with the error converted by the axis from
	 * getXAxis. The line starts one rounded pen width left of xOrigin, and its length is the error
	 * minus that width. For example, a pen width of 2 and an error of 10 px give a start of
	 * xOrigin - 2 and a length of 8. An error of 2 px or less draws nothing.
	 */
	private void drawRightFace(LabelBounds bounds) {
		
		Axis yAxis = this.getXAxis();
		ValueList errors = this.helper.getRightErrors();
		int errorHeight = yAxis.pixelsFromValue(errors.values[bounds.spanY]);
		
		if (helper.getCaps().getRightCap().enabled) {
			if (this.getPenStroke().getWidth() < errorHeight) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getRightCap());			
				this.helper.drawCapLine(bounds.xOrigin - ChartUtils.round(this.getPenStroke().getWidth()), bounds.yOrigin,  errorHeight - ChartUtils.round(this.getPenStroke().getWidth()),
						bounds.yOffset, bounds.xOffset, true);
			}
		}
	}
	
	/**
	 * The rightFirst flag puts the right cap before the left one. The topFirst flag draws the top
	 * cap before the bottom one, and frontFirst draws the upper side cap before the lower one. The
	 * parent's setSelected always runs between the two side caps.
	 */
	private void drawFaces(LabelBounds bounds, boolean rightFirst, boolean topFirst, boolean frontFirst) {
		
		if (rightFirst) {
			
			this.drawRightFace(bounds);
			
			if (topFirst) {
					
				this.drawTopFace(bounds);
				
				if (frontFirst) {
					this.drawUpperSide(bounds);
					// The call uses super, so it reaches the parent's version and does not
					// re-enter this class's setSelected override, which would recurse back into
					// drawFaces.
					super.setSelected(bounds.spanY);
					this.drawLowerSide(bounds);
				}
				else {
					this.drawLowerSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawUpperSide(bounds);
				}
				
				this.drawBottomFace(bounds);
			}
			else {
				this.drawBottomFace(bounds);
				
				if (frontFirst) {
					this.drawUpperSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawLowerSide(bounds);
				}
				else {
					this.drawLowerSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawUpperSide(bounds);
				}					
				this.drawTopFace(bounds);
			}
							
			this.drawLeftFace(bounds);	
		}
		else {
		
			this.drawLeftFace(bounds);
			if (topFirst) {
				
				this.drawTopFace(bounds);				
				
				if (frontFirst) {
					this.drawUpperSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawLowerSide(bounds);
				}
				else {
					this.drawLowerSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawUpperSide(bounds);	
				}
	
				this.drawBottomFace(bounds);
			}
			else {
				
				this.drawBottomFace(bounds);

				if (frontFirst) {
					this.drawUpperSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawLowerSide(bounds);			
				}
				else {
					this.drawLowerSide(bounds);
					super.setSelected(bounds.spanY);
					this.drawUpperSide(bounds);
				}
				this.drawTopFace(bounds);
			}	
			
			this.drawRightFace(bounds);
		}
	}	
		
	/**
	 * Mirror of drawRightFace. The line starts one pen width right of xOrigin and takes a negated
	 * length. For example, a pen width of 2 and an error of 10 px give a start of xOrigin + 2 and
	 * a length of -8.
	 */
	private void drawLeftFace(LabelBounds bounds) {
		
		Axis yAxis = this.getXAxis();
		ValueList errors = this.helper.getLeftErrors();
		int errorHeight = yAxis.pixelsFromValue(errors.values[bounds.spanY]);
		
		if (helper.getCaps().getLeftCap().enabled) {
			if (this.getPenStroke().getWidth() < errorHeight) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getLeftCap());			
				this.helper.drawCapLine(bounds.xOrigin + ChartUtils.round(this.getPenStroke().getWidth()), bounds.yOrigin, -(errorHeight - ChartUtils.round(this.getPenStroke().getWidth())),
						bounds.yOffset, bounds.xOffset, true);
			}
		}
	}
	
	/**
	 * Works like the horizontal faces but uses the Y axis and the pen height. The cap starts at
	 * yOrigin minus the rounded height and passes spanX and false, where the horizontal faces pass
	 * yOffset and true.
	 */
	private void drawTopFace(LabelBounds bounds) {
		
		Axis yAxis = this.getYAxis();
		ValueList errors = this.helper.getTopErrors();
		int errorHeight = yAxis.pixelsFromValue(errors.values[bounds.spanY]);
		
		if (helper.getCaps().getTopCap().enabled) {
			if (this.getPenStroke().getHeight() < errorHeight) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getTopCap());			
				this.helper.drawCapLine(bounds.xOrigin, bounds.yOrigin - ChartUtils.round(this.getPenStroke().getHeight()), errorHeight - ChartUtils.round(this.getPenStroke().getHeight()),
						bounds.spanX, bounds.xOffset, false);
			}
		}		
	}
	
	/**
	 * Mirror of drawTopFace with a start of yOrigin plus the pen height and a negated length. For
	 * example, a pen height of 3 and an error of 12 px give yOrigin + 3 and a length of -9.
	 */
	private void drawBottomFace(LabelBounds bounds) {
		
		Axis yAxis = this.getYAxis();
		ValueList errors = this.helper.getBottomErrors();
		int errorHeight = yAxis.pixelsFromValue(errors.values[bounds.spanY]);
		
		if (helper.getCaps().getBottomCap().enabled) {
			if (this.getPenStroke().getHeight() < errorHeight) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getBottomCap());			
				this.helper.drawCapLine(bounds.xOrigin, bounds.yOrigin + ChartUtils.round(this.getPenStroke().getHeight()), -(errorHeight - ChartUtils.round(this.getPenStroke().getHeight())),
						bounds.spanX, bounds.xOffset, false);
			}
		}		
	}
	
	/**
	 * The front errors are converted by the chart bounds' back wall. shadowOffset serves as both
	 * the threshold and the shift. For example, an offset of 4 and an error width of 10 give a
	 * start of xOffset - 4 and a length of 6. This face uses the five-argument drawCapLine.
	 */
	private void drawUpperSide(LabelBounds bounds) {
		
		MarkSeries zAxis = this.chart.getChartBounds().getBackWall();
		ValueList errors = this.helper.getFrontErrors();
		int errorWidth = zAxis.pixelsFromValue(errors.values[bounds.spanY]);
		int shadowOffset = this.getShadowColour() - this.getFillColour();
		
		if (helper.getCaps().getUpperCap().enabled) {
			if (shadowOffset < errorWidth) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getUpperCap());			
				this.helper.drawCapLine(bounds.xOrigin, bounds.yOrigin, bounds.xOffset - shadowOffset,
						errorWidth - shadowOffset, bounds.spanX);
			}
		}		
	}
	
	/**
	 * Mirror of drawUpperSide using the back errors. For example, an offset of 4 and a width of 10
	 * give xOffset + 4 and a length of -6.
	 */
	private void drawLowerSide(LabelBounds bounds) {
		
		MarkSeries zAxis = this.chart.getChartBounds().getBackWall();
		ValueList errors = this.helper.getBackErrors();
		int errorWidth = zAxis.pixelsFromValue(errors.values[bounds.spanY]);
		int shadowOffset = this.getShadowColour() - this.getFillColour();
		
		if (helper.getCaps().getLowerCap().enabled) {
			if (shadowOffset < errorWidth) {
				this.helper.setCap(bounds.spanY, this.helper.getCaps().getLowerCap());			
				this.helper.drawCapLine(bounds.xOrigin, bounds.yOrigin, bounds.xOffset + shadowOffset,
						-(errorWidth - shadowOffset), bounds.spanX);
			}
		}
	}	
	
	/**
	 * Creates the single ErrorCaps for this series on the first call. Every later call returns
	 * that same instance.
	 */
	private ErrorCaps getLabelDrawer() {
		
		if (this.helper == null) {
			this.helper = new ErrorCaps(this);
		}
		return this.helper;
		
	}
	
	/**
	 * The helper and its caps receive the chart before the parent's setChart does.
	 */
	@Override
	public final void setChart(ChartHost2 value)
	{
		this.getLabelDrawer().chart = value;
		this.getLabelDrawer().getCaps().chart = value;
		super.setChart(value);
	}
	
	/**
	 * Adds count sample points with x and y equal to count times nextRandom(), and z equal to the
	 * default cluster count. Each error scale is count / (20 + nextStep()). Top and bottom scales
	 * are multiplied by the depth offset / 10, and front and back by 100 / the depth offset. For
	 * example, a depth offset of 50 gives factors of 5 and 2. A depth offset of 0 makes
	 * depthFactor infinite rather than throwing, because the division is in double.
	 */
	@Override
	protected final void setLeft(int count){
	
		JitterSource range = this.createRange(count);	
		
		double depthFactor = 1 / ((double)this.chart.getFormat().getDepthOffset() / 100);
		double yxRatio = ((double) this.chart.getFormat().getDepthOffset() / 10);
		
		for(int i = 1; i <= count;i++) {
			double err1 = count / (20.0 + JitterSource.nextStep());
			double err2 = count / (20.0 + JitterSource.nextStep());
			double err3 = count / (20.0 + JitterSource.nextStep()) * yxRatio;
			double err4 = count / (20.0 + JitterSource.nextStep()) * yxRatio;
			double err5 = count / (20.0 + JitterSource.nextStep()) * depthFactor;
			double err6 = count / (20.0 + JitterSource.nextStep()) * depthFactor;
			double x = count * JitterSource.nextRandom();
			double y = count * JitterSource.nextRandom();
			
			double z = this.getDefaultClusterCount();
			ChartColor color = ChartUtils.getDefaultColor();
					
			// These scales are overwritten on each pass, so once the loop ends only the last
			// pass's values remain.
			this.helper.getRightErrors().scale = err1;
			this.helper.getLeftErrors().scale = err2;
			this.helper.getTopErrors().scale = err3;
			this.helper.getBottomErrors().scale = err4;
			this.helper.getFrontErrors().scale = err5;
			this.helper.getBackErrors().scale = err6;
			
			this.addXYZLabel(z, x, y, "",color);
			range.x += range.width;		
		}
	}
	
	/**
	 * Builds the bounds for point i and draws its caps. With a helper size of 0, the extents are
	 * the rounded pen width and height. With CLOCKWISE, the size is a percentage of them,
	 * truncated: a size of 50 and a width of 8 give 4. Otherwise the size is used directly as
	 * pixels.
	 */
	@Override
	public final void setSelected(int i) {
		
		LabelBounds bounds = new LabelBounds();
		
		bounds.xOrigin = ChartUtils.round(this.getXPosition(this.getXStyle().values[i]));
		bounds.yOrigin = ChartUtils.round(this.getYIndexAt(this.getYStyle().values[i]));		
		bounds.xOffset = ChartUtils.round(this.getSeriesOffset(i));		
		bounds.yOffset = 0;
		bounds.spanX = 0;
		
		// Runs before every getPenStroke read below, so the extents see any change this call
		// makes.
		this.setWidth(i);
		
		if (this.helper.getSize() == 0) {
			bounds.yOffset = ChartUtils.round(this.getPenStroke().getWidth());
			bounds.spanX = ChartUtils.round(this.getPenStroke().getHeight());
		}
		else {
			if (this.helper.getDirection() == PolarDirection.CLOCKWISE) {
				bounds.yOffset = (int) ((1.0 * this.helper.getSize() * this.getPenStroke().getWidth()) * 0.01);
				bounds.spanX = (int) ((1.0 * this.helper.getSize() * this.getPenStroke().getHeight()) * 0.01);
			}
			else {
				bounds.yOffset = this.helper.getSize();
				bounds.spanX = this.helper.getSize();
			}
		}
		
		// Every face method indexes its error list with this point index.
		bounds.spanY = i;
		
		// The face drawing order follows the chart's 3D rotation
		if (this.chart.getFormat().isOrthogonal() == false && this.chart.getFormat().is3D()) {			
				
			// Rotation and tilt are each split into quarters with % 360. For example, a rotation
			// of 100 and a tilt of 200 select drawFaces(bounds, true, false, false). In Java a
			// negative angle keeps its sign under %, so it lands in the first quarter.
			if (this.chart.getFormat().getRotation() % 360 <= 90) {
				
				if (this.chart.getFormat().getTilt() % 360 <= 90) {
					
					this.drawFaces(bounds, false, true, false);
				}
				else if (this.chart.getFormat().getTilt() % 360 <= 180) {
					this.drawFaces(bounds, true, true, true);
				}
				else if (this.chart.getFormat().getTilt() % 360 <= 270) {
					this.drawFaces(bounds, true, false, true);
				}
				else {
					this.drawFaces(bounds, false, false, false);
				}
			}		
			else {
				
				if (this.chart.getFormat().getRotation() % 360 <= 180) {
					
					if (this.chart.getFormat().getTilt() % 360 <= 90) {
						this.drawFaces(bounds, false, true, true);
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 180) {
						this.drawFaces(bounds, true, true, false);				
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 270) {
						this.drawFaces(bounds, true, false, false);
					}
					else {
						this.drawFaces(bounds, false, false, true);
					}
				}
				else if (this.chart.getFormat().getRotation() % 360 <= 270) {
					
					if (this.chart.getFormat().getTilt() % 360 <= 90) {
						this.drawFaces(bounds, true, true, true);
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 180) {
						this.drawFaces(bounds, false, true, false);	
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 270) {
						this.drawFaces(bounds, false, false, false);
					}
					else {
						this.drawFaces(bounds, true, false, true);
					}
				}
				else {
					
					if (this.chart.getFormat().getTilt() % 360 <= 90) {
						this.drawFaces(bounds, true, true, false);
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 180) {
						this.drawFaces(bounds, false, true, true);
					}
					else if (this.chart.getFormat().getTilt() % 360 <= 270) {
						this.drawFaces(bounds, false, false, true);
					}
					else {
						this.drawFaces(bounds, true, false, false);
					}					
				}				
			}			
		}
		else {
			// Orthogonal or 2D charts use one fixed order: right, bottom, lower side, parent,
			// upper side, top, then left.
			this.drawFaces(bounds, true, false, false);
		}
	}
}
