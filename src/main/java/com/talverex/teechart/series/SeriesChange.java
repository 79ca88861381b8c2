package com.talverex.teechart.series;

import com.talverex.teechart.events.EventBase;

// Describes a change made to a list of series.
public final class SeriesChange extends EventBase
{
	// The series host the change refers to.
	public SeriesHost source;

	// The kind of change.
	public ChangeType changeType;
}
