/*
 * Fills each grid cell of a surface with coloured bands, one per pen level, in the way a filled
 * contour plot does. getLeft runs once per pass: it binds three value lists, recolours the pens
 * when autoPalette is on, caches the pen count and the fixed clip height, and then calls the
 * superclass. For each cell, e finds the lowest and highest corner values. It then walks the pens
 * from the first one above the minimum, cutting a polygon whose edges are interpolated where each
 * level crosses the cell edges. Fields such as currentValue, minIndex, maxIndex and the points
 * buffer carry state between e and its helpers.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class ColorBandSeries extends SurfaceSeries
{
    /**
     * Bound to A in getLeft; interpolatePoint moves the x coordinate only when this list differs
     * between the two corners.
     */
    private ValueList startValues;
    /**
     * Bound to zValues in getLeft; when it differs between two corners, interpolatePoint also
     * moves z in 3D or y in 2D.
     */
    private ValueList endValues;
    /**
     * Values compared against the pen levels: the corner minimum and maximum, and every crossing
     * test in e, read this list.
     */
    private ValueList yValues3;

    /**
     * True when getDefaultClusterCount() is above zero; with 3D and fixedY it causes the b[]
     * corners to be flattened to clipY.
     */
    private boolean hasPoints;
    private boolean hasPen;
    /**
     * Pixel height of baseValue, computed in getLeft; used in 3D for every y when fixedY is set.
     */
    private int clipY;
    private int pointCount;
    /**
     * Level of the pen currently being drawn; interpolatePoint reads it to place cut points.
     */
    private double currentValue;

    /**
     * Reused 2D vertex buffer for drawShape, sized through a(...) and dropped at the end of
     * getLeft.
     */
    private Point[] points;

    private double baseValue;

	private boolean fixedY;
	/**
	 * Grid indices of the current cell's lowest and highest corners, recomputed for every cell in
	 * e.
	 */
	private int minIndex;
	private int maxIndex;

    private ColorBrush shadowDrawer;
    private SeriesBrush pointHelper;

	public ColorBandSeries()
	{
		this(null);
	}

	public ColorBandSeries(com.talverex.teechart.ChartHost2 c)
	{
		super(c);

		pointHelper = new SeriesBrush(this);

		autoPalette = false;
		interpolate = true;
	}

	/**
	 * Places the_point where the current level crosses the edge from op1 to op2. The fraction is
	 * (currentValue - v1) / (v2 - v1); for example v1 = 10, v2 = 30 and level 15 give 0.25, so x
	 * moves a quarter of the way from op1's x to op2's x. In 3D only x and z are set, so the
	 * caller must already have filled in y.
	 */
	private void interpolatePoint(int op1, int op2, Axis the_point)
	{
		the_point.x = setHeight(op1);
		if (chart.getFormat().is3D())
		    the_point.z = getPointOffset(op1);
		else
		    the_point.y = getYAxis().getPixelForValue(getZValues().values[op1]);
		
		double num = yValues3.values[op2] - yValues3.values[op1];
		
		// Equal corner values would divide by zero; with 1 as the divisor the fraction becomes
		// currentValue - v1.
		if (num == 0)
			num = 1;
		
		double num2 = (currentValue - yValues3.values[op1]) / num;
		
		if (startValues.values[op1] != startValues.values[op2])
			the_point.x -= (ChartUtils.round((the_point.x - setHeight(op2)) * num2));
		
		if (endValues.values[op1] != endValues.values[op2])
		{
		    if (chart.getFormat().is3D())
		    {
		        the_point.z -= ChartUtils.round(num2 * (the_point.z - getPointOffset(op2)));
		    }
		    else
		        the_point.y -= (ChartUtils.round(num2 * (the_point.y - getYAxis().getPixelForValue(getZValues().values[op2]))));
		}
	}
	
	/**
	 * The palette is made invisible only while the path is drawn, and its previous visibility is
	 * then restored.
	 */
	private void drawPolygon(Point[] points)
	{
        com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();
        
        boolean old_allow = graphics.getPalette().visible;
        graphics.getPalette().setVisible(false);
        graphics.drawPath(points);
        graphics.getPalette().setVisible(old_allow);
	}

	/**
	 * In 3D the Axis points go straight to setPoints; in 2D their x and y are copied into the
	 * shared buffer before drawPolygon.
	 */
	private void drawShape(Axis[] ids)
	{
        if (chart.getFormat().is3D())
        {
            com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();

            boolean old_allow = graphics.getPalette().visible;
            graphics.getPalette().setVisible(false);
            graphics.setPoints(ids);
            graphics.getPalette().setVisible(old_allow);
        }

        else
        {
    		int i = ids.length;
    		points = a(i, points);
    		
    		for (int k = 0; k < i; k++)
    		    points[k] = new Point(ids[k].x, ids[k].y);
    		
    		drawPolygon(points);
        }
	}

    /**
     * The pen copies the draw brush and is hidden for shaded or monochrome output; otherwise it
     * takes the pen-level colour. A brush alpha below 255 carries over, so a brush with alpha 128
     * gives the level colour at alpha 128.
     */
    private void applyBrushColor(ChartColor color)
    {
        com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();
        graphics.setPen(getDrawBrush());
        
        if ((isShaded() || isMonochrome()) )
            graphics.getPen().setVisible(false);
        else
        {
            if (getDrawBrush().getColor().getAlpha() < 255)
                color = ChartColor.withAlpha(getDrawBrush().getColor().getAlpha(), color);

            graphics.getPen().setColor(color);
        }
    }

	/**
	 * Screen position of a grid index: in 2D y comes from the Z value's pixel, while in 3D y is
	 * either clipY (fixedY) or setRawHeight, and z is the depth offset.
	 */
	private Axis formatCustomLabel(int idx)
	{
	    Axis result = new Axis();
		result.x = setHeight(idx);
		
		if (chart.getFormat().is3D())
		{
            if (fixedY)
                result.y = clipY;
            else
                result.y = setRawHeight(idx);
			
            result.z = getPointOffset(idx);
		}
		else
		    result.y = getYAxis().getPixelForValue(getZValues().values[idx]);

		return result;
	}

	public final void formatLabel(double value)
	{
		baseValue = value;
	}

	public final void setFixedY(boolean value)
	{
		fixedY = value;
	}

    /**
     * Draws a cell only when f accepts it and corner0 has a colour other than AUTOMATIC.
     */
    @Override
    public final void e(int ti, int tj)
	{
		Axis p_8 = null;
		Axis p_1 = null;
		Axis p_4 = null;
		Axis p_5 = null;

    	com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();
        
		if (f(ti, tj))
		{
			if (getColourAt(corner0) != ChartColor.AUTOMATIC)
			{
				int[] cornerList = new int[] { corner0, corner1, corner2, corner3 };

				// corners with the lowest and the highest value
				minIndex = cornerList[0];
				double min = yValues3.values[minIndex];
				maxIndex = minIndex;
				double max = min;
				
				// The strict comparisons let the first corner among equal values keep the minimum
				// or maximum slot.
				for (int i = 1; i <= 3; i++)
					if (yValues3.values[cornerList[i]] < min)
					{
						min = yValues3.values[cornerList[i]];
						minIndex = cornerList[i];
					}

					else if (yValues3.values[cornerList[i]] > max)
					{
						max = yValues3.values[cornerList[i]];
						maxIndex = cornerList[i];
					}

				// If no pen exceeds the cell minimum, startPen stays -1 and nothing is drawn for
				// this cell.
				int startPen = -1;

				for (int i = 0; i < pointCount; i++)
					if (getPens().get(i).value > min)
					{
						startPen = i;
						break;
					}

				if (startPen != -1)
				{
					if (hasPoints) 
					    if (chart.getFormat().is3D() && fixedY)
	                    {
	                        b[0].y = clipY;
	                        b[1].y = clipY;
	                        b[2].y = clipY;
	                        b[3].y = clipY;
	                    }

					boolean isCrossedY = false;
					boolean isCrossed = false;
					int lastIndex;

					// corner opposite to the lowest one
					if (minIndex == corner3)
						lastIndex = corner1;
					else if (minIndex == corner1)
						lastIndex = corner3;
					else if (minIndex == corner0)
						lastIndex = corner2;
					else
						lastIndex = corner0;

		              p_4 = new Axis();
		              p_5 = new Axis();
					  p_8 = new Axis();
					  p_1 = new Axis();

					Point[] points3D = new Point[4];
					for (int i = 0; i < 4; i++)
						points3D[i] = new Point(0, 0);
					
					Axis p_0 = formatCustomLabel(minIndex);
					// p_0 and p_2 are the two ends of the band's lower cut line; both start at the
					// lowest corner.
					Axis p_2 = new Axis(p_0.x,p_0.y,p_0.z);
					  
					int prev = minIndex;
					
					Point p = new Point(0,0);
					
					// the two corners next to the lowest one
					if (minIndex == corner0)
					{
						p.x = corner3;
						p.y = corner1;
					}
					else if (minIndex == corner1)
					{
						p.x = corner0;
						p.y = corner2;
					}
					else if (minIndex == corner2)
					{
						p.x = corner1;
						p.y = corner3;
					}
					else
					{
						p.x = corner2;
						p.y = corner0;
					}

					// a and b are the two neighbours of the lowest corner, and lastIndex is the
					// corner opposite it.
					int a = p.x;
					int b = p.y;

					Axis p_3 = formatCustomLabel(p.x);
		            Axis p_6 = formatCustomLabel(p.y);
		              Axis p_7 = formatCustomLabel(lastIndex);

					int prevY = prev;

					// These flags, together with isCrossedY, record which corners earlier levels
					// have already passed, and they select the polygon shape for the next band.
					boolean wasCrossed3Y = false;
					boolean isCrossed3X = false;
					boolean wasCrossed3X = false;

					int g = startPen;

					// fill the band between each pair of consecutive pen levels
					while (g < pointCount)
					{
					  currentValue = getPens().get(g).value;
						
						com.talverex.teechart.drawing.ChartColor c = getDrawBrush().getColor();
						boolean b2 = getDrawBrush().isVisible();
						
						ChartColor pc;
						
						// Pens with AUTOMATIC colour draw with NONE.
						if (getPens().get(g).color == ChartColor.AUTOMATIC)
							pc = ChartColor.NONE;
						else
							pc = getPens().get(g).color;
						
						applyBrushColor(pc);
						
                         // When the first band's level already reaches the cell maximum, the whole
                         // cell is one quad in that pen's colour. For example, corners 2, 4, 6, 8
                         // with a first pen of 10 fill the cell, and the method returns.
                         if ((!isCrossed) && (currentValue >= yValues3.values[maxIndex]))
                         {
                               if (chart.getFormat().is3D())
                               {
                                 graphics.drawPointBox(points3D[0],p_0.x,p_0.y,p_0.z);
                                 graphics.drawPointBox(points3D[1],p_3.x,p_3.y,p_3.z);
                                 graphics.drawPointBox(points3D[2],p_7.x,p_7.y,p_7.z);
                                 graphics.drawPointBox(points3D[3],p_6.x,p_6.y,p_6.z);
                                 drawPolygon(points3D);
                               }
                               else
                               {
                                  drawShape( new Axis[] { p_0, p_3, p_7, p_6});
                               }
                         
                               return;
                         }

						// In 3D the y of the new cut is the level's height capped at the cell
						// maximum, or clipY when fixedY is set.
						if (chart.getFormat().is3D())
						{
						    if (fixedY)
						        p_4.y = clipY;
						    else
						    {
						        p_4.y = getYIndexAt(Math.min(yValues3.values[maxIndex], currentValue));
						    }
						    
		                    p_5.y = p_4.y;
						}

						// Each branch depends on which corners the level newly reaches: neighbour
						// a, neighbour b, the opposite corner, or none. Each adds those corners
						// plus interpolated cut points to the band polygon.
						if ((!isCrossed3X) && (currentValue >= yValues3.values[a]))
						{
						    isCrossed3X = true;
						    
						    if (isCrossedY && (currentValue >= yValues3.values[prevY]))
						    {
						          drawShape( new Axis[] { p_0, p_2, formatCustomLabel(prevY), p_3});
						          prev = lastIndex;
						     }

						     else if ((!isCrossedY) && (currentValue >= yValues3.values[b]))
						     {
						        isCrossedY = true;
						        
						        if (currentValue >= yValues3.values[lastIndex])
						        {
						              wasCrossed3Y = true;
						              drawShape( new Axis[] { p_0, p_2, p_6, p_7, p_3});
						              prevY = lastIndex;
						              prev = lastIndex;
						        }
						        else
						        {
						           interpolatePoint(lastIndex, a, p_4);
						           interpolatePoint(lastIndex, b, p_5);
						           drawShape( new Axis[] { p_2, p_0, p_3, p_4, p_5,p_6});
						           prevY = lastIndex;
						           prev = lastIndex;
						        }
						     }
						     else if (currentValue >= yValues3.values[lastIndex])
						     {
						        if (wasCrossed3Y)
						        {
						           drawShape( new Axis[] { p_0, p_3, p_8});
						           prev = lastIndex;
						        }
						           else
						        {
						           wasCrossed3Y = true;
						           interpolatePoint(lastIndex, b, p_4);
						           interpolatePoint(prevY, b, p_5);
						           drawShape( new Axis[] { p_0, p_3, p_7, p_4, p_5});
						           prev = lastIndex;
						        }
						        }
						     else
						     {
						           interpolatePoint(a, lastIndex, p_4);
						           interpolatePoint(prevY, b, p_5);
						           drawShape( new Axis[] { p_3, p_0, p_2, p_5, p_4});
						           prev = lastIndex;
						     }

						}
						else if ((!isCrossedY) && (currentValue >= yValues3.values[b]))
						{
						   isCrossedY = true;
						   if (wasCrossed3Y)
						   {
						      if (wasCrossed3X)
						      {
						         p_0 = new Axis(p_1.x,p_1.y,p_1.z);
						      
						         drawShape( new Axis[] { p_2, p_6, p_1});
						      } else
						      {
						         drawShape( new Axis[] { p_0, p_2, p_6});
						      }
						   }
						   else if (isCrossed3X && (currentValue >= yValues3.values[prev]))
						   {
						      drawShape( new Axis[] { p_0, p_2, p_6, formatCustomLabel(prev)});
						      prevY = lastIndex;
						   }
						   else if ((!isCrossed3X) && (currentValue >= yValues3.values[a]))
						   {
						      isCrossed3X = true;
						      interpolatePoint(lastIndex, a, p_4);
						      interpolatePoint(lastIndex, b, p_5);
						      drawShape( new Axis[] { p_0, p_2, p_3, p_4, p_5,p_6});
						      prevY = lastIndex;
						      prev = lastIndex;
						   }
						   else if (currentValue >= yValues3.values[lastIndex])
						   {
						      wasCrossed3Y = true;
						      interpolatePoint(a, prev, p_4);
						      interpolatePoint(lastIndex, a, p_5);
						      drawShape( new Axis[] { p_0, p_2, p_6, p_7, p_5, p_4});
						      prevY = lastIndex;
						   }
						   else
						   {
						      interpolatePoint(a, prev, p_4);
						      interpolatePoint(lastIndex, b, p_5);
						      drawShape( new Axis[] { p_0, p_2, p_6, p_5, p_4});
						      prevY = lastIndex;
						   }
						}
						else if (currentValue >= yValues3.values[lastIndex])
						{
						   wasCrossed3Y = true;
						   if ((!isCrossed3X) || (!isCrossedY))
						   {
						      if (isCrossedY)
						      {
						         interpolatePoint(a, prev, p_4);
						         interpolatePoint(a, lastIndex, p_5);
						         drawShape( new Axis[] { p_0, p_2, p_7, p_5, p_4});
						         prevY = lastIndex;
						      }
						      else if (isCrossed3X)
						      {
						         interpolatePoint(b, lastIndex, p_4);
						         interpolatePoint(b, prevY, p_5);
						         drawShape( new Axis[] { p_0, p_2, p_5, p_4, p_7});
						         prev = lastIndex;
						      }
						      else
						      {
						         wasCrossed3X = true;
						         interpolatePoint(a, prev, p_4);
						         interpolatePoint(b, prevY, p_5);
						         p_8.y = p_4.y;
						         p_1.y = p_5.y;
						         interpolatePoint(a, lastIndex, p_8);
						         interpolatePoint(b, lastIndex, p_1);
						         drawShape( new Axis[] { p_0, p_4, p_8, p_7, p_1, p_5});
						         p_2 = new Axis(p_8.x,p_8.y,p_8.z);
						      }
						   }
						   else
						   {
						      drawShape( new Axis[] { p_0, p_2, p_7});
						   }
						}
						else
						{
						   // No new corner is reached, so the band is the quadrilateral between
						   // the previous cut p_0–p_2 and the new cut p_4–p_5.
						   interpolatePoint(a, prev, p_4);
						   interpolatePoint(prevY, b, p_5);
						   drawShape( new Axis[] { p_0,p_2,p_5, p_4});
						}

						// The brush colour and visibility saved at the start of the iteration are
						// restored, so each band starts from the same brush.
						getDrawBrush().setColor(c);
						getDrawBrush().setVisible(b2);
						
						// Edges along the lower cut line are drawn when the outline brush is
						// visible or the output is shaded or monochrome.
						if (isHidden().visible || isShaded() || isMonochrome())
					{
						    if (isMonochrome())
						    {
								int x=p_2.x;
								int y=p_2.y;
								int z=p_2.z;
								
						    	graphics.fillRectWith(x,y,getPens().get(g).color);
						    }
                            else if (isShaded())
                            {
                                com.talverex.teechart.drawing.ChartColor b4 = shadowDrawer.getColor();

                                graphics.setStyle(shadowDrawer);
                                graphics.getPalette().setColor(getPens().get(g).color);

                                graphics.drawPoint3D(p_0);
                                graphics.setPoint3D(p_2);

                                shadowDrawer.setColor(b4);
                            }
                            else
                            {
                                graphics.setStyle(shadowDrawer);

                                graphics.drawPoint3D(p_0);
                                graphics.setPoint3D(p_2);
                            }
					}

						// A level above the cell maximum ends the loop. Otherwise the new cut
						// becomes the lower edge of the next band, and isCrossed stops the
						// whole-cell shortcut.
						if (currentValue > yValues3.values[maxIndex])
						{
							g = pointCount;
						}
						else
						{
						    p_0 = new Axis(p_4.x,p_4.y,p_4.z);
						    p_2 = new Axis(p_5.x,p_5.y,p_5.z);
						    
							isCrossed = true;
							g++;
						}
					}
				}
			}
		}
	}

    /**
     * The stroke also counts as active when the helper brush is visible.
     */
    @Override
    protected final boolean getPenStroke()
    {
        return super.getPenStroke() || pointHelper.getBrush().visible;
    }

    /**
     * Creates the black outline brush on the first call and returns the same instance afterwards.
     */
    public final ColorBrush isHidden()
	{
		if (shadowDrawer == null)
		{
			shadowDrawer = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true);
		}

		return shadowDrawer;
	}

	/**
	 * Runs once per drawing pass and sets up all state read by e before super.getLeft() is called.
	 */
	@Override
    public final void getLeft()
	{
		chart.getGraphics();
		
		startValues = A;
		endValues = zValues;
		yValues3 = G;
		
		// Clearing statsValid on the three lists marks their cached statistics as out of date.
		startValues.statsValid = false;
		endValues.statsValid = false;
		yValues3.statsValid = false;
		
		hasPen = getDrawBrush().getBitmap()!=null;
        
		// With autoPalette on, each pen is recoloured from its own level through formatValue2 and
		// written back.
		if (autoPalette)
        {
			for (int i = 0; i < getPens().size(); i++)
            {
                PaletteStep pen = getPens().get(i);
                pen.color = formatValue2(pen.value);
                getPens().set(i, pen);
            }
        }

        hasPoints = (getDefaultClusterCount() > 0);

		pointCount = getPens().size();
		clipY = getYIndexAt(baseValue);

		super.getLeft();

		points = null;
	}
}
