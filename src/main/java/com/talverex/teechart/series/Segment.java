/*
 * Start and end points of one arrow, linked to the ArrowSeries that owns them.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

final class Segment {
   Point start;
   Point end;
   final ArrowSeries owner;

   private Segment(ArrowSeries owner) {
      this.owner = owner;
   }

   Segment(ArrowSeries owner, byte dummy) {
      this(owner);
   }
}
