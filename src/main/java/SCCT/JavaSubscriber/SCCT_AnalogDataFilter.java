/*
 * Builds the query string of the analog-data filter (type 8), which has a channel part and a
 * source part separated by "//". Each select method rewrites one side and keeps the other, so the
 * calls can be made in any order.
 */
package SCCT.JavaSubscriber;

import java.util.Arrays;

public class SCCT_AnalogDataFilter extends SCCT_Filter
{
    public SCCT_AnalogDataFilter()
    {
    	super(8);
    	// Channels come first and sources second; both default to all.
    	query="all//all";
    }

    public void selectChannels(int min,int max)
    {
    	if(min>max || min<0) throw new IllegalArgumentException("From argument must be lower than to arguments and both must be >= 0");
    	
    	// For example, query "all//3,5" with 2 and 4 becomes "2-4//3,5".
    	query=String.format("%d-%d//%s",min,max,query.split("//",2)[1]);
    }
    
    public void selectChannels(int[] chnls)
    {
        if(chnls.length == 0) return;
        
        // Sorts the caller's array in place, so {5,1,3} yields "1,3,5".
        Arrays.sort(chnls);
        StringBuilder sb=new StringBuilder();
        sb.append(chnls[0]);
        
        for(int ch=1;ch<chnls.length;ch++)
            sb.append(",").append(chnls[ch]);
        
        query=String.format("%s//%s",sb.toString(),query.split("//",2)[1]);
    }
    
    public void selectSourcers(int[] srcrs)
    {
        if(srcrs.length == 0) return;
        
        Arrays.sort(srcrs);
        StringBuilder sb=new StringBuilder();
        sb.append(srcrs[0]);
        
        for(int src=1;src<srcrs.length;src++)
            sb.append(",").append(srcrs[src]);
        
        // Keeps the channel part before the first "//" and replaces the sources.
        query=String.format("%s//%s",query.split("//",2)[0],sb.toString());
    }
    
    public void setQuery(String query)
    {
    	// The select methods later split this string on "//" and need that separator present.
    	this.query=query;
    }
}
