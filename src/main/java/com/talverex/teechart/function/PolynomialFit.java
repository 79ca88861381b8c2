/*
 * Least-squares polynomial fit with five terms (powers 0 to 4 of x). fit builds the normal
 * equations P'P·c = P'y from the sample points and solves them into coefficients by Gaussian
 * elimination with partial pivoting. evaluate then sums each coefficient times the matching power
 * of x, and both methods use the powers field as scratch.
 */
package com.talverex.teechart.function;

public final class PolynomialFit {

	// max number of points

	public static int maxPoints = 20;

	/**
	 * Number of terms, not the highest power; it must not exceed maxPoints, which sizes
	 * coefficients and the work arrays.
	 */
	private int degree;
	
	public double[] coefficients;

	private double[] powers;
	
	public PolynomialFit() {
		super();
		// number of polynomial terms
		 degree = 5;	
		if (coefficients == null) {
			coefficients = new double[maxPoints];
		}

		if (powers == null) {
			powers = new double[maxPoints];
		}
	}

	/**
	 * Returns degree entries 1, x, x², ..., e.g. x = 2 gives 1, 2, 4, 8, 16.
	 */
	private double[] powerVector(double x) {
		double[] result = new double[degree];
		
		result[0] = 1.0;
		for (int i = 1; i < degree; i++) {
			result[i] = result[i - 1] * x;
		}

		return result;
	}

	public double evaluate(double x) {
		double result = 0.;

		powers = powerVector(x);

		for (int i = 0; i < degree; i++) {
			result += coefficients[i] * powers[i];
		}

		return result;
	}

	/**
	 * Reads the first length entries of xvalue and yvalue. If a pivot falls below 1e-15 it returns
	 * early, and coefficients keep their previous values.
	 */
	public void fit(int length, double[] xvalue, double[] yvalue) {

		double[] b = new double[maxPoints];
		// This local powers shadows the field: row j holds x_i^j for every sample i.
		double[][] powers = new double[degree][];
		double[][] powerMatrix = new double[maxPoints][];
		int rowMax;
		int i;
		int j;
		int k;

		for (i = 0; i < degree; i++) {
			powers[i] = new double[length + 1];
			for (j = 0; j <= length; j++) {
				powers[i][j] = 0;
			}

		}

		for (i = 0; i < maxPoints; i++) {
			powerMatrix[i] = new double[maxPoints];
		}

		try {

			for (i = 0; i < length; i++) {
				this.powers = powerVector(xvalue[i]);
				for (j = 0; j < degree; j++) {
					powers[j][i] = this.powers[j];
				}
			}

			// P'P and P'Y

			for (i = 0; i < degree; i++) {
				for (j = 0; j < degree; j++) {
					powerMatrix[j][i] = 0.;
					for (k = 0; k < length; k++) {
						powerMatrix[j][i] += powers[j][k] * powers[i][k];
					}

					// Mirroring the sum keeps the matrix symmetric.
					powerMatrix[i][j] = powerMatrix[j][i];
				}
			}

			for (i = 0; i < degree; i++) {
				b[i] = 0.;
				for (j = 0; j < length; j++) {
					b[i] += powers[i][j] * yvalue[j];
				}
			}

			// gauss elimination with partial pivoting

			double big;
			double x;
			double[] coefficients_p = coefficients;

			// Each column swaps in the row with the largest absolute entry before eliminating
			// below it.
			for (i = 0; i < degree - 1; i++) {
				big = Math.abs(powerMatrix[i][i]);
				rowMax = i;

				// find pivot

				for (j = i + 1; j < degree; j++) {
					if (Math.abs(powerMatrix[j][i]) > big) {
						big = Math.abs(powerMatrix[j][i]);
						rowMax = j;
					}
				}

				if (rowMax != i) {
					for (j = i; j < degree; j++) {
						x = powerMatrix[i][j];
						powerMatrix[i][j] = powerMatrix[rowMax][j];
						powerMatrix[rowMax][j] = x;
					}

					x = b[i];
					b[i] = b[rowMax];
					b[rowMax] = x;
				}

				// A near-zero pivot means the points cannot fix every term, e.g. fewer distinct x
				// values than terms, so the solve stops.
				if (Math.abs(powerMatrix[i][i]) < 1e-15) {
					return;
				}

				for (j = i + 1; j < degree; j++) {
					x = powerMatrix[j][i] / powerMatrix[i][i];

					for (k = i + 1; k < degree; k++) {
						powerMatrix[j][k] -= x * powerMatrix[i][k];
					}

					b[j] -= x * b[i];
				}
			}

			// nearly singular ?
			if (Math.abs(powerMatrix[degree - 1][degree - 1]) < 1e-15) {
				return;
			}

			// backwards substitution
			for (i = degree - 1; i >= 0; i--) {
				x = 0.;

				for (j = i + 1; j < degree; j++) {
					x += powerMatrix[i][j] * coefficients_p[j];
				}

				// Solves from the last term upward, each step using terms already written in this
				// pass.
				coefficients_p[i] = (b[i] - x) / powerMatrix[i][i];
			}
		}
		// end solve equation

		finally {
		}
	}
}
