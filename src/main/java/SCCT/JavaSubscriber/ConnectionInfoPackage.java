/*
 * Builds the message that opens a connection. serialize writes the base class header, then tags
 * for the key, data format, timeout, description, source-filter flag, a new connection id,
 * platform release, client release, license and local IP address. It then encodes the text through
 * toBuffer and encodeBuffer. accept does nothing because the package carries no data for
 * observers, and each serialize call makes a new connection id.
 */
package SCCT.JavaSubscriber;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

final class ConnectionInfoPackage extends SCCT_AbstractPackage
{
	private final String apiKey;
	private final int timeout;
	private final String description;
	private final boolean sourceFilterEnabled;
	
	ConnectionInfoPackage(String apiKey, int timeout, String description, boolean sourceFilterEnabled)
	{
		super((short)0);
		this.apiKey = apiKey;
		this.timeout = timeout;
		this.description = description;
		this.sourceFilterEnabled = sourceFilterEnabled;
	}
	
	/**
	 * this abstract method won't be implemented for this type of package
	 * 
	 * @param theObserver
	 *            it isn't necessary
	 */
	@Override
	final void accept(SCCT_Observer theObserver)
	{
		// this abstract method won't be implemented for this type of package
	}

	private static String getLocalIpAddress()
	{
		// Stays empty when the local host cannot be resolved, so the IP-address tag is then sent
		// empty.
		String ipAddress = "";
		try
		{
			ipAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e)
		{
		}
		
		return ipAddress;
	}

	private static String generateConnectionId() {
		Random random = new Random();
		// Formats the current UTC time as hour, minute, second and millisecond, so 13:05:07.042
		// gives 130507042 whatever the device's time zone is.
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS", Locale.UK);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date();
		int nextInt = random.nextInt();
		// The remainder keeps the sign of nextInt, so its absolute value is padded.
		String tmpId = "" + Math.abs(nextInt % 1000000);
		while (tmpId.length() < 6) {
			// Example: a remainder of -4521 becomes 4521, then 004521, giving the id
			// 130507042004521, which is always 15 digits.
			tmpId = "0" + tmpId;
		}
		return (sdf.format(date) + tmpId).replace("-", "");
	}

	@Override
	final byte[] serialize(byte dataFormat)
	{
		// Indexed by dataFormat: 1 sends XML, 3 sends Binary, and 0, 2, 4 and 5 send an empty tag.
		// Any other value, negative bytes included, throws ArrayIndexOutOfBoundsException.
		String[] format = {"",
							"XML",
							"",
							"Binary",
							"",
							""};
		StringBuilder buffer = new StringBuilder();
		
		// The base class header must precede every tag below.
		super.appendXml(buffer);
		
		buffer.append("<API-Key>").append(this.apiKey).append("</API-Key>");
		buffer.append("<dataFormat>").append(format[dataFormat]).append("</dataFormat>");
		buffer.append("<timeout>").append(this.timeout).append("</timeout>");
		buffer.append("<description>").append(this.description).append("</description>");
		buffer.append("<comunicationMode>").append("no buffer").append("</comunicationMode>");


		buffer.append("<").append("sourceFilterEnabled").append(">").append(this.sourceFilterEnabled ? "True" : "False").append("</").append("sourceFilterEnabled").append(">");
		buffer.append("<").append("connectionId").append(">").append(generateConnectionId()).append("</").append("connectionId").append(">");
		buffer.append("<").append("platform").append(">");
		buffer.append("Android").append(" - ").append(android.os.Build.VERSION.RELEASE);
		buffer.append("</").append("platform").append(">");
		
		buffer.append("<").append("SCCT-release").append(">").append("3.0.0").append("</").append("SCCT-release").append(  ">");
		buffer.append("<").append("SCCT-license").append(">").append("Commercial").append("</").append("SCCT-license").append(">");

		buffer.append("<").append("IP-address").append(">").append(getLocalIpAddress()).append("</").append("IP-address").append(">");
		
		return encodeBuffer(toBuffer(buffer));
	}

}
