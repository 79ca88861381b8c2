package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * How a palette series fills its steps: PALETTE takes the chart's palette colours, GRAY_UP and
 * GRAY_DOWN take greys getting lighter or darker from step to step, and RGB (the default) and
 * SMOOTH take colour waves, SMOOTH with a finer colour step.
 */
public final class PaletteMode extends ConstantBase
{
	public final static PaletteMode RGB = new PaletteMode(0);
	public final static PaletteMode SMOOTH = new PaletteMode(1);
	public final static PaletteMode PALETTE = new PaletteMode(2);
	public final static PaletteMode GRAY_UP = new PaletteMode(3);
	public final static PaletteMode GRAY_DOWN = new PaletteMode(4);

	private PaletteMode(int value) {
		super(value);
	}
}
