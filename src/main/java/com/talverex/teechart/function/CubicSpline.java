/*
 * Fits a smooth curve through a list of added points and samples it by a parameter from 0 to 1.
 * addPoint stores control points and clears the cached curve. The next valueAt runs computeCurve,
 * which copies the points (a fixed interior point is copied three times). When natural is set, it
 * also solves a tridiagonal system so the curve passes through the points. It then adds a
 * reflected phantom point at each end, and valueAt blends four neighbouring curve points with
 * cubic B-spline weights.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.DoublePoint;

public final class CubicSpline {

	/**
	 * Curve points read by valueAt, indexed 1..curvePointCount, with phantom end points at 0 and
	 * curvePointCount + 1.
	 */
	private DoublePoint[] curvePoints;
	private DoublePoint[] controlPoints;
	private int resolution;
	private boolean natural;
	private int pointCount;
	private int curvePointCount;
	private boolean[] fixedFlags;
	private double[][] matrix;
	/**
	 * Length of controlPoints and fixedFlags; addPoint grows it by 25 when full.
	 */
	private int capacity;
	/**
	 * False after any change; valueAt and getCurvePointCount rebuild curvePoints before reading
	 * while it is false.
	 */
	private boolean valid;

	/**
	 * Drops the cached curve so the next read rebuilds it.
	 */
	private void invalidate() {
		if (valid) {
			curvePoints = null;
		}
		curvePointCount = 0;
		valid = false;

	}

	/**
	 * computeCurve sets valid before calling this, so the calls made from inside it do not
	 * recurse.
	 */
	private int getCurvePointCount() {

		if (!valid) {
			computeCurve();
		}

		return curvePointCount;
	}

	/**
	 * The first and last points are never treated as fixed, whatever fixedFlags holds.
	 */
	private boolean isFixed(int n) {
		if ((n == 0) || (n == (pointCount - 1))) {
			return false;
		}

		return fixedFlags[n];
	}

	private void computeCurve() {

		int pnt;

		if (pointCount > 1) {

			curvePoints = null;

			curvePointCount = 0;

			// A fixed point takes three slots, e.g. four points with index 1 fixed give 1 + 3 + 1
			// + 1 = 6 curve points.
			for (int n = 0; n < pointCount; n++) {
				if (isFixed(n)) {
					curvePointCount += 3;
				} else {
					curvePointCount++;
				}
			}

			// The two extra slots hold the phantom end points at index 0 and curvePointCount + 1.
			curvePoints = new DoublePoint[curvePointCount + 2];

			pnt = 0;

			for (int n = 0; n < pointCount; n++) {

				DoublePoint t = controlPoints[n];

				if (isFixed(n)) {
					curvePoints[pnt + 1] = t;
					curvePoints[pnt + 2] = t;
					pnt = pnt + 2;
				}

				curvePoints[pnt + 1] = controlPoints[n];
				pnt++;
			}

			// The solve below changes the curve points in place, so each slot gets its own copy
			// and the control points stay as they were given.
			for (int n = 1; n <= curvePointCount; n++) {
				curvePoints[n] = new DoublePoint(curvePoints[n].x, curvePoints[n].y);
			}

			if (natural) {

				// Rows and columns are 1-based to match curvePoints, so row 0 stays null.
				matrix = new double[curvePointCount + 1][];
				for (int n = 1; n <= curvePointCount; n++) {
					matrix[n] = new double[curvePointCount + 1];
				}

				if ((curvePointCount > 2) && (curvePointCount <= 250)) {

					// Interior rows hold the B-spline weights 1/6, 4/6, 1/6, so the solved control
					// points give a curve that meets each input point; the identity end rows pin
					// the first and last points.
					for (int r = 2; r < curvePointCount; r++) {
						matrix[r][r - 1] = 1f / 6f;
						matrix[r][r] = 4f / 6f;
						matrix[r][r + 1] = 1f / 6f;
					}

					matrix[1][1] = 1;
					matrix[curvePointCount][curvePointCount] = 1;

					int r = 3;

					// Three equal consecutive points, as a fixed point produces, get identity rows
					// so the curve is pulled through that point unsmoothed; r then skips past
					// them.
					while (r < (curvePointCount - 1)) {

						if ((Math.abs(curvePoints[r].x - curvePoints[r - 1].x) < 0.00001)
								&& (Math.abs(curvePoints[r + 1].x
										- curvePoints[r].x) < 0.00001)
								&& (Math.abs(curvePoints[r].y
										- curvePoints[r - 1].y) < 0.00001)
								&& (Math.abs(curvePoints[r + 1].y
										- curvePoints[r].y) < 0.00001)) {

							for (int r1 = r - 1; r1 <= r + 1; r1++) {
								matrix[r1][r1 - 1] = 0;
								matrix[r1][r1] = 1;
								matrix[r1][r1 + 1] = 0;
							}

							r = r + 2;
						} else {
							r = r + 1;
						}
					}

				}

				// Forward elimination, then back substitution; below the subdiagonal the entries
				// are zero, so m is zero there and those rows stay unchanged.
				if ((curvePointCount < 250) && (curvePointCount > 2)) {
					
					DoublePoint[] resultPoints = new DoublePoint[curvePointCount+ 2];

					for (int kn = 1; kn <= curvePointCount; kn++) {

						for (int km = kn + 1; km <= curvePointCount; km++) {
							double m = matrix[km][kn] / matrix[kn][kn];

							for (int kx = 1; kx <= curvePointCount; kx++) {
								matrix[km][kx] -= matrix[kn][kx] * m;
							}
							curvePoints[km].x = (float) (curvePoints[km].x - m
									* curvePoints[km - 1].x);

							curvePoints[km].y = (float) (curvePoints[km].y - m
									* curvePoints[km - 1].y);
						}

					}

					resultPoints[curvePointCount] = new DoublePoint((float) (curvePoints[curvePointCount].x / matrix[curvePointCount][curvePointCount]), 
							   (float) (curvePoints[curvePointCount].y / matrix[curvePointCount][curvePointCount])); 					

					// Only the diagonal and superdiagonal are used, since elimination leaves
					// nothing below.
					for (int kn = (curvePointCount - 1); kn > 0; kn--) {

						resultPoints[kn] = new DoublePoint(
								(float)(1f / (matrix[kn][kn]) * (curvePoints[kn].x -  matrix[kn][kn+1] * 
								  resultPoints[kn+1].x)),(float)(1f / (matrix[kn][kn]) * (curvePoints[kn].y -  
								  matrix[kn][kn+1] *resultPoints[kn+1].y)));		
					}
					
					curvePoints = null;
					curvePoints = resultPoints;
				}

				matrix = null;
			}
		}

		// Set before the reads below so getCurvePointCount returns the count instead of rebuilding
		// again.
		valid = true;

		if (getCurvePointCount() > 1) {
			// Each phantom point reflects its neighbour through the end point, e.g. P1 = (1,1) and
			// P2 = (2,3) give P0 = (0,-1); this makes valueAt(0) and valueAt(1) land on the end
			// points.
			curvePoints[0] = new DoublePoint((2 * curvePoints[1].x)
					- curvePoints[2].x, (2 * curvePoints[1].y)
					- curvePoints[2].y);

			curvePoints[getCurvePointCount() + 1] = new DoublePoint(
					(2 * curvePoints[getCurvePointCount()].x)
							- curvePoints[getCurvePointCount() - 1].x,

					(2 * curvePoints[getCurvePointCount()].y)
							- curvePoints[getCurvePointCount() - 1].y);
		}
	}

	public int getResolution() {
		return resolution;
	}

	/**
	 * Maps value 0..1 onto curve indices 1..curvePointCount and sums nearby points with B-spline
	 * weights. At value 0, value becomes 1 and n = 0, 1, 2 get weights 1/6, 4/6, 1/6; with P0 =
	 * 2·P1 − P2 the sum is exactly P1. Fewer than two points give (0, 0).
	 */
	public DoublePoint valueAt(double value) {

		int m;
		int m2;
		double r;

		DoublePoint result = new DoublePoint(0, 0);
		double b = 0;

		if (pointCount < 2) {
			return result;
		}

		if (!valid) {
			computeCurve();
		}

		value = value * (getCurvePointCount() - 1) + 1;

		m = Math.max(0, (int) value - 1);
		m2 = m + 3;

		if (m > (curvePointCount + 1)) {
			m = curvePointCount + 1;
		}

		// Points 2 or more away from value get no weight, so at most four terms count.
		for (int n = m; n <= m2; n++) {
			r = Math.abs(n - value);
			if (r < 2) {
				if (r < 1) {
					b = ((4.0 / 6.0) - ((r * r)) + 0.5 * r * r * r);
				} else {
					b = (2 - r) * (2 - r) * (2 - r) / 6f;
				}
				result.x += (float) (curvePoints[n].x * b);
				result.y += (float) (curvePoints[n].y * b);
			}
		}

		return result;

	}

	/**
	 * When the arrays are full, both are grown by 25 and the old entries copied over; new
	 * fixedFlags entries start false.
	 */
	public void addPoint(double x, double y) {

		if (pointCount == capacity) {
			int newCapacity = capacity + 25;

			if (newCapacity != capacity) {
				int oldCapacity = capacity;

				DoublePoint[] tempPoints = controlPoints;
				boolean[] temp = fixedFlags;

				controlPoints = null;
				fixedFlags = null;

				if (newCapacity > 0) {
					controlPoints = new DoublePoint[newCapacity];
					fixedFlags = new boolean[newCapacity];

					if (capacity != 0) {
						System.arraycopy(tempPoints, 0, controlPoints, 0,
								tempPoints.length);
						System.arraycopy(temp, 0, fixedFlags, 0, temp.length);
					}
				}
				capacity = newCapacity;
			}
		}

		int m = pointCount;

		DoublePoint value = new DoublePoint(x, y);
		controlPoints[m] = value;
		invalidate();
		pointCount++;
		invalidate();
	}

	/**
	 * Values above 600 are stored as 600; the resolution is only reported back through
	 * getResolution and does not touch the cached curve.
	 */
	public void setResolution(int value) {
		if (resolution != value) {
			resolution = Math.min(value, 600);
		}
	}

	/**
	 * Changing the mode discards the cached curve; setting the same value keeps it.
	 */
	public void setNatural(boolean value) {
		if (value != natural) {
			natural = value;
			invalidate();
		}
	}

	/**
	 * n must be below capacity; clearing the flag removes the triple copy at the next rebuild.
	 */
	public void unfix(int n) {
		fixedFlags[n] = false;
		invalidate();
	}
}
