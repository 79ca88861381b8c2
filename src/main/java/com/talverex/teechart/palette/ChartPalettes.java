package com.talverex.teechart.palette;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;

/**
 * Palette names to apply them into the charts
 */
public final class ChartPalettes
{
	/**
	 * Color collections, in the same order as {@link #paletteNames}.
	 */
	public static final ChartColor[][] palettes = { PaletteColors.teeChartColors,
			PaletteColors.operaColors, PaletteColors.excelColors,
			PaletteColors.victorianColors, PaletteColors.pastelsColors,
			PaletteColors.solidColors, PaletteColors.classicColors,
			PaletteColors.webColors, PaletteColors.modernColors,
			PaletteColors.rainbowColors, PaletteColors.windowsXpColors,
			PaletteColors.macOsColors, PaletteColors.windowsVistaColors,
			PaletteColors.coolColors, PaletteColors.warmColors,
			PaletteColors.grayscaleColors, PaletteColors.onBlackColors };

	/**
	 * Palette names to apply them into the charts.
	 */
	public static final String[] paletteNames = { "TeeChart", "Opera", "Excel",
			"Victorian", "Pastels", "Solid", "Classic", "Web", "Modern",
			"Rainbow", "Windows XP", "MacOS", "Windows Vista", "Cool", "Warm",
			"Grayscale", "OnBlack" };
	
	/**
	 * Applies a colors collection to a chart
	 * 
	 * @param chart
	 *            a chart where apply new colors
	 * @param element
	 *            the colors collection
	 */
	public static void applyPalette(ChartHost2 chart, ChartColor[] element)
	{
		// palettes and paletteNames are matched by index, so both arrays must keep the same length
		// and order. Any ChartColor array may be passed here, not only one of those entries.
		chart.getGraphics().setColors(element);
		// Invalidate after setting the colors so the chart repaints with them.
		chart.invalidate();
	}
}
