/*
 * Orders slice indices for 3D drawing by folding each slice's rotated mid-angle into a distance
 * from the quarter-sweep point; smaller distances sort first and are drawn first. a and b are
 * positions in owner.sliceOrder. With a 360-degree sweep, an angle of π/2 folds to 0 and is drawn
 * first, while 3π/2 folds to π and is drawn last.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.IntBinaryOp;

public final class PieSliceComparator implements IntBinaryOp {
	final PieSeries owner;

	protected PieSliceComparator(PieSeries owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final int apply(int a, int b) {
		double tempAngle = 2.0 * Math.PI * owner.angle2 / 360;

		double temp = owner.slices[owner.sliceOrder[a]].midAngle + owner.angle;
		// Wraps by one sweep only.
		if (temp > tempAngle) 
			temp -= tempAngle;
		if (temp > 0.25 * tempAngle) {
			temp -= 0.25 * tempAngle;
			if (temp > Math.PI) 
				temp = tempAngle - temp;
		} else
			temp = 0.25 * tempAngle - temp;

		double temp2 = owner.slices[owner.sliceOrder[b]].midAngle + owner.angle;

		if (temp2 > tempAngle) 
			temp2 -= tempAngle;
		if (temp2 > 0.25 * tempAngle) {
			temp2 -= 0.25 * tempAngle;
			if (temp2 > Math.PI) 
				temp2 = tempAngle - temp2;
		} else
			temp2 = 0.25 * tempAngle - temp2;
	
		if (temp < temp2) 
			return -1;
		else
		if (temp > temp2) 
			return 1;
		else 
			return 0;
	}
}
