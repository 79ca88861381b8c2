/*
 * Plain holder of a selection flag and two integer offsets.
 */
package com.talverex.teechart.tools2;

final class DragState
{
	boolean selected;
	int offsetX;
	int offsetY;
}
