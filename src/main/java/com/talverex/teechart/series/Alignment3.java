/*
 * Defines four fixed constants with ids 0 to 3 as the only instances of this type, since the
 * private constructor blocks any other id.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class Alignment3 extends ConstantBase {

   public static final Alignment3 Zero = new Alignment3(0);
   public static final Alignment3 One = new Alignment3(1);
   public static final Alignment3 Two = new Alignment3(2);
   public static final Alignment3 Three = new Alignment3(3);

   // private so that an arbitrary/invalid Constants cannot be
   // constructed.
   private Alignment3( int id)
   {
      super(id);
   }

}
