/*
 * Shows a message as an Android toast, using the context of the view behind the host's tool. show
 * creates the toast once and afterwards only updates its text; hide cancels it and drops it, so
 * the next show creates a new one. setMarks copies the marks' font colour and back colour.
 */
package com.talverex.teechart;

import android.view.View;
import android.widget.Toast;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.series.SeriesMarks;

public final class ToastHint
{
	private SeriesMarks chart;

	private String message;

	private boolean shown;

	private ChartHost owner;

	private ChartColor textColor;

	private ChartColor backColor;

	private Toast toast;

	private int offset;

	private int duration;

	public ToastHint(ChartHost h)
	{
		shown = false;
		offset = 100;
		duration = 1250;

		message = "";

		owner = h;

		textColor = new ChartColor(0, 0, 0);
		backColor = new ChartColor(255, 255, 174);
	}

	public final String getText()
	{
		return message;
	}

	public final void setMarks(SeriesMarks newChart)
	{
		chart = newChart;
		textColor = newChart.getFont().getColor();
		backColor = newChart.getBackColor();
	}

	public final void setText(String value)
	{
		message = value;
	}

	public final void hide()
	{
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}
	}

	public final void show()
	{
		if (toast == null)
			toast = Toast.makeText(((View)owner.getTool().getView()).getContext(), message, Toast.LENGTH_SHORT);
		else
			toast.setText(message);

		toast.show();
	}

}
