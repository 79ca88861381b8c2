/*
 * Holds a device position (latitude, longitude, elevation and a description) as a package of type
 * 10. It can be built by the caller, from an XML fragment, or from a binary buffer, and it
 * serializes back to that binary layout. The buffer constructor reads the fields in the same order
 * that serialize writes them for protocol 3. When visited, it is handed to locationListener.
 */
package SCCT.JavaSubscriber;

import java.nio.ByteBuffer;

/**
 * Questa classe rappresenta il pacchetto contenente la posizione del
 * dispositivo sensore
 */
public class SCCT_LocationPackage extends SCCT_AbstractDataPackage {
	private final double latitude;
	private final double longitude;
	private final double elevation;
	private final String description;

	/**
	 * Costruisce un nuovo pacchetto con la posizione descritta
	 * 
	 * @param latitude
	 *            la latitudine
	 * @param longitude
	 *            la longitudine
	 * @param elevation
	 *            l'altitudine
	 * @param description
	 *            la descrizione
	 */
	public SCCT_LocationPackage(double latitude, double longitude,
			double elevation, String description) {
		super((short) 10, 0, "");
		this.latitude = latitude;
		this.longitude = longitude;
		this.elevation = elevation;
		this.description = description;
	}

	SCCT_LocationPackage(int packageNumber, String source, String xml) {
		super((short) 10, packageNumber, source);
		this.description = XmlReader.getTagValue(xml, "description");
		double lat = 0;
		double lon = 0;
		double ele = 0;
		// The three parses share one try block, so any failure gives all three coordinates as
		// zero. For example, if lon is "abc", lat is parsed first, the catch resets it to 0, and
		// ele is never parsed.
		try {
			lat = Double.parseDouble(XmlReader.getTagValue(xml, "lat"));
			lon = Double.parseDouble(XmlReader.getTagValue(xml, "lon"));
			ele = Double.parseDouble(XmlReader.getTagValue(xml, "ele"));
		} catch (NumberFormatException e) {
			lon = 0;
			lat = 0;
		}
		this.latitude = lat;
		this.longitude = lon;
		this.elevation = ele;
	}

	/**
	 * The read order must mirror serialize: a length-prefixed description, then latitude,
	 * longitude and elevation as 8-byte doubles.
	 */
	SCCT_LocationPackage(ByteBuffer src) {
		super(src);
		this.description = PackageFactory.readString(src);
		this.latitude = src.getDouble();
		this.longitude = src.getDouble();
		this.elevation = src.getDouble();
	}

	@Override
	final void accept(SCCT_Observer visitor) {
		visitor.locationListener(this);
	}

	@Override
	final byte[] serialize(byte protocol) {
		ByteBuffer dst = null;
		switch (protocol) {
		// Only protocol 3 has a layout here.
		case 3:
			// The trailing 28 bytes cover the payload: a 4-byte description length plus three
			// 8-byte doubles.
			dst = ByteBuffer.allocate(this.description.getBytes().length + 56
					+ super.getEncodedSize() + 28);
			super.writeTo(dst, protocol);
			// The prefix counts encoded bytes, not characters, so multi-byte descriptions are
			// sized correctly.
			dst.putInt(this.description.getBytes().length);
			dst.put(this.description.getBytes());
			dst.putDouble(this.latitude);
			dst.putDouble(this.longitude);
			dst.putDouble(this.elevation);
			break;
		}
		return this.encodeBuffer(dst);
	}

	/**
	 * @return La descrizione della posizione
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return l'altitudine
	 */
	public double getElevation() {
		return this.elevation;
	}

	/**
	 * @return la latitudine
	 */
	public double getLatitude() {
		return this.latitude;
	}

	/**
	 * @return la longitudine
	 */
	public double getLongitude() {
		return this.longitude;
	}
}
