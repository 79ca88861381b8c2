package com.talverex.teechart.data;

/**
 * The 100-byte header of a .shp or .shx file: nine ints (file code, five unused, file length in
 * 16-bit words, version and shape type), then the bounding box as eight doubles.
 */
public final class FileHeader {
	public int fileCode;
	public int unused1;
	public int unused2;
	public int unused3;
	public int unused4;
	public int unused5;
	public int fileLength;
	public int version;
	public int shapeType;

	public double xMin;
	public double yMin;
	public double xMax;
	public double yMax;
	public double zMin;
	public double zMax;
	public double mMin;
	public double mMax;

	final ShapeFileReader reader;

	public FileHeader(ShapeFileReader r) {
		reader = r;
	}
}
