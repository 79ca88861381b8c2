/*
 * Defines ten fixed constants with ids 0 to 9 as the only instances of this type. ArrowSeries2
 * compares its style against these by reference to choose where its joining line starts and ends.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class ArrowKind extends ConstantBase  {
   /**
    * Callers compare with ==, which works because each id has exactly one instance.
    */
   public static final ArrowKind Zero = new ArrowKind(0);
   public static final ArrowKind One = new ArrowKind(1);
   public static final ArrowKind Two = new ArrowKind(2);
   public static final ArrowKind Three = new ArrowKind(3);
   public static final ArrowKind Four = new ArrowKind(4);
   public static final ArrowKind Five = new ArrowKind(5);
   public static final ArrowKind Six = new ArrowKind(6);
   public static final ArrowKind Seven = new ArrowKind(7);
   public static final ArrowKind Eight = new ArrowKind(8);
   public static final ArrowKind Nine = new ArrowKind(9);
   
   // private so that an arbitrary/invalid Constants cannot be
   // constructed.
   private ArrowKind( int id)
   {
      super(id);
   }

}
