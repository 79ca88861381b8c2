/*
 * Fourteen fixed region constants with ids 0 to 13, the only instances of this type. MapSeries
 * switches on these ids to choose which shape file and which name lists to load. The private
 * constructor keeps any id outside this set from being created.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class MapRegion extends ConstantBase {
   public static final MapRegion World = new MapRegion(0);
   public static final MapRegion Africa = new MapRegion(1);
   public static final MapRegion Asia = new MapRegion(2);
   public static final MapRegion Australia = new MapRegion(3);
   public static final MapRegion CentralAmerica = new MapRegion(4);
   public static final MapRegion Europe = new MapRegion(5);
   public static final MapRegion Europe15 = new MapRegion(6);
   public static final MapRegion Europe27 = new MapRegion(7);
   public static final MapRegion Spain = new MapRegion(8);
    
   public static final MapRegion MiddleEast = new MapRegion(9);
   public static final MapRegion NorthAmerica = new MapRegion(10);
   public static final MapRegion SouthAmerica = new MapRegion(11);
   public static final MapRegion USA = new MapRegion(12);
   public static final MapRegion USAHawaiiAlaska = new MapRegion(13);
   
   // private so that an arbitrary/invalid Constants cannot be
   // constructed.
   private MapRegion( int id)
   { 
      super(id);
   } 
   
   /**
    * Listed in id order, so regionNames[id] is the name of the constant with that id, for example
    * regionNames[8] is "Spain".
    */
   private static final String[] regionNames = {"World", "Africa", "Asia", "Australia", "CentralAmerica", "Europe", 
                        "Europe15", "Europe27", "Spain", "MiddleEast", "NorthAmerica", "SouthAmerica", "USA",
                        "USAHawaiiAlaska"};

}
