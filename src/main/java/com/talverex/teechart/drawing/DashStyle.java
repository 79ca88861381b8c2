/*
 * Line dash styles as fixed constants, each carrying a width from which getDashPattern builds its
 * on/off lengths.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.maths.ConstantBase;

public final class DashStyle extends ConstantBase{
	
	public static final DashStyle SOLID=new DashStyle(0);
	
	public static final DashStyle DASH=new DashStyle(1);
	
	public static final DashStyle DOT=new DashStyle(2);
	
	public static final DashStyle DASH_DOT=new DashStyle(3);
	
	public static final DashStyle DASH_DOT_DOT=new DashStyle(4); 
	
	private DashStyle(int ordinal)
	{
		super(ordinal);			
	}
    
	/**
	 * Each style is one static instance, so setWidth on DASH changes the pattern for every holder
	 * of DASH.
	 */
	private int width=1;
	
	public final int getWidth()
	{
		return width;
	}
	
	public final void setWidth(int value)
	{
		width=value;
	}
	
    /**
     * Lengths alternate drawn and skipped, scaled by width: with width 2, DASH gives {6,2} and
     * DASH_DOT_DOT gives {6,2,2,2,2,2}. SOLID ignores width.
     */
    public final float[] getDashPattern()
    {
        float[] dash={1.0f};

        switch (getValue())
        {
            case 0:
                dash=new float[] {1f};
                break;

            case 1:
                dash=new float[] {width*3,width};
                break;

            case 2:
                dash=new float[] {width,width};
                break;

            case 3: dash=new float[] {width*3,width,width,width};
                break;

            case 4: dash=new float[] {width*3,width,width,width,width,width};
                break;
        }

        return dash;
    }
}
