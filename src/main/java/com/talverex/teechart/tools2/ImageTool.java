package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.StretchMode;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * Draws an image over the area covered by a series, or by its axes when no series is set.
 */
public class ImageTool extends SeriesTool {

	private BitmapCanvas image;
	private StretchMode alignment;
	
	public ImageTool()
	{
		super();
		alignment=StretchMode.STRETCH;
	}
	
	@Override
	public final void onEvent(CommandEvent e) {
		super.onEvent(e);
		// Nothing is drawn until an image is set.
		if (e.getId() == 54874549 && e.getKind() == 3 && image != null) {
			Rectangle r = new Rectangle();
            if (getSeries() != null) {
				r.left = getSeries().getXPosition(getSeries().getShadow());
				r.width = getSeries().getXPosition(getSeries().getBounds()) - r.left;
				r.top = getSeries().getYIndexAt(getSeries().getShadowWidth());
				r.height = getSeries().getYIndexAt(getSeries().isRenderable()) - r.top;
			} else {
				// Without a series, the image covers the axes' desired ranges. The vertical top is
				// the pixel of the maximum, so a maximum at 20 and a minimum at 300 give top 20
				// and height 280.
				r.left = getHorizAxis().valueToPixelAuto(getHorizAxis().getDesiredMinimum());
				r.width = getHorizAxis().valueToPixelAuto(getHorizAxis().getDesiredMaximum()) - r.left;
				r.top = getVertAxis().getPixelForValue(getVertAxis().getDesiredMaximum());
				r.height = getVertAxis().getPixelForValue(getVertAxis().getDesiredMinimum()) - r.top;
			}
            Painter g = chart.getGraphics();
			// One save, clipped or not, for the restore below.
			g.clear();
			if (chart.isReady()) {
				// Once the chart is ready, the clip band with depth offset is set up before the
				// bitmap, and restore undoes it afterwards.
				g.strokeBandWidth(chart.getClipRect(), chart.getFormat().getDepthOffset());
			}
			g.drawBitmapAt(g.nextBounds(r, 0), image, alignment);
			g.restore();
		}
	}
	
	/**
	 * Sets the image drawn over the series area and repaints; null draws nothing.
	 */
	public final void setImage(BitmapCanvas value) {
		image = value;
		invalidate3();
	}

	@Override
	public final String getToolName() {
		return LanguageText.getText("ImageTool");
	}
}
