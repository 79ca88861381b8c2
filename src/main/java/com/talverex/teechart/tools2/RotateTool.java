package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.PointUtils;
import com.talverex.teechart.series.PieSeries;
import com.talverex.teechart.series.SeriesHost;

/**
 * RotateTool changes the chart's 3D view by dragging with the mouse. When a
 * visible pie series is present, horizontal motion turns the pie instead of
 * the chart.
 */
public class RotateTool extends ChartTool
{

	/**
	 * Only presses of this button start a drag; 1 by default.
	 */
	private int button;
	private RotateMode mode;

	private boolean inverted;
	private boolean dragging;
	/**
	 * True from the press until the first move, so the first move saves the dirty state instead of
	 * erasing a box that was never drawn.
	 */
	private boolean pending;
	private int startX;
	private int startY;
	/**
	 * Dirty state saved on the first move and restored on release, only when the outline pen is
	 * visible.
	 */
	private boolean savedValue;


	/**
	 * Creates a rotation tool activated by mouse button 1.
	 */
	public RotateTool()
	{
		super(null);

		this.button = 1;
		this.mode = RotateMode.BOTH;
	}
	
	// Converts a 3D point to screen coordinates.
	private static Point project(Painter g, int x, int y, int z)
	{
		return g.dragPoint(x, y, z);
	}
	
	private void drawBox()
	{
		Painter g=chart.getGraphics();

    	g.setStyle(getBoxPen());

    	final int h = chart.getFormat().getLastY();

        Rectangle clip=chart.getClipRect();

        // Outline the clip rectangle at the front (depth 0) and at the back (depth h).
    	final int z = 0;
    	Point p1=project(g, clip.getLeft(), clip.getTop(), z);
    	Point p2=project(g, clip.getLeft(), clip.getBottom(), z);
    	Point p3=project(g, clip.getRight(), clip.getBottom(), z);
    	Point p4=project(g, clip.getRight(), clip.getTop(), z);

    	Point p5=project(g, clip.getLeft(), clip.getTop(), h);
    	Point p6=project(g, clip.getLeft(), clip.getBottom(), h);
    	Point p7=project(g, clip.getRight(), clip.getBottom(), h);
    	Point p8=project(g, clip.getRight(), clip.getTop(), h);
    	
    	g.drawSegment(p1, p2);
    	g.drawSegment(p2, p3);
    	g.drawSegment(p3, p4);
    	g.drawSegment(p4, p1);

        g.drawSegment(p5, p6);
    	g.drawSegment(p6, p7);
    	g.drawSegment(p7, p8);
    	g.drawSegment(p8, p5);

    	g.drawSegment(p1, p5);
    	g.drawSegment(p2, p6);
    	g.drawSegment(p3, p7);
    	g.drawSegment(p4, p8);

    }

	/**
	 * Returns the pen used to outline the chart while rotating, creating it on
	 * first use.
	 * 
	 * @return The outline pen.
	 */
	private ColorBrush getBoxPen()
	{
		if (pen==null)
			pen=new ColorBrush(chart, ChartColor.DEFAULT_WHITE, false);
		
		return pen;
	}
    
	/**
	 * Handles mouse events: 3 is button down, 4 is button up, 5 and 29 are
	 * mouse moves.
	 * 
	 * @param event
	 *            The mouse event.
	 * @return The result passed in.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 result)
	{
		switch(event.id)
		{
		case 4:
			if (this.dragging)
			{
				this.dragging = false;
				// Restores the dirty state only when the pen is visible, matching the only path
				// that saved it.
				if (getBoxPen().visible) {
					this.chart.setDirty(this.savedValue);
					this.chart.invalidate();
				}
			}
			break;
		case 3:
			if (event.button == button)
			{
				this.dragging = true;
				this.startX = event.x;
				this.startY = event.y;
				this.pending = true;
				this.chart.setCancelMouse(true);
			}
			
			if (this.dragging) {
			}

			break;
		case 5:
		case 29:
			if (this.dragging)
			{
				View3DOptions view3D = this.chart.getFormat();

				// With a visible outline pen, the first move saves and clears the
				// dirty state; later moves erase the previous box.
				if (getBoxPen().visible) {
					if (this.pending) {
						this.savedValue = this.chart.isDirty();
						this.chart.setDirty(false);
						this.pending = false;
					}
					else
						drawBox();
				}

				view3D.setShowAxes(true);

				view3D.toggleSmoothing();

				// A drag across the full chart width adds 90 degrees; 200 px right on a 400 px
				// wide chart gives 45.
				int newTilt = PointUtils.round((event.x - this.startX) * 90.0 / this.chart.getWidth());
				if (this.inverted)
					newTilt = -newTilt;
				// Screen y grows downward, so upward motion gives a positive value; 100 px up on a
				// 300 px high chart gives 30.
				int newRotation = PointUtils.round((this.startY - event.y) * 90.0 / this.chart.getHeight());
				if (this.inverted)
					newRotation = -newRotation;

				this.chart.getGraphics();

				// Horizontal motion turns the first visible pie series, else tilts the chart.
				if (mode==RotateMode.HORIZONTAL || mode==RotateMode.BOTH) {
					PieSeries ps = null;
					// The first active pie in series order takes the horizontal motion; later pies
					// are left unchanged.
					for (int n = 0; n < this.chart.getSeriesCount(); ++n) {
						SeriesHost series = this.chart.getSeries(n);
						if (series instanceof PieSeries && series.isActive()) {
							ps = (PieSeries)series;
							break;
						}
					}
					
					if (ps != null) {
						// While a pie is turned, the chart tilt is held at 360 and the horizontal
						// offset is reset.
						view3D.setTilt(360);
						this.chart.getGraphics();
						view3D.resetHorizontalOffset();
						if (newTilt != 0) {
							int angle = ps.getStartAngle();
							angle += newTilt;

							// Keep the angle within 0..360.
							if (angle > 360) {
								angle -= 360;
							}
							else if (angle < 0) {
								angle += 360;
							}
							ps.setStartAngle(angle);
						}
					}
					else {
						view3D.setTilt(view3D.getTilt() +
								       newTilt);
					}
				}

				
				// Vertical motion changes the rotation.
				if (mode==RotateMode.VERTICAL || mode==RotateMode.BOTH) {
					view3D.setRotation(view3D.getRotation() +
					                       newRotation);
				}

				// Each move applies only the motion since the previous event, not since the press.
				this.startX = event.x;
				this.startY = event.y;

				this.chart.setCancelMouse(true);
				// Draw the outline in the new perspective.
				if (getBoxPen().visible) {
					this.chart.getGraphics().getPen().reset();
					this.chart.getGraphics().restore();
					this.chart.getGraphics().fillBounds(this.chart.getClipRect());
					drawBox();
				}
				 
				this.chart.getTool().refresh();
			}
			break;
		}
		return result;
	}

	/**
	 * @return The localized tool name.
	 */
	@Override
	public final String getToolName()
	{
		return LanguageText.getText("RotateTool");
	}

}
