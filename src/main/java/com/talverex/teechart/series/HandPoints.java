package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

/**
 * Points of a gauge hand: its start, its tip and the two side corners of a triangular hand.
 */
final class HandPoints {
   Point centerPoint;
   Point tipPoint;
   /**
    * leftPoint and rightPoint are set only for a triangular hand; a line hand leaves them null.
    */
   Point leftPoint;
   Point rightPoint;
   final CircularGauge owner;

   private HandPoints(CircularGauge owner) {
      this.owner = owner;
   }

   HandPoints(CircularGauge owner, byte dummy) {
      this(owner);
   }
}
