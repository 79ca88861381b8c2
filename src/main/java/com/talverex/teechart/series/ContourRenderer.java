/*
 * Turns a grid of values into contour lines, one set per level, and paints them with optional
 * labels and marks. access$000 drives it all through this renderer's fields: it gives each level a
 * PointBuffer, splits each grid cell into four triangles around its centre and looks up where each
 * level crosses one. RIGHT mode joins the crossings, in data units, into chains on the level's
 * SeriesPoint, merging chains that meet; other modes keep loose pixel segments in the buffer.
 * Drawing then walks each level, leaving gaps for rotated labels. The arrays l, m, n, f and g hold
 * the current cell.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.drawing.Point;

import java.text.DecimalFormat;

public final class ContourRenderer extends com.talverex.teechart.ChartObject {

	/**
	 * Set per level in the drawing loop; when true, labels are drawn along that level's chains and
	 * at its matching grid points.
	 */
	boolean b;
	/**
	 * Copied from the series in access$000; RIGHT builds joined chains in data units, any other
	 * value stores loose pixel segments.
	 */
	SeriesMode q = SeriesMode.RIGHT;

	public ContourRenderer(ShadedSeries owner, ShadedSeries series) {
		super(series.chart);

		this.h = owner;
		this.i = series;
	}

	final ShadedSeries h;

	// Scale applied to the distance between two chain points before rounding
	double e_3 = 10000.0;

	/**
	 * One buffer per level, in level order. The cell pre-check compares a cell's range only with
	 * o[0].a and o[j-1].a, so levels are expected in ascending value.
	 */
	PointBuffer[] o;
	PointBuffer k_3;

	// Interpolates the screen point where the level crosses between two cell points
	private Point a(int i1, int i2) {
		// l holds each slot's value minus the level and f, g its pixel x and y; the result is
		// where that difference reaches zero on the edge. With l = -1 and 3 at x = 10 and 30,
		// factor is 1/4 and x = (3*10 + 1*30)/4 = 15.
		double factor = l[i2] - l[i1];
		Point point = new Point();

		if (factor != 0) {
			factor = 1d / factor;
			point.x = com.talverex.teechart.maths.ChartUtils.round(((l[i2] * f[i1]) - (l[i1] * f[i2])) * factor);
			point.y = com.talverex.teechart.maths.ChartUtils.round(factor * ((l[i2] * g[i1]) - (l[i1] * g[i2])));
		} else {
			point.x = com.talverex.teechart.maths.ChartUtils.round(f[i2] - f[i1]);
			point.y = com.talverex.teechart.maths.ChartUtils.round(g[i2] - g[i1]);
		}

		return point;
	}

	/**
	 * Marks, and labels when b is set, the grid points whose value equals the given level; the
	 * drawing loop calls it for a first or last level that produced no chain.
	 */
	private void a(double value, com.talverex.teechart.drawing.ChartColor color, MarkPosition labelShape) {
		// Find all points in levels with this value, trying to afford tiny
		// rounding differences.

		for (int t = 0; t < i.getDefaultClusterCount(); t++) {

			double tol = i.getPointStyle().values[t];

			// The bound is 1e-12 times the smaller magnitude, never below 1e-12: for 1000 against
			// 1000.0000000001 it is 1e-9 and the gap 1e-10, so the point counts as on the level.
			double tol2 = Math.max((Math.min(Math.abs(tol), Math.abs(value)) * 0.000000000001), 0.000000000001);

			boolean isLevel = false;

			if (tol > value) {
				isLevel = (tol - value <= tol2);
			} else {
				isLevel = (value - tol <= tol2);
			}

			if (!isLevel) {
				continue;
			}

			// a becomes a one-point polyline so b() can draw its mark, and is reset to null after
			// each match.
			a = new Point[1];

			a[0] = new Point(i.getXAxis().valueToPixelScaled(i.getXStyle().values[t]), p.valueToPixelAuto(i.getZValues().values[t]));

			if (i.getMarks().isVisible()) {

				b(color, color);

			} else {

				// In 3D the row comes from c, the Y-axis pixel of the origin or of the level,
				// instead of the point's own y.
				if (i.chart.getFormat().is3D()) {

					i.chart.getGraphics().fillRectWith(a[0].x, c, color);

				} else {

					i.chart.getGraphics().fillRectWith(a[0].x, a[0].y, color);
				}
			}

			if (b) {

				a(a[0].x, a[0].y, 0, h.label, color, color, labelShape);

			}

			a = null;

		}
	}

	/**
	 * Places one label with its box centred above (x, y), drops it when overlap checking is on and
	 * it hits an earlier label, and otherwise draws it at the extra angle.
	 */
	final void a(int x, int y, int angle, String text, com.talverex.teechart.drawing.ChartColor shadowColor,
			com.talverex.teechart.drawing.ChartColor afterColor, MarkPosition shape) {

		boolean cancel;

		// In 3D the incoming y is kept in the axes' angle field and the label row becomes c.
		if (i.chart.getFormat().is3D()) {
			i.getAxes().angle = y;
			y = this.c;
		}

		shape.endPoint.x = x;
		shape.endPoint.y = y;

		shape.startPoint.x = shape.endPoint.x;
		shape.startPoint.y = shape.endPoint.y;

		// A 40 by 12 box at (100, 50) gets its top left at (80, 39), so it sits on the point,
		// horizontally centred.
		shape.labelPoint.x = shape.endPoint.x - (shape.width / 2);
		shape.labelPoint.y = (shape.endPoint.y - shape.height) + 1;

		cancel = false;

		// With isTransparent() on, the first kept position whose intersection with this box has
		// positive width and height cancels it; boxes that only touch edges still draw.
		if (i.getFormat().isTransparent()) {

			com.talverex.teechart.Rectangle r1 = shape.getBounds();
			ElementList l = i.getAxes().getPositions();
			int t = 0;

			cancel = false;

			while (t < l.size()) {

				if (l.elementAt(t) != null) {

					com.talverex.teechart.Rectangle r2 = l.elementAt(t).getBounds();
					com.talverex.teechart.Rectangle r3 = new com.talverex.teechart.Rectangle();

					com.talverex.teechart.Rectangle.intersect(r2, r1, r3);

					if ((r3.width > 0) && (r3.height > 0)) {

						cancel = true;
						break;
					}
				}

				t++;
			}
		}

		if (!cancel) {

			double old = i.getAxes().getTextAngle();

			com.talverex.teechart.drawing.ChartColor oldCol = i.getAxes().getFont().getColor();

			i.getAxes().setTextAngle((double) angle + old);

			if (i.getFormat().isRounded()) {
				i.getAxes().getFont().setColor(shadowColor);
			}

			i.chart.getGraphics().setFont(i.getAxes().getFont());

			i.getAxes().drawMark(0, text, shape);

			if (i.getFormat().isTransparent()) {

				MarkPosition temp = new MarkPosition();

				// A copy is stored because callers pass the same MarkPosition for every label and
				// would otherwise overwrite the saved bounds.
				temp.copyFrom(shape);

				i.getAxes().getPositions().add(temp);

			}

			i.getAxes().setTextAngle(old);

			if (i.getFormat().isRounded()) {
				i.getAxes().getFont().setColor(oldCol);
			}

			// Leaves the painter on the series brush in afterColor, so line drawing resumes in the
			// level's colour after the text.
			i.chart.getGraphics().setStyle(i.getBrush());

			i.chart.getGraphics().getPalette().setColor(afterColor);

			i.chart.getGraphics().getPalette().setVisible(i.getBrush().visible);
		}
	}

	// Tolerance used to decide if two chain end points are the same point
	double d_3 = 0.0001;

	/**
	 * Called after a point was written to chain index at slot added, 0 for the front and otherwise
	 * the last slot. If that point matches the first or last point of another chain within d_3 on
	 * both axes, the other chain is spliced in without repeating the shared point and then
	 * removed.
	 */
	private void a(int index, int added, SeriesPoint level) {
		// This is the tricky part. When we try to find the intersection point in
		// a given table cell, it is always possible to find that such point was
		// already in the other list for the possible intersection with one of the
		// other contour levels (in another chain of the same level).
		// That means it will be possible to find 2 or more chains that must be
		// later merged.
		int t, k;

		cr addedPoint = level.a.a(index).b[added];
		int addedIndex = level.a.a(index).a;

		for (t = 0; t < level.a.size(); t++) {
			if (t != index) {
				// Test if the last point added to one list is also in another list
				// if so, merge the 2 lists.
				// Test for first point (simplified) to all other chains.

				cs list = level.a.a(t);
				int lastIndex = list.a;

				cr point = list.b[0];

				// First-point match: if this chain [P, Q] just gained P at the front and the other
				// is [P, X, Y], the result is [Y, X, P, Q], four points from 2 + 3 - 1.
				if ((Math.abs(addedPoint.x - point.x) <= d_3)
						&& (Math.abs(addedPoint.y - point.y) <= d_3)) {

					// First point of the found chain is the same point that was
					// just added:

					cs group = level.a.a(index);

					group.a = (lastIndex + addedIndex) - 1;
					group.b = a(group.a, 0, group.b);

					// Point added at the back: [Q, P] with [P, X, Y] becomes [Q, P, X, Y] by
					// copying the other chain from its second point.
					if (added != 0) {
						for (k = 1; k < lastIndex; k++) {
							group.b[addedIndex + k - 1] = list.b[k];
						}
					} else {

						// Added point is the first point of list :
						// Make room for inserting other points at the front
						// of the list

						for (k = addedIndex - 1; k >= 0; k--) {
							// Shifts this chain right by lastIndex - 1 slots, walking backwards so
							// no point is overwritten before it is moved.
							group.b[k + lastIndex - 1] = group.b[k];
						}

						// ...and Add each point of the other list
						// to the current chain

						for (k = 0; k < lastIndex - 1; k++) {
							group.b[k] = list.b[(lastIndex - 1) - k];
						}
					}

					// Remove the list

					a(level, t);
					// Chain t is gone and later chains have moved down one place, so the search
					// ends after this one merge.
					return;
				}

				// Test last point of the found chain
				// with respect to the one just added:

				point = list.b[lastIndex - 1];

				// Last-point match: [Q, P] with [Y, X, P] becomes [Q, P, X, Y], and [P, Q] with
				// [Y, X, P] becomes [Y, X, P, Q].
				if ((Math.abs(addedPoint.x - point.x) <= d_3)
						&& (Math.abs(addedPoint.y - point.y) <= d_3)) {

					cs group = level.a.a(index);

					group.a = (addedIndex + lastIndex) - 1;
					group.b = a(group.a, 0, group.b);

					if (added != 0) {

						// Last point of pt list is the same point
						// we added to ctlist.

						// Add all points except last one

						for (k = 0; k < lastIndex - 1; k++) {
							group.b[addedIndex + k] = list.b[(lastIndex - 2) - k];
						}

					} else {

						for (k = addedIndex - 1; k >= 0; k--) {
							group.b[k + lastIndex - 1] = group.b[k];
						}

						for (k = 0; k < lastIndex - 1; k++) {
							group.b[k] = list.b[k];
						}
					}

					a(level, t);
					return;
				}
			}
		}
	}

	static void access$000(ContourRenderer algorithm) {
		int xCell, xCell2, t, nextx1;

		if (algorithm.i.getDefaultClusterCount() <= 0 || algorithm.i.getPointCount() <= 0) {
			return;
		}

		algorithm.j = algorithm.i.getPointCount();
		algorithm.o = new PointBuffer[algorithm.j];

		for (t = 0; t < algorithm.j; t++) {

			SeriesPoint level = algorithm.i.getPoints().getPoint(t);

			algorithm.o[t] = new PointBuffer(algorithm.h, level.getValue(), level.getRawColor());

		}

		algorithm.q = algorithm.i.mode2;

		algorithm.p = algorithm.i.getCanvas();

		// Link to Point List Class:

		for (t = 0; t < algorithm.j; t++) {

			SeriesPoint level = algorithm.i.getPoints().getPoint(t);

			algorithm.o[t].f = level;
			algorithm.o[t].a = level.getValue();
			algorithm.o[t].b = level.getColor();

			// RIGHT starts each level with no chains; other modes reset the segment count c but
			// keep capacity d and array e for reuse.
			if (algorithm.q == SeriesMode.RIGHT) {

				algorithm.o[t].f.a.clear();

			} else {

				algorithm.o[t].c = 0;
				algorithm.o[t].d = 0;
			}

			algorithm.o[t].h = algorithm.o[t].f.getPen();

			// g is the colour used after a label: the series colour when isMarksEnabled2() is on
			// and it isn't AUTOMATIC, otherwise the level's colour b.
			if (algorithm.i.isMarksEnabled2()) {
				algorithm.o[t].g = algorithm.i.color;

				if (algorithm.o[t].g == com.talverex.teechart.drawing.ChartColor.AUTOMATIC) {
					algorithm.o[t].g = algorithm.o[t].b;
				}

			} else {

				algorithm.o[t].g = algorithm.o[t].b;
			}
		}

		algorithm.i.rowOffset = 1;
		algorithm.i.colOffset = 1;

		// Cells run from index 1 up to stepsY - 1 and stepsX - 1; a cell is skipped when fetchCell
		// returns false, otherwise corner0 to corner3 give the value indices read below.
		for (xCell = 1; xCell < algorithm.i.stepsY; xCell++) {

			for (xCell2 = 1; xCell2 < algorithm.i.stepsX; xCell2++) {

				if (algorithm.i.fetchCell(xCell2, xCell)) {

					int indexA = algorithm.i.corner0;
					int indexB = algorithm.i.corner3;
					int indexC = algorithm.i.corner1;
					int indexD = algorithm.i.corner2;

					// Slots 1 to 4 go round the cell, 1 at A, 2 at C's first coordinate with A's
					// second, 3 at C's first with B's second, 4 at A's first with B's second; slot
					// 0 is the centre, so the cell is treated as an axis-aligned rectangle.
					if (algorithm.q == SeriesMode.RIGHT) {

						final ValueList ys = algorithm.i.getZValues();
						final ValueList xs = algorithm.i.A;

						algorithm.n[1] = ys.values[indexA];
						algorithm.n[3] = ys.values[indexB];

						algorithm.n[2] = algorithm.n[1];
						algorithm.n[4] = algorithm.n[3];
						algorithm.n[0] = (algorithm.n[1] + algorithm.n[3]) * 0.5;

						algorithm.m[1] = xs.values[indexA];
						algorithm.m[2] = xs.values[indexC];

						algorithm.m[3] = algorithm.m[2];
						algorithm.m[4] = algorithm.m[1];
						algorithm.m[0] = (algorithm.m[1] + algorithm.m[2]) * 0.5;

					} else { // standard unit points

						algorithm.g[1] = algorithm.p.getPixelForValue(algorithm.i.getZValues().values[indexA]);
						algorithm.g[3] = algorithm.p.getPixelForValue(algorithm.i.getZValues().values[indexB]);

						algorithm.g[2] = algorithm.g[1];
						algorithm.g[4] = algorithm.g[3];
						algorithm.g[0] = (algorithm.g[1] + algorithm.g[3]) / 2;

						final com.talverex.teechart.axes.Axis xa = algorithm.i.getXAxis();
						final ValueList xs = algorithm.i.getXStyle();

						algorithm.f[1] = xa.valueToPixelScaled(xs.values[indexA]);
						algorithm.f[2] = xa.valueToPixelScaled(xs.values[indexC]);

						algorithm.f[3] = algorithm.f[2];
						algorithm.f[4] = algorithm.f[1];
						algorithm.f[0] = (algorithm.f[1] + algorithm.f[2]) / 2;
					}

					ValueList yv = algorithm.i.getYStyle();

					final double valueA = yv.values[indexA];
					final double valueB = yv.values[indexB];
					final double valueC = yv.values[indexC];
					final double valueD = yv.values[indexD];

					// The centre value is the mean of the four corners and becomes slot 0, the
					// apex shared by all four triangles.
					final double avg = (0.25) * (valueA + valueB + valueC + valueD);

					double min;

					if (valueB < valueA) {
						min = valueB;
					} else {
						min = valueA;
					}

					if (valueC < min) {
						min = valueC;
					}

					if (valueD < min) {
						min = valueD;
					}

					// Quick reject: the cell is skipped unless its range [min, max] overlaps the
					// range from the first to the last level.
					if (min <= algorithm.o[algorithm.j - 1].a) {

						double max;

						if (valueB > valueA) {
							max = valueB;
						} else {
							max = valueA;
						}

						if (valueC > max) {
							max = valueC;
						}

						if (valueD > max) {
							max = valueD;
						}

						if (max >= algorithm.o[0].a) {

							for (t = 0; t < algorithm.j; t++) {

								algorithm.k_3 = algorithm.o[t];

								// If the level crosses this cell:

								if ((algorithm.k_3.a >= min) && (algorithm.k_3.a <= max)) {

									// l uses the same slot order as the coordinates: A, C, D, B
									// round the cell, centre in slot 0.
									algorithm.l[1] = valueA - algorithm.k_3.a;
									algorithm.l[2] = valueC - algorithm.k_3.a;
									algorithm.l[3] = valueD - algorithm.k_3.a;
									algorithm.l[4] = valueB - algorithm.k_3.a;

									algorithm.l[0] = avg - algorithm.k_3.a;

									final int[] coded = new int[5];

									// Each slot is coded -1, 0 or 1 by the sign of its difference,
									// 0 meaning the point lies exactly on the level.
									for (int k = 0; k <= 4; k++) {
										if (algorithm.l[k] > 0) {
											coded[k] = 1;
										} else if (algorithm.l[k] < 0) {
											coded[k] = -1;
										} else {
											coded[k] = 0;
										}
									}

									int t3 = coded[0];

									// Each k4 with its neighbour nextx1 and the centre forms one
									// triangle; k4 = 4 wraps to 1, giving triangles on slots
									// (1,2), (2,3), (3,4) and (4,1).
									for (int k4 = 1; k4 <= 4; k4++) {

										if (k4 == 4) {
											nextx1 = 1;
										} else {
											nextx1 = k4 + 1;
										}

										// Indexed by the signs of corner k4, the centre and corner
										// nextx1, each shifted to 0..2. Pattern 0 adds nothing; 1
										// to 3 join two triangle points directly, 4 to 6 join one
										// point to the crossing on the opposite edge, 7 to 9 join
										// two edge crossings.
										byte pattern = ShadedSeries.ditherTable[coded[k4] + 1][t3 + 1][coded[nextx1] + 1];

										if (pattern == 0) {
											continue;
										}

										if (algorithm.q != SeriesMode.RIGHT) {

											final PointBuffer level = algorithm.o[t];
											IntRect linePoint;

											// Storage grows by 1000 slots once full, keeping
											// existing segments: with c = d = 1000 the array
											// becomes 2000 long.
											if (level.c >= level.d) {
												level.d += 1000;
												IntRect[] grown = new IntRect[level.d];
												if (level.e != null) {
													System.arraycopy(level.e, 0, grown, 0,
															Math.min(level.c, level.e.length));
												}
												level.e = grown;
											}

											if (level.e[level.c] == null) {
												level.e[level.c] = new IntRect();
											}

											linePoint = level.e[level.c];

											Point retract;
											Point retract2;

											switch (pattern) {
											case 1:
												// a, b take the segment's start x, y and c, d its
												// end x, y, in pixels.
												linePoint.a = algorithm.f[k4];
												linePoint.b = algorithm.g[k4];
												linePoint.c = algorithm.f[0];
												linePoint.d = algorithm.g[0];
												break;

											case 2:
												linePoint.a = algorithm.f[0];
												linePoint.b = algorithm.g[0];
												linePoint.c = algorithm.f[nextx1];
												linePoint.d = algorithm.g[nextx1];
												break;

											case 3:
												linePoint.a = algorithm.f[nextx1];
												linePoint.b = algorithm.g[nextx1];
												linePoint.c = algorithm.f[k4];
												linePoint.d = algorithm.g[k4];
												break;

											case 4:
												linePoint.a = algorithm.f[k4];
												linePoint.b = algorithm.g[k4];
												// Intersect from 0 to nextx1:
												retract = algorithm.a(0, nextx1);

												linePoint.c = retract.x;
												linePoint.d = retract.y;
												break;

											case 5:
												linePoint.a = algorithm.f[0];
												linePoint.b = algorithm.g[0];
												// Intersect from nextx1 to k4:
												retract = algorithm.a(nextx1, k4);

												linePoint.c = retract.x;
												linePoint.d = retract.y;
												break;

											case 6:
												linePoint.a = algorithm.f[nextx1];
												linePoint.b = algorithm.g[nextx1];
												// Intersect from k4 to 0:
												retract = algorithm.a(k4, 0);

												linePoint.c = retract.x;
												linePoint.d = retract.y;
												break;

											case 7:
												retract = algorithm.a(k4, 0);
												linePoint.a = retract.x;
												linePoint.b = retract.y;

												retract2 = algorithm.a(0, nextx1);
												linePoint.c = retract2.x;
												linePoint.d = retract2.y;
												break;

											case 8:
												retract = algorithm.a(0, nextx1);
												linePoint.a = retract.x;
												linePoint.b = retract.y;

												retract2 = algorithm.a(nextx1, k4);
												linePoint.c = retract2.x;
												linePoint.d = retract2.y;
												break;

											case 9:
												retract = algorithm.a(nextx1, k4);
												linePoint.a = retract.x;
												linePoint.b = retract.y;

												retract2 = algorithm.a(k4, 0);
												linePoint.c = retract2.x;
												linePoint.d = retract2.y;
												break;
											default:
												break;
											}

											level.e[level.c] = linePoint;
											level.c++;
											algorithm.o[t] = level;
											continue;
										}

										// RIGHT Mode
										// --------------

										double xRetract1 = 0;
										double yRetract1 = 0;
										double xRetract2 = 0;
										double yRetract2 = 0;

										com.talverex.teechart.PointD retract;
										com.talverex.teechart.PointD retract2;

										// Same nine cases as above, but in data units through m, n
										// and c(), so chain points can be compared for joining.
										switch (pattern) {

										case 1:
											xRetract1 = algorithm.m[k4];
											yRetract1 = algorithm.n[k4];

											xRetract2 = algorithm.m[0];
											yRetract2 = algorithm.n[0];
											break;

										case 2:
											xRetract1 = algorithm.m[0];
											yRetract1 = algorithm.n[0];

											xRetract2 = algorithm.m[nextx1];
											yRetract2 = algorithm.n[nextx1];
											break;

										case 3:
											xRetract1 = algorithm.m[nextx1];
											yRetract1 = algorithm.n[nextx1];

											xRetract2 = algorithm.m[k4];
											yRetract2 = algorithm.n[k4];
											break;

										case 4:
											xRetract1 = algorithm.m[k4];
											yRetract1 = algorithm.n[k4];

											// Intersect from 0 to nextx1:

											retract = algorithm.c(0, nextx1);

											xRetract2 = retract.x;
											yRetract2 = retract.y;
											break;

										case 5:
											xRetract1 = algorithm.m[0];
											yRetract1 = algorithm.n[0];

											// Intersect from nextx1 to k4:

											retract = algorithm.c(nextx1, k4);

											xRetract2 = retract.x;
											yRetract2 = retract.y;
											break;

										case 6:
											xRetract1 = algorithm.m[nextx1];
											yRetract1 = algorithm.n[nextx1];

											// Intersect from k4 to 0:

											retract = algorithm.c(k4, 0);

											xRetract2 = retract.x;
											yRetract2 = retract.y;
											break;

										case 7:
											retract = algorithm.c(k4, 0);

											xRetract1 = retract.x;
											yRetract1 = retract.y;

											retract2 = algorithm.c(0, nextx1);

											xRetract2 = retract2.x;
											yRetract2 = retract2.y;
											break;

										case 8:
											retract = algorithm.c(0, nextx1);

											xRetract1 = retract.x;
											yRetract1 = retract.y;

											retract2 = algorithm.c(nextx1, k4);

											xRetract2 = retract2.x;
											yRetract2 = retract2.y;
											break;

										case 9:
											retract = algorithm.c(nextx1, k4);

											xRetract1 = retract.x;
											yRetract1 = retract.y;

											retract2 = algorithm.c(k4, 0);

											xRetract2 = retract2.x;
											yRetract2 = retract2.y;
											break;
										default:
											break;
										}

										// Try to join the new segment to an
										// existing chain
										// ------------------------------------------

										boolean foundChain = false;

										// Chains live in the level's list a; each chain keeps its
										// used point count in a and its points in an array b sized
										// to that count.
										final SeriesPoint level = algorithm.i.points.getPoint(t);

										// Add line to the chain list

										for (int chain = 0; chain < level.a.size(); chain++) {

											// Test first point of each list chain
											// with respect to current point

											double tol = algorithm.e_3
													* (Math.abs(xRetract1 - level.a.a(chain).b[0].x) + Math
															.abs(yRetract1 - level.a.a(chain).b[0].y));

											// Is both points close enough,
											// test for rounding error:

											if (com.talverex.teechart.maths.ChartUtils.round(tol) == 0) {

												// Add current list chain: Append
												// right point at begining of
												// chain list:

												foundChain = true;

												// Front insert: the count grows, the points move one
												// slot right in a new array, and the other end goes
												// into slot 0, so [P, Q, R] becomes [S, P, Q, R].
												level.a.a(chain).a++;

												level.a.a(chain).b = a(
														level.a.a(chain).a, 1,
														level.a.a(chain).b);

												level.a.a(chain).b[0] = new cr(xRetract2,
														yRetract2);

												// The grown chain may now touch another one, so the
												// merge check runs on the new slot; a single chain
												// has nothing to merge with.
												if (level.a.size() > 1) {
													algorithm.a(chain, 0, level);
													foundChain = true;
												}

												break;

											}

											tol = algorithm.e_3
													* (Math.abs(xRetract2 - level.a.a(chain).b[0].x) + Math
															.abs(yRetract2 - level.a.a(chain).b[0].y));

											// Is both points close enough, test for
											// rounding error:

											if (com.talverex.teechart.maths.ChartUtils.round(tol) == 0) {

												// Add current list chain: Append
												// right point at begining of
												// chain list:

												foundChain = true;

												level.a.a(chain).a++;

												level.a.a(chain).b = a(
														level.a.a(chain).a, 1,
														level.a.a(chain).b);

												level.a.a(chain).b[0] = new cr(xRetract1,
														yRetract1);

												if (level.a.size() > 1) {
													algorithm.a(chain, 0, level);
													foundChain = true;
												}

												break;
											}

											// Test if last point of chain
											// list is within epsilon distance

											tol = algorithm.e_3
													* (Math.abs(xRetract1
															- level.a.a(chain).b[level.a
																	.a(chain).a - 1].x) + Math
															.abs(yRetract1
																	- level.a.a(chain).b[level.a
																			.a(chain).a - 1].y));

											// Is both points close enough, test for
											// rounding error:

											if (com.talverex.teechart.maths.ChartUtils.round(tol) == 0) {

												// Add current list chain: Append
												// right point at end of chain list:

												foundChain = true;

												// Back insert: the order is kept, the array gains
												// one last slot and the far end goes there.
												level.a.a(chain).a++;

												level.a.a(chain).b = a(
														level.a.a(chain).a, 0,
														level.a.a(chain).b);

												level.a.a(chain).b[level.a.a(chain).a - 1] = new cr(
														xRetract2, yRetract2);

												if (level.a.size() > 1) {
													algorithm.a(chain, level.a.a(chain).a - 1, level);
													foundChain = true;

												}

												break;
											}

											tol = algorithm.e_3
													* (Math.abs(xRetract2
															- level.a.a(chain).b[level.a
																	.a(chain).a - 1].x) + Math
															.abs(yRetract2
																	- level.a.a(chain).b[level.a
																			.a(chain).a - 1].y));

											// Is both points close enough, test for
											// rounding error:

											if (com.talverex.teechart.maths.ChartUtils.round(tol) == 0) {

												// Add current list chain: Append
												// right point at end of chain list:

												foundChain = true;

												level.a.a(chain).a++;

												level.a.a(chain).b = a(
														level.a.a(chain).a, 0,
														level.a.a(chain).b);

												level.a.a(chain).b[level.a.a(chain).a - 1] = new cr(
														xRetract1, yRetract1);

												if (level.a.size() > 1) {
													algorithm.a(chain, level.a.a(chain).a - 1, level);
													foundChain = true;

												}

												break;
											}
										}

										// No chain had an end near either point, so the segment
										// starts its own two-point chain.
										if (!foundChain) {

											// Create a new list chain

											final cs leveld = new cs();

											leveld.a = 2;
											leveld.b = new cr[leveld.a];
											leveld.b[0] = new cr(xRetract1, yRetract1);
											leveld.b[1] = new cr(xRetract2, yRetract2);

											level.a.add(leveld);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Finally, draw contour after computations

		final com.talverex.teechart.drawing.Painter p = algorithm.i.chart.getGraphics();

		View3DOptions view3D = algorithm.i.chart.getFormat();

		MarkPosition labelShape = new MarkPosition();

		int identifier;

		algorithm.a = null;

		// c starts as the Y-axis pixel of the series origin; it is the row used in 3D and may be
		// replaced per level below.
		algorithm.c = algorithm.i.getYAxis().getPixelForValue(algorithm.i.origin);

		// With isMarksEnabled2() on, the ColorBandSeries r is created once, kept for later calls
		// and refilled each time with one PaletteStep per level value and colour.
		if (algorithm.i.isMarksEnabled2()) {

			if (algorithm.r == null) {
				algorithm.r = new ColorBandSeries(algorithm.i.chart);
			}

			algorithm.r.interpolate = true;
			algorithm.r.copyFrom(algorithm.i);
			algorithm.r.toggleAuto();
			algorithm.r.setWidth(algorithm.i.pointCount);

			algorithm.r.getPens().clear();

			for (t = 0; t < algorithm.i.pointCount; t++) {

				algorithm.r.getPens().add(
						new PaletteStep(algorithm.o[t].a, algorithm.o[t].b));

			}

			algorithm.r.setFixedY(!algorithm.i.enabled);
			algorithm.r.formatLabel(algorithm.i.origin);
			algorithm.r.getBrush().setVisible(false);
			algorithm.r.isHidden().setVisible(false);

			algorithm.r.computeDeltas();
			algorithm.r.getLeft();
		}

		// Cleared so the overlap test in the label method only compares labels drawn in this pass.
		algorithm.i.getAxes().getPositions().clear();

		for (identifier = 0; identifier < algorithm.j; identifier++) {

			final PointBuffer point = algorithm.o[identifier];

			if (algorithm.i.enabled) {
				algorithm.c = algorithm.i.getYAxis().getPixelForValue(point.a);
			}

			boolean visible = algorithm.i.getAxes().isVisible();

			visible = algorithm.i.getFormat().isVisible() & visible;

			// Labels go on every getStep()-th level: with step 2, levels 0, 2, 4 and so on, if
			// both visibility flags are on.
			algorithm.b = ((identifier % algorithm.i.getAxes().getStep()) == 0) & visible;

			Point size = null;

			if (algorithm.b) {

				// Style 10 uses bf(), 11 the level index, anything else formats the level value
				// with the title as DecimalFormat pattern, so "0.00" turns 3.14159 into "3.14".
				switch (algorithm.i.getAxes().getStyle().getValue()) {
				case 10:
					algorithm.h.label = algorithm.i.bf();
					break;
				case 11:
					algorithm.h.label = Integer.toString(identifier);
					break;
				default: // Value
					DecimalFormat fmt = new DecimalFormat(algorithm.h.getTitle());
					algorithm.h.label = fmt.format(point.a);
					break;
				}

				// labelShape's width and height after this call give the label size used for the
				// gaps; without labels the size is zero.
				algorithm.i.a(algorithm.i.getAxes(), algorithm.h.label, labelShape);

				size = new Point(labelShape.width, labelShape.height);

			} else {
				size = new Point(0, 0);
			}

			p.setStyle(algorithm.i.getBrush());

			p.getPalette().setColor(point.b);
			p.getPalette().setVisible(point.h.visible);

			if (algorithm.q == SeriesMode.RIGHT) {

				final int TheEnd = point.f.a.size() - 1;

				// Only the first and last level, and only when it yielded no chain, fall back to
				// marking grid points equal to its value.
				if ((identifier == 0) || (identifier == algorithm.j - 1)) {
					if ((TheEnd == -1) && (algorithm.i.getMarks().isVisible() || algorithm.b)) {
						algorithm.a(point.a, point.b, labelShape);

					}
				}

				for (xCell = 0; xCell <= TheEnd; xCell++) {

					algorithm.a = point.f.getPoints(xCell);

					if (algorithm.b) {

						// The gap cut for a label is its width plus twice the offset: width 30 and
						// offset 4 give 38 pixels.
						final int minDistance = size.x + (algorithm.i.getFormat().getOffset() * 2);

						if (view3D.is3D()) {
							p.fillCircle(algorithm.a[0].x, algorithm.c, algorithm.a[0].y);
						} else {
							p.moveToPoint(algorithm.a[0]);
						}

						int counter = 0;

						t = 0;

						final int length = algorithm.a.length;

						for (int k = 1; k < length; k++) {

							final int dx = algorithm.a[k].x - algorithm.a[t].x;
							final int dy = algorithm.a[k].y - algorithm.a[t].y;

							// Distance from the last drawn point t to point k; once it exceeds the
							// gap, one label candidate is found and t moves to k.
							double distance = Math.sqrt((dx * dx) + (dy * dy));

							// Check distance is greater than the label width

							if (distance > minDistance) {

								final int prevDx = algorithm.a[k].x - algorithm.a[k - 1].x;
								final int prevDy = algorithm.a[k].y - algorithm.a[k - 1].y;

								final double d2 = Math.sqrt((prevDx * prevDx) + (prevDy * prevDy));

								// Only every getMargin()-th candidate gets a label: with margin 3,
								// candidates 3, 6, 9 are labelled and the rest drawn as plain
								// line.
								counter++;

								// Test for skipping labels

								if ((counter % algorithm.i.getFormat().getMargin()) == 0) {

									// Draw needed points up to current
									// segment

									if (d2 > minDistance) {
										// When the last segment alone is longer than the gap, the
										// line is drawn up to point k-1 and the label is placed
										// inside that segment.
										t++;
										while (t < k) {
											if (view3D.is3D()) {
												p.drawCircle(algorithm.a[t].x, algorithm.c,
														algorithm.a[t].y);
											} else {
												p.setSize(algorithm.a[t].x, algorithm.a[t].y);
											}
											t++;
										}
										t = k - 1;
										distance = d2;
									}

									if (t == (k - 1)) {

										// Ends the line before the label using half of what the
										// segment has beyond the gap: d2 = 100 and gap 38 give 31.
										Point ptCircle = com.talverex.teechart.drawing.ChartCanvas.pointBeforeEnd(algorithm.a[k],
												algorithm.a[k - 1],
												com.talverex.teechart.maths.ChartUtils.round(0.5 * (d2 - minDistance)));

										if (view3D.is3D()) {
											p.drawCircle(ptCircle.x, algorithm.c, ptCircle.y);
										} else {
											p.setSize(ptCircle.x, ptCircle.y);
										}
									}

									final Point ptLabel = com.talverex.teechart.drawing.ChartCanvas.pointBeforeEnd(algorithm.a[k],
											algorithm.a[t], com.talverex.teechart.maths.ChartUtils.round(distance * 0.5));

									// atan2 takes dx first and 90 degrees is added; the result is
									// brought into 0..360 and angles between 90 and 270 turned by
									// 180 so text is not upside down, e.g. dx 10, dy 0 gives 180,
									// turned to 360.
									final double angle = Math.atan2(algorithm.a[k].x - algorithm.a[t].x,
											algorithm.a[k].y - algorithm.a[t].y);

									int roundAngle = com.talverex.teechart.maths.ChartUtils.round(((angle + (Math.PI / 2)) * 180)
											/ Math.PI);

									if (roundAngle < 0) {
										roundAngle += 360;
									}

									if ((roundAngle > 90) && (roundAngle < 270)) {
										roundAngle += 180;
										if (roundAngle > 360) {
											roundAngle -= 360;
										}
									}

									// Half the label height is added because the label method puts
									// its box bottom at about y, which centres the box on the
									// line.
									algorithm.a(ptLabel.x, ptLabel.y + (size.y / 2), roundAngle,
											algorithm.h.label, point.b, point.g, labelShape);

									Point cp;

									// The line resumes (gap + d2)/2 along the same segment: with
									// d2 = 100 and gap 38 that is 69, exactly 38 past the 31 used
									// before the label.
									if (d2 > minDistance) {
										cp = com.talverex.teechart.drawing.ChartCanvas.pointBeforeEnd(algorithm.a[k], algorithm.a[k - 1],
												com.talverex.teechart.maths.ChartUtils.round((minDistance + d2) * 0.5));
									} else {
										cp = algorithm.a[k];
									}

									// In 3D a run starts with fillCircle and continues with
									// drawCircle, with c as the middle argument; in 2D moveTo and
									// setSize take those roles.
									if (view3D.is3D()) {
										p.fillCircle(cp.x, algorithm.c, cp.y);
									} else {
										p.moveTo(cp.x, cp.y);
									}

								} else {

									// Draw needed points up to current
									// segment

									while (t <= k) {

										if (view3D.is3D()) {
											p.drawCircle(algorithm.a[t].x, algorithm.c, algorithm.a[t].y);
										} else {
											p.setSize(algorithm.a[t].x, algorithm.a[t].y);
										}

										t++;
									}
								}

								t = k;
							}
						}

						// Draw remaining points in this segment
						while (t < length) {
							if (view3D.is3D()) {
								p.drawCircle(algorithm.a[t].x, algorithm.c, algorithm.a[t].y);
							} else {
								p.setSize(algorithm.a[t].x, algorithm.a[t].y);
							}

							t++;
						}
					} else {
						if (view3D.is3D()) {

							p.fillCircle(algorithm.a[0].x, algorithm.c, algorithm.a[0].y);

							for (t = 1; t < algorithm.a.length; t++) {
								p.drawCircle(algorithm.a[t].x, algorithm.c, algorithm.a[t].y);
							}
						} else {
							p.clipPath(algorithm.a);
						}
					}
					// Paint the markers
					if (algorithm.i.getMarks().isVisible()) {

						algorithm.b(point.b, point.g);
					}

					algorithm.a = null;

				}

			} else if (algorithm.q == SeriesMode.LEFT) {

				// LEFT draws each stored segment on its own; chains are never built in this mode.
				for (xCell = 0; xCell < point.c; xCell++) {

					final IntRect linePoint = point.e[xCell];

					if (view3D.is3D()) {

						p.fillCircle(linePoint.a, algorithm.c, linePoint.b);
						p.drawCircle(linePoint.c, algorithm.c, linePoint.d);

					} else {

						p.fillRect(linePoint.a, linePoint.b, linePoint.c, linePoint.d);
					}
				}
			}
		}

		// The frame spans the X range of getShadow() and getBounds() and the value range on the
		// getCanvas() axis; ends are swapped so left <= right and top <= bottom.
		if (algorithm.i.getPenStroke().visible) {

			com.talverex.teechart.drawing.Painter p2 = algorithm.i.chart.getGraphics();

			p2.getPen().setVisible(false);

			p2.setStyle(algorithm.i.pen);

			int left = algorithm.i.getXAxis().valueToPixelAuto(algorithm.i.getShadow());
			int right = algorithm.i.getXAxis().valueToPixelAuto(algorithm.i.getBounds());

			int top = algorithm.i.getCanvas().valueToPixelAuto(algorithm.i.getMaxValue());
			int bottom = algorithm.i.getCanvas().valueToPixelAuto(algorithm.i.getMinValue());

			if (left > right) {
				int temp = left;
				left = right;
				right = temp;
			}

			if (bottom < top) {
				int temp = top;
				top = bottom;
				bottom = temp;
			}

			if (algorithm.i.chart.getFormat().is3D()) {

				p2.strokeArc(left, algorithm.c, right, top, bottom);

			} else {

				p2.clipTo(com.talverex.teechart.Rectangle.fromLTRB(left, top, right, bottom));

			}
		}
	}

	private static void a(SeriesPoint level, int index) {
		// Remove this chain list from the level

		level.a.a(index).b = null;
		level.a.remove(index);
	}

	/**
	 * Copies old into a new array of newLength starting at slot start; newLength must be at least
	 * start + old.length. Start 1 turns [P, Q] into [empty, P, Q], start 0 leaves the new last
	 * slot empty.
	 */
	private static cr[] a(int newLength, int start,
			cr[] old) {

		cr[] vertices = new cr[newLength];

		int kk = 0;
		int vl = start + old.length;
		for (int k = start; k < vl; k++) {
			vertices[k] = old[kk];
			kk++;
		}

		return vertices;
	}

	// Auxiliary double array to compute contour values:

	double[] l = new double[5];
	/**
	 * Per-cell scratch with slot 0 the centre and 1 to 4 the corners: l holds value minus level, m
	 * and n the data coordinates used in RIGHT mode, f and g below the pixel ones.
	 */
	double[] m = new double[5];
	double[] n = new double[5];
	com.talverex.teechart.axes.Axis p;
	int[] f = new int[5];
	int[] g = new int[5];

	int j;

	Point[] a;
	ColorBandSeries r;
	/**
	 * Row used in 3D: the Y-axis pixel of the origin or of the current level.
	 */
	int c;

	/**
	 * Draws a mark at each point of a, then returns the painter to the series brush in color2; in
	 * 3D each point's y is first copied into i.K, i.M and i.L and the mark drawn at row c.
	 */
	private void b(com.talverex.teechart.drawing.ChartColor color, com.talverex.teechart.drawing.ChartColor color2) {

		if (i.chart.getFormat().is3D()) {
			int t = 0;

			while (t < a.length) {

				i.K = a[t].y;
				i.M = i.K;
				i.L = i.M;

				i.getMarks().drawAt(a[t].x, c, color);

				t++;
			}

		} else {

			int t = 0;

			while (t < a.length) {
				i.getMarks().drawAt(a[t].x, a[t].y, color);
				t++;
			}
		}

		i.chart.getGraphics().setStyle(i.getBrush());

		i.chart.getGraphics().getPalette().setColor(color2);
		i.chart.getGraphics().getPalette().setVisible(i.getBrush().visible);
	}

	/**
	 * Data-unit counterpart of the pixel interpolation, reading m and n; with l = -2 and 2 at x =
	 * 0 and 1 it returns x = 0.5.
	 */
	final com.talverex.teechart.PointD c(int i1, int i2) {
		double factor = l[i2] - l[i1];
		com.talverex.teechart.PointD point = new com.talverex.teechart.PointD();

		if (factor != 0) {
			factor = 1d / factor;
			point.x = ((l[i2] * m[i1]) - (l[i1] * m[i2])) * factor;
			point.y = factor * ((l[i2] * n[i1]) - (l[i1] * n[i2]));
		} else {
			point.x = m[i2] - m[i1];
			point.y = n[i2] - n[i1];
		}

		return point;
	}

	ShadedSeries i;
}
