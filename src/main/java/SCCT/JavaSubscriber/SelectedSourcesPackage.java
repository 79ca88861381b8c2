package SCCT.JavaSubscriber;

import java.util.ArrayList;

/**
 * Package of type 8 that lists the chosen sources.
 */
final class SelectedSourcesPackage extends SCCT_AbstractPackage
{
	private ArrayList sources;

	SelectedSourcesPackage(ArrayList sources)
	{
		super((short) 8);
		this.sources = sources;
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
	}

	@Override
	final byte[] serialize(byte dataFormat)
	{
		
		StringBuilder buffer = new StringBuilder();
		
		super.appendXml(buffer);
		
		buffer.append("<selectedSources>");
		// Each element is written in its string form inside its own source tag. An empty list
		// gives an empty selectedSources element.
		for (int i = 0; i < this.sources.size(); i++)
			buffer.append("<source>").append(sources.get(i)).append("</source>");
		buffer.append("</selectedSources>");
		
		return encodeBuffer(toBuffer(buffer));
	}
}
