/*
 * Draws a shadow strip along the right edge of a bar rectangle, with a length taken from the
 * shadow manager's depth offset and the 3D options' lastY; it starts hidden and has a gold pen.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;

public final class BarShape extends ShadowElement {
  final ShadowManager shadowManager;
  
  public BarShape(ShadowManager shadowmanager, ChartHost2 axisset)
  {
    super(axisset);
    shadowManager = shadowmanager;
    visible = false;
    getPen().setColor(ChartColor.DEFAULT_GOLD);
  }
  
  @Override
  public final void setVisible(boolean b) {
    super.setVisible(b);
  }
  
  @Override
  public final boolean isVisible() {
    return super.isVisible();
  }
  
  /**
   * The bottom end adds the depth-axis offset to the rectangle's bottom; j comes from lastY. A
   * positive shadowWidth fills a polygon that is shadowWidth pixels wide, stretched by the bottom
   * shadow's width; otherwise a rounded outline is stroked to j + 1.
   */
  @Override
  public final void drawElement(Painter painter, Rectangle rectangle)
  {
    prepare(painter);
    int i = rectangle.getBottom() 
        + shadowManager.offsetOf(chart.getChartBounds().getDepthAxis());
    
    int j = chart.getFormat().lastY;
    if (shadowWidth > 0) {
      
      int xWidth = rectangle.getRight() + shadowWidth;
      painter.fillPolygon(rectangle.getRight(), rectangle.top, xWidth, i, 
    		  						   0, j + shadowManager.getBottomShadow().getShadowWidth(), 
    		  						   isShadowVisible());
    } else {
      painter.strokeRoundRect(rectangle.getRight(), rectangle.top, i, 0, j + 1);
    }
  }
}
