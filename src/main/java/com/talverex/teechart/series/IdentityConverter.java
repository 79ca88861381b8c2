package com.talverex.teechart.series;

// Internal class to return a string with exactly the same value
// passed by parameter.
public final class IdentityConverter implements TextConverter
{
	@Override
	public final String convert(String text)
	{
		// No copy is made, and null passes through as null.
		return text;
	}
}
