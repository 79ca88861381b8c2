package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Marks a listener that follows the pointer events a tool receives; ChartTool.dispatchEvent looks
 * for listeners added under this class.
 */
public interface ToolMouseListener extends EventListener
{
}
