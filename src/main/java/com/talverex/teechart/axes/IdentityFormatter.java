/*
 * Formatter that changes nothing: advance returns its argument and formatLabel returns the given
 * text.
 */
package com.talverex.teechart.axes;

public final class IdentityFormatter implements LabelFormatter 
{
    @Override
    public final DirtyValue advance(DirtyValue value)
    {
      return value;
    }

    @Override
    public final String formatLabel(Axis axis, String text)
    {
      return text;
    }
}
