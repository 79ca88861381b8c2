/*
 * An ArrayList of PolygonShape items owned by one ShapeSeries2: addSeries appends a shape and
 * writes its list position into it, and getSeries casts items back.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

/**
  Holds all shapes to be painted.
 */
public final class PolygonList extends ArrayList {

	private ShapeSeries2 chart;
	
	public PolygonList(ShapeSeries2 chartShape) {
		super();
		this.chart = chartShape;
	}	

	/**
	 * Returns the new position, e.g. 3 when three items were already present; indexes stored
	 * earlier are not renumbered when items are removed.
	 */
	public final int addSeries(PolygonShape polygon) {
		super.add(polygon);

        int count = super.size() - 1;
        polygon.setIndex(count);
        return count;
    }

    public final ShapeSeries2 getChart() {
    	return this.chart;
    }
    
    public final PolygonShape getSeries(int id) {
    	return (PolygonShape)this.get(id); 
    }

    /** Removes the items from first to last, both included. */
    @Override
    public final void removeRange(int first, int last) {
    	for (int i = first; i <= last; i++) {
    		this.remove(first);
    	}
    }    
}
