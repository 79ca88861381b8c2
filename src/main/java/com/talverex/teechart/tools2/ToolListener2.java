package com.talverex.teechart.tools2;

import java.util.EventListener;

/**
 * Listener notified when ChartTool.setEnabled is called.
 */
public interface ToolListener2 extends EventListener
{
  /**
   * Called from ChartTool.setEnabled after the enabled flag is assigned.
   */
  void onAction();
}
