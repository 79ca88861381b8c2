/*
 * Root of all packages: it holds the type code, a package number and a UTC timestamp, and it
 * defines the 32-byte outer header shared by every binary message. Packages are built from
 * arguments, an XML reader or a buffer. writeTo lays down the outer header and, for encoding 3, a
 * 20-byte block starting at offset 32, after which subclasses append their fields. encodeBuffer
 * must run last, once the buffer is full, because it checksums and scrambles everything after the
 * outer header. toBuffer is the XML counterpart, appending the document after a header written
 * with encoding 1.
 */
package SCCT.JavaSubscriber;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.util.Calendar;

public abstract class SCCT_AbstractPackage
{
	private final short    packageType;
	private final Calendar calendar;
	private int            packageNumber;
	
	SCCT_AbstractPackage(short packageType)
	{
		calendar=PackageFactory.utcCalendar();
		this.packageType=packageType;
	}
	
	SCCT_AbstractPackage(XmlReader reader,short packageType)
	{
		this.packageType=packageType;
		int value=-1;
		
		// Takes the text between packageNumber=" and "> in the raw XML; a missing or non-numeric
		// value leaves -1.
		try {value=Integer.parseInt(XmlReader.extractBetween(reader.xml,"packageNumber=\"","\">"));}catch(NumberFormatException ignored) {}
		packageNumber=value;
		calendar=PackageFactory.utcCalendar();
		String timestamp=reader.readTag("timeStamp");
		
		// If the timestamp does not parse, the calendar keeps the value utcCalendar gave it.
		try {calendar.setTime(PackageFactory.dateFormat.parse(timestamp));}
		catch(ParseException ignored) {}
	}
	
	SCCT_AbstractPackage(ByteBuffer buffer)
	{
		// Read order matches writeTo: type, number, year, then one byte each for month, day, hour,
		// minute and second, then milliseconds.
		packageType=buffer.getShort();
		packageNumber=buffer.getInt();
		calendar=PackageFactory.utcCalendar();
		calendar.set(Calendar.YEAR,buffer.getShort());
		// Stored months run 1 to 12, while Calendar counts from 0, hence the -1 here and the +1 in
		// writeTo.
		calendar.set(Calendar.MONTH,buffer.get()-1);
		calendar.set(Calendar.DAY_OF_MONTH,buffer.get());
		calendar.set(Calendar.HOUR_OF_DAY,buffer.get());
		calendar.set(Calendar.MINUTE,buffer.get());
		calendar.set(Calendar.SECOND,buffer.get());
		calendar.set(Calendar.MILLISECOND,buffer.getShort());
		((Buffer)buffer).position(20);
	}
	
	final void setPackageNumber(int packageNumber)
	{
		this.packageNumber=packageNumber;	
	}
	
	void appendXml(StringBuilder sb)
	{
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>");
		sb.append("<package packageNumber=\"").append(packageNumber).append("\">");
		sb.append("<packageType>").append(PackageFactory.typeNameOf(packageType)).append("</packageType>");
		// Writes the current time from PackageFactory, not the stored calendar.
		sb.append("<timeStamp>").append(PackageFactory.currentTimestamp()).append("</timeStamp>");
	}
	
	void writeTo(ByteBuffer buffer,byte encoding)
	{
		// The first int is the number of bytes after this 32-byte header, and it also seeds the
		// key in encodeBuffer.
		buffer.putInt(buffer.capacity()-32);
		buffer.putInt(packageNumber);
		// Placeholder that encodeBuffer overwrites with the checksum.
		buffer.putInt(0);
		buffer.put(encoding);
		buffer.put((byte)1);
        ((Buffer)buffer).position(32);
        
        if(encoding!=3) return;
        
        buffer.putShort(packageType);
		buffer.putInt(packageNumber);
		// Stamps the time of writing, not the stored calendar.
		Calendar cal=PackageFactory.utcCalendar();
		buffer.putShort((short)(cal.get(Calendar.YEAR)));
		buffer.put((byte)(cal.get(Calendar.MONTH)+1));
		buffer.put((byte)(cal.get(Calendar.DAY_OF_MONTH)));
		buffer.put((byte)(cal.get(Calendar.HOUR_OF_DAY)));
		buffer.put((byte)(cal.get(Calendar.MINUTE)));
		buffer.put((byte)(cal.get(Calendar.SECOND)));
		buffer.putShort((short)(cal.get(Calendar.MILLISECOND)));
        ((Buffer)buffer).position(52);
	}
	
	// Sums the payload after the 32-byte header into a checksum and XORs it with a rolling key
	static byte[] encodeBuffer(ByteBuffer buffer)
	{
		if(buffer==null) return null;
		
        int checksum=0;
        // The key starts at the low byte of the payload length. For example, a 300-byte payload
        // gives 300 & 0xff = 44, so the first payload byte is XORed with 44 and the next with 45.
        // The byte counter wraps from 127 to -128.
        byte nextKeyByte=(byte)buffer.getInt(0);
		
		byte[] array=buffer.array();
		
		for(int i=32;i<buffer.capacity();i++)
		{
			// The checksum sums the unsigned bytes before they are XORed.
			checksum+=(int)(array[i]&0xff);
			array[i]^=nextKeyByte;
			nextKeyByte++;
		}
		
        // Absolute put at the placeholder written by writeTo; the position is unchanged.
        buffer.putInt(8,checksum);
		return buffer.array();
	}
	
	abstract void accept(SCCT_Observer observer);
	abstract byte[] serialize(byte encoding);
	
	public Calendar getCalendar()
	{
		return calendar;
	}
	
	public int getPackageNumber()
	{
		return packageNumber;
	}
	
	final short getPackageType()
	{
		return packageType;
	}
	
	final ByteBuffer toBuffer(StringBuilder sb)
	{
		sb.append("</package>");
		byte[] data=sb.toString().getBytes();
		// writeTo with encoding 1 writes only the outer header and leaves the position at 32,
		// where the XML bytes go. The result is not checksummed or XORed here.
		ByteBuffer buffer=ByteBuffer.allocate(32+data.length);
		writeTo(buffer,(byte)1);
		buffer.put(data);
		
		return buffer;
	}
}
