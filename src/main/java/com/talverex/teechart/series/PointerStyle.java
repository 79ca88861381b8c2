/*
 * Fifteen fixed PointerStyle constants, Shape0 to Shape14, are built here through the private
 * constructor, and fromValue maps an integer back to its constant.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PointerStyle extends ConstantBase {

	/**
	 * Counts constructions and reaches 15. It is declared before the constants so its zero
	 * initialiser runs first; placed after them, it would be reset to 0 once they were built.
	 */
	private static int instanceCount = 0;

	public static final PointerStyle Shape0 = new PointerStyle(0);
	public static final PointerStyle Shape1 = new PointerStyle(1);
	public static final PointerStyle Shape2 = new PointerStyle(2);
	public static final PointerStyle Shape3 = new PointerStyle(3);
	public static final PointerStyle Shape4 = new PointerStyle(4);
	public static final PointerStyle Shape5 = new PointerStyle(5);
	public static final PointerStyle Shape6 = new PointerStyle(6);
	public static final PointerStyle Shape7 = new PointerStyle(7);
	public static final PointerStyle Shape8 = new PointerStyle(8);
	public static final PointerStyle Shape9 = new PointerStyle(9);
	public static final PointerStyle Shape10 = new PointerStyle(10);
	public static final PointerStyle Shape11 = new PointerStyle(11);
	public static final PointerStyle Shape12 = new PointerStyle(12);
	public static final PointerStyle Shape13 = new PointerStyle(13);
	public static final PointerStyle Shape14 = new PointerStyle(14);
	
	private PointerStyle(int value) {
		super(value);
		instanceCount++;
	}
	
	/**
	 * 0 to 13 return the matching constant; every other value, 14 itself, negatives and anything
	 * larger, returns Shape14, e.g. 99 gives Shape14.
	 */
	public static PointerStyle fromValue(int value) {
		switch(value) {
			case 0 :
				return Shape0;
			case 1 :
				return Shape1;
			case 2 :
				return Shape2;
			case 3 :
				return Shape3;
			case 4 :
				return Shape4;
			case 5 :
				return Shape5;
			case 6 :
				return Shape6;
			case 7 :
				return Shape7;
			case 8 :
				return Shape8;
			case 9 :
				return Shape9;
			case 10 :
				return Shape10;
			case 11 :
				return Shape11;
			case 12 :
				return Shape12;
			case 13 :
				return Shape13;
			default:
				return Shape14;
		}
	}
}
