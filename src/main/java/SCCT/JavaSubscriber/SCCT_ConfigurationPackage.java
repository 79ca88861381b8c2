package SCCT.JavaSubscriber;

import java.util.ArrayList;

/**
 * Questa classe rappresenta il pacchetto contentente la configurazione di un
 * dispositivo.
 */
public class SCCT_ConfigurationPackage extends SCCT_AbstractDataPackage {
	private final SCCT_LocationPackage location;
	private final String deviceName;
	private final String productType;
	private final ArrayList channelConfigurations;
	private final ArrayList lineConfigurations;

	SCCT_ConfigurationPackage(XmlReader parser) {
		super(parser, (short) 7);
		String locationXml = parser.readTag("location");
		this.location = new SCCT_LocationPackage(this.getSourceId(),
				this.getSourceDescription(), locationXml);
		this.location.setPackageNumber(this.getPackageNumber());
		this.deviceName = XmlReader.getTagValue(parser.xml, "device");
		this.productType = XmlReader.getTagValue(parser.xml, "productType");
		String channelsXml = parser.readTag("channelsConfiguration");
		this.channelConfigurations = new ArrayList();
		if (channelsXml.trim().length() > 0) {
			String[] chunks = channelsXml.split("</channel>");
			for (int i = 0; i < chunks.length; i++) {
				if (chunks[i].trim().length() > 0)
					this.channelConfigurations
							.add(new SCCT_ChannelConfiguration(chunks[i]));
			}
		}
		channelsXml = parser.readTag("digitalLinesConfiguration");
		this.lineConfigurations = new ArrayList();
		if (channelsXml.trim().length() > 0) {
			String[] chunks = channelsXml.split("</line>");
			for (int i = 0; i < chunks.length; i++) {
				if (chunks[i].trim().length() > 0)
					this.lineConfigurations.add(new SCCT_LineConfiguration(
							chunks[i]));
			}
		}
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.configurationListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		return null;
	}

	/**
	 * Ottiene la configurazione del canale specificato
	 * 
	 * @param i
	 *            l'indice del canale
	 * @return la configurazione del canale
	 */
	public SCCT_ChannelConfiguration getChannelConfiguration(int i) {
		return (SCCT_ChannelConfiguration) this.channelConfigurations.get(i);
	}

	/**
	 * @return Il nome del dispositivo
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Ottiene la configurazione della linea specificata
	 * 
	 * @param i
	 *            l'indice della linea
	 * @return la configurazione della linea
	 */
	public SCCT_LineConfiguration getLineConfiguration(int i) {
		return (SCCT_LineConfiguration) this.lineConfigurations.get(i);
	}

	/**
	 * @return La posizione del dispositivo
	 */
	public SCCT_LocationPackage getLocation() {
		return this.location;
	}

	/**
	 * @return il numero di canali configurati
	 */
	public int getNumberOfChannels() {
		return this.channelConfigurations.size();
	}

	/**
	 * @return il numero di linee configurate
	 */
	public int getNumberOfLines() {
		return this.lineConfigurations.size();
	}

	/**
	 * @return Il modello del dispositivo
	 */
	public String getProductType() {
		return this.productType;
	}
}
