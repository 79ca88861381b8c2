/*
 * Callback that receives a new width and height when a size changes.
 */
package com.talverex.teechart;

public interface DimensionListener {

	void onSizeChanged(int width, int height);
}
