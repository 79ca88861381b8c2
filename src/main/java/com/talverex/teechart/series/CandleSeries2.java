/*
 * A candlestick series that keeps open, high and low values in three extra ValueLists beside the
 * inherited date (X) and close (Y) lists. Candles enter through addCandle, either directly via
 * computeCandle or in bulk from setLeft's random generator. getExtreme scans all four lists at
 * each index to give the lowest or highest price. isRenderable and getShadowWidth expose that
 * minimum and maximum.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.DateValue;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

public class CandleSeries2 extends ShapeSeries {

	protected ValueList highSeries;
	protected ValueList lowSeries;
	protected ValueList openSeries;

	/**
	 * Puts open, high and low in the scale field of their lists, then passes x and close to
	 * indexOf and returns its result.
	 */
	private int addCandle(double x, double open, double high, double low, double close) {
		this.highSeries.scale = high;
		this.lowSeries.scale = low;
		this.openSeries.scale = open;
		return this.indexOf(x, close);
	}

	/**
	 * True returns the lowest of all four prices over the counted indexes; false returns the
	 * highest. An index is skipped only when isSkipped holds and the mode is not LabelAlign.End.
	 * With no counted index the result stays 0.0.
	 */
	@Override
	protected final double getExtreme(boolean extreme) {
		double result = 0.0D;
		boolean firstValue = true;

		for (int index = 0; index < this.getDefaultClusterCount(); ++index) {
			if (this.isSkipped(index) && this.getMode() != LabelAlign.End) {
				continue;
			}

			double newValue;

			// Reduces one candle to a single value. For example open 10, high 12, low 8, close 11
			// gives 8 when finding the minimum and 12 when finding the maximum.
			if (extreme) {
				newValue = Math.min(Math.min(Math.min(this.getYStyle().values[index], this.highSeries.values[index]),
						this.lowSeries.values[index]), this.openSeries.values[index]);
			} else {
				newValue = Math.max(Math.max(Math.max(this.getYStyle().values[index], this.highSeries.values[index]),
						this.lowSeries.values[index]), this.openSeries.values[index]);
			}

			// Seeds the result with the first counted candle, so the answer is not pulled toward
			// the initial 0.0.
			if (firstValue) {
				result = newValue;
				firstValue = false;
			} else if (extreme) {
				result = Math.min(result, newValue);
			} else {
				result = Math.max(result, newValue);
			}
		}

		return result;
	}

	/**
	 * Converts the date to its double form for the X value.
	 */
	public final int computeCandle(DateValue date, double open, double high, double low, double close) {
		return this.addCandle(date.toDouble(), open, high, low, close);
	}

	// Fills the series with random candles, each opening near the previous close.
	@Override
	protected void setLeft(int count) {
		JitterSource range = this.createRange(count);
		double open = range.depth + ChartUtils.round(range.amplitude * JitterSource.nextRandom());

		for (int cont = 1; cont <= count; ++cont) {
			double amplitude = range.amplitude;
			Triple t = new Triple();
			// The wick jitter and the close offset both scale with the range amplitude. With
			// amplitude 2000 the spread is 5, and the close is open minus 40 plus 80 times a
			// random factor.
			int spread = Math.abs(ChartUtils.round(amplitude / 400.0D));
			t.x = ChartUtils.round(amplitude / 25.0D) * JitterSource.nextRandom() + open - amplitude / 50.0D;

			// Wicks stretch beyond the body by three times a tenth of its size. Open 100 and close
			// 120 give h = 6, so high is at least 126 and low at most 94.
			double h = ChartUtils.round(Math.abs(t.x - open) / 10.0D) * 3;
			if (t.x > open) {
				t.y = t.x + h + spread * JitterSource.nextRandom();
				t.z = open - h - spread * JitterSource.nextRandom();
			} else {
				t.y = open + h + spread * JitterSource.nextRandom();
				t.z = t.x - h - spread * JitterSource.nextRandom();
			}

			this.addCandle(range.x, open, t.y, t.z, t.x);
			range.x += range.width;
			// The next candle opens within 5 of this close, scaled by the random factor, so the
			// prices drift as a chain.
			open = t.x + 10.0D * JitterSource.nextRandom() - 5.0D;
		}

	}

	/**
	 * Returns the highest price over all counted candles.
	 */
	@Override
	public double getShadowWidth() {
		return this.getExtreme(false);
	}

	@Override
	protected final int getPenFill() {
		return 40;
	}

	public final ValueList getBaseSize() {
		return this.getXStyle();
	}

	public final ValueList getCloseSeries() {
		return this.getYStyle();
	}

	public final ValueList getOpenSeriesValues() {
		return this.openSeries;
	}

	public final ValueList getHighSeries() {
		return this.highSeries;
	}

	public final ValueList getLowSeries() {
		return this.lowSeries;
	}

	/**
	 * Returns the lowest price over all counted candles.
	 */
	@Override
	public double isRenderable() {
		return this.getExtreme(true);
	}

	/**
	 * Turns on the X (date) list and names each of the five lists from localized text.
	 */
	public CandleSeries2() {
		super((byte) 0);
		this.getXStyle().setActive(true);
		this.getXStyle().name = LanguageText.getText("ValuesDate");
		this.getYStyle().name = LanguageText.getText("ValuesClose");
		this.highSeries = new ValueList(this, LanguageText.getText("ValuesHigh"));
		this.lowSeries = new ValueList(this, LanguageText.getText("ValuesLow"));
		this.openSeries = new ValueList(this, LanguageText.getText("ValuesOpen"));
	}
}
