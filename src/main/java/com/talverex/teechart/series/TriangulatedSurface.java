/*
 * Builds a triangle mesh over the series points, using each point's X and Z values as plane
 * coordinates, and then draws it. fireBegin does the building. It drops one exact duplicate point
 * per call, seeds a triangle from the closest pair and a non-collinear neighbour, and adds the
 * other points by distance from that pair's midpoint. Each new point is joined to the boundary
 * edges it sees, and diagonals that valueAtIndex scores as badly shaped are flipped. The results
 * go into one-based transient arrays (triangles, edgeList) that getLeft reads, so drawing depends
 * on an earlier fireBegin. built, fixedPoints and resetValues decide when the mesh is rebuilt.
 */
package com.talverex.teechart.series;

import java.util.Random;
import com.talverex.teechart.Axes3D;
import com.talverex.teechart.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

public class TriangulatedSurface extends PaletteSeries
{
	/**
	 * Number of triangles held in triangles; getLeft draws triangles 1 through this count.
	 */
	public transient int triangleCount;
	private transient int indexCount;
	private transient int shiftCount;
	private transient int startPosition;
	private transient int edgeCount;
	private transient int endIndex;
	private transient int nextStart;
	private transient int triIndex;
	/**
	 * Number of edges currently queued in edges for rechecking.
	 */
	private transient int flipCount;
	/**
	 * Reused holder for the vertices handed to the painter, so no holder is allocated per
	 * triangle.
	 */
	private transient Axes3D triangleVertices;
	/**
	 * Colours of the current corners as filled by newVertex; only slot 0 colours a triangle.
	 */
	private transient ChartColor[] brushes;
	private transient TriangleNode firstTriangle;
	/**
	 * True when the depth axis is not inverted; it decides the drawing order of the sorted list.
	 */
	private transient boolean ascending;
	/**
	 * Queue of edges to recheck; edge k takes slots 2k-1 and 2k, two point indices each.
	 */
	private transient int[] edges;
	/**
	 * Point indices from slot 3 on, ordered by distance from the seed pair's midpoint.
	 */
	private transient int[] sortedIndex;
	private transient double[] distances;
	private transient double minDistance;
	private transient double dx;
	private transient double dy;
	private transient double prevDx;
	private transient double prevDy;
	private transient double prevDist;
	private transient double prevTolerance;
	private transient double tolerance;
	private transient int minI;
	private transient int minJ;
	private transient int curPoint;
	private transient int pointJ;
	private transient int pointLimit;
	private transient double x0;
	private transient double x1;
	private transient double y0;
	private transient double y1;
	private transient int lastIndex;
	private transient double dist;
	private transient int pointCount;
	private transient double minDist;
	/**
	 * When non-null and visible, getLeft draws the boundary edges with it.
	 */
	private ColorBrush outline;
	/**
	 * When true, fireBegin keeps an existing mesh instead of rebuilding it.
	 */
	private boolean fixedPoints;
	private transient int segmentCount;
	private transient boolean built;
	/**
	 * Triangle k's three point indices sit in slots 3k-2, 3k-1 and 3k; slot 0 is unused.
	 */
	private transient int[] triangles;
	/**
	 * Boundary edges as triples (start point, end point, triangle on the inner side), chained so
	 * that each end is the next start.
	 */
	private transient int[] edgeList;
	/**
	 * Used slots of edgeList, always three times segmentCount.
	 */
	private transient int edgeLimit;
	private transient int vertexA;
	private transient int vertexB;
	private transient int vertexN;
	private transient int vertexO;
	/**
	 * Slots 1 and 2 receive the numbers of the two triangles found sharing an edge.
	 */
	private transient int pairs[];
	private transient int bestIndex;
	/**
	 * Enables the repeated flip passes after each point is inserted.
	 */
	protected transient boolean autoRefine = true;
	/**
	 * Together with a solid pen, selects depth-sorted drawing in getLeft.
	 */
	private boolean refine = true;

	/**
	 * The transient fields have no initializers, so getPenStroke allocates the work buffers they
	 * need.
	 */
	private TriangulatedSurface()
	{
		super( null );
		getPenStroke();
	}
	
	private int valueAtIndex(int index1, int index2, int index3, int index4)
	{
		// Returns 1 when index1 and index2 lie on opposite sides of the edge index3-index4
		// and replacing that edge by the diagonal index1-index2 gives better shaped triangles

		int result = 0;

		double x1 = getXStyle().values[index1];
		double y1 = getZValues().values[index1];
		double x2 = getXStyle().values[index2];
		double y2 = getZValues().values[index2];
		double x3 = getXStyle().values[index3];
		double y3 = getZValues().values[index3];
		double x4 = getXStyle().values[index4];
		double y4 = getZValues().values[index4];

		// Both cross products are signed doubled areas, and their product is positive only when
		// index3 and index4 lie on opposite sides of the line through index1 and index2.
		double crossn2n1 = (y2 - y3) * (x1 - x3) - (x2 - x3) * (y1 - y3);
		double crossn2n4 = (y1 - y4) * (x2 - x4) - (x1 - x4) * (y2 - y4);
		if(crossn2n1 * crossn2n4 > 0.0)
		{
			double lengthn3n4 = ChartUtils.square(x1 - x3) + ChartUtils.square(y1 - y3);
			double lengthn4n1 = ChartUtils.square(x4 - x1) + ChartUtils.square(y4 - y1);
			double lengthn4n3 = ChartUtils.square(x3 - x4) + ChartUtils.square(y3 - y4);
			double lengthn4n2 = ChartUtils.square(x2 - x4) + ChartUtils.square(y2 - y4);

			double lengthn2n3 = ChartUtils.square(x3 - x2) + ChartUtils.square(y3 - y2);

			double lengthn2n1 = ChartUtils.square(x2 - x1) + ChartUtils.square(y2 - y1);
			double crossSqn3n1n4 = ChartUtils.square((y3 - y1) * (x4 - x1) - (x3 - x1) * (y4 - y1));
			double crossSqn3n4n2 = ChartUtils.square((y4 - y2) * (x3 - x2) - (x4 - x2) * (y3 - y2));

			double crossSqn2n3n1 = ChartUtils.square(crossn2n1);
			double crossSqn2n1n4 = ChartUtils.square(crossn2n4);
			// Each factor is a squared cross product over squared side lengths, so it is
			// scale-free and drops to 0 for a flat triangle. The first two score the current
			// triangles (index3, index1, index4) and (index3, index4, index2); the last two score
			// the alternative pair that shares index1-index2.
			double n3n1n4Factor = crossSqn3n1n4 / (Math.max(lengthn3n4, lengthn4n1) * lengthn4n3);
			double n3n4n2Factor = crossSqn3n4n2 / (lengthn4n3 * Math.max(lengthn4n2, lengthn2n3));
			double n2n3n1Factor = crossSqn2n3n1 / (Math.max(lengthn2n3, lengthn3n4) * lengthn2n1);
			double n2n1n4Factor = crossSqn2n1n4 / (lengthn2n1 * Math.max(lengthn4n1, lengthn4n2));
			// Flips only when strictly better. For index1 (0,0), index2 (1,1), index3 (1,0),
			// index4 (0,1) all four factors are 0.5, so the tie returns 0 and the edge stays.
			if(Math.min(n3n1n4Factor, n3n4n2Factor) < Math.min(n2n3n1Factor, n2n1n4Factor))
			{
				result = 1;
			}
		}

		return result;
	}

	/**
	 * Callers read brushes[0] afterwards, so the slot order they pass matters.
	 */
	private Axis newVertex(int brushIndex, int listIndex)
	{
		brushes[brushIndex] = getColourAt(listIndex);
		return new Axis(setHeight(listIndex), setRawHeight(listIndex), getPointOffset(listIndex));
	}

	private void getPenStroke()
	{
		// init calls this again, which replaces the buffers and turns autoRefine back on.
		autoRefine = true;
		pairs = new int[3];
		triangleVertices = new Axes3D();
		brushes = new ChartColor[3];
	}

	@Override
	public final void resetValues()
	{
		super.resetValues();
		// Clearing built makes fireBegin rebuild the mesh even when fixedPoints is set.
		built = false;
	}

	@Override
	protected final void layoutLabel(int index, String label, MarkPosition position)
	{
		// Angle and margin are set on the axes before the base class places the label.
		getAxes().setAngle( getPointOffset(index) );
		getAxes().positionMargin(position);
		super.layoutLabel(index, label, position);
	}

	@Override
	protected final void setLeft(int count)
	{
		Random randomGenerator = new Random();
		// Adds count + 4 points; each x and z is one nextDouble value in [0, 1), because 1000 * r
		// * 0.001 equals r up to rounding.
		for(int counter = 1; counter <= count + 4; counter++)
		{
			double x = 1000.0 * randomGenerator.nextDouble()*0.001;
		    double z = 1000.0 * randomGenerator.nextDouble()*0.001;
			addXYZ(x, (ChartUtils.square(ChartUtils.exp(z)) * Math.cos(x * z)), z);
		}
	}

	@Override
	protected final Object init()
	{
		getPenStroke();
		return super.init();
	}

	@Override
	protected final int getPenFill()
	{
		return 0xf;
	}

	@Override
	protected final void getLeft()
	{
		Painter painter = chart.getGraphics();
		// Fill and outline are handled separately; the outline below runs even when neither brush
		// is visible.
		if(getBrush().visible || getDrawBrush().isVisible())
		{
			painter.setPen( getDrawBrush() );
			painter.setStyle( getBrush() );
			if(refine && getDrawBrush().isSolid())
			{
				// When ascending, larger sort keys are drawn first; otherwise smaller keys are
				// drawn first.
				ascending = !chart.getChartBounds().getDepthAxis().isInverted();
				firstTriangle = null;
				for(int triIndex = 1; triIndex <= triangleCount; triIndex++)
				{
					// Triangle triIndex reads its corners from slots 3*triIndex-2, 3*triIndex-1
					// and 3*triIndex.
					int startTri = triIndex * 3;
					triangleVertices.xAxis = newVertex(0, triangles[startTri - 2]);
					triangleVertices.yAxis = newVertex(1, triangles[startTri - 1]);
					triangleVertices.zAxis = newVertex(2, triangles[startTri]);
					TriangleNode priorNode = null;
					TriangleNode curVisualTri = new TriangleNode(this);
					curVisualTri.prev = null;
					curVisualTri.next = null;
					// The sort key is the largest Z value among the triangle's three corners.
					curVisualTri.sortKey = Math.max( getZValues().values[ triangles[startTri]] ,
							Math.max(getZValues().values[triangles[startTri - 1]], 
									getZValues().values[triangles[startTri - 2]]));
					curVisualTri.points[0] = chart.getGraphics().pointOf(triangleVertices.xAxis);
					curVisualTri.points[1] = chart.getGraphics().pointOf(triangleVertices.yAxis);
					curVisualTri.points[2] = chart.getGraphics().pointOf(triangleVertices.zAxis);
					// The whole triangle takes the colour of its first corner.
					curVisualTri.brush = brushes[0];
					// firstTriangle is the end whose next link is null; insertion and drawing both
					// walk from it along prev links.
					TriangleNode viewTriIterator = firstTriangle;
					while(viewTriIterator != null)
					{
						// When ascending, the new node goes just before the first node with a
						// smaller key, after any equal keys. For example, keys 1, 3 and 2 inserted
						// in turn give the drawing order 3, 2, 1.
						if(((ascending && (curVisualTri.sortKey > viewTriIterator.sortKey)) ||
								   (!ascending && (viewTriIterator.sortKey > curVisualTri.sortKey))))
						{
							if(viewTriIterator.next != null )
							{
								curVisualTri.next = viewTriIterator.next;
								viewTriIterator.next.prev = curVisualTri;
							}
							else
							{
								// A null next means this node is the head, so the new node becomes
								// the head.
								firstTriangle = curVisualTri;
							}
							viewTriIterator.next = curVisualTri;
							curVisualTri.prev = viewTriIterator;
							break;
						}
						else
						{
							priorNode = viewTriIterator;
							viewTriIterator = viewTriIterator.prev;
						}
					}

					// No node was passed over for it, so the new node goes at the far end after
					// priorNode, or it starts the list if the list was empty.
					if(viewTriIterator == null)
					{
						if(priorNode != null)
						{
							priorNode.prev = curVisualTri;
							curVisualTri.next = priorNode;
						}
						else
						{
							firstTriangle = curVisualTri;
						}
					}
				}

				TriangleNode viewTriIterator = firstTriangle;
				while(viewTriIterator != null)
				{
					painter.getPen().setColor(viewTriIterator.brush);
					painter.drawPath(viewTriIterator.points);
					viewTriIterator = viewTriIterator.prev;
				}
			}
			else
			{
				// Without sorting, each triangle is coloured and passed to the painter in stored
				// order.
				for(int triIndex = 1; triIndex <= triangleCount; triIndex++)
				{
					int startTri = triIndex * 3;
					triangleVertices.xAxis = newVertex(0, triangles[startTri - 2]);
					triangleVertices.yAxis = newVertex(1, triangles[startTri - 1]);
					triangleVertices.zAxis = newVertex(2, triangles[startTri]);
					painter.getPen().setColor(brushes[0]);
					painter.setFontStyle(triangleVertices);
				}
			}
		}

		if(outline != null && outline.visible)
		{
			painter.setStyle(outline);
			// Covers only the boundary edges in edgeList, not the inner triangle edges.
			for(int edgeIndex = 1; edgeIndex <= segmentCount; edgeIndex++)
			{
				triangleVertices.xAxis = newVertex(0, edgeList[edgeIndex * 3 - 2]);
				painter.drawPoint3D( triangleVertices.xAxis );
				triangleVertices.yAxis = newVertex(1, edgeList[edgeIndex * 3 - 1]);
				painter.setPoint3D( triangleVertices.yAxis );
			}
		}
	}
	
	// Triangulates the points on the X/Z plane, then swaps shared edges while that improves the triangles
	@Override
	public final void fireBegin()
	{
		super.fireBegin();
		// Rebuilding is skipped only when fixedPoints is set and a mesh already exists.
		if(!fixedPoints || !built)
		{
			boolean duplicatedPoint;
			pointCount = getDefaultClusterCount();
			// The pair scan and the arrays below work on indices 1 to lastIndex.
			lastIndex = pointCount - 1;
			pointLimit = lastIndex - 1;
			duplicatedPoint = false;
			// minDistance keeps the smallest squared X-Z distance found, and minI and minJ hold
			// that pair.
			minDistance = ChartUtils.square(getXStyle().values[1] - getXStyle().values[0]) + 
			              ChartUtils.square(getZValues().values[1] - getZValues().values[0]);
			minI = 1;
			minJ = 2;
			curPoint = 1;
			while(curPoint <= pointLimit && !duplicatedPoint)
			{
				x0 = getXStyle().values[curPoint];
				y0 = getZValues().values[curPoint];
				pointJ = curPoint + 1;
				while(pointJ <= lastIndex && !duplicatedPoint)
				{
					x1 = getXStyle().values[pointJ];
					y1 = getZValues().values[pointJ];
					dist = ChartUtils.square(x1 - x0) + ChartUtils.square(y1 - y0);
					// An exact duplicate is removed by shifting X, Z and Y down one slot.
					// duplicatedPoint then ends both loops, so this call builds no mesh.
					if(dist == 0.0)
					{
						for(int shiftIndex = pointJ; shiftIndex < lastIndex; shiftIndex++)
						{
							getXStyle().values[shiftIndex] = getXStyle().values[shiftIndex + 1];
							getZValues().values[shiftIndex] = getZValues().values[shiftIndex + 1];
							getYStyle().values[shiftIndex] = getYStyle().values[shiftIndex + 1];
						}
						// The last slot now repeats the one before it; removing it lets the next call build.
						c_(lastIndex);

						pointCount--;
						lastIndex--;
						pointLimit--;
						pointJ--;
						duplicatedPoint = true;
					}
					else
						if(dist < minDistance)
						{
							minDistance = dist;
							minI = curPoint;
							minJ = pointJ;
						}
					pointJ++;
				}
				curPoint++;
			}
			if(!duplicatedPoint)
			{
				// All these arrays are one-based. With pointCount 2 the size is -3, and the
				// allocation throws NegativeArraySizeException.
				triangles = new int[(pointCount * 6) - 15];
				edgeList = new int[pointCount * 6];
				edges = new int[pointCount * 18];
				sortedIndex = new int[pointCount];
				distances = new double[pointCount];
				minDist = minDistance;
				// Slots 1 and 2 of sortedIndex stay empty because the closest pair seeds the first
				// triangle; the other points are stored with their squared distance from that
				// pair's midpoint.
				double minXval = 0.5 * (getXStyle().values[minI] + getXStyle().values[minJ]);
				double minZval = 0.5 * (getZValues().values[minI] + getZValues().values[minJ]);
				int distanceSortedCounter = 2;
				for(int sourceIndex = 1; sourceIndex <= lastIndex; sourceIndex++)
				{
					if(!(sourceIndex == minI || sourceIndex == minJ))
					{
						distanceSortedCounter = distanceSortedCounter + 1;
						sortedIndex[distanceSortedCounter] = sourceIndex;
						distances[distanceSortedCounter] = ChartUtils.square(getXStyle().values[sourceIndex] - minXval) + 
						                                   ChartUtils.square(getZValues().values[sourceIndex] - minZval);
					}
				}

				// Selection sort over slots 3 to lastIndex. distances[distanceSorter] is not
				// swapped back because that slot is never read again.
				for(int distanceSorter = 3; distanceSorter <= pointLimit; distanceSorter++)
				{
					minDistance = distances[distanceSorter];
					bestIndex = distanceSorter;
					for(int searchIndex = distanceSorter; searchIndex <= lastIndex; searchIndex++)
					{
						double searchDistance = distances[searchIndex];
						if(searchDistance < minDistance)
						{
							minDistance = searchDistance;
							bestIndex = searchIndex;
						}
					}

					int swapPoint = sortedIndex[distanceSorter];
					sortedIndex[distanceSorter] = sortedIndex[bestIndex];
					sortedIndex[bestIndex] = swapPoint;
					distances[bestIndex] = distances[distanceSorter];
				}

				// A point whose cross product with the seed edge stays within minDist * 1e-6
				// counts as being on that line.
				double collinearTolerance = minDist * 0.000001;
				x0 = getXStyle().values[minI];
				y0 = getZValues().values[minI];
				double baseDx = getXStyle().values[minJ] - x0;
				double baseDy = getZValues().values[minJ] - y0;
				double maxDist = 0.0;
				int farIndex = 3;
				int maxDistIndex = 0;

				// Finds the nearest point that is not on the line through the two closest points
				while(farIndex <= lastIndex && maxDist <= collinearTolerance)
				{
					maxDistIndex = sortedIndex[farIndex];
					maxDist = Math.abs((getZValues().values[maxDistIndex] - y0) * baseDx - 
					                   (getXStyle().values[maxDistIndex] - x0) * baseDy);
					farIndex++;
				}

				// farIndex now marks the point that was found, or lastIndex if every point was
				// within tolerance, and that point is used either way. Slots 3 to farIndex-1 shift
				// up by one so the rest keep their distance order.
				farIndex--;
				if(farIndex != 3)
				{
					int shiftPos = farIndex + 1;
					for(int swapIndex = 4; swapIndex <= farIndex; swapIndex++)
					{
						shiftPos--;
						sortedIndex[shiftPos] = sortedIndex[shiftPos - 1];
					}
					sortedIndex[3] = maxDistIndex;
				}

				curPoint = minI;
				pointJ = minJ;
				int maxDistIndex2 = sortedIndex[3];
				double firstX = getXStyle().values[curPoint];
				double firstY = getZValues().values[curPoint];
				double secondX = getXStyle().values[pointJ];
				double secondY = getZValues().values[pointJ];
				double thirdX = getXStyle().values[maxDistIndex2];
				// A negative cross product means the seed points turn clockwise, so the closest
				// pair is swapped to make the first triangle counter-clockwise in X-Z.
				if((((secondX - firstX) * (getZValues().values[maxDistIndex2] - firstY)) - ((thirdX - firstX) * (secondY - firstY))) < 0.0)
				{
					curPoint = minJ;
					pointJ = minI;
				}

				// The first triangle and its three boundary edges; each edge records triangle 1 as
				// its inner neighbour.
				triangleCount = 1;
				indexCount = 3;
				triangles[1] = curPoint;
				triangles[2] = pointJ;
				triangles[3] = maxDistIndex2;
				segmentCount = 3;
				edgeLimit = 9;
				edgeList[1] = curPoint;
				edgeList[2] = pointJ;
				edgeList[3] = 1;
				edgeList[4] = pointJ;
				edgeList[5] = maxDistIndex2;
				edgeList[6] = 1;
				edgeList[7] = maxDistIndex2;
				edgeList[8] = curPoint;
				edgeList[9] = 1;
				// Each remaining point, taken in distance order, is joined to the run of boundary
				// edges between its two outermost sight lines.
				for(int pointIndex = 4; pointIndex <= lastIndex; pointIndex++)
				{
					curPoint = sortedIndex[pointIndex];
					x0 = getXStyle().values[curPoint];
					y0 = getZValues().values[curPoint];
					// bestIndex tracks the boundary vertex seen furthest clockwise from the new
					// point, and startPosition the one furthest counter-clockwise. Within the 1e-6
					// relative tolerance, the nearer vertex wins.
					pointJ = edgeList[1];
					bestIndex = 1;
					x1 = getXStyle().values[pointJ];
					y1 = getZValues().values[pointJ];
					dx = x1 - x0;
					dy = y1 - y0;
					minDistance = ChartUtils.square(dx) + ChartUtils.square(dy);
					tolerance = minDistance * 1e-06;
					startPosition = 1;
					prevDx = dx;
					prevDy = dy;
					prevDist = minDistance;
					prevTolerance = tolerance;
					for(int edgeIndex = 2; edgeIndex <= segmentCount; edgeIndex++)
					{
						pointJ = edgeList[edgeIndex * 3 - 2];
						x1 = getXStyle().values[pointJ];
						y1 = getZValues().values[pointJ];
						double x2 = x1 - x0;
						double y2 = y1 - y0;
						double cross = (dx * y2) - (dy * x2);
						if(cross <= tolerance)
						{
							dist = ChartUtils.square(x2) + ChartUtils.square(y2);
							if(cross < -tolerance || dist < minDistance)
							{
								bestIndex = edgeIndex;
								dx = x2;
								dy = y2;
								minDistance = dist;
								tolerance = minDistance * 1e-06;
							}
						}

						cross = prevDx * y2 - prevDy * x2;
						if(cross >= -prevTolerance)
						{
							dist = ChartUtils.square(x2) + ChartUtils.square(y2);
							if(cross > prevTolerance || dist < prevDist)
							{
								startPosition = edgeIndex;
								prevDx = x2;
								prevDy = y2;
								prevDist = dist;
								prevTolerance = prevDist * 1e-06;
							}
						}
					}
					// Example: boundary (0,0), (1,0), (1,1), (0,1) and new point (0.5,-1) give
					// bestIndex 2 and startPosition 1. startPosition becomes 5, then 4 after the
					// rotation, which is the one visible edge (0,0)-(1,0).
					if(startPosition < bestIndex)
						startPosition += segmentCount;
					shiftCount = bestIndex - 1;
					// Rotates the hull edge list so that the edge at bestIndex comes first
					if(shiftCount > 0)
					{
						// Edges before bestIndex are first copied past edgeLimit; then the whole
						// list slides left by shiftCount, which leaves them at the end.
						for(int shiftEdge = 1; shiftEdge <= shiftCount; shiftEdge++)
						{
							int sourcePos = shiftEdge * 3;
							int targetPos = edgeLimit + sourcePos;
							edgeList[targetPos - 2] = edgeList[sourcePos - 2];
							edgeList[targetPos - 1] = edgeList[sourcePos - 1];
							edgeList[targetPos] = edgeList[sourcePos];
						}

						for(int shiftEdge = 1; shiftEdge <= edgeLimit / 3; shiftEdge++)
						{
							int targetPos = shiftEdge * 3;
							int sourcePos = shiftCount * 3 + targetPos;
							edgeList[targetPos - 2] = edgeList[sourcePos - 2];
							edgeList[targetPos - 1] = edgeList[sourcePos - 1];
							edgeList[targetPos] = edgeList[sourcePos];
						}

						startPosition -= shiftCount;
					}

					edgeCount = 0;
					endIndex = 0;
					// Edges from startPosition to segmentCount are the visible ones, and each one
					// gets a new triangle (end, start, new point).
					for(int edgeIndex = startPosition; edgeIndex <= segmentCount; edgeIndex++)
					{
						int edgePos = edgeIndex * 3;
						vertexA = edgeList[edgePos - 2];
						vertexB = edgeList[edgePos - 1];
						int adjacentTriangle = edgeList[edgePos];
						triangleCount = triangleCount + 1;
						indexCount = indexCount + 3;
						triangles[indexCount - 2] = vertexB;
						triangles[indexCount - 1] = vertexA;
						triangles[indexCount] = curPoint;
						// The first visible edge is reused as start-to-new-point, and the last one
						// appends new-point-to-edgeList[1] at slot nextStart. Both happen on the
						// same edge when only one edge is visible.
						if(edgeIndex == startPosition)
						{
							edgeList[edgePos - 1] = curPoint;
							edgeList[edgePos] = triangleCount;
						}
						if(edgeIndex == segmentCount)
						{
							nextStart = startPosition + 1;
							endIndex = nextStart * 3;
							edgeList[endIndex - 2] = curPoint;
							edgeList[endIndex - 1] = edgeList[1];
							edgeList[endIndex] = triangleCount;
						}

						// Finds the corner of the inner triangle across this edge that is neither
						// of its endpoints.
						triIndex = adjacentTriangle * 3;
						int opposite = triangles[triIndex - 2];
						if(opposite == vertexA || opposite == vertexB)
						{
							opposite = triangles[triIndex - 1];
							if(opposite == vertexA || opposite == vertexB)
								opposite = triangles[triIndex];
						}

						// A flip turns the inner triangle into (opposite, start, new point) and
						// the new one into (end, opposite, new point); the two outer sides of the
						// quadrilateral are queued.
						if(valueAtIndex(curPoint, opposite, vertexA, vertexB) != 0)
						{
							triangles[triIndex - 2] = opposite;
							triangles[triIndex - 1] = vertexA;
							triangles[triIndex] = curPoint;
							triangles[indexCount - 1] = opposite;
							if(edgeIndex == startPosition)
								edgeList[edgePos] = adjacentTriangle;
							// If the inner triangle also bordered boundary edge 1, that edge's
							// neighbour is now the new triangle, which holds both of its
							// endpoints.
							if(edgeIndex == segmentCount && 
									edgeList[3] == adjacentTriangle)
								edgeList[3] = triangleCount;
							edgeCount = edgeCount + 4;
							edges[edgeCount - 3] = vertexA;
							edges[edgeCount - 2] = opposite;
							edges[edgeCount - 1] = opposite;
							edges[edgeCount] = vertexB;
						}
					}
					// Edges between the first visible edge and the appended one are dropped by
					// shortening the list.
					segmentCount = nextStart;
					edgeLimit = endIndex;
					flipCount = edgeCount / 2;
					if(flipCount != 0 && autoRefine)
					{
						int searchBase = indexCount + 3;
						// At most 100 passes; each pass rechecks only the edges queued by the
						// previous pass.
						for(int loopIndex = 1; loopIndex <= 100; loopIndex++)
						{
							for(int swapEdge = 1; swapEdge <= flipCount; swapEdge++)
							{
								vertexA = edges[swapEdge * 2 - 1];
								vertexB = edges[swapEdge * 2];
								boolean searchEdges = true;
								int foundEdges = 0;
								int triIndex2 = 3;
								// Finds the two newest triangles sharing the edge vertexA-vertexB
								while(searchEdges && triIndex2 <= indexCount)
								{
									// triIndex runs indexCount, indexCount-3, down to 3, so newer
									// triangles are found first. With fewer than two matches the
									// edge is left alone.
									triIndex = searchBase - triIndex2;
									int corner1 = triangles[triIndex - 2];
									int corner2 = triangles[triIndex - 1];
									int corner3 = triangles[triIndex];
									if((vertexA == corner1 || vertexA == corner2 || vertexA == corner3)
										&& (vertexB == corner1 || vertexB == corner2 || vertexB == corner3))
									{
										foundEdges = foundEdges + 1;
										pairs[foundEdges] = triIndex / 3;
										if(foundEdges == 2)
											searchEdges = false;
									}
									triIndex2 += 3;
								}
								if(foundEdges >= 2)
								{
									int firstTri = pairs[1] * 3;
									vertexN = triangles[firstTri - 2];
									if(vertexN == vertexA || vertexN == vertexB)
									{
										vertexN = triangles[firstTri - 1];
										if(vertexN == vertexA || vertexN == vertexB)
											vertexN = triangles[firstTri];
									}

									int secondTri = pairs[2] * 3;
									vertexO = triangles[secondTri - 2];
									if(vertexO == vertexA || vertexO == vertexB)
									{
										vertexO = triangles[secondTri - 1];
										if(vertexO == vertexA || vertexO == vertexB)
											vertexO = triangles[secondTri];
									}

									// The same test as in insertion; after a flip the two
									// triangles become (N, O, A) and (O, N, B), and all four sides
									// are queued.
									if(valueAtIndex(vertexN, vertexO, vertexA, vertexB) != 0)
									{
										triangles[firstTri - 2] = vertexN;
										triangles[firstTri - 1] = vertexO;
										triangles[firstTri] = vertexA;
										triangles[secondTri - 2] = vertexO;
										triangles[secondTri - 1] = vertexN;
										triangles[secondTri] = vertexB;
										edgeCount = edgeCount + 8;
										edges[edgeCount - 7] = vertexA;
										edges[edgeCount - 6] = vertexN;
										edges[edgeCount - 5] = vertexN;
										edges[edgeCount - 4] = vertexB;
										edges[edgeCount - 3] = vertexB;
										edges[edgeCount - 2] = vertexO;
										edges[edgeCount - 1] = vertexO;
										edges[edgeCount] = vertexA;
										// The boundary edges A-O and B-N change their neighbour to
										// the triangle that now contains them.
										for(int updateEdge = 1; updateEdge <= edgeLimit / 3; updateEdge++)
										{
											int edgePos = updateEdge * 3;
											int edgeStart = edgeList[edgePos - 2];
											int edgeEnd = edgeList[edgePos - 1];
											if((edgeStart == vertexA && edgeEnd == vertexO) ||
												(edgeEnd == vertexA && edgeStart == vertexO))
											{
												edgeList[edgePos] = pairs[1];
											}

											if((edgeStart == vertexB && edgeEnd == vertexN) ||
												(edgeEnd == vertexB && edgeStart == vertexN))
											{
												edgeList[edgePos] = pairs[2];
											}
										}
									}
								}
							}
							// previousFlips is the queue length when this pass began, so equal
							// lengths mean this pass flipped nothing.
							int previousFlips = flipCount;
							flipCount = edgeCount / 2;
							if(flipCount == previousFlips)
								break;
							// Moves only the edges queued in this pass to the front. For example,
							// 2 edges at the start and one flip make 6; edges 3 to 6 move to slots
							// 1 to 8 and flipCount becomes 4.
							edgeCount = 0;
							previousFlips++;
							int lastEdge = flipCount * 2;
							for(int edgeIndex = previousFlips * 2; edgeIndex <= lastEdge; edgeIndex += 2)
							{
								edgeCount = edgeCount + 2;
								edges[edgeCount - 1] = edges[edgeIndex - 1];
								edges[edgeCount] = edges[edgeIndex];
							}
							flipCount = edgeCount / 2;
						}
					}
				}
				// Set only after a full build; a call that removed a duplicate leaves it false.
				built = true;
			}
		}
	}
}
