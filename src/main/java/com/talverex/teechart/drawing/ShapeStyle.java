/*
 * Holds the look of a drawn shape: fill mode, fill, border and shadow colors, size, depth, width,
 * height, gradient angle and an optional point list. Most setters hand the old and new value to
 * ChartObject's update helpers. setFillMode and setBorderColor call invalidate3 themselves when
 * the value changes, while setAngle and setPoints just assign. apply pushes the whole style into a
 * Painter's paint and then clips that painter to a rectangle.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.Rectangle;

public final class ShapeStyle extends ChartObject{

	private boolean bordered;
	
	protected boolean rounded;
	
	private Point[] points=null;
	
	private FillMode fillMode=FillMode.NONE_MODE;
	
	private ChartColor color=ChartColor.DEFAULT_GOLD;
	
	private ChartColor borderColor=ChartColor.DEFAULT_GRAY;
	
	private ChartColor shadowColor=ChartColor.DEFAULT_WHITE;
	
	private int depth=0;
	
	private double size=0;
	
	private int width=0;
	
	private int height=0;
	
	/**
	 * Direction of the gradient in degrees; 0 runs from the top to the bottom.
	 */
	private int angle=0;
	
	public ShapeStyle()
	{
		this(null);
	}
	
	public ShapeStyle(ChartHost2 parentPanel) {
		super(parentPanel);		
	}
	
	public final double getSize()
	{
		return size;
	}
	
	public final void setSize(double value){
		
		size = updateDouble(size, value);
	}
	
	public final void setDepth(int value)
	{
		depth = updateInt(depth, value);
	}
	
	public final void setColor(ChartColor value)
    {
        color = updateColor(color, value);
    }
	
	/**
	 * Copies every field declared here directly, bypassing the setters, so nothing is invalidated;
	 * the points array and colors are shared with source, not cloned.
	 */
	public final void copyFrom(ShapeStyle source)
	{
		size=source.size;
		fillMode=source.fillMode;
		color=source.color;
		borderColor=source.borderColor;
		shadowColor=source.shadowColor;
		width=source.width;
		height=source.height;
		points=source.points;
		bordered=source.bordered;
		rounded=source.rounded;
		depth=source.depth;
		angle=source.angle;
	}
	
	/**
	 * Compared by reference, which suffices because FillMode's private constructor limits it to
	 * its five constants.
	 */
	public final void setFillMode(FillMode fillMode)
	{
		if(this.fillMode!=fillMode){
			this.fillMode=fillMode;
			invalidate3();
		}
	}
	
	public final void apply(Painter painter, Rectangle rect)
	{
		painter.getPaint().copyFrom(this);
		painter.clipTo(rect);		
	}
	
	/**
	 * Set while drawing (a pointer's arc turns its gradient with the arc), so like setPoints it
	 * does not invalidate.
	 */
	public final void setAngle(int value){
		angle=value;
	}

	public final int getAngle(){
		return angle;
	}

	public final void setBordered(boolean value){
		bordered=updateBoolean(bordered, value);
	}
	
	public final void setPoints(Point[] value){
		points=value;
	}

	public final FillMode getFillMode(){
		return fillMode;		
	}
	
	public final void setRounded(boolean value){
		rounded=updateBoolean(rounded,value);		
	}
	
	/**
	 * Compares by reference, so an equal but distinct color still counts as a change. Passing
	 * AUTOMATIC turns the border off and any other color turns it on; value must not be null,
	 * since isAutomatic is called on it.
	 */
	public final void setBorderColor(ChartColor value)
	{
		if(borderColor!=value){
			borderColor=value;
			bordered=!borderColor.isAutomatic();
			invalidate3();
		}
	}
	
	public final ChartColor getColor(){
		return color;
	}
	
	public final void setWidth(int value)
	{
		width=updateInt(width,value);
	}
	
	public final void setShadowColor(ChartColor value){
		shadowColor=updateColor(shadowColor,value);		
	}
	
	public final void setHeight(int value)
	{
		height=updateInt(height,value);
	}
	
	public final boolean isBordered(){
		return bordered;
	}
	
	public final ChartColor getBorderColor(){
		return borderColor;		
	}
	
	public final ChartColor getShadowColor(){
		return shadowColor;		
	}
	
	public final boolean isRounded(){
		return rounded;		
	}
	
	public final int getWidth(){
		return width;		
	}
	
	public final int getHeight(){
		return height;		
	}
}
