/*
 * Holds one record header's offset and length, plus the reader that made it.
 */
package com.talverex.teechart.data;

public final class RecordHeader {
	public int offset;
	public int length;
	
	final ShapeFileReader reader;
	
	public RecordHeader(ShapeFileReader r) {
		reader = r;
	}	
}
