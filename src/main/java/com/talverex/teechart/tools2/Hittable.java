/*
 * Single-method contract answering whether the object is hit.
 */
package com.talverex.teechart.tools2;

public interface Hittable
{
	boolean isHit();
}
