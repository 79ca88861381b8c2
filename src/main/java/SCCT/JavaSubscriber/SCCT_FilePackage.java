package SCCT.JavaSubscriber;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Questa classe rappresenta il pacchetto contenente uno specifico file
 */
public class SCCT_FilePackage extends SCCT_AbstractDataPackage {
	private String fileName = "";
	private String md5 = "";
	private byte[] bytes = null;
	private String[] attributes = null;

	private SCCT_FilePackage(int packetNumber, String source, String md5,
			String name, byte[] bytes, String[] attributes) {
		super((short) 25, 0, source);
		this.fileName = name;
		this.md5 = md5;
		this.bytes = bytes;
		this.attributes = attributes;
	}

	/**
	 * Costruisce un nuovo pacchetto con il file specificato
	 * 
	 * @param file
	 *            il file che dovrà essere trasmesso
	 * @param computeMd5
	 *            <b>true</b> se viene richiesto il calcolo del codice md5 del
	 *            file
	 * @throws IOException
	 *             se si verifica un'errore durante la lettura del file
	 */
	public SCCT_FilePackage(File file, boolean computeMd5) throws IOException {
		this(file, new String[0], computeMd5);
	}

	/**
	 * Costruisce un nuovo pacchetto con il file specificato
	 * 
	 * @param file
	 *            il file che dovrà essere trasmesso
	 * @param attributes
	 *            array di attributi del file
	 * @param computeMd5
	 *            <b>true</b> se viene richiesto il calcolo del codice md5 del
	 *            file
	 * @throws IOException
	 *             se si verifica un'errore durante la lettura del file
	 */
	public SCCT_FilePackage(File file, String[] attributes, boolean computeMd5)
			throws IOException {
		super((short) 25, 0, "");
		this.attributes = attributes;
		this.fileName = file.getName();
		if (!file.isFile() || !file.canRead())
			throw new IOException("Impossible to read the file");
		this.bytes = new byte[(int) file.length()];
		FileInputStream stream = new FileInputStream(file);
		try {
			stream.read(this.bytes);
		} finally {
			stream.close();
		}
		if (computeMd5)
			this.computeMd5();
	}

	/**
	 * Costruisce un nuovo pacchetto con il file specificato
	 * 
	 * @param fileName
	 *            il nome da assegnare al file
	 * @param bytes
	 *            il contenuto del file
	 * @param attributes
	 *            gli attributi del file
	 * @param computeMd5
	 *            <b>true</b> se viene richiesto il calcolo del codice md5 del
	 *            file
	 */
	public SCCT_FilePackage(String fileName, byte[] bytes, String[] attributes,
			boolean computeMd5) {
		this(0, "", "", fileName, bytes, attributes);
		if (computeMd5)
			this.computeMd5();
	}

	SCCT_FilePackage(ByteBuffer src) {
		super(src);
		this.md5 = PackageFactory.readString(src);
		this.fileName = PackageFactory.readString(src);
		int nBytes = src.getInt();
		this.bytes = new byte[nBytes];
		src.get(bytes, 0, nBytes);
		this.attributes = PackageFactory.readStringArray(src);
	}

	private String localFileName() throws IOException {
		String name = new File(this.fileName).getName();
		if (name.length() == 0 || name.equals(".") || name.equals(".."))
			throw new IOException("Invalid file name");
		return name;
	}

	private void computeMd5() {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			this.md5 = new BigInteger(1, digest.digest(this.bytes)).toString(16);
			while (this.md5.length() < 32) {
				this.md5 = "0" + this.md5;
			}
		} catch (Exception e) {
			this.md5 = "";
		}
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.fileListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		ByteBuffer dst = ByteBuffer.allocate(this.bytes.length + 52 + 4
				+ this.md5.length() + 4 + this.fileName.getBytes().length + 4
				+ sourceDescription.length() + 8
				+ PackageFactory.stringArrayLength(this.attributes));
		super.writeTo(dst, (byte) 3);
		dst.putInt(this.md5.length());
		dst.put(this.md5.getBytes());
		dst.putInt(this.fileName.getBytes().length);
		dst.put(this.fileName.getBytes());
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
	 * @return gli attributi del file
	 */
	public String[] getAttributes() {
		return this.attributes;
	}

	/**
	 * @return il contenuto completo del file
	 */
	public byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * @return il nome del file (senza il percorso)
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * @return il codice md5 del file, vuoto se non è stato calcolato
	 */
	public String getMd5() {
		return this.md5;
	}

	/**
	 * Salva il file richiesto nella cartella privata dell'applicazione della
	 * memoria interna
	 * 
	 * @param ctx
	 *            context da cui si richiede di salvare il file
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 */
	public void saveFile(Context ctx) throws IOException {
		this.saveFile("", ctx);
	}

	/**
	 * Salva il file richiesto nella cartella privata dell'applicazione della
	 * memoria interna
	 * 
	 * @param path
	 *            il prefisso da anteporre al nome del file
	 * @param ctx
	 *            context da cui si richiede di salvare il file
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 */
	public void saveFile(String path, Context ctx) throws IOException {
		this.saveFile(path, ctx, Context.MODE_PRIVATE);
	}

	/**
	 * Salva il file richiesto nella cartella privata dell'applicazione della
	 * memoria interna
	 * 
	 * @param path
	 *            il prefisso da anteporre al nome del file
	 * @param ctx
	 *            context da cui si richiede di salvare il file
	 * @param mode
	 *            la modalità in cui si vuole sia scritto il file
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 * @see android.content.Context#openFileOutput
	 */
	public void saveFile(String path, Context ctx, int mode) throws IOException {
		FileOutputStream outputStream = ctx.openFileOutput(path
				+ this.localFileName(), mode);
		try {
			outputStream.write(this.bytes);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * Salva il file nella cartella principale della memoria esterna del
	 * dispositivo, sovrascrivendo l'omologo se esiste già
	 * 
	 * @return il riferimento al file salvato
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 * @see android.os.Environment#getExternalStorageDirectory
	 */
	public File saveFileOnExternalStorage() throws IOException {
		return this.saveFileOnExternalStorage("", false);
	}

	/**
	 * Salva il file nella memoria esterna del dispositivo, sovrascrivendo
	 * l'omologo se esiste già
	 * 
	 * @param path
	 *            il percorso relativo alla memoria esterna, anteposto al nome
	 *            del file (es: <code>SCCT/files/</code>). <i>Se il percorso
	 *            non finisce con lo slash, l'ultima parte diventa un prefisso
	 *            del nome del file</i>
	 * @return il riferimento al file salvato
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 * @see android.os.Environment#getExternalStorageDirectory
	 */
	public File saveFileOnExternalStorage(String path) throws IOException {
		return this.saveFileOnExternalStorage(path, false);
	}

	/**
	 * Salva il file nella memoria esterna del dispositivo
	 * 
	 * @param path
	 *            il percorso relativo alla memoria esterna, anteposto al nome
	 *            del file (es: <code>SCCT/files/</code>). <i>Se il percorso
	 *            non finisce con lo slash, l'ultima parte diventa un prefisso
	 *            del nome del file</i>
	 * @param append
	 *            <b>true</b> per aggiungere il contenuto in coda al file se
	 *            esiste già, <b>false</b> per sovrascriverlo
	 * @return il riferimento al file salvato
	 * @throws IOException
	 *             se si verificano errori durante la scrittura del file
	 * @see android.os.Environment#getExternalStorageDirectory
	 */
	public File saveFileOnExternalStorage(String path, boolean append)
			throws IOException {
		File root = Environment.getExternalStorageDirectory();
		File file = new File(root, path + this.localFileName());
		FileOutputStream outputStream = new FileOutputStream(file, append);
		try {
			outputStream.write(this.bytes);
		} finally {
			outputStream.close();
		}
		return file;
	}
}
