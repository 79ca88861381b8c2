package SCCT.JavaSubscriber;

/**
 * Classe che mantiene la configurazione logica di una linea digitale
 */
public class SCCT_LineConfiguration {
	
	private final int lineNumber;
	private final String description;
	private final boolean output;

	SCCT_LineConfiguration(String xml) {
		int line = 0;
		try {
		    line = Integer.parseInt(XmlReader.extractBetween(xml, "n=\"", "\""));	
		} catch (NumberFormatException e) {}
		this.lineNumber = line;
		this.description = XmlReader.getTagValue(xml, "description");
		this.output = XmlReader.getTagValue(xml, "direction").equals("Output");
	}

	/**
	 * @return la descrizione
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return il numero della linea
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * @return <b>true</b> se la linea è di tipo in input
	 */
	public boolean isInput() {
		return !output;
	}

	/**
	 * @return <b>true</b> se la linea è di tipo in output
	 */
	public boolean isOutput() {
		return output;
	}
}
