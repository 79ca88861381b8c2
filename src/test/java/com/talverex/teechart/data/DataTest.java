/*
 * Exercises the ways a series gets values: JDBC row sets whose column names match the X and Y
 * labels, a ModelHolder that pushes values into the series it is set on, and shape files built
 * byte by byte and read from the class path. It also writes a chart to bytes and reads it back,
 * and looks up texts by key. The record, header and writeShapes helpers compose the shape-file
 * layout that the shape test reads.
 */
package com.talverex.teechart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talverex.teechart.ChartHost;
import com.talverex.teechart.TChart;
import com.talverex.teechart.io.ChartWriterHolder;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.serialization.ChartReader;
import com.talverex.teechart.serialization.SerializationHost;
import com.talverex.teechart.series.PolygonList;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShapeSeries2;
import com.talverex.teechart.series.ShapeSeries;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values loaded into a series, a chart saved and read back, and texts looked up. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test adds its series to a
	 * chart of its own.
	 */
	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	/** A data source that pushes its values into the series it is set on. */
	private static final class Source extends ModelHolder {
		/**
		 * Each value goes in at X equal to the current count, so push(4, 8, 6) on an empty series
		 * gives (0, 4), (1, 8), (2, 6). The model must already be set through setDataSource.
		 */
		void push(double... values) {
			for (double v : values)
				((SeriesBase) model).addXYColor(((SeriesBase) model).getValueCount(), v, "",
						com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
		}
	}

	/** A table of rows (x, y, name), as a database query would return it. */
	private static CachedRowSet rows() throws Exception {
		CachedRowSet set = RowSetProvider.newFactory().createCachedRowSet();
		RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
		// Column indexes are 1-based, as in JDBC, so the three columns are 1 to 3.
		meta.setColumnCount(3);
		meta.setColumnName(1, "day");
		meta.setColumnType(1, Types.DOUBLE);
		meta.setColumnName(2, "price");
		meta.setColumnType(2, Types.DOUBLE);
		meta.setColumnName(3, "name");
		meta.setColumnType(3, Types.VARCHAR);
		set.setMetaData(meta);
		Object[][] data = {{1.0, 10.0, "mon"}, {2.0, 30.0, "tue"}, {3.0, 20.0, "wed"}};
		// Each row goes in before the cursor's row, so they are inserted last first.
		for (int i = data.length - 1; i >= 0; i--) {
			Object[] row = data[i];
			set.moveToInsertRow();
			set.updateDouble(1, (Double) row[0]);
			set.updateDouble(2, (Double) row[1]);
			set.updateString(3, (String) row[2]);
			set.insertRow();
			set.moveToCurrentRow();
		}
		// The cursor is moved back before the first row, so a reader's first next() lands on the
		// "mon" row.
		set.beforeFirst();
		return set;
	}

	@Test
	public void resultSetSourceFillsTheSeries() throws Exception {
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		// The labels name the row set columns read for X and Y, so they are set before
		// setDataSource loads the rows.
		series.getXStyle().label = "day";
		series.getYStyle().label = "price";
		series.setDataSource(rows());

		assertEquals(3, series.getValueCount());
		assertEquals(2, series.getXStyle().values[1], 0);
		assertEquals(30, series.getYStyle().values[1], 0);
		// The last Y is the price of the third row, "wed", which is 20.
		assertEquals(20, series.getYStyle().getLast(), 0);
	}

	@Test
	public void resultSetWithoutXColumnNumbersThePoints() throws Exception {
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		series.getYStyle().label = "price";
		series.setDataSource(rows());

		assertEquals(3, series.getValueCount());
		// With no X label, X is the point index, so the third point has X 2, not its day 3.
		assertEquals(2, series.getXStyle().values[2], 0);
		assertEquals(20, series.getYStyle().values[2], 0);
	}

	@Test
	public void modelHolderSourcePushesIntoItsSeries() {
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		Source source = new Source();
		series.setDataSource(source);
		assertSame(series, source.model);
		source.push(4, 8, 6);

		assertEquals(3, series.getValueCount());
		assertEquals(8, series.getYStyle().values[1], 0);
		series.setDataSource(null);
		assertEquals(null, source.model);
	}

	/** A shape file's 100-byte header: file code and length big-endian, the rest little-endian. */
	private static void header(ByteBuffer b, int lengthBytes, int shapeType) {
		// The file code and five unused ints, then the length in 16-bit words, big-endian; version
		// and type follow little-endian, then an 8-double box. The sizes add up to 28 + 8 + 64 =
		// 100 bytes.
		b.order(ByteOrder.BIG_ENDIAN).putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0)
				.putInt(lengthBytes / 2);
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
		for (int i = 0; i < 8; i++)
			b.putDouble(0);
	}

	/** One record: its header (number, length), then type, box, parts and points. */
	private static byte[] record(int number, int type, int[] parts, double[] xy) {
		// The content is the type, a 4-double box, the part and point counts, one int per part and
		// one double per coordinate. The square has 1 part and 10 coordinates, so its content is 4
		// + 32 + 8 + 4 + 80 = 128 bytes and its buffer is 136.
		int content = 4 + 32 + 8 + 4 * parts.length + 8 * xy.length;
		ByteBuffer b = ByteBuffer.allocate(8 + content);
		b.order(ByteOrder.BIG_ENDIAN).putInt(number).putInt(content / 2);
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(type);
		for (int i = 0; i < 4; i++)
			b.putDouble(0);
		// xy holds x, y pairs, so the point count is half its length.
		b.putInt(parts.length).putInt(xy.length / 2);
		for (int part : parts)
			b.putInt(part);
		for (double v : xy)
			b.putDouble(v);
		return b.array();
	}

	/** Writes name.shp and name.shx where the reader looks for them on the class path. */
	private static void writeShapes(String name, byte[]... records) throws Exception {
		// The index file has a 100-byte header plus one 8-byte entry (offset, length) per record.
		int shpLength = 100, shxLength = 100 + 8 * records.length;
		for (byte[] r : records)
			shpLength += r.length;
		ByteBuffer shp = ByteBuffer.allocate(shpLength), shx = ByteBuffer.allocate(shxLength);
		header(shp, shpLength, 5);
		header(shx, shxLength, 5);
		int offset = 100;
		for (byte[] r : records) {
			shp.put(r);
			// Offset and content length are in 16-bit words, and the length leaves out the 8-byte
			// record header. For the first record that gives 100 / 2 = 50 and 128 / 2 = 64.
			shx.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt((r.length - 8) / 2);
			offset += r.length;
		}
		// The files are written under the root of the test classes, so a class path lookup of
		// styles/maps finds them.
		File dir = new File(new File(DataTest.class.getResource("/").toURI()), "com/talverex/teechart/styles/maps");
		dir.mkdirs();
		Files.write(new File(dir, name + ".shp").toPath(), shp.array());
		Files.write(new File(dir, name + ".shx").toPath(), shx.array());
	}

	@Test
	public void shapeFileFillsAShapeSeries() throws Exception {
		// A square polygon, and a polyline of two parts (2 and 3 points).
		writeShapes("testshapes",
				record(1, 5, new int[] {0}, new double[] {0, 0, 0, 10, 10, 10, 10, 0, 0, 0}),
				record(2, 3, new int[] {0, 2}, new double[] {0, 0, 5, 5, 6, 6, 7, 8, 9, 9}));
		ShapeSeries2 series = new ShapeSeries2();
		chart.a(series);
		new ShapeFileReader().load(series, "testshapes");

		// Each part becomes a polygon, so the one-part polygon and the two-part polyline give 3
		// shapes. Part 2 starts at point 2, so its second point is (7, 8).
		PolygonList shapes = series.k();
		assertEquals(3, shapes.size());
		assertEquals(5, shapes.getSeries(0).getSeries().getValueCount());
		assertEquals(10, shapes.getSeries(0).getSeries().getYStyle().values[1], 0);
		assertEquals(2, shapes.getSeries(1).getSeries().getValueCount());
		assertEquals(3, shapes.getSeries(2).getSeries().getValueCount());
		assertEquals(7, shapes.getSeries(2).getSeries().getXStyle().values[1], 0);
		assertEquals(8, shapes.getSeries(2).getSeries().getYStyle().values[1], 0);
		// Every part of one record shares the record's value, kept as the Z of the shape's point.
		assertEquals(3, series.getDefaultClusterCount());
		assertEquals(shapes.getSeries(1).getValue(), shapes.getSeries(2).getValue(), 0);
		assertEquals(shapes.getSeries(0).getValue(), series.getZValues().values[0], 0);
	}

	@Test
	public void chartSavedAndReadBackKeepsSeriesValuesAndTitle() throws Exception {
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		series.addValue(3, "a");
		series.addValue(7, "b");
		chart.a("Sales");
		ChartHost host = chart.getBaseChart();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChartWriterHolder writers = new ChartWriterHolder(host);
		// Repeated calls to getWriter return one instance.
		assertSame(writers.getWriter(), writers.getWriter());
		writers.getWriter().writeTo(out);
		SerializationHost readers = new SerializationHost(host);
		assertSame(readers.getReader(), readers.getReader());
		// The copy is read straight from the written bytes by a static call, not through the
		// readers built above.
		ChartHost copy = ChartReader.readChart(new ByteArrayInputStream(out.toByteArray()));

		assertEquals(1, copy.getSeriesCount());
		SeriesBase back = copy.getSeries(0);
		assertEquals(ShapeSeries.class, back.getClass());
		assertEquals(2, back.getValueCount());
		assertEquals(3, back.getYStyle().values[0], 0);
		assertEquals(7, back.getYStyle().values[1], 0);
		// The second legend item is the name "b" given with value 7.
		assertEquals("b", back.getLegendItems().get(1));
		assertArrayEquals(new String[] {"Sales"}, copy.getHeader().getLines());
	}

	@Test
	public void languageTextGivesKnownTextsAndEchoesUnknownKeys() {
		assertEquals("Close", LanguageText.getText("ValuesClose"));
		assertEquals("Up", LanguageText.getText("Up"));
		// An unknown key comes back unchanged as its own text.
		assertEquals("NoSuchKey", LanguageText.getText("NoSuchKey"));
		assertEquals("\n", LanguageText.lineSeparator);
	}
}
