package com.talverex.teechart;

import com.talverex.teechart.events.ChartChangedEvent;

/**
 * Settings used for rendering in 3D mode.
 */

public final class View3DOptions extends ChartObject
{
	private boolean orthogonal;
	private int zoomPercent;
	private boolean clipping;
	private int rotation;
	int height;
	private int elevation;  
	private boolean smoothing;
	private int horizontalOffset;
	private int tilt;
	private int depthOffset;
	
	/**
	 * Transient: not serialized and not copied by copyFrom.
	 */
	transient int lastX;
	transient int lastY;
	
	private int orthoValue;
	private int wallsValue;
	private boolean showAxes;
	private boolean showWalls;
	
	private double perspective;
	
	private int roll;
	private int horizOffset;
	private int vertOffset;
	private int fontPercent;


	/**
	 * Passes a null host; setShowAxes dereferences chart, so it needs one.
	 */
	public View3DOptions() {
		this(null);
	}
	
	public View3DOptions(ChartHost2 chart2) {
		super(chart2);

		// height, orthoValue and wallsValue keep their zero defaults.
		orthogonal = true;
		zoomPercent = 15;
		clipping = true;
		rotation = 345;
		perspective = 100;
		elevation = 45;
		smoothing = true;
		tilt = 345;
		horizontalOffset = 100;
		depthOffset = 100;
		fontPercent = 100;
		
		showAxes = true;
		showWalls = true;
	}
	
	
	/**
	 * Tilt angle in degrees. The default value is 345.
	 */
	public final int getTilt() 
	{
		return tilt;
	}
	
	
	/**
	 * Sets the tilt angle, normalized to the range 0..359.
	 */
	public final void setTilt(int value) {

		// Java's % keeps the dividend's sign, so -30 stays -30 and the loop lifts it to 330; 725
		// gives 5. After %, the loop runs at most once.
		value = value % 360;
		
		while (value < 0) {
			value += 360;
		}

		tilt = updateInt(tilt, value);

	}
	
	/**
	 * Copies object's properties into this one
	 */
	public final void copyFrom(View3DOptions view3dOptions1) 
	{
		// A null argument throws NullPointerException. perspective, lastX and lastY are not
		// copied.
		orthogonal = view3dOptions1.orthogonal;
		zoomPercent = view3dOptions1.zoomPercent;
		clipping = view3dOptions1.clipping;
		rotation = view3dOptions1.rotation;
		height = view3dOptions1.height;
		elevation = view3dOptions1.elevation;
		smoothing = view3dOptions1.smoothing;
		horizontalOffset = view3dOptions1.horizontalOffset;
		tilt = view3dOptions1.tilt;
		orthoValue = view3dOptions1.orthoValue;
		wallsValue = view3dOptions1.wallsValue;
		showAxes = view3dOptions1.showAxes;
		depthOffset = view3dOptions1.depthOffset;
		showWalls = view3dOptions1.showWalls;
		roll = view3dOptions1.roll;
		horizOffset = view3dOptions1.horizOffset;
		vertOffset = view3dOptions1.vertOffset;
		fontPercent = view3dOptions1.fontPercent;
	}

	
	/**
	 * Sets whether to draw the axes and notifies the chart.
	 */
	public final void setShowAxes(boolean value) 
	{
		showAxes = updateBoolean(showAxes, value);
		// The change event is posted even when the value is unchanged.
		chart.addElement(new ChartChangedEvent());
	}
	
	/**
	 * Rotation angle in degrees. The default value is 345.
	 */
	public final int getRotation() 
	{
		return rotation;
	}
	
	/**
	 * Sets the rotation angle, normalized to the range 0..359.
	 */
	public final void setRotation(int value) {

		// Same normalization as setTilt: -90 becomes 270.
		value = value % 360;
		
		while (value < 0) {
			value += 360;
		}
		
		rotation = updateInt(rotation, value);
	}
	
	public final int getOrthoValue() 
	{
		return orthoValue;
	}
	
	/**
	 * Depth offset. The default value is 100.
	 */
	public final int getDepthOffset() 
	{
		return depthOffset;
	}
	
	public final void setDepthOffset(int value) 
	{
		depthOffset = updateInt(depthOffset, value);
	}
	
	/**
	 * Sets the ortho value to 0.
	 */
	public final void resetOrtho() 
	{
		orthoValue = updateInt(orthoValue, 0);
	}
	
	public final void setHeight(int value) {
		height = updateInt(height, value);
	}
	
	/**
	 * Sets the walls value.
	 */
	public final void setElevation(int value) {
		wallsValue = updateInt(wallsValue, value);
	}
	
	/**
	 * By default is true.
	 */
	public final boolean isOrthogonal() {
		return orthogonal;
	}

	/**
	 * By default is true.
	 */
	public final boolean isClipping() {
		return clipping;
	}
	
	/**
	 * By default Smoothing is true.
	 */
	public final boolean isSmoothing() {
		return smoothing;
	}
	
	/**
	 * Turns smoothing off.
	 */
	public final void toggleSmoothing() 
	{
		smoothing= updateBoolean(smoothing, false);
	}

	/**
	 * Horizontal offset. The default value is 100.
	 */
	public final int getHorizontalOffset() 
	{
		return horizontalOffset;
	}
	
	/**
	 * Sets the horizontal offset to 0.
	 */
	public final void resetHorizontalOffset() 
	{
		horizontalOffset = updateInt(horizontalOffset, 0);
	}

	/**
	 * Elevation angle in degrees. The default value is 45.
	 */
	public final int getElevation() 
	{
		return elevation;
	}
	
	/**
	 * Zoom percent. The default value is 15.
	 */
	public final int getZoomPercent() 
	{
		return zoomPercent;
	}
	
	public final int getLastY() 
	{
		return lastY;
	}
	
	public final int getStrokeWidth() 
	{
		return height;
	}
	
	/**
	 * Perspective. The default value is 100.
	 */
	public final double getPerspective() 
	{
		return perspective;
	}
	
	public final int getWallsValue() 
	{
		return wallsValue;
	}
	
	/**
	 * The default value is true.
	 */
	public final boolean is3D() 
	{
		return showAxes;
	}
	
	/**
	 * The default value is true.
	 */
	public final boolean isShowWalls() 
	{
		return showWalls;
	}

	/**
	 * Roll angle in degrees, applied with rotation and tilt when the view is not orthogonal.
	 * The default value is 0.
	 */
	public final int getRoll()
	{
		return roll;
	}

	/**
	 * Horizontal shift of the 3D origin in pixels. The default value is 0.
	 */
	public final int getHorizOffset()
	{
		return horizOffset;
	}

	/**
	 * Vertical shift of the 3D origin in pixels. The default value is 0.
	 */
	public final int getVertOffset()
	{
		return vertOffset;
	}

	/**
	 * Zoom applied to text, in percent of the font size. The default value is 100.
	 */
	public final int getFontPercent()
	{
		return fontPercent;
	}
}
