package com.talverex.teechart.tools2;

import android.content.Context;

import com.talverex.teechart.ArrowStyle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.events.MouseEvent;

/** Chart owned by a {@link SubChart} tool. */

public final class ToolChart extends TChart {
	/**
	 * The owning tool. It is null after the no-argument constructor, and refresh then does
	 * nothing.
	 */
	private SubChart subChart;

	/**
	 * The mouse event is handled first, then listeners are notified.
	 */
	public final void dispatchMouse(MouseEvent e) {
		this.handleMouse(e);
		this.notifyMouse(e);
	}

	/** Forwards the refresh to the view of the chart that hosts the owning tool. */
	@Override
	public final void refresh() {
		// Returns without refreshing if any link from the owning tool to the host view is missing.
		if ((subChart != null) && (subChart.getTool() != null) && (subChart.getTool().getChart() != null) 
			&& (subChart.getTool().getChart().getTool() != null))
			subChart.getTool().getChart().getTool().refresh();
	}
	
	/** Constructs a new instance of this class. */
	public ToolChart() {
		this(null, null);
	}	

	/** Constructs a new instance of this class. Parameter 'c' refers to the tool that owns this chart. */
	public ToolChart(SubChart c, Context context) {
		super(context);
		subChart = c;

		// Hides titles, labels, ticks and arrows and shrinks the legend font, leaving a compact
		// plot with a dotted border.
		getHeader().setVisible(false);
		getLegend().getFont().setSize(7);
		getFooter().setVisible(false);
		getSubHeader().setVisible(false);
		getSubFooter().setVisible(false);
		getFrame().getLabel().setVisible(true);
		getFrame().getLabel().setStyle(DashStyle.DOT);
		getAxesPanel().hideLabels();
		getAxesPanel().hideTitles();
		getAxesPanel().hideTicks();
		getFrame().getShadow().setStartStyle(ArrowStyle.NONE);
		getFrame().getShadow().setEndStyle(ArrowStyle.NONE);
	}
	
}
