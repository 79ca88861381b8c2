package com.talverex.teechart;

import android.graphics.Bitmap;

import com.talverex.teechart.function.AverageFunction;
import com.talverex.teechart.series.ShapeSeries;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's example (not one of the tests): a chart with a line of daily sales and a second
 * line showing their average over every two days, saved as target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartExample {

	@Test
	public void drawSalesWithTheirAverage() throws IOException {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		chart.a("Sales and their 2-day average");
		chart.getBaseChart().getFormat().setShowAxes(false); // flat (2-D)

		// The first series holds the values.
		ShapeSeries sales = new ShapeSeries();
		chart.a(sales);
		sales.setTitle("Sales");
		double[] values = {12, 18, 9, 15, 21, 17, 25, 19};
		String[] days = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su", "Mo"};
		for (int i = 0; i < values.length; i++)
			sales.addValue(values[i], days[i]);

		// The second series shows a function of the first: the average of each two values.
		ShapeSeries average = new ShapeSeries();
		chart.a(average);
		average.setTitle("Average");
		AverageFunction function = new AverageFunction();
		function.setPeriod(2);
		average.setFunction(function);
		average.setDataSource(sales);

		Bitmap bitmap = chart.createBitmap(500, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/example.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("target/example.png: " + sales.getValueCount() + " values, "
				+ average.getValueCount() + " averages");
	}
}
