package SCCT.JavaSubscriber;

/**
 * Classe che mantiene la configurazione logica di un canale
 */
public class SCCT_ChannelConfiguration {
	
	private final int nChannel;
	private final String description;
	private final String unit;
	private final boolean output;
	private final float samplingRate;
	private final float minValue;
	private final float maxValue;

	SCCT_ChannelConfiguration(String xml) {
		int channel = 0;
		try {
		    channel = 
		    		Integer.parseInt(XmlReader.extractBetween(xml, "n=\"", "\""));	
		} catch (NumberFormatException e) {}
		this.nChannel = channel;
		this.description = XmlReader.getTagValue(xml, "description");
		this.unit = XmlReader.getTagValue(xml, "units");
		this.output = 
				XmlReader.getTagValue(xml, "direction").equals("Output");
		float samplRate = 0;
		float min = 0;
		float max = 0;
		try {
			samplRate = 
					Float.parseFloat(XmlReader.getTagValue(xml, "samplingRate"));
		} catch (NumberFormatException e) {}
		try {
			min = Float.parseFloat(XmlReader.getTagValue(xml, "minValue"));
		} catch (NumberFormatException e) {}
		try {
			max = Float.parseFloat(XmlReader.getTagValue(xml, "maxValue"));
		} catch (NumberFormatException e) {}
		this.samplingRate = samplRate;
		this.minValue = min;
		this.maxValue = max;
	}

	/**
	 * @return la descrizione
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return il valore massimo
	 */
	public float getMaxValue() {
		return maxValue;
	}

	/**
	 * @return il valore minimo
	 */
	public float getMinValue() {
		return minValue;
	}

	/**
	 * @return il numero del canale
	 */
	public int getNChannel() {
		return nChannel;
	}

	/**
	 * @return la frequenza di campionamento
	 */
	public float getSamplingRate() {
		return samplingRate;
	}

	/**
	 * @return l'unità di misura del canale
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @return <b>true</b> se il canale è di tipo in input
	 */
	public boolean isInput() {
		return !output;
	}

	/**
	 * @return <b>true</b> se il canale è di tipo in output
	 */
	public boolean isOutput() {
		return output;
	}
}
