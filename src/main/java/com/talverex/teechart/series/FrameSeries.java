/*
 * Grid-axis subclass that applies its parent's defaults in an initialiser and can be built only
 * privately.
 */
package com.talverex.teechart.series;

public class FrameSeries extends GridAxis {
  

    {
        super.setDefaults();
    }


    private FrameSeries() {

    }


}
