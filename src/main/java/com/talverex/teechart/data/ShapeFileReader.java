/*
 * Reads polyline and polygon shapes into a ShapeSeries2 from a pair of classpath resources: a .shp
 * file with the records and a .shx index whose length gives the record count. load reads both
 * 100-byte headers, resets the series, then walks the records, handing each one to readShape,
 * which adds one PolygonShape per part. The shapeType and lastPart fields carry per-record state
 * from load through readShape into readPoints.
 */
package com.talverex.teechart.data;

import com.talverex.teechart.series.PolygonShape;
import com.talverex.teechart.series.ShapeSeries2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

public final class ShapeFileReader {

	private int shapeType;
	private int lastPart;
	private Random random = new Random();

	/**
	 * Rebuilds the big-endian length from a little-endian read and converts it into the count of
	 * 8-byte records after the 100-byte header; e.g. 66 words is 132 bytes, and 132 minus 100
	 * leaves 32, which gives 4 records.
	 */
	private static int readFileLength(FileHeader header) {
		// file length in 16-bit words, including the fixed file header.
		// (50= 100 bytes /2, 54= 108 bytes/2, etc.)

		short[] I = unsignedBytes(header.fileLength);
		int len = I[3] + (I[2] * 256) + (I[1] * 256 * 256) + (I[0] * 256 * 256 * 256);

		return ((len * 2) - 100) / Byte.SIZE;
	}

	/**
	 * Replaces everything from the first dot onward with ext, or appends ext when there is no dot,
	 * and returns an empty string if that file is absent on disk; e.g. "world" becomes
	 * "world.shp". load uses the result only in error messages.
	 */
	private static String resolveFile(String file, String ext) {
		File f = new File(file);

		f.exists();

		int i = file.indexOf(".");

		if (i == -1)
			file = file + ext;
		else
			file = file.substring(0, i) + ext;

		f = new File(file);

		if (!f.exists())
			file = "";

		return file;
	}

	/**
	 * Compares the four code bytes, in file order, against fixed values and throws through
	 * sneakyThrow, so the checked Exception needs no throws clause.
	 */
	private static void checkHeader(int value, String file) {
		try {

			short[] I = unsignedBytes(value);

			if ((I[0] != 0) || (I[1] != 0) || (I[2] != 39)
					|| ((I[3] != 10) && (I[3] != 13)))
				throw new Exception("Invalid file: " + file);
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Consumes exactly 100 bytes: nine 4-byte ints, then eight 8-byte doubles. The ints arrive
	 * byte-swapped, which is why fileCode and fileLength are decoded through unsignedBytes; the
	 * doubles already match the buffer's order.
	 */
	@SuppressWarnings("unused")
	private static void readHeader(ByteBuffer s, FileHeader header) {
		int i;

		// big endian fields
		for (int t = 0; t < 9; t++) {

			i = s.getInt();

			switch (t) {
			case 0:
				header.fileCode = i;
				break;
			case 1:
				header.unused1 = i;
				break;
			case 2:
				header.unused2 = i;
				break;
			case 3:
				header.unused3 = i;
				break;
			case 4:
				header.unused4 = i;
				break;
			case 5:
				header.unused5 = i;
				break;
			case 6:
				header.fileLength = i;
				break;
			case 7:
				header.version = i;
				break;
			case 8:
				header.shapeType = i;
				break;
			}
		}

		double d;

		// little-endian fields
		for (int t2 = 0; t2 < 8; t2++) {

			d = s.getDouble();

			switch (t2) {
			case 0:
				header.xMin = d;
				break;
			case 1:
				header.yMin = d;
				break;
			case 2:
				header.xMax = d;
				break;
			case 3:
				header.yMax = d;
				break;
			case 4:
				header.zMin = d;
				break;
			case 5:
				header.zMax = d;
				break;
			case 6:
				header.mMin = d;
				break;
			case 7:
				header.mMax = d;
				break;
			}
		}
	}

	/**
	 * Consumes 8 bytes and swaps both ints back to big-endian; load calls it on both buffers so
	 * the index and shape streams advance together.
	 */
	@SuppressWarnings("unused")
	private static void readRecordHeader(ByteBuffer s, RecordHeader header) {

		int i;

		for (int t = 0; t < 2; t++) {

			i = s.getInt();

			switch (t) {
			case 0:
				header.offset = i;
				break;
			case 1:
				header.length = i;
				break;
			}
		}

		header.offset = swapInt(header.offset);
		header.length = swapInt(header.length);
	}

	/**
	 * Expects the buffer to sit just past the record's shape type. Only types 3 and 5 are read,
	 * and all parts of one record share one random value.
	 */
	private void readShape(ByteBuffer s, ShapeSeries2 series) {

		try {

			final int MAXPARTS = 10000;

			double[] aBox = new double[4];

			int numParts;

			double max, randValue;

			int[] parts = new int[MAXPARTS - 1];

			switch (shapeType) {
			case 3: // Polyline
			case 5: // Polygon

				aBox[0] = s.getDouble(); // Xmin: Double;
				aBox[1] = s.getDouble(); // Ymin: Double;
				aBox[2] = s.getDouble(); // Xmax: Double;
				aBox[3] = s.getDouble(); // Ymax: Double;

				numParts = s.getInt();
				int totalPoints = s.getInt();

				if (numParts > MAXPARTS)
					throw new Exception("Maximum number of parts exceeded: "
							+ numParts);

				for (int t = 0; t < numParts; t++)
					parts[t] = s.getInt();

				max = 1000000;

				randValue = (random.nextDouble() * max);
				lastPart = 0;
				// Each part ends at the next part's start index, or at totalPoints for the last
				// part; e.g. with numParts 2, totalPoints 10 and parts {0, 6}, the first part
				// reads 6 points and the second reads 4.
				for (int t1 = 1; t1 <= numParts; t1++) {

					PolygonShape p = new PolygonShape(series.k(), series.getChart());

					if (t1 == numParts)
						readPoints(s, p, totalPoints);
					else
						readPoints(s, p, parts[t1]);

					int index = series.k().addSeries(p);
					series.k().getSeries(index).setFilled(shapeType == 5);
					series.k().getSeries(index).setValue(randValue);
					series.k().getSeries(index).setText("");

				}

				break;
			default:
				throw new Exception("Invalid ShapeType " + shapeType);
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Reads (to minus lastPart) x,y pairs inside a batch on the shape's series, then sets lastPart
	 * so the next part starts where this one ended.
	 */
	private void readPoints(ByteBuffer s, PolygonShape poly, int to) {

		poly.getSeries().beginBatch();

		double x, y;

		int i=0, count2;

		count2 = to - lastPart;

		while (i < count2) {

			x = s.getDouble();
			y = s.getDouble();
			
			poly.findPoint(x, y);

			i++;
		}

		lastPart = to;

		poly.getSeries().endBatch();

	}

	private static byte[] readAll(InputStream s) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int read;
		while ((read = s.read(buffer, 0, buffer.length)) != -1) {
			bos.write(buffer, 0, read);
		}
		return bos.toByteArray();
	}

	/**
	 * Negative bytes are re-extracted with a 0xFF mask, so every entry falls in 0 to 255; e.g. -1
	 * gives {255, 255, 255, 255}.
	 */
	private static short[] unsignedBytes(int value) {
		// split int into array of 8-bit positive bytes,
		// least significant byte first
		byte[] b = { (byte) value, (byte) (value >>> 8),
				(byte) (value >>> 16), (byte) (value >>> 24) };

		short[] result = new short[4];

		for (short t = 0; t < 4; t++)
			if (b[t] >= 0)
				result[t] = b[t];
			else
				result[t] = (short) ((value >>> ((short) (t * Byte.SIZE))) & 0xFF);
		return result;
	}

	/**
	 * Weights the lowest byte highest, which reverses the order; e.g. 0x01000000 becomes 1.
	 */
	private static int swapInt(int val) {
		// java is big-endian, INTEL is little-endian. Must swap bytes.

		short[] I = unsignedBytes(val);
		int v = I[3] + (I[2] * 256) + (I[1] * 256 * 256)
				+ (I[0] * 256 * 256 * 256);

		return v;
	}

	/**
	 * Both resources are read fully into memory and closed in finally blocks. The .shp header is
	 * read first so that buf sits at byte 100 when records start. The chart's dirty flag is
	 * cleared while loading and restored afterwards, even if a record fails.
	 */
	public final void load(ShapeSeries2 series, String fileName) throws IOException {

		FileHeader fileHeader = new FileHeader(this);

		RecordHeader recordHeader = new RecordHeader(this);
		int i_recordCount;
		boolean earlierdirty = true;
		String shxFile = "";

		String shpFile = resolveFile(fileName, ".shp");		

		InputStream s;
		ByteBuffer buf;

		s = this.getClass().getResourceAsStream("/com/talverex/teechart/styles/maps/" + fileName + ".shp");
		
		buf = ByteBuffer.wrap(ShapeFileReader.readAll(s));
		buf.order(ByteOrder.LITTLE_ENDIAN);
		
		try {

			((Buffer) buf).position(0);
			ShapeFileReader.readHeader(buf, fileHeader);
			ShapeFileReader.checkHeader(fileHeader.fileCode, shpFile);
			ShapeFileReader.readFileLength(fileHeader);
			shxFile = resolveFile(fileName, ".shx");

			InputStream sShx = this.getClass().getResourceAsStream("/com/talverex/teechart/styles/maps/" + fileName + ".shx");

			ByteBuffer bufShx = ByteBuffer.wrap(ShapeFileReader.readAll(sShx));
			bufShx.order(ByteOrder.LITTLE_ENDIAN);
			
			try {
				((Buffer) bufShx).position(0);
				ShapeFileReader.readHeader(bufShx, fileHeader);
				ShapeFileReader.checkHeader(fileHeader.fileCode, shxFile);
				i_recordCount = ShapeFileReader.readFileLength(fileHeader);
	
				series.resetValues();
	
				series.beginBatch();
				
				if (series.getChart() != null) {
					earlierdirty = series.getChart().isDirty();
					series.getChart().setDirty(false);
				}
	
				try {
				// Each pass reads an 8-byte header from each buffer and then the 4-byte shape
				// type; records are read back to back, and the header length is never used to skip
				// bytes.
				for (int t = 1; t <= i_recordCount; t++) {
					ShapeFileReader.readRecordHeader(bufShx, recordHeader);
					ShapeFileReader.readRecordHeader(buf, recordHeader);
	
					buf.position();
	
					this.shapeType = buf.getInt();
	
					readShape(buf, series);
				}
				} finally {
				series.endBatch();
				if (series.getChart() != null)
					series.getChart().setDirty(earlierdirty);					
				}
			}
			finally
			{
				sShx.close();	
			}
			
		}
		finally
		{
			s.close();			
		}
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked throwable passes through unchanged;
		// callers write throw sneakyThrow(e) so the compiler sees that path end.
		throw (T) thrown;
	}
}
