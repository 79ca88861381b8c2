/*
 * Turns received package bodies into package objects and holds shared helpers for the text and
 * binary formats. parsePackage picks the decoder by format byte. Format 1 bodies are UTF-8 XML
 * whose packageType tag is looked up in a name-to-type table, and format 3 bodies are binary with
 * the type in their first two bytes. typeNameOf uses the same table in the other direction to give
 * names for types. readString and readStringArray read length-prefixed UTF-8 strings from a
 * ByteBuffer, and the static date format and calendar give timestamps in UTC.
 */
package SCCT.JavaSubscriber;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class PackageFactory
{
    private static Map packageTypes;
    private static TimeZone utcZone;
    static final SimpleDateFormat dateFormat;

    static
    {
        Map<String, Short> types = new HashMap<>();
        types.put("Configuration", (short) 7);
        types.put("Ack", (short) 4);
        types.put("AnalogData", (short) 13);
        types.put("DigitalData", (short) 14);
        types.put("Message", (short) 11);
        types.put("CustomXMLData", (short) 23);
        types.put("AuthenticationFailure", (short) 1);
        types.put("Start", (short) 5);
        types.put("Stop", (short) 6);
        types.put("Close", (short) 3);
        types.put("Open", (short) 0);
        types.put("SelectedSourceList", (short) 8);
        packageTypes = Collections.unmodifiableMap(types);

        utcZone = TimeZone.getTimeZone("UTC");

        // A fixed locale keeps the output independent of the device's locale settings, and the UTC
        // zone keeps it independent of the device's time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.UK);
        dateFormat.setTimeZone(utcZone);
    }

    /**
     * Gives the byte size of an array in the layout readStringArray reads: one count byte, then a
     * 4-byte length and the string bytes for each string. Example: {"ab", "c"} gives 1 + (4 + 2) +
     * (4 + 1) = 12.
     */
    static int stringArrayLength(final String[] collection)
    {
        int len = 1;
        for (int i = 0; i < collection.length; ++i)
            len += collection[i].getBytes().length
                    + 4;
        return len;
    }

    /**
     * Returns null for a packageType name that is not in the table, for Ack, and for names with no
     * case below (Start, Stop, Close, Open, SelectedSourceList). SubscriberCore then skips those
     * text packages.
     */
    private static SCCT_AbstractPackage parseTextPackage(final byte[] packet)
    {
        String xml;
        try {
            xml = new String(packet, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        XmlReader reader= new XmlReader(xml);
        // The same reader is later handed to the chosen constructor, which reads its own tags from
        // it. Example: a packageType of Message maps to 11 and becomes an SCCT_MessagePackage.
        final String package_type = reader.readTag("packageType");
        SCCT_AbstractPackage package_object;
        if (!packageTypes.containsKey(package_type))
            return null;
        switch ((Short)packageTypes.get(package_type))
        {
            case 4:
                package_object = null;
                break;
            case 1:
                package_object = new SCCT_ErrorPackage(reader);
                break;
            case 7:
                package_object = new SCCT_ConfigurationPackage(reader);
                break;
            case 13:
                package_object = new SCCT_AnalogDataPackage(reader);
                break;
            case 14:
                package_object = new SCCT_DigitalDataPackage(reader);
                break;
            case 11:
                package_object = new SCCT_MessagePackage(reader);
                break;
            case 23:
                package_object = new SCCT_XmlPackage(reader);
                break;
            default:
                package_object = null;
        }

        return package_object;
    }

    /**
     * Any format other than 1 or 3, and any binary type without a case, yields null. Binary
     * decoding does not use the name table: the first big-endian short of the body is the type.
     * Some of these types, such as 24, 10 and 25, have no XML name at all.
     */
    final static SCCT_AbstractPackage parsePackage(byte[] body, byte format)
	{
		SCCT_AbstractPackage package_object = null;
		switch(format)
		{
            case 1:
                package_object = parseTextPackage(body);
                break;
            case 3:
                final ByteBuffer buffer = ByteBuffer.wrap(body);
                // getShort(0) is an absolute read, so the buffer stays at position 0 and each
                // constructor sees the type bytes as well.
                final short packet_type = buffer.getShort(0);
                switch (packet_type)
                {
                    case 23:
                        package_object = new SCCT_XmlPackage(buffer);
                        break;
                    case 24:
                        package_object = new SCCT_ImagePackage(buffer);
                        break;
                    case 10:
                        package_object = new SCCT_LocationPackage(buffer);
                        break;
                    case 14:
                        package_object = new SCCT_DigitalDataPackage(buffer);
                        break;
                    case 13:
                        package_object = new SCCT_AnalogDataPackage(buffer);
                        break;
                    case 11:
                        package_object = new SCCT_MessagePackage(buffer);
                        break;
                    case 25:
                        package_object = new SCCT_FilePackage(buffer);
                        break;
                    case 18:
                        package_object = new SCCT_2DShortArray(buffer);
                        break;
                    case 17:
                        package_object = new SCCT_2DIntegerArray(buffer);
                        break;
                    case 19:
                        package_object = new SCCT_2DLongArray(buffer);
                        break;
                    case 16:
                        package_object = new SCCT_2DFloatArray(buffer);
                        break;
                    case 15:
                        package_object = new SCCT_2DDoubleArray(buffer);
                        break;
                    case 21:
                        package_object = new SCCT_2DBoolArray(buffer);
                        break;
                    case 20:
                        package_object = new SCCT_2DStringArray(buffer);
                        break;
                    default:
                        break;
                }
                break;
        }

        return package_object;
    }

    /**
     * The pattern produces 23 characters, so the last millisecond digit is cut. Example: a time
     * ending in .457 comes out ending in .45.
     */
    static String currentTimestamp()
    {
        final String date = dateFormat.format(new Date());
        return date.length() > 22 ? date.substring(0, date.length() - 1) : date;
    }

    /**
     * Reads a 4-byte big-endian length, then decodes that many bytes as UTF-8 from the backing
     * array and moves the position past them. Example: a length of 5 followed by the bytes of
     * hello returns hello and advances the position by 9. A length of 0 returns an empty string
     * and advances the position by only 4.
     */
    static String readString(ByteBuffer in)
    {
        final int string_length = in.getInt();
        String strVal;
        if (string_length == 0) {
            strVal = "";
        }
        else {
            try {
                strVal = new String(in.array(), in.position(), string_length, "UTF-8");
                ((Buffer) in).position(string_length  + in.position());
            } catch (UnsupportedEncodingException ignored) {
                strVal = "";
            }
        }

        return strVal;
    }

    /**
     * Searches the name table in order for a name whose type equals the given one. The short is
     * boxed to Short, so equals can match the table's values. A type with no name, such as 24 or
     * -1, gives an empty string.
     */
    static String typeNameOf(short type)
    {
        for (Object o : packageTypes.entrySet())
        {
            if (((Map.Entry)o).getValue().equals(type))
                return (String)((Map.Entry)o).getKey();
        }

        return "";
    }

    static Calendar utcCalendar()
    {
        return Calendar.getInstance(utcZone);
    }

    /**
     * The count is a single signed byte read before the strings, which is the leading byte that
     * stringArrayLength counts. Each string is then read with readString.
     */
    static String[] readStringArray(ByteBuffer in)
    {
        final byte n_strings = in.get();
        String[] collection = new String[n_strings];
        for (int i = 0; i < n_strings; ++i)
            collection[i] = readString(in);

        return collection;
    }
}
