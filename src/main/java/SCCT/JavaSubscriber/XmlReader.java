/*
 * Pulls the text between literal open and close tags by substring search, with no handling of
 * attributes, nesting or entities. The static methods search from the start of any string. readTag
 * moves a cursor forward, so repeated reads return tags in document order. A missing tag gives an
 * empty string, and the int variants give -1 when a value is missing or not numeric.
 */
package SCCT.JavaSubscriber;

final class XmlReader
{
	String xml;
	private int position;
	private int end;

	XmlReader(String theXml)
	{
		this.xml = theXml;
		this.position = 0;
		this.end = 0;
	}

	static String getTagValue(String theXml, String theTagName)
	{
		return extractBetween(theXml, "<" + theTagName + ">", "</" + theTagName + ">");
	}

	static String extractBetween(String theXml, String startTag, String endTag)
	{
		String tagValue = "";

		int start = theXml.indexOf(startTag);

		if (start < 0)
		{
			return tagValue;
		}
		start += startTag.length();
		int end = theXml.indexOf(endTag, start);
		if (end < 0)
		{
			return tagValue;
		}
		tagValue = theXml.substring(start, end);

		return tagValue;
	}

	static int getTagIntValue(String theXml, String theTagName)
	{
		int intValue = -1;

		try
		{
			String stringValue = getTagValue(theXml, theTagName);
			if (stringValue != null)
			{
				intValue = Integer.parseInt(stringValue);
			}
		}
		catch (NumberFormatException e)
		{
			 //do nothing
		}

		return intValue;
	}

	final String readTag(String theTagName)
	{
		String tagValue = "";

		// If the tag is absent the cursor becomes -1, which indexOf treats as 0, so the next read
		// searches from the start again.
		this.position = this.xml.indexOf("<" + theTagName + ">", this.position);

		if (this.position < 0)
		{
			return tagValue;
		}
		this.position += theTagName.length() + 2;
		this.end = this.xml.indexOf("</" + theTagName + ">", this.position);
		if (this.end < 0)
		{
			return tagValue;
		}
		tagValue = this.xml.substring(this.position, this.end);
		// Leaves the cursor on the closing tag: in <a>1</a><b>2</b>, reading a stops at 4, and
		// reading b then returns 2.
		this.position += tagValue.length();

		return tagValue;
	}

	final int readTagInt(String theTagName)
	{
		int intValue = -1;

		try
		{
			String stringValue = readTag(theTagName);
			if (stringValue != null)
			{
				intValue = Integer.parseInt(stringValue);
			}
		}
		catch (NumberFormatException e)
		{
			//do nothing
		}

		return intValue;
	}
}
