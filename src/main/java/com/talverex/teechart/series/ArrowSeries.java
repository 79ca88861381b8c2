/*
 * Arrow series that pairs each inherited start point with an end point held in two extra value
 * lists, one for end X and one for end Y. segmentAt rebuilds the start-to-end segment of an index
 * for both hit testing and setSelected. The four extent overrides fold the end lists' limits into
 * the inherited ones. setLeft fills random sample points.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

public class ArrowSeries extends FillSeries {
	
	private ValueList valuesX;
	private ValueList valuesY;
	
	public ArrowSeries() {
		this ((byte) 0);
	}
	
	private ArrowSeries(byte nothing) {
		super();
		
		// A drawLines=false stood here; no class of the series chain has such a field or draws lines.
		
		this.valuesX = new ValueList(this, LanguageText.getText("ValuesArrowEndX"));
		this.valuesY = new ValueList(this, LanguageText.getText("ValuesArrowEndY"));
		
		// The line pen, the axes and the axes label all start hidden in every new arrow series.
		getLinePen().setVisible(false);
		
		getAxes().getLabel().setVisible(false);
		getAxes().setHidden(true);
	}
	
	private Segment segmentAt(int index) {
		Segment segment = new Segment(this,(byte) 0);
		
		// Each call builds a new Segment: the start comes from setHeight and setRawHeight, and the
		// end comes from the end lists through getXPosition and getYIndexAt.
		segment.start = new Point(setHeight(index), setRawHeight(index));
		segment.end = new Point(getXPosition(this.valuesX.values[index]),
				                getYIndexAt(this.valuesY.values[index]));
		
		return segment;
	}
	
	@Override
	public final int hitTest(int x, int y) {
		Point clickPoint = new Point(x, y);
		Segment segment;

		// The first index whose segment lies within the marks' shadow pen width of the click wins,
		// so overlapping arrows resolve to the lower index.
		for (int index = 0; index < getDefaultClusterCount(); index++) {
			segment = segmentAt(index);

            if (ChartCanvas.isPointNearLine(clickPoint, segment.start, segment.end, getMedianMarks().getShadowPen().width))
                return index;
		}

		return -1;
	}
	
	@Override
	protected final void setLeft(int count) {
        JitterSource source = createRange(count);

        // Both spreads are whole numbers: a width of 2.5 with count 4 gives deltaX 10.
        int deltaY = ChartUtils.round(source.amplitude);
        int deltaX = ChartUtils.round(source.width * count);

        double endX, endY;

        for (int r = 1; r <= count; r++) {
            double startX = source.x + deltaX * JitterSource.nextRandom();
            double startY = source.depth + deltaY * JitterSource.nextRandom();

            endX = startX + deltaX * JitterSource.nextRandom();
            endY = startY + deltaY * JitterSource.nextRandom();

            ChartColor t = ChartColor.AUTOMATIC;

            // Each end goes onto the lists' scale fields before addXYColor appends the start point
            // with an empty label.
            this.valuesX.scale = endX;
            this.valuesY.scale = endY;

            super.addXYColor(startX, startY, "", t);
        }
    }
	
	@Override
	public final double getShadowWidth() {
        // Takes the larger of the inherited limit and the largest end Y: 8 and 12 give 12.
        return Math.max(super.getShadowWidth(), this.valuesY.getMaximum());
    }
	
	@Override
	public final void setSelected(int index) {
		Segment segment = segmentAt(index);
		
		ChartColor color = getColourAt(index);
		Painter g = chart.getGraphics();
		
		// In 3D the marks prepare the painter; in 2D the pen and colour are set directly.
		if (this.chart.getFormat().is3D())
            getMedianMarks().prepare(g, color);
		else {
			g.setPen(getMedianMarks().getPen());
			g.getPalette().setColor(color);			
		}
		
		g.drawBarPoints(this.chart.getFormat().is3D(),
		   segment.start,
	       segment.end,
           this.getMedianMarks().getWidth(), this.getMedianMarks().getHeight(), this.getPenColour());
    }
	
	@Override
	public final double isRenderable() {
        return Math.min(super.isRenderable(), this.valuesY.getMinimum());
    }
	
	@Override
	public final double getBounds() {
        return Math.max(super.getBounds(), this.valuesX.getMaximum());
    }
	
	@Override
	public final double getShadow() {
        return Math.min(super.getShadow(), this.valuesX.getMinimum());
    }
	
}
