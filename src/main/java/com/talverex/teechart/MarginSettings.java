/*
 * Chart margins with a border and a gray pen, as four per-side values applied to a layout
 * rectangle by adjust. The label is hidden, and the shadow's end and preview arrow styles are set
 * to FILLED. Each of the four values starts at 3 or 4.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.DefaultBrushes;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

public final class MarginSettings extends VisualElement
{
    public static final ChartColor DEFAULT_PEN = DefaultBrushes.createGrayBrush();
    private double leftPercent;
    private double topPercent;
    private double rightPercent;
    private double bottomPercent;

    private SizeMode unit;
    
    
    public MarginSettings()
    {
    	leftPercent = 3.0D;
    	topPercent = 4D;
    	rightPercent = 3.0D;
    	bottomPercent = 4D;
    	unit = SizeMode.ABSOLUTE;
    }

    public MarginSettings(ChartHost2 chart)
    {
        super(chart);
        leftPercent = 3.0D;
        topPercent = 4D;
        rightPercent = 3.0D;
        bottomPercent = 4D;
        unit = SizeMode.ABSOLUTE;

        getLabel().setVisible(false);
        getPen().setColor(DEFAULT_PEN);
        
        getShadow().endStyle = ArrowStyle.FILLED;
        getShadow().previewStyle = ArrowStyle.FILLED; 
    }

    /**
     * Draws the element when the chart is ready and shrinks the rectangle by the margins.
     */
    public final Rectangle adjust(Painter painter, Rectangle r)
    {
        // Until the chart is ready, the border is ignored and nothing is drawn, but the margins
        // below still shrink r.
        if (chart.isReady())
        {
            if (getBorder().visible)
            {
                // A positive size narrows the rectangle; a zero or negative size is added to left,
                // so a negative size shifts the rectangle left.
                int x = getBorder().getHorizontalSize();
                if (x > 0)
                    r.width -= x;
                else
                    r.left += x;
                int y = getBorder().getVerticalSize();
                if (y > 0)
                    r.height -= y;
                else
                    r.top += y;
            }
            drawElement(painter, r);
        }

        // The height is captured once so both vertical margins are measured from the same height:
        // with height 200 and both values 4, top moves down by round(200 * 4 * 0.01) = 8, and then
        // bottom takes a further 8, leaving a height of 184.
        int adjHeight = r.height;
        if (topPercent != 0.0D)
        {
            // With ABSOLUTE the value is a percentage of the height; with any other unit its
            // integer part is used directly as pixels.
            int top = unit != SizeMode.ABSOLUTE ? (int) topPercent : ChartUtils.round(
                    (double) adjHeight * topPercent * 0.01D);
            r.top += top;
            r.height -= top;
        }
        if (bottomPercent != 0.0D)
        {
            int bottom = unit != SizeMode.ABSOLUTE ? (int) bottomPercent : ChartUtils.round(
                    (double) adjHeight * bottomPercent * 0.01D);
            r.height -= bottom;
        }

        // The width is captured after the vertical margins, and left and right both use it in the
        // same way, so a width of 300 with both values 3 loses 9 on each side.
        int adjWidth = r.width;
        if (leftPercent != 0.0D)
        {
            int left = unit != SizeMode.ABSOLUTE ? (int) leftPercent : ChartUtils.round(
                    (double) adjWidth * leftPercent * 0.01D);
            r.left += left;
            r.width -= left;
        }
        if (rightPercent != 0.0D)
        {
            int right = unit != SizeMode.ABSOLUTE ? (int) rightPercent : ChartUtils.round(
                    (double) adjWidth * rightPercent * 0.01D);
            r.width -= right;
        }
        return r;
    }

	@Override
	public final void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	@Override
	public final boolean isVisible() {
		return super.isVisible();
	}
	
	public final void resetLeft()
	{
		leftPercent = updateDouble(leftPercent, 0);
	}
	
	@Override
	public final void setHidden(boolean isHidden)
	{
		chart.getTool();
	}
	
	public final void resetTop()
	{
		rightPercent = updateDouble(rightPercent, 0);
	}
	
	public final void resetRight()
	{
		bottomPercent = updateDouble(bottomPercent, 0);
	}
}
