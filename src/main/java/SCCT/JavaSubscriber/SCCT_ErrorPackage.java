package SCCT.JavaSubscriber;

/**
 * Questa classe rappresenta un pacchetto di errore.
 */
public class SCCT_ErrorPackage extends SCCT_AbstractPackage {
	
	/**
	 * Indica che è stata inserita una API_KEY sbagliata.
	 */
	public static final int ERROR_WRONG_APIKEY = 1;
	
	/**
	 * Indica che il <i>timeout</i> che è stato richiesto al server non è valido
	 */
	public static final int ERROR_WRONG_TIMEOUT = 2;
	
	/**
	 * Indica che è stato inoltrato un pacchetto con l'attributo
	 * <i>timestamp</i> non valido
	 */
	public static final int ERROR_WRONG_TIMESTAMP = 3;
	
	/**
	 * Indica che il <i>timeout</i> è scaduto
	 */
	public static final int ERROR_EXPIRED_TIMEOUT = 4;
	
	/**
	 * Indica che c'è stato un errore durante la trasmissione del pacchetto
	 */
	public static final int ERROR_TRANSMISSION_ERROR = 5;
	
	/**
	 * Indica che la comunicazione con il server è stata interrotta
	 */
	public static final int ERROR_LOST_CONNECTION = 6;
	
	/**
	 * Indica l'impossibilità di inoltrare il messaggio al destinatario
	 */
	public static final int ERROR_DESTINATION_UNREACHABLE = 7;

	private final static String[] descriptions = { "", "Wrong Api-Key",
			"Wrong Timeout", "Wrong timestamp", "Expired Timeout",
			"Transmission Error", "Lost ConnectionHandler",
			"Destination Unreachable" };

	private final int errorCode;
	private final String description;

	SCCT_ErrorPackage(int code) {
		super((short) 1);
		this.errorCode = code;
		if (code >= descriptions.length || code < 0)
			this.description = "";
		else
			this.description = descriptions[code];
	}

	SCCT_ErrorPackage(XmlReader parser) {
		super(parser, (short) 1);
		this.description = parser.readTag("reason");
		int i;
		for (i = 0; i < descriptions.length; ++i) {
			if (this.description.equals(descriptions[i]))
				break;
		}
		if (i == descriptions.length)
			i = 0;
		this.errorCode = i;
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.errorListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		return null;
	}

	/**
	 * @return la descrizione dell'errore
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return il codice dell'errore
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
}
