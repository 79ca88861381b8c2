package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

import java.io.Serializable;

/**
 * Rectangle stored as left b, top c, width d and height e. Right and bottom are derived from
 * these.
 */
public final class ac implements Serializable {

	public int d; 
	public int e;
	
	public int b; 
	public int c;

	public ac() { }

	public ac(int left,
					  int top,
					  int width,
					  int height) 
	{ 
	    this.b = left;
	    this.c = top;
	    this.d = width;
	    this.e = height;
		
	}

	public ac(ac rect) {
		this(rect.b, rect.c, rect.d, rect.e);
	}

	/**
	 * Intersection. With no overlap the width or height comes out zero or negative. For example,
	 * (0,0,10,10) and (20,0,5,5) give left 20 and width -10.
	 */
	public static void a(ac r1, ac r2, ac out) 
	{
		out.b = Math.max(r1.b, r2.b);
		out.c = Math.max(r1.c, r2.c);
		int maxRight = Math.min(r1.b + r1.d, r2.b + r2.d);
		int maxBottom = Math.min(r1.c + r1.e, r2.c +r2. e);
		out.d = maxRight - out.b;
		out.e = maxBottom - out.c;
	}
	
	public boolean d(int x, int y) {
	    // Edges are inclusive, so a rectangle 10 wide at 0 contains x=10.
	    return (x >= b) && (y >= c) && (x <= (b + d)) && (y <= (c + e));
	  }
	
	public boolean a(Point pt) {
		return d(pt.x, pt.y);
	}
	
	  public ac(Point location, n_2 sz) {
	    this.b = location.x;
	    this.c = location.y;
	    this.d = sz.b;
	    this.e = sz.a;
	  }
	  
	  public static ac a(int left, int top, int right, int bottom) {
	    // Corners are inclusive, so (0, 0, 9, 9) gives a 10×10 rectangle.
	    return new ac(left, top, right - left + 1, bottom - top + 1);
	  }

	  public int c() { return b; }

	  /**
	   * Keeps the right edge fixed. Left 10 with width 20, set to 5, gives width 25.
	   */
	  public void a(int left) {
	    d += (this.b - left);
	    this.b = left;
	  }

	  public int e() { return c; }

	  public void c(int top) {
	    e += (this.c - top);
	    this.c = top;
	  }

	  public int d() { return b + d; }

	  /**
	   * Here right is exclusive: width is right minus left.
	   */
	  public void b(int right) { d = (right - b); }

	  public int f() { return c + e; }

	  public void d(int bottom) { e = (bottom - c); }

	  public Point a() { return new Point(b + d / 2, c + e / 2); }

	  public Point g() { return new Point(b, c); }

	  public double h() { return d; }

	  public double i() { return e; }

	  public boolean j() { return (d <= 0) || (e <= 0); }
		  
	  /**
	   * Grows by cx and cy on every side, so the width rises by 2·cx. Negative values shrink it.
	   */
	  public final void a(int cx, int cy) {
			b -= cx;
			c -= cy;
			d += cx * 2;
			e += cy * 2;
		}
	  
	  public final void c(int cx, int cy) {
			b -= cx;
			c -= cy;
			d += cx * 2;
			e += cy * 2;
		}
	  
	  public final ac b() {
			return new ac(b, c, d, e);  
		}
	  
	  public final void a(ac rect) {
			a(this, rect, this);
		}
	  
	  /**
	   * Touching edges count as overlap.
	   */
	  public final boolean b(ac rect) {
			return (b + d) >= rect.b && (c + e) >= rect.c &&
					b <= (rect.b + rect.d) && c <= (rect.c + rect.e);	
		}
	  
	  public final void b(int dx, int dy) {
			this.b += dx;
			this.c += dy;
		}

	/**
	 * Shared instance with public fields, so a write to it is seen by every user.
	 */
	public static final ac a = new ac();
}
