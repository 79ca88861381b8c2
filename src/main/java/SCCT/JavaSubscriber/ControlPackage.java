/*
 * A package that carries only its type. It is used for the Close, Ack, Start and Stop commands,
 * which are types 3, 4, 5 and 6 in PackageFactory's table. It serializes just the common header,
 * and accept does nothing, so observers get no callback for it.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

final class ControlPackage extends SCCT_AbstractPackage
{
    ControlPackage(final short type)
    {
        super(type);
    }

    @Override
    final void accept(SCCT_Observer o) {}

    @Override
    final byte[] serialize(final byte format)
    {
        ByteBuffer buffer = null;
        switch (format) {
            case 3: {
                buffer = ByteBuffer.allocate(52);
                super.writeTo(buffer, format);
                break;
            }
            case 1: {
                StringBuilder xml = new StringBuilder();
                super.appendXml(xml);
                buffer = toBuffer(xml);
                break;
            }
        }

        return encodeBuffer(buffer);
    }
}
