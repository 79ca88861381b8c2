/*
 * Carries an integer code and a text message as package type 11. It can be built by callers,
 * parsed from the XML tags code and message, or decoded from binary. It serializes as XML for
 * protocol 1 or binary for protocol 3, and it is delivered to messageListener.
 */
package SCCT.JavaSubscriber;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SCCT_MessagePackage extends SCCT_AbstractDataPackage {
	
	private final int messageCode;
	private final String message;

	private SCCT_MessagePackage(int messageCode, String msg, int packageNumber,
			String source) {
		super((short) 11, 0, source);
		this.messageCode = messageCode;
		this.message = msg;
	}

	/**
	 * Costruisce un nuovo pacchetto per la trasmissione di messaggi
	 * 
	 * @param message
	 *            il messaggio da trasmettere
	 * @param code
	 *            il codice da associare al messaggio
	 */
	public SCCT_MessagePackage(String message, int code) {
		this(code, message, 0, "");
	}

	SCCT_MessagePackage(XmlReader parser) {
		super(parser, (short) 11);
		this.messageCode = parser.readTagInt("code");		
		this.message = parser.readTag("message");
	}

	SCCT_MessagePackage(ByteBuffer src) {
		super(src);
		this.messageCode = src.getInt();
		String msg = "";
		try {
			// The binary message has no length prefix, so every byte left after the code is taken
			// as UTF-8 text.
			msg = new String(src.array(), src.position(), src.remaining(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		this.message = msg;
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.messageListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		ByteBuffer dst = null;
		switch (protocol) {
		case 1:
			StringBuilder builder = new StringBuilder();
			super.appendXml(builder);
			// These tag names are the ones the XmlReader constructor reads back.
			builder.append("<code>").append(this.messageCode).append("</code>");
			builder.append("<message>").append(this.message).append("</message>");
			dst = super.toBuffer(builder);
			break;
		case 3:
			dst = ByteBuffer.allocate(this.message.getBytes().length + 56 + super
					.getEncodedSize());
			super.writeTo(dst, protocol);
			dst.putInt(this.messageCode);
			// The message is written last and unprefixed, and the reader relies on it running to
			// the end of the buffer.
			dst.put(this.message.getBytes());
		}
		return this.encodeBuffer(dst);
	}

	/**
	 * @return il messaggio
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @return il codice del messaggio
	 */
	public int getMessageCode() {
		return this.messageCode;
	}
}
