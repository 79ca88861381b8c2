/*
 * A data package whose payload is a custom XML document kept as a string. It can be built by the
 * application, from a received text body through an XmlReader, or from a received binary body, and
 * it serializes back to either format. Observers receive it through xmlListener.
 */
package SCCT.JavaSubscriber;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Package for custom XML packets
 */
public class SCCT_XmlPackage extends SCCT_AbstractDataPackage
{
    private final String customXml;

    SCCT_XmlPackage(XmlReader reader) {
        super(reader, (short) 23);
        this.customXml = reader.readTag("customDocument");
    }

    /**
     * Creates an empty SCCT_XmlPackage object with just the custom XML content
     *
     * @param xml Custom XML string
     */
    public SCCT_XmlPackage(String xml) {
        // Uses package number 0 and an empty description. SocketConnection.send assigns the real
        // package number when the package is sent.
        this(xml, 0, "");
    }

    private SCCT_XmlPackage(String xml, int package_id, String package_desc) {
        super((short) 23, 0, package_desc);
        this.customXml = xml;
    }

    /**
     * Everything left in the buffer after the superclass constructor's position is decoded as the
     * XML.
     */
    SCCT_XmlPackage(ByteBuffer buffer) {
        super(buffer);

        String xml = "";
        try {
            xml = new String(buffer.array(), buffer.position(), buffer.remaining(), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        this.customXml = xml;
    }

    @Override
    final void accept(SCCT_Observer o) {
        o.xmlListener(this);
    }

    @Override
    final byte[] serialize(final byte format)
    {
        ByteBuffer buffer = null;
        switch (format) {
            case 3: {
                byte[] xmlBytes = customXml.getBytes();
                buffer = ByteBuffer.allocate(getEncodedSize() + 52 + xmlBytes.length);
                super.writeTo(buffer, format);
                buffer.put(xmlBytes);
                break;
            }
            case 1: {
                StringBuilder xml = new StringBuilder();
                super.appendXml(xml);
                // The document is inserted as-is, not escaped, so its markup becomes child markup
                // of customDocument.
                xml.append("<customDocument>").append(customXml).append("</customDocument>");
                buffer = toBuffer(xml);
                break;
            }
        }

        return encodeBuffer(buffer);
    }

    public String getCustomXml() {
        return customXml;
    }
}
