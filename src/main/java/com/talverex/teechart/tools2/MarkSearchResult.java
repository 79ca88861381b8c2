package com.talverex.teechart.tools2;

import com.talverex.teechart.series.SeriesBase;

/** Series and point index found under the mouse by a {@link MarksTipTool}. */
final class MarkSearchResult {
	/**
	 * index is -1 when no point of mark lies under the mouse.
	 */
	SeriesBase mark;
	int index;

	final MarksTipTool owner;

	private MarkSearchResult(MarksTipTool owner) {
		this.owner = owner;
	}

	MarkSearchResult(MarksTipTool owner, byte b) {
		this(owner);
	}
}
