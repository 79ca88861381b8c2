/*
 * Adds a source id and a description to the base package and carries them through all three forms:
 * constructor arguments, an XML source element and the binary layout. In binary form both reading
 * and writing place the id as an int right after the base header, followed by the length-prefixed
 * description. The XML form wraps the id and description in a source element.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

public abstract class SCCT_AbstractDataPackage extends SCCT_AbstractPackage
{
	protected static final String TAG_DESCRIPTION="description";
	
	protected final int             sourceId;
	protected final String          sourceDescription;
	
	SCCT_AbstractDataPackage(short packageType,int sourceId,String sourceDescription)
	{
		super(packageType);
		this.sourceId=sourceId;
		this.sourceDescription=sourceDescription;
	}
	
	SCCT_AbstractDataPackage(XmlReader reader,short packageType)
	{
		super(reader,packageType);
		String source=reader.readTag("source");
		// Both values are looked up inside the source tag's content rather than the whole
		// document.
		sourceId=XmlReader.getTagIntValue(source,"id");
		sourceDescription=XmlReader.getTagValue(source,TAG_DESCRIPTION);
	}
	
	SCCT_AbstractDataPackage(ByteBuffer buffer)
	{
		super(buffer);
		sourceId=buffer.getInt();
		// Reads the description in the same length-prefixed form that writeTo produces.
		sourceDescription=PackageFactory.readString(buffer);
	}
	
	final int getEncodedSize()
	{
		// Bytes this class adds in binary form: 4 for sourceId, 4 for the length prefix, plus the
		// description. For example, "probe" gives 13.
		return getSourceDescription().length()+8;
	}
	
	@Override
	final void appendXml(StringBuilder sb)
	{
		super.appendXml(sb);
		sb.append("<source><id>").append(sourceId).append("</id>");
		// The description is appended as is, with no escaping.
		sb.append("<").append(TAG_DESCRIPTION).append(">").append(sourceDescription).append("</").append(TAG_DESCRIPTION).append("></source>");
	}

	@Override
	final void writeTo(ByteBuffer buffer,byte encoding)
	{
		super.writeTo(buffer,encoding);
 
        // Encodings other than 3 get only the base header.
        if(encoding!=3) return;
        
        buffer.putInt(sourceId);
        buffer.putInt(sourceDescription.length());
        buffer.put(sourceDescription.getBytes());
	}
	
	public String getSourceDescription()
	{
		return sourceDescription;
	}
	
	public int getSourceId()
	{
		return sourceId;
	}
}
