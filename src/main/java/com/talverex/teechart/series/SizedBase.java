/*
 * A series component holding an integer size that starts at 8. The transient cachedSize is reset
 * to 8 whenever the component is marked initialized.
 */
package com.talverex.teechart.series;

public final class SizedBase extends SeriesComponent {
	protected int size;
	private transient int cachedSize;

	@Override
	protected final Object markInitialized() {
		this.cachedSize = 8;
		return super.markInitialized();
	}

	public SizedBase(SeriesHost host) {
		super(host);
		this.size = 8;
		this.markInitialized();
		this.initialize();
	}

	/**
	 * Invalidates only when the value actually changes, so setting the same size causes no redraw.
	 */
	public final void setSize(int value) {
		if (this.size != value) {
			this.size = value;
			this.invalidate3();
		}

	}

	/**
	 * Sets both the size and the cached size without invalidating.
	 */
	final void initSize(int value) {
		this.cachedSize = value;
		this.size = value;
	}

	public final int getLength() {
		return this.size;
	}
}
