package com.talverex.teechart.tools2;

import com.talverex.teechart.localization.LanguageText;

/**
 * Adds only a localized tool name and is constructed with a null chart.
 */
public class GridTransposeTool extends ChartTool {
	/** Returns : The name of the tool */
	@Override
	public final String getToolName() {
		return LanguageText.getText("GridTranspose");
	}
	
	private GridTransposeTool(byte b) {
		super(null);
	}
	
	/** Constructs a new instance of this class. */
	public GridTransposeTool()
	{
		this((byte)0);
	}
}
