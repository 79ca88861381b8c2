/*
 * Package-private holder that ties a line drawing tool to an active flag and an Alignment2 result.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;

final class ToolState
{
	final LineDrawTool owner;
	
	private ToolState(LineDrawTool owner)
	{
		this.owner = owner;
	}

	ToolState(LineDrawTool owner, byte ignored)
	{
		this(owner);
	}

	boolean active;
	Alignment2 result;
}
