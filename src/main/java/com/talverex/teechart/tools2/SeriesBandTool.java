/*
 * Series tool whose constructor ensures a white brush and a hidden black pen and turns wholeBand
 * on. Its command handler passes every command to the base handler and clears the drawn and filled
 * flags for one command id and kind.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.localization.LanguageText;

public class SeriesBandTool extends SeriesTool
{
	private boolean wholeBand;
	private boolean bandDrawn;
	private boolean bandFilled;


	public SeriesBandTool()
	{
		super();

		this.wholeBand = true;

		if (brush==null)
			brush=new Brush(chart);
		
		brush.setColor(ChartColor.DEFAULT_WHITE);

		if (pen==null)
			pen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		pen.setVisible(false);
	}

	@Override
	public final void onEvent(CommandEvent arg0)
	{
		super.onEvent(arg0);

		// Only this id together with kind 3 resets both flags; any other command changes nothing
		// here.
		if (arg0.getId() == 54874549)
		{
			if (arg0.getKind() == 3)
			{
				this.bandDrawn = false;
				this.bandFilled = false;
			}
		}

	}

	/**
	 * @return The localized tool name.
	 */
	@Override
	public final String getToolName()
	{
		return LanguageText.getText("SeriesBandTool");
	}
}
