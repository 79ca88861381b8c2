package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

/**
 * Questa classe rappresenta il pacchetto contenente i dati dei canali digitali
 * provenienti dal sensore
 */
public class SCCT_DigitalDataPackage extends SCCT_AbstractDataPackage {
	private final boolean[] data;

	SCCT_DigitalDataPackage(XmlReader parser) {
		super(parser, (short) 14);
		int nLines = parser.readTagInt("lines");
		this.data = new boolean[nLines];
		for (int i = 0; i < nLines; ++i) {
			this.data[i] = parser.readTag("value").equals("True");
		}
	}

	SCCT_DigitalDataPackage(ByteBuffer buffer) {
		super(buffer);
		int nLines = buffer.getInt();
		this.data = new boolean[nLines];
		for (int i = 0; i < nLines; ++i) {
			this.data[i] = buffer.get() != 0;
		}
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.digitalDataListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		return null;
	}

	/**
	 * @return i valori letti su ogni linea
	 */
	public boolean[] getData() {
		return this.data;
	}

	/**
	 * @return il numero di linee presenti nel pacchetto
	 */
	public int getNumberOfLines() {
		return this.data.length;
	}
}
