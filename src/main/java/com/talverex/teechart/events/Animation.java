package com.talverex.teechart.events;

/**
 * The way SeriesAnimTool animates its series.
 */
public interface Animation
{
}
