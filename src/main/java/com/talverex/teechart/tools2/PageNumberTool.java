package com.talverex.teechart.tools2;

import java.text.MessageFormat;

import com.talverex.teechart.localization.LanguageText;

public class PageNumberTool extends AnnotationTool {
	/** Returs : the text formatted with the current page and the page count. */
	@Override
	protected final String getText() {
		// Fills {0} with the current page and {1} with the page count, but only while the chart
		// reports not enabled. Any formatting error returns the raw text.
		if (!this.chart.isEnabled())
			try {
				final String s = super.getText();
				// The numbers are passed as strings so MessageFormat adds no grouping separators.
				// Example: 1000 stays 1000.
				return MessageFormat.format(s, Integer.toString(this.chart.getAxes().getCurrentPage()), 
						Integer.toString(this.chart.getAxes().chart.getPageCount()));
			} catch (Exception e) {
				return super.getText();
			}
		else
			return super.getText();
	}

	/** Returns : the name of the tool */
	@Override
	public final String getToolName() {
		return LanguageText.getText("PageNumber");
	}

	/** Constructs a new instance of this class. */
	public PageNumberTool() {
		this((byte) 0);
	}

	private PageNumberTool(byte b) {
		super((byte) 0);

		setText(LanguageText.getText("PageOfPages"));
	}
}
