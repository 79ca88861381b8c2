package com.talverex.teechart.tools2;

import java.util.EventListener;

/**
 * For use with instances of {@link CursorTool} to track the cursor position.
 */
public interface MovedListener extends EventListener {

	// Called when the cursor position has changed
	void cursorMoved();
}
