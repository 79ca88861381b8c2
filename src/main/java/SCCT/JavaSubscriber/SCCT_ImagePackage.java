package SCCT.JavaSubscriber;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Questa classe rappresenta un pacchetto contenente un'immagine, trasmessa
 * come array di byte insieme al relativo formato, a una descrizione e a un
 * insieme di attributi
 */
public class SCCT_ImagePackage extends SCCT_AbstractDataPackage {
	/**
	 * Formato <i>Portable Network Graphics</i> (PNG)
	 */
	public static final int FORMAT_PNG = 0;
	/**
	 * Formato <i>Joint Photographic Experts Group</i> (JPEG)
	 */
	public static final int FORMAT_JPEG = 1;
	/**
	 * Formato <i>Windows (or OS/2) Bitmap File Format</i> (BMP)
	 */
	public static final int FORMAT_BMP = 2;
	/**
	 * Formato <i>Tagged Image File Format</i> (TIFF)
	 */
	public static final int FORMAT_TIFF = 3;

	private int imageFormat;
	private byte[] bytes;
	private String description;
	private String[] attributes;

	private SCCT_ImagePackage(int packetNumber, String source, int format,
			String description, byte[] image, String[] attributes) {
		super((short) 24, 0, source);
		this.description = description;
		this.imageFormat = format;
		this.bytes = image;
		this.attributes = attributes;
	}

	/**
	 * Costruisce un nuovo pacchetto con l'immagine specificata
	 * 
	 * @param imageFile
	 *            il file immagine che dovrà essere trasmesso. <i>Il nome del
	 *            file sarà usato come descrizione</i>
	 * @param format
	 *            il formato dell'immagine
	 * @throws IOException
	 *             se si verifica un'errore durante la lettura del file
	 */
	public SCCT_ImagePackage(File imageFile, int format) throws IOException {
		this(imageFile, format, imageFile.getName(), new String[0]);
	}

	/**
	 * Costruisce un nuovo pacchetto con l'immagine specificata
	 * 
	 * @param imageFile
	 *            il file immagine che dovrà essere trasmesso
	 * @param format
	 *            il formato dell'immagine
	 * @param description
	 *            la descrizione dell'immagine
	 * @param attributes
	 *            array di attributi dell'immagine
	 * @throws IOException
	 *             se si verifica un'errore durante la lettura del file
	 */
	public SCCT_ImagePackage(File imageFile, int format, String description,
			String[] attributes) throws IOException {
		super((short) 24, 0, "");
		FileInputStream stream = new FileInputStream(imageFile);
		try {
			if (!imageFile.isFile() || !imageFile.canRead())
				throw new IOException("Impossible to read the file");
			this.bytes = new byte[(int) imageFile.length()];
			stream.read(this.bytes);
		} finally {
			stream.close();
		}
		this.description = description;
		this.attributes = attributes;
		this.imageFormat = format;
	}

	SCCT_ImagePackage(ByteBuffer src) {
		super(src);
		this.imageFormat = (int) src.get();
		this.description = PackageFactory.readString(src);
		int len = src.getInt();
		this.bytes = new byte[len];
		src.get(bytes, 0, len);
		this.attributes = PackageFactory.readStringArray(src);
	}

	/**
	 * Costruisce un nuovo pacchetto con l'immagine specificata
	 * 
	 * @param image
	 *            l'array di byte dell'immagine che dovrà essere trasmesso
	 * @param format
	 *            il formato dell'immagine
	 */
	public SCCT_ImagePackage(byte[] image, int format) {
		this(image, format, "", new String[0]);
	}

	/**
	 * Costruisce un nuovo pacchetto con l'immagine specificata
	 * 
	 * @param image
	 *            l'array di byte dell'immagine che dovrà essere trasmesso
	 * @param format
	 *            il formato dell'immagine
	 * @param description
	 *            la descrizione dell'immagine
	 * @param attributes
	 *            array di attributi dell'immagine
	 */
	public SCCT_ImagePackage(byte[] image, int format, String description,
			String[] attributes) {
		this(0, "", format, description, image, attributes);
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.imageListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		ByteBuffer dst = ByteBuffer.allocate(this.description.getBytes().length + 53
				+ 4 + this.bytes.length + 4 + sourceDescription.length() + 8
				+ PackageFactory.stringArrayLength(this.attributes));
		super.writeTo(dst, (byte) 3);
		dst.put((byte) this.imageFormat);
		dst.putInt(this.description.getBytes().length);
		dst.put(this.description.getBytes());
		dst.putInt(this.bytes.length);
		dst.put(this.bytes);
		dst.put((byte) this.attributes.length);
		for (byte i = 0; i < (byte) this.attributes.length; ++i) {
			dst.putInt(this.attributes[i].getBytes().length);
			dst.put(this.attributes[i].getBytes());
		}
		return this.encodeBuffer(dst);
	}

	/**
	 * @return gli attributi dell'immagine
	 */
	public String[] getAttributes() {
		return this.attributes;
	}

	/**
	 * Ottiene il bitmap dell'immgaine
	 * 
	 * @return l'immagine
	 */
	public Bitmap getBitmap() {
		return BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length);
	}

	/**
	 * Ottiene l'array di byte dell'immagine
	 * 
	 * @return l'immagine codificata
	 */
	public byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * @return la descrizione dell'immagine
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return l'intero corrispondente alla costante del formato del pacchetto
	 *         con cui il file immagine si interpreta
	 */
	public int getImageFormat() {
		return this.imageFormat;
	}
}
