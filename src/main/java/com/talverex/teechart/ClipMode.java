/*
 * Two clipping choices; ZoomTool starts with INCHART.
 */
package com.talverex.teechart;

public enum ClipMode
{
	INCHART,
	FULLCHART;
}
