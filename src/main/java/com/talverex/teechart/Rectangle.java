/*
 * A mutable integer rectangle kept as left, top, width and height, with edge setters, containment
 * and overlap tests, and resizing and moving in place. Several methods change the instance itself,
 * and the static intersect writes its result into a rectangle the caller supplies instead of
 * returning a new one.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

import java.io.Serializable;

/**
 * Rectangle stored as left, top, width and height. Right and bottom are derived from
 * these.
 */
public final class Rectangle implements Serializable {

	public int width; 
	public int height;
	
	public int left; 
	public int top;

	public Rectangle() { }

	public Rectangle(int left,
					  int top,
					  int width,
					  int height) 
	{ 
	    this.left = left;
	    this.top = top;
	    this.width = width;
	    this.height = height;
		
	}

	public Rectangle(Rectangle rect) {
		this(rect.left, rect.top, rect.width, rect.height);
	}

	/**
	 * The overlap runs from the larger left and top to the smaller right and bottom: (0,0,10,10)
	 * and (5,5,10,10) give (5,5,5,5). Rectangles that do not overlap leave a width or height of
	 * zero or less, which isEmpty then reports.
	 */
	public static void intersect(Rectangle r1, Rectangle r2, Rectangle out) 
	{
		out.left = Math.max(r1.left, r2.left);
		out.top = Math.max(r1.top, r2.top);
		int maxRight = Math.min(r1.left + r1.width, r2.left + r2.width);
		int maxBottom = Math.min(r1.top + r1.height, r2.top +r2. height);
		out.width = maxRight - out.left;
		out.height = maxBottom - out.top;
	}
	
	/**
	 * Both edges are inclusive, so (0,0,10,10) contains (10,10).
	 */
	public boolean containsPoint(int x, int y) {
	    return (x >= left) && (y >= top) && (x <= (left + width)) && (y <= (top + height));
	  }
	
	public boolean contains(Point pt) {
		return containsPoint(pt.x, pt.y);
	}
	
	  public Rectangle(Point location, Dimension2 sz) {
	    this.left = location.x;
	    this.top = location.y;
	    this.width = sz.width;
	    this.height = sz.height;
	  }
	  
	  /**
	   * Right and bottom count as inside here: fromLTRB(2,3,11,7) gives width 10 and height 5.
	   */
	  public static Rectangle fromLTRB(int left, int top, int right, int bottom) {
	    return new Rectangle(left, top, right - left + 1, bottom - top + 1);
	  }

	  public int getLeft() { return left; }

	  /**
	   * Moves the left edge while the right edge stays put: left 10 with width 20, then
	   * setLeft(5), gives width 25.
	   */
	  public void setLeft(int left) {
	    width += (this.left - left);
	    this.left = left;
	  }

	  public int getTop() { return top; }

	  public void setTop(int top) {
	    height += (this.top - top);
	    this.top = top;
	  }

	  public int getRight() { return left + width; }

	  public void setRight(int right) { width = (right - left); }

	  public int getBottom() { return top + height; }

	  public void setBottom(int bottom) { height = (bottom - top); }

	  /**
	   * Halving uses integer division and truncates: left 0 with width 5 gives a centre x of 2.
	   */
	  public Point getCenter() { return new Point(left + width / 2, top + height / 2); }

	  public Point getTopLeft() { return new Point(left, top); }

	  public double getWidth() { return width; }

	  public double getHeight() { return height; }

	  public boolean isEmpty() { return (width <= 0) || (height <= 0); }
		  
	  public final void inflate(int cx, int cy) {
			left -= cx;
			top -= cy;
			width += cx * 2;
			height += cy * 2;
		}
	  
	  public final void deflate(int cx, int cy) {
			left -= cx;
			top -= cy;
			width += cx * 2;
			height += cy * 2;
		}
	  
	  public final Rectangle copy() {
			return new Rectangle(left, top, width, height);  
		}
	  
	  public final void intersect(Rectangle rect) {
			intersect(this, rect, this);
		}
	  
	  /**
	   * Edges that only touch still count as overlapping.
	   */
	  public final boolean intersects(Rectangle rect) {
			return (left + width) >= rect.left && (top + height) >= rect.top &&
					left <= (rect.left + rect.width) && top <= (rect.top + rect.height);	
		}
	  
	  /**
	   * Only the position changes; width and height stay the same.
	   */
	  public final void offset(int dx, int dy) {
			this.left += dx;
			this.top += dy;
		}

	/**
	 * All four fields are zero, so isEmpty returns true.
	 */
	public static final Rectangle EMPTY = new Rectangle();
}
