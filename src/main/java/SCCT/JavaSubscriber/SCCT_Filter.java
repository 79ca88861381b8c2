package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Questa classe rappresenta un filtro sui pacchetti di un certo tipo, che
 * viene trasmesso come pacchetto
 */
public abstract class SCCT_Filter extends SCCT_AbstractDataPackage {
	private static AtomicInteger idGenerator = new AtomicInteger(0);

	/**
	 * Identificativo numerico del tipo di pacchetto a cui si applica il filtro
	 */
	protected final int packageType;
	/**
	 * Identificativo del {@link SCCT_Filter} da associare al
	 * {@link SCCT_Observer}
	 */
	protected final short filterId;
	
	protected String query;

	SCCT_Filter(int packageType) {
		super((short) 29, 0, "");
		this.packageType = packageType;
		this.filterId = (short) idGenerator.getAndIncrement();
	}

	// i filtri non vengono notificati agli observer
	@Override
	final void accept(SCCT_Observer visitor) {
	}

	@Override
	final byte[] serialize(byte protocol) {
		ByteBuffer dst = ByteBuffer.allocate(sourceDescription.length() + 52
				+ 8 + 12 + this.query.getBytes().length);
		super.writeTo(dst, (byte) 3);
		dst.putInt(this.packageType);
		dst.putInt(this.query.getBytes().length);
		dst.put(this.query.getBytes());
		dst.putShort(this.filterId);
		return this.encodeBuffer(dst);
	}

	/**
	 * @return l'identificativo del filtro da associare al
	 *         {@link SCCT_Observer}
	 */
	public short getFilterId() {
		return this.filterId;
	}
}
