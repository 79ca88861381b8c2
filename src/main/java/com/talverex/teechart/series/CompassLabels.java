/*
 * Bar-shape series whose labels are compass direction names instead of numbers. formatLabel turns
 * the value into an int and maps each multiple of 15 from 0 to 345 to a name, with every other
 * value giving an empty label.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ChartUtils;

public class CompassLabels extends BarShapeSeries {
    {
              initDefaults();
              setRotation(90);
    }


    public CompassLabels(){
        super();
    }

    @Override
    protected final String formatLabel(double acima, int index) {
        String result = "";
        // Example: a value of 45 gives "NW" and 90 gives "W". A value of 50 or 360 falls to the
        // default case and gives "".
        final int value =  ChartUtils.round(acima);
        switch (value) {
            case 0: result = "N"; break;
            case 15: result = "NNNW"; break;
            case 30: result = "NNW"; break;
            case 45: result = "NW"; break;
            case 60: result = "NWW"; break;
            case 75: result = "NWWW"; break;
            case 90: result = "W"; break;
            case 105: result = "SWWW"; break;
            case 120: result = "SWW"; break;
            case 135: result = "SW"; break;
            case 150: result = "SSW"; break;
            case 165: result = "SSSW"; break;
            case 180: result = "S"; break;
            case 195: result = "SSSE"; break;
            case 210: result = "SSE"; break;
            case 225: result = "SE"; break;
            case 240: result = "SEE"; break;
            case 255: result = "SEEE"; break;
            case 270: result = "E"; break;
            case 285: result = "NEEE"; break;
            case 300: result = "NEE"; break;
            case 315: result = "NE"; break;
            case 330: result = "NNE"; break;
            case 345: result = "NNNE"; break;
            default: result = "";
        }

        return result;
    }
}
