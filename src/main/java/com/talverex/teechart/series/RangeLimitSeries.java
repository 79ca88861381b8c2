/*
 * Box series whose getShadow and getBounds both return the inherited position field.
 */
package com.talverex.teechart.series;

public class RangeLimitSeries extends BoxSeries {
    public RangeLimitSeries(  ){
        super((byte)0);
    }

    @Override
    public final  double getShadow( )
        { return position; }

    @Override
    public final double getBounds( ) {
        return position;
    }
}
