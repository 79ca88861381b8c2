/*
 * Event listener with two no-argument callbacks, onOpen and onClose, for implementers.
 */
package com.talverex.teechart.tools2;

import java.util.EventListener;

public interface ToolListener extends EventListener
{
	public void onOpen();
	
	public void onClose();
}
