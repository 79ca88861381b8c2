/*
 * Holds the built-in chart palettes as public static arrays of ChartColor, one array per palette,
 * built once when the class loads. ChartPalettes.palettes lists these same arrays in the order of
 * its paletteNames, and applyPalette passes a chosen array to the chart graphics and invalidates
 * the chart. Most entries come from ChartColor.of with a single hex int; onBlackColors uses
 * ChartColor.fromRgb with three components, and teeChartColors reuses ChartColor's DEFAULT
 * constants. Palettes differ in length, from four colors in onBlackColors to twenty-five in
 * rainbowColors. Only the array references are final, so storing into an element changes that
 * palette for every later reader of the field.
 */
package com.talverex.teechart.palette;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.ChartColor;

/**
 * Palette colors collections
 *
 */
public abstract class PaletteColors extends ChartObject
{

//	@formatter:off
	/**
	 * The default palette of TeeChart
	 */
	public static final ChartColor[] teeChartColors = new ChartColor[] { ChartColor.DEFAULT_RED, ChartColor.DEFAULT_LIME, 
		ChartColor.DEFAULT_YELLOW, ChartColor.DEFAULT_BLUE, 
		ChartColor.DEFAULT_WHITE, ChartColor.DEFAULT_GRAY,
		ChartColor.DEFAULT_MAGENTA, ChartColor.DEFAULT_TEAL,
		ChartColor.DEFAULT_NAVY, ChartColor.DEFAULT_MAROON,
		ChartColor.DEFAULT_GREEN, ChartColor.DEFAULT_OLIVE, 
		ChartColor.DEFAULT_PURPLE, ChartColor.DEFAULT_SILVER,
		ChartColor.DEFAULT_AQUA, ChartColor.DEFAULT_BLACK,
		ChartColor.DEFAULT_GREEN_YELLOW, ChartColor.DEFAULT_SKY_BLUE,
		ChartColor.DEFAULT_BISQUE, ChartColor.DEFAULT_INDIGO };
	
	/**
	 * Opera colors.
	 */
	public static final ChartColor[] operaColors = new ChartColor[] {
		ChartColor.of(0xff4266a3), ChartColor.of(0xfff39c35), ChartColor.of(0xfff14c14), 
		ChartColor.of(0xff4e97a8), ChartColor.of(0xff2b406b), ChartColor.of(0xff1d7b63), 
		ChartColor.of(0xffb3080e), ChartColor.of(0xfff2c05d), ChartColor.of(0xff5db79e),
		ChartColor.of(0xff707070), ChartColor.of(0xfff3ea8d), ChartColor.of(0xffb4b4b4),
	};
	
	/**
	 * Colors for the "OnBlack" palette.
	 */
	public static final ChartColor[] onBlackColors = new ChartColor[] {
		ChartColor.fromRgb(0xc8, 0xe6, 0x5a), ChartColor.fromRgb(0x5a, 0x96, 0xdc), ChartColor.fromRgb(0xe6, 0x5a, 0x28),
		ChartColor.fromRgb(0xe6, 0xa0, 0x0f)
	};
	
	/**
	 * Colors for the "Cool" palette.
	 */
	public static final ChartColor[] coolColors = new ChartColor[] {
		ChartColor.of(0xff2b406b), ChartColor.of(0xff3b548c), ChartColor.of(0xff4466a3),
		ChartColor.of(0xff4e97a8), ChartColor.of(0xff5db79e), ChartColor.of(0xff41a08a),
		ChartColor.of(0xff2b927d), ChartColor.of(0xff1d7b63)
	};
	
	/**
	 * Colors for the "Warm" palette.
	 */
	public static final ChartColor[] warmColors = new ChartColor[] {
		ChartColor.of(0xfff3ea8d), ChartColor.of(0xfff2c05d), ChartColor.of(0xfff39c35), 
		ChartColor.of(0xfff5811c), ChartColor.of(0xfff66b15), ChartColor.of(0xfff14c14),
		ChartColor.of(0xffe6180a), ChartColor.of(0xffb3080e)
	};
	
	/**
	 * Colors for the "MacOs" palette.
	 */
	public static final ChartColor[] macOsColors = new ChartColor[]{
		ChartColor.of(0xffffffff), ChartColor.of(0xfffcf305), ChartColor.of(0xffff6402),
		ChartColor.of(0xffdd0806), ChartColor.of(0xfff20884), ChartColor.of(0xff4600a5),
		ChartColor.of(0xff0000d4), ChartColor.of(0xff02abea), ChartColor.of(0xff1fb714),
		ChartColor.of(0xff006411), ChartColor.of(0xff562c05), ChartColor.of(0xff90713a),
		ChartColor.of(0xffc0c0c0), ChartColor.of(0xff808080), ChartColor.of(0xff404040),
		ChartColor.of(0xff000000)
	};
	
	/**
	 * Colors for the "Windows Vista" palette.
	 */
	public static final ChartColor[] windowsVistaColors = new ChartColor[]{
		ChartColor.of(0xff001fd2), ChartColor.of(0xffe00201), ChartColor.of(0xff1e6602),
		ChartColor.of(0xffe8cd7e), ChartColor.of(0xffafabac), ChartColor.of(0xffa4d0d9),
		ChartColor.of(0xff3d3b3c), ChartColor.of(0xff95dd31), ChartColor.of(0xff9e0001),
		ChartColor.of(0xffdcf774), ChartColor.of(0xff45fdfd), ChartColor.of(0xffd18e74),
		ChartColor.of(0xffa0d891), ChartColor.of(0xffd57a65), ChartColor.of(0xff9695d9)
	};
	
	/**
	 * Colors for the "Excel" palette.
	 */
	public static final ChartColor[] excelColors = new ChartColor[]{
		ChartColor.of(0xffff9999), ChartColor.of(0xff663399), ChartColor.of(0xffccffff),
		ChartColor.of(0xffffffcc), ChartColor.of(0xff660066), ChartColor.of(0xff8080ff),
		ChartColor.of(0xffcc6600), ChartColor.of(0xffffcccc), ChartColor.of(0xff800000),
		ChartColor.of(0xffff00ff), ChartColor.of(0xff00ffff), ChartColor.of(0xffffff00),
		ChartColor.of(0xff800080), ChartColor.of(0xff000080), ChartColor.of(0xff808000),
		ChartColor.of(0xffff0000), ChartColor.of(0xffffcc00), ChartColor.of(0xffffffcc),
		ChartColor.of(0xffccffcc), ChartColor.of(0xff00ffff), ChartColor.of(0xffffcc99),
		ChartColor.of(0xffcc99ff)
	};

	/**
	 * Colors for the "Victorian" palette.
	 */
	public static final ChartColor[] victorianColors = new ChartColor[]{
		ChartColor.of(0xffa1a55d), ChartColor.of(0xff3153c4), ChartColor.of(0xff0996e7),
		ChartColor.of(0xff4ae8f6), ChartColor.of(0xffa7a2b1), ChartColor.of(0xff84a7c9),
		ChartColor.of(0xff51798c), ChartColor.of(0xffb7cdd8), ChartColor.of(0xff536508),
		ChartColor.of(0xff7bd8f7), ChartColor.of(0xff846401)
	};
	
	/**
	 * Colors for the "Pastels" palette.
	 */
	public static final ChartColor[] pastelsColors = new ChartColor[]{
		ChartColor.of(0xffffffcc), ChartColor.of(0xffccffff), ChartColor.of(0xffffcccc),
		ChartColor.of(0xffcccc00), ChartColor.of(0xffcccccc), ChartColor.of(0xff999900),
		ChartColor.of(0xff999999), ChartColor.of(0xffccccff), ChartColor.of(0xff66ccff),
		ChartColor.of(0xffffcccc), ChartColor.of(0xff9999ff), ChartColor.of(0xff99ffff),
		ChartColor.of(0xffffcc99), ChartColor.of(0xffccffcc)
	};
	
	/**
	 * Colors for the "Solid" palette.
	 */
	public static final ChartColor[] solidColors = new ChartColor[]{
		ChartColor.of(0xffff0000), ChartColor.of(0xff0000ff), ChartColor.of(0xff00ff00),
		ChartColor.of(0xff00ccff), ChartColor.of(0xff404040), ChartColor.of(0xff00ffff),
		ChartColor.of(0xffc000ff), ChartColor.of(0xffffffff)
	};
	
	/**
	 * Colors for the "Classic" palette.
	 */
	public static final ChartColor[] classicColors = new ChartColor[]{
		ChartColor.of(0xffff0000), ChartColor.of(0xff00ff00), ChartColor.of(0xffffff00),
		ChartColor.of(0xff0000ff), ChartColor.of(0xffff00ff), ChartColor.of(0xff00ffff),
		ChartColor.of(0xff800000), ChartColor.of(0xff008000), ChartColor.of(0xff808000),
		ChartColor.of(0xff000080), ChartColor.of(0xff800080), ChartColor.of(0xff008080)
	};
	
	/**
	 * Colors for the "Web" palette.
	 */
	public static final ChartColor[] webColors = new ChartColor[]{
		ChartColor.of(0xff00a5ff), ChartColor.of(0xffce0000), ChartColor.of(0xff00ce00),
		ChartColor.of(0xff40ffff), ChartColor.of(0xffffff40), ChartColor.of(0xffff40ff),
		ChartColor.of(0xff0040ff), ChartColor.of(0xffa58080), ChartColor.of(0xff408080)
	};
	
	/**
	 * Colors for the "Modern" palette.
	 */
	public static final ChartColor[] modernColors = new ChartColor[]{
		ChartColor.of(0xff6699ff), ChartColor.of(0xff6666ff), ChartColor.of(0xffffcc99),
		ChartColor.of(0xff669966), ChartColor.of(0xff99cccc), ChartColor.of(0xffcc6699),
		ChartColor.of(0xff6666cc), ChartColor.of(0xff99ccff), ChartColor.of(0xffff6699),
		ChartColor.of(0xffcccccc), ChartColor.of(0xffccff66), ChartColor.of(0xffff9966),
		ChartColor.of(0xff996699), ChartColor.of(0xffffcccc)
	};
	
	/**
	 * Colors for the "Rainbow" palette.
	 */
	public static final ChartColor[] rainbowColors = new ChartColor[]{
		ChartColor.of(0xff000099), ChartColor.of(0xff0000c3), ChartColor.of(0xff0000ee),
		ChartColor.of(0xff001aff), ChartColor.of(0xff0046ff), ChartColor.of(0xff0073ff),
		ChartColor.of(0xff009fff), ChartColor.of(0xff00cbff), ChartColor.of(0xff00f7ff),
		ChartColor.of(0xff08f4e3), ChartColor.of(0xff11e7c3), ChartColor.of(0xff1bdaa3),
		ChartColor.of(0xff25cd83), ChartColor.of(0xff2ec063), ChartColor.of(0xff38b342),
		ChartColor.of(0xff42a622), ChartColor.of(0xff4b9a02), ChartColor.of(0xff6a870c),
		ChartColor.of(0xff8a751a), ChartColor.of(0xffaa6328), ChartColor.of(0xffcb5036),
		ChartColor.of(0xffeb3e44), ChartColor.of(0xffff2a61), ChartColor.of(0xffff1596),
		ChartColor.of(0xffff00cc)
	};
	
	/**
	 * Colors for the "Windows XP" palette.
	 */
	public static final ChartColor[] windowsXpColors = new ChartColor[]{
		ChartColor.of(0xfffe9b82), ChartColor.of(0xff24d1fc), ChartColor.of(0xff0dbc7c),
		ChartColor.of(0xff2f85fd), ChartColor.of(0xfffcfefd), ChartColor.of(0xff214ee2),
		ChartColor.of(0xffd63829), ChartColor.of(0xff0094b7), ChartColor.of(0xff00865a),
		ChartColor.of(0xff0046d2), ChartColor.of(0xfffae5d3), ChartColor.of(0xffd8d8d8),
		ChartColor.of(0xff7b715f) };

	/**
	 * Colors for the "Grayscale" palette.
	 */
	public static final ChartColor[] grayscaleColors = new ChartColor[]{
		ChartColor.of(0xfff0f0f0), ChartColor.of(0xffe0e0e0), ChartColor.of(0xffd0d0d0),
		ChartColor.of(0xffc0c0c0), ChartColor.of(0xffb0b0b0), ChartColor.of(0xffa0a0a0),
		ChartColor.of(0xff909090), ChartColor.of(0xff808080), ChartColor.of(0xff707070),
		ChartColor.of(0xff606060), ChartColor.of(0xff505050), ChartColor.of(0xff404040),
		ChartColor.of(0xff303030), ChartColor.of(0xff202020), ChartColor.of(0xff101010) };

//	@formatter:on

	protected PaletteColors()
	{
		// Passes no chart to ChartObject; with the class abstract and this constructor protected,
		// only subclasses build instances, while the palettes are read through the static fields
		// without any instance.
		super(null);
	}

}
