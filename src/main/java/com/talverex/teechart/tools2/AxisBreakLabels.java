/*
 * Plugs AxisBreaksTool.formatLabel into the axis label formatting. If the owner throws
 * ParseException, the error is logged and the label is returned as it came in. advance returns its
 * value unchanged.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.axes.DirtyValue;
import com.talverex.teechart.axes.LabelFormatter;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class AxisBreakLabels implements LabelFormatter {
    final AxisBreaksTool owner;

    AxisBreakLabels(AxisBreaksTool owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final String formatLabel( Axis axis, String label ) {
        try {
            label = owner.formatLabel(axis, label);
        } catch (ParseException ex) {
            Logger.getLogger(AxisBreaksTool.class.getName()).log(Level.SEVERE, null, ex);
        }
        return label;
    }

    @Override
    public final DirtyValue advance( DirtyValue value ) {
        return value;
    }

}
