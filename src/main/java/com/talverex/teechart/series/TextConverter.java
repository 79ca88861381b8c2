package com.talverex.teechart.series;

/**
 * Callback interface that converts a text.
 */
public interface TextConverter
{

	/**
	 * Returns the converted form of the given text.
	 */
	String convert(String text);
}
