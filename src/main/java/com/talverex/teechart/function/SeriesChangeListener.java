/*
 * Invalidates the owning indicator's series on both change and update notifications, so either
 * event causes the same invalidate call.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.events.ChangeAdapter;

final class SeriesChangeListener extends ChangeAdapter {
	final OscillatorIndicator owner;
	SeriesChangeListener(final OscillatorIndicator owner) {
		this.owner = owner;
	}

	@Override
	public final void onChange() {
		owner.getSeries().invalidate();
	}

	@Override
	public final void onUpdate() {
		owner.getSeries().invalidate();
	}

}
