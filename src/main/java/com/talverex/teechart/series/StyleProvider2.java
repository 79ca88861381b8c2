package com.talverex.teechart.series;

/** Supplies the style used to draw a pointer. */
public interface StyleProvider2 {
	/** returns the pointer style.*/
	PointerStyle getStyle();
}
