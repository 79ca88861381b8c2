package com.talverex.teechart.tools2;

import com.talverex.teechart.ChartHost2;

public final class AnnotationList extends ToolList
{
	/**
	 * Returns an annotation in the list.
	 * 
	 * @param index
	 * 
	 * The index of the annotation in the list to retrieve.
	 * 
	 * @return
	 * 
	 * The requested annotation.
	 */
	public final AnnotationLabel getAnnotation(int index)
	{
		// Throws ClassCastException if the entry is not an AnnotationLabel.
		return (AnnotationLabel)super.get(index);
	}
	
	/**
	 * Also moves every annotation already in the list to the new chart.
	 */
	public final void setOwner(ChartHost2 o)
	{
		chart=o;
		
		for(int t=0;t<size();t++)
			getAnnotation(t).setChart(o);
	}
	
	public AnnotationList()
	{
		this(null);
	}
	
	public AnnotationList(ChartHost2 chart)
	{
		super(chart);
	}
}
