/*
 * Surface series that calls t() and makes m() visible on creation, with only a private
 * constructor.
 */
package com.talverex.teechart.series;

public class LabelledMarkSeries extends SurfaceSeries {

    {
        t();
        m().setVisible(true);
    }


    private LabelledMarkSeries() {
        super(null);
    }


}
