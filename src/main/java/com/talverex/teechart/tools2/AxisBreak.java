package com.talverex.teechart.tools2;

public final class AxisBreak {

	private boolean visible;
	private double start, end;
	private AxisBreakStyle style;
    private AxisBreaksTool owner;
	
	public AxisBreak()
	{
		this(null);
	}
	
	private AxisBreak(AxisBreaksTool owner)
	{
		this.visible = true;
		// A break whose start equals its end is skipped by AxisBreaksTool, both for labels and for
		// drawing.
		this.start = this.end = 0;
		this.style = AxisBreakStyle.LARGE_ZIGZAG;
		this.owner = owner;	
	}
	
	/**
	 * The upper value of the break range on the axis.
	 */
	public final double getStart() {
		return start;
	}

	public final void setStart(double value) {
		start = value;
	}

	/**
	 * The lower value of the break range on the axis, where the break is drawn.
	 */
	public final double getEnd() {
		return end;
	}

	public final void setEnd(double value) {
		end = value;
	}

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * The style of the break, such as the characteristic small hills in the axis.
	 */
    public final AxisBreakStyle getStyle() {
		return style;
	}
}
