/*
 * Builds the query of an array filter: a row range and a column range separated by ";", with the
 * filter type taken from the array's element type.
 */
package SCCT.JavaSubscriber;

public class SCCT_ArrayFilter	extends SCCT_Filter
{
    public SCCT_ArrayFilter(SCCT_2DArrayPackage.SCCT_ArrayType type)
    {
    	// Uses the plain enum code (1 to 7), not the package type of code plus 15.
    	super(type.getValue());
    	// Rows come first, then columns; both default to all.
    	query="all;all";
    }

    public void selectColumns(int min,int max)
    {
    	if(min>max || min<0) throw new IllegalArgumentException("From argument must be lower than to arguments and both must be >= 0");
    	
    	// For example, "2-5;all" with 0 and 3 gives "2-5;0-3".
    	query=String.format("%s;%d-%d",query.split(";")[0],min,max);
    }
    
    public void selectRows(int min,int max)
    {
    	if(min>max || min<0) throw new IllegalArgumentException("From argument must be lower than to arguments and both must be >= 0");
    	
    	// Keeps the column part after the first ";".
    	query=String.format("%d-%d;%s",min,max,query.split(";")[1]);
    }
    
    public void setQuery(String query)
    {
    	this.query=query;
    }
}
