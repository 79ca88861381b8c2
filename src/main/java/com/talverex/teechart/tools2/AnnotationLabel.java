/*
 * Places an annotation inside a caller-given rectangle instead of the whole chart. computePosition
 * writes the top-left corner into result[0] and result[1]. With bounds null it defers to the base
 * placement. Otherwise it keeps an 8-pixel margin and picks a corner from the ZoomMode position,
 * or a spot on the left edge, centred vertically, in vertical mode. The constructors set the font
 * and colours, hide the shadow and pen, and turn vertical mode on when the position is NONE.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.VerticalAlignment;

/**
 * Annotation placed inside bounds with an 8-pixel margin. bounds must be set before
 * computePosition runs to place it in them; while bounds is null it is placed in the chart.
 */
public final class AnnotationLabel extends AnnotationTool
{
	public Rectangle bounds;
	/**
	 * Read through getPointer; every constructor sets it to true.
	 */
	private boolean visible=false;
	private boolean transparent=true;
	private double sizeRatio=0.4d;

	private double ratioStep=0.3333333333333333d;
	private double maxRatio=0.8d;
	/**
	 * Chooses the left-edge, vertically centred placement in computePosition; set only by the
	 * constructor when the position is NONE.
	 */
	private boolean vertical;
	
	@Override
	protected final void drawTextLine(final ChartCanvas canvas, 
								final int left, final int top, final int width, final int height, final String[] lines)
	{
		super.drawTextLine(canvas, left, top, width, height, lines);
	}
	
	/**
	 * result must hold at least two slots; index 0 receives the left and index 1 the top.
	 */
	@Override
	protected final void computePosition(int[] result, int w, int h)
	{
		// Without bounds of its own the label is placed in the chart, like any annotation.
		if (bounds==null)
		{
			super.computePosition(result, w, h);
			return;
		}

		// The right and bottom anchors leave 8 pixels to the edge: bounds right 300 and w 100 give
		// x = 300 - 100 - 8 = 192.
		final int x=bounds.getRight()-w-8;
		final int y=bounds.getBottom()-h-8;

		// A vertical label sits 8 pixels from the left and centred vertically: bounds top 10,
		// height 200 and h 40 give 10 + 80 = 90.
		if (vertical) 
		{
			setLeft(h);
			setTop(bounds.width-8);

			result[0]=bounds.getLeft()+8;
			result[1]=bounds.getTop()+(int)Math.round((bounds.getHeight()-h)/2.0d);
		}
		else
		{
			// ALL picks the top-left corner, X bottom-left, Y top-right, and any other position
			// bottom-right.
			if (getPosition().equals(ZoomMode.ALL))
			{
				result[0]=bounds.getLeft()+8;
				result[1]=bounds.getTop()+8;
			}
			else
			if (getPosition().equals(ZoomMode.X))
			{
				result[0]=bounds.getLeft()+8;
				result[1]=y;
			}
			else
			if (getPosition().equals(ZoomMode.Y))
			{
				result[0]=x;
				result[1]=bounds.getTop()+8;
			}
			else 
			{
				result[0]=x;
				result[1]=y;
			}
		}
	}

	public final boolean getPointer() {return visible;}

	
	public AnnotationLabel()
	{
		// The default is empty text at size 11, placed bottom-left through ZoomMode.X, black text
		// with a white pen colour.
		this("",11,ZoomMode.X,VerticalAlignment.MIDDLE,ChartColor.DEFAULT_BLACK,ChartColor.DEFAULT_WHITE,(byte)0);
	}

	public AnnotationLabel(String theText, int fontSize, ZoomMode position, VerticalAlignment verticalAlign, 
					final ChartColor fontColor, final ChartColor backColor)
	{
		this(theText,fontSize,position,verticalAlign,fontColor,backColor,(byte)0);
	}

	private AnnotationLabel(String theText, int fontSize, ZoomMode position, VerticalAlignment verticalAlign, 
					final ChartColor fontColor, final ChartColor backColor, byte b)
	{
		super();
		
		visible=true;
		vertical=false;
		
		getAnnotation().getFont().setName("Arial");
		setAlignment(verticalAlign);
		setText(theText);
		getAnnotation().getFont().setSize(fontSize);
		getAnnotation().getShadow().setVisible(false);
		getAnnotation().getFont().setColor(fontColor);

		// The back colour goes to the pen colour, but the pen is then hidden.
		getAnnotation().setPenColor(backColor);
		getAnnotation().getPen().setVisible(false);
		
		setPosition(position);
		
		// This is the only place vertical mode is switched on, so a later change of position does
		// not switch it back.
		if (getPosition()==ZoomMode.NONE)
			vertical=true;
	}
}
