package com.talverex.teechart.tools2;

import com.talverex.teechart.AlternateLabel;
import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Offset;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.VisibilityMode;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

/**
 * Tool to add an annotation to a chart
 * 
 *
 */
public class AnnotationTool extends ChartTool
{
	/**
	 * The label position
	 */
	private ZoomMode position;
	/**
	 * Horizontal placement of the text lines inside the annotation.
	 */
	private VerticalAlignment alignment;
	/**
	 * The annotation shape
	 */
	private AlternateLabel annotation;
	
	/**
	 * Created lazily by getPointer(). The constructor calls getPointer() before paint() runs,
	 * which is what lets paint() read this field directly.
	 */
	private ChartSettings pointer;
	/**
	 * True once setLeft or setTop has been called.
	 */
	private boolean positionFixed;
	
	/**
	 * Result returned while the mouse is over the annotation.
	 */
	private Alignment2 hitResult;
	
	private boolean enabled4;
	
	/**
	 * Whether custom bounds are in pixels (OFF) or in percent of the chart size.
	 */
	private VisibilityMode anchor;
	
	/**
	 * Tests against the annotation's current bounds. After a paint these hold the painted size,
	 * at the painted place unless custom bounds give it.
	 */
	private boolean hitTest(Point position)
	{	
		return this.getAnnotation().getBounds().contains(position); 
	}

	public AnnotationTool()
	{
		// The byte argument only selects the other constructor, which ignores its value.
		this((byte) 0);
	}

	public AnnotationTool(byte ignored)
	{
		super(null);
		position=ZoomMode.ALL;
		alignment=VerticalAlignment.TOP;
		hitResult=Alignment2.TOP_LEFT;
		enabled4=true;
		
		// getAnnotation() creates the annotation here. The lines below read the field directly, so
		// this call must come first.
		this.getAnnotation().showText=false;
		this.annotation.getBorder().setVisible(true);
		
		// setChart() later passes the chart on again to both the annotation and the pointer.
		this.getPointer().setChart(chart);
		anchor = VisibilityMode.OFF;
		
		annotation.setInverted(false);
		annotation.showText=false;
	}

	private ChartSettings getPointer()
	{
		if (pointer==null)
			pointer=new ChartSettings();
		return pointer;
	}

	@Override
	public final Alignment2 dispatchEvent(MouseEvent message, Alignment2 action)
	{
		// Type 3 over the annotation clears hitTarget and then fires the after-notification. Type
		// 5 over it returns hitResult. Any other type, or a miss, returns action unchanged.
		if (message.id==3)
		{
			Point p=message.getPoint();
			if (hitTest(p))
			{
				message.hitTarget=null;
				this.fireAfter();
			}				
		}	
		else
		if (message.id==5)
		{			
			Point p=message.getPoint();
			if (hitTest(p))
				action=hitResult;
		}			
		
		return action;
	}

	/**
	 * The label position
	 */
	public final ZoomMode getPosition()
	{
		return position;
	}

	/**
	 * The distance between the left margin and the label.
	 */
	public final void setLeft(int value)
	{
		// Once positionFixed is set, paint keeps the stored size and afterwards restores the
		// bounds it saved.
		positionFixed=true;
		annotation.setRawHeight(value);
	}
	
	/**
	 * Handles the event \param event raised by the chart.
	 */
	@Override
	public final void onEvent(CommandEvent event)
	{
		super.onEvent(event);
		
		// Only this id and kind pair triggers a paint. Every event still reaches the superclass
		// first.
		if (event.getId()==54874550 &&
		    event.getKind()==1)
			paint((ChartCanvas)chart.getGraphics());		
	}
	
	/**
	 * Draws the tool contents into the chart.
	 */
	public final void paint(ChartCanvas canvas)
	{
		String text=getText();
		canvas.setFont(getAnnotation().getFont());
		
		// Read after setFont so the line height matches the annotation font.
		int lineHeight = canvas.getDepth();
		
		// An empty text is replaced by a single space, so the measured and split text is never
		// empty.
		if (text.length()==0)
			text=" ";

		int y = 0;
		int x = 0;

		String s = getText();
		
		if (s.length()==0)
			s=" ";
		
		canvas.setFont(this.annotation.getFont());
		
		int tmp=canvas.getDepth();

		Offset o = canvas.chart.measureText(s);
		int w = o.dx;
		int lineCount = o.dy;

		// Total text height is line height times line count, e.g. 14 px * 3 lines = 42.
		y = tmp * lineCount;

		int extra = 0;
		
		// Integer division rounds up odd sizes, e.g. threeD 5 gives 3 and threeD 4 gives 2. The
		// result is added to both width and height.
		if (annotation.getLabel().visible)
			extra = (annotation.getLabel().width + 1)/2;
		else
			extra = 0;

		y = y + extra;

		x = w + extra;

		int top = 0;
		int left = 0;

		// Inverted means the stored bounds give the place. With anchor OFF they are pixels, inset
		// by 4 and 2. Otherwise they are percent of the chart size, e.g. left 25 on an 800 px
		// chart gives 200.
		if (annotation.isInverted())
		{
			if (this.anchor == VisibilityMode.OFF)
			{
				left = this.annotation.getBounds().getLeft() + 4;
				top = this.annotation.getBounds().getTop() + 2;
			}
			else
			{
				left = ChartUtils.round(0.01f * annotation.getBounds().getLeft() * chart.getBounds().width);
				top = ChartUtils.round(0.01f * annotation.getBounds().getTop() * chart.getBounds().height);
			}
		}
		else
		{
			int[] pos = new int[2];
			computePosition(pos, x, y);
			left = pos[0];
			top = pos[1];
		}

		int xsize = 0;
		int ysize = 0;

		// Without a fixed position the box is the text plus 4 px on each side and 2 px above and
		// below, e.g. text 100x42 gives a 108x46 box.
		if (positionFixed)
		{
			xsize = annotation.getRawWidth();
			ysize = annotation.getRawHeight();
		}
		else
		{
			xsize = 4+x+4;
			ysize = 2+y+2;
		}

		// Starts 4 px left of and 2 px above the text origin, so the text sits inside that
		// padding.
		Rectangle r = Rectangle.fromLTRB(left - 4, top - 2, left - 4 + xsize, top - 2 + ysize);
		
		// The old bounds are saved before being replaced, because alignment and pointer code below
		// read getBounds() and expect the drawn rectangle.
		Rectangle t = annotation.getBounds().copy();
		annotation.setBounds(r);
		if (annotation.isVisible())
			annotation.drawLines(canvas, r);
		
		int sx = ChartUtils.round(canvas.stringHeight("W"));

		int dx = 0;
		// Despite the type, these values choose horizontal placement. TOP is left edge + 2. BOTTOM
		// right-aligns. MIDDLE centers, e.g. bounds 100..300 with x=80 gives 160.
		if (alignment.equals(VerticalAlignment.TOP))
		{
			dx = annotation.getBounds().getLeft() + 2;
		}
		else
		if (alignment.equals(VerticalAlignment.BOTTOM))
		{
			dx = annotation.getBounds().getRight() - x
					- ChartUtils.round(sx / canvas.getFont().getSize());
		}
		else
		if (alignment.equals(VerticalAlignment.MIDDLE))
		{
			dx = ChartUtils.round((annotation.getBounds().getLeft() + annotation.getBounds().getRight()) / 2) - ChartUtils.round(x / 2);
		}
		else
			dx = left;

		// lineCount comes from measureText while drawTextLine reads ls[i-1], so both must agree on
		// the number of lines.
		String[] ls = text.split(LanguageText.lineSeparator);

		// dx is where each line starts, so the text is drawn from its left whatever the canvas
		// alignment that was set last.
		VerticalAlignment oldAlign = canvas.getVerticalAlign();
		canvas.setVerticalAlign(VerticalAlignment.TOP);
		for (int i = 1; i <= lineCount; i++)
			drawTextLine(canvas, dx, top, i, lineHeight, ls);
		canvas.setVerticalAlign(oldAlign);

		// The link starts from the box edge that faces the target point, or from the box center on
		// an axis where the target lies within the box. For example, a target right of the box
		// starts the link on the right edge.
		if (pointer.isVisible() || pointer.borderWidth().visible)
		{
			Point pp=new Point(pointer.depthOffset(),pointer.getScrollX());
			
			int px=0;
			int py=0;
			
			ChartSettings ps=pointer;
			Rectangle pr=annotation.getBounds();
			if (pp.x>pr.getRight())
				px=pr.getRight();
			else
			if (pp.x<pr.getLeft())
				px=pr.getLeft();
			else
				px=(pr.getLeft()+pr.getRight())/2;
			
			if (pp.y>pr.getBottom())
				py=pr.getBottom();
			else
			if (pp.y<pr.getTop())
				py=pr.getTop();
			else
				py=(pr.getTop()+pr.getBottom())/2;		

			Point mp=new Point(px,py);

			// A non-zero retraction passes both points through ChartUtils.retractPoint. Zero uses
			// the target point as it is.
			Point cp = pointer.getValue()!=0 ? ChartUtils.retractPoint(
					mp, pp, pointer.getValue()) : pp;

			this.pointer.drawLink(mp, cp, pointer.getScrollY());
		}
		
		// Placed by computePosition, the annotation is hit where it was drawn. With custom bounds:
		// Without a fixed position, the saved top-left is kept and the drawn size is adopted, e.g.
		// saved (10,10) with a 108x46 box gives (10,10,118,56).
		if (!annotation.isInverted())
			annotation.setBounds(r);
		else if (positionFixed)
			annotation.setBounds(t);
		else
		{
			int x1=annotation.getBounds().getRight()-annotation.getBounds().getLeft();
			int y1=annotation.getBounds().getBottom()-annotation.getBounds().getTop();
			Rectangle t2=Rectangle.fromLTRB(t.getLeft(),
										t.getTop(),
										t.getLeft()+x1,
										t.getTop()+y1);
			annotation.setBounds(t2);			
		}
	}

	void drawTextLine(ChartCanvas canvas, int x, int y, int index, int height, String[] lines)
	{		
		// Line i is drawn (i-1) line heights below y. Index is 1-based.
		canvas.drawTextCentered(x, y+(index-1)*height, lines[index-1]);
	}

	public final void setAlignment(VerticalAlignment value)
	{
		// Invalidates only when the value actually changes.
		if (alignment!=value)
		{
			alignment=value;
			invalidate3();
		}
	}

	/**
	 * The location for the label.
	 */
	public final void setPosition(ZoomMode value)
	{
		if (position!=value)
		{
			position=value;
			// Clearing inverted makes paint() place the box with computePosition() instead of the
			// stored bounds.
			annotation.setInverted(false);
			invalidate3();
		}
	}

	/**
	 * Contains the reference to the chart tool is installed at.
	 */
	@Override
	public final void setChart(ChartHost2 value)
	{
		super.setChart(value);
		// getAnnotation() and getPointer() create their objects if needed, so both always receive
		// the new chart.
		getAnnotation().setChart(chart);
		getPointer().setChart(chart);
	}	
	
	/**
	 * The text to display in the label.
	 */
	public final void setText(String value)
	{
		getAnnotation().setText(value);
	}

	protected void computePosition(int[] pos, int xsize, int ysize)
	{
		// Leaves an 8 px margin plus the given size, e.g. an 800 px wide chart with xsize 108
		// gives right = 684. ALL gives top-left (10,10), X gives bottom-left, Y gives top-right,
		// and anything else gives bottom-right.
		int right = chart.getBounds().width - xsize - 8;
		int bottom = chart.getBounds().height - ysize - 8;

		if (position.equals(ZoomMode.ALL))
		{
			pos[0] = 10;
			pos[1] = 10;
		}
		else
		if (position.equals(ZoomMode.X))
		{
			pos[0] = 10;
			pos[1] = bottom;
		}
		else
		if (position.equals(ZoomMode.Y))
		{
			pos[0] = right;
			pos[1] = 10;
		}
		else
		{
			pos[0] = right;
			pos[1] = bottom;
		}
	}
	
	public final AlternateLabel getAnnotation()
	{
		if (annotation==null)
		{
			// Created lazily with whatever chart is set at that moment. setChart() updates it
			// later.
			annotation=new AlternateLabel(chart);
		}
		
		return annotation;
	}
	
	/**
	 * The distance between the top margin and the label.
	 */
	public final void setTop(int value)
	{
		// Like setLeft, marks the position as fixed for paint().
		positionFixed=true;
		annotation.getValueAt(value);
	}
	
	protected String getText()
	{
		return annotation.getText();
	}
	
	@Override
    public String getToolName()
    {
    	// The tool name is looked up as localized text.
    	return LanguageText.getText("AnnotationTool");
    }	
  
}
