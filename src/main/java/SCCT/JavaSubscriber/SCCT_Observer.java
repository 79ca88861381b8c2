package SCCT.JavaSubscriber;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Questa classe permette la ricezione di pacchetti da un {@link SCCT_Subject}.
 * I pacchetti ricevuti vengono accodati e consegnati tramite i metodi
 * <i>listener</i> da un thread dedicato, avviato al momento della
 * registrazione.
 */

public abstract class SCCT_Observer {
	final PackageHandler dispatcher;

	final LinkedBlockingQueue<SCCT_AbstractPackage> packetQueue = new LinkedBlockingQueue<SCCT_AbstractPackage>();
	private boolean asyncMode;
	private Thread thread;

	/**
	 * Costruisce un <i>observer</i> che gestisce la coda tramite un
	 * {@link PackageHandler}
	 */
	public SCCT_Observer() {
		this.asyncMode = true;
		this.dispatcher = new PackageHandler(this);
	}

	/**
	 * Costruisce un <i>observer</i> con la modalità di gestione della coda
	 * scelta
	 * 
	 * @param asyncMode <b>true</b> se si vuole gestire la coda tramite un
	 *            {@link PackageHandler}
	 */
	public SCCT_Observer(final boolean asyncMode) {
		this.asyncMode = asyncMode;
		if (asyncMode) {
			this.dispatcher = new PackageHandler(this);
		} else this.dispatcher = null;
	}

	final void enqueue(SCCT_AbstractPackage packet) {
		this.packetQueue.add(packet);
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Analog Data</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void analogDataListener(SCCT_AnalogDataPackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Data Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void arrayListener(SCCT_2DArrayPackage array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Boolean Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void boolArrayListener(SCCT_2DBoolArray array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Configuration</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void configurationListener(SCCT_ConfigurationPackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Digital Data</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void digitalDataListener(SCCT_DigitalDataPackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Double Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void doubleArrayListener(SCCT_2DDoubleArray array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Error</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void errorListener(SCCT_ErrorPackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>File</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void fileListener(SCCT_FilePackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Float Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void floatArrayListener(SCCT_2DFloatArray array) {
	}

	/**
	 * @return Il numero di pacchetti che sono presenti nella coda
	 */
	public int getAwaitingPackages() {
		return this.packetQueue.size();
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Image</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void imageListener(SCCT_ImagePackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Integer Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void integerArrayListener(SCCT_2DIntegerArray array) {
	}

	/**
	 * Avvia il thread di gestione della coda quando l'<i>observer</i> viene
	 * registrato; lo interrompe e svuota la coda quando la registrazione
	 * viene annullata
	 * 
	 * @param registered
	 *            <b>true</b> se questo <i>observer</i> è stato registrato
	 */
	protected void isRegisterd(boolean registered) {
		if (registered) {
			Runnable dispatchLoop;
			if (this.asyncMode)
				dispatchLoop = new HandlerDispatchLoop(this);
			else
				dispatchLoop = new PackageDispatchLoop(this);
			this.thread = new Thread(dispatchLoop);
			this.thread.setName("Observer thread");
			this.thread.setDaemon(true);
			this.thread.start();
		} else {
			this.thread.interrupt();
			packetQueue.clear();
		}
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Location</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void locationListener(SCCT_LocationPackage packet) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Long Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void longArrayListener(SCCT_2DLongArray array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Message</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void messageListener(SCCT_MessagePackage packet) {
	}

	/**
	 * Questo metodo viene richiamato quando la connessione viene stabilita
	 * 
	 * @param node il nodo con cui è stata instaurata una connessione con il server
	 */
	public void onConnected(SCCT_Subject node) {
	}

	/**
	 * Questo metodo viene richiamato mentre si tenta di effetuare la connessione al
	 * server
	 * 
	 * @param node il nodo con cui si sta provando ad instaurare una connessione con il
	 *            server
	 */
	public void onConnecting(SCCT_Subject node) {
	}

	/**
	 * Questo metodo viene richiamato quando la connessione viene interrotta
	 * 
	 * @param node il nodo con cui era stata instaurata una connessione con il server
	 */
	public void onDisconnected(SCCT_Subject node) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Short Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void shortArrayListener(SCCT_2DShortArray array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>String Array</i>
	 * @param array il pacchetto che è stato ricevuto
	 */
	public void stringArrayListener(SCCT_2DStringArray array) {
	}

	/**
	 * Questo metodo viene invocato appena si verifica la ricezione di un nuovo
	 * pacchetto <i>Xml</i>
	 * @param packet il pacchetto che è stato ricevuto
	 */
	public void xmlListener(SCCT_XmlPackage packet) {
	}
}
