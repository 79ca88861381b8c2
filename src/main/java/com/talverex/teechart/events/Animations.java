package com.talverex.teechart.events;

/**
 * Holds the Animation that SeriesAnimTool starts with.
 */
public final class Animations
{
	public static final Animation DEFAULT = new Animation() { };

	private Animations()
	{
	}
}
