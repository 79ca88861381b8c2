/*
 * Holds one named column of series values in a growable array with a separate count, optionally
 * kept in ascending or descending order. It caches minimum, maximum, sum and absolute sum until a
 * change clears statsValid. addValue and insertValue grow the array through ensureCapacity, which
 * also raises count. A non-null owner registers the list during construction and is notified when
 * the active flag changes.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.maths.ChartUtils;

public final class ValueList extends ChartObject 
{			
	/**
	 * Only the first count entries are live; the setters and the add methods clear statsValid, but
	 * direct writes to this array do not.
	 */
	public double[] values = new double[1];
	
	ValueOrder order = ValueOrder.NONE;
	public transient String label = "";
	protected String name;

	transient double minimum, maximum, sum, absoluteSum;
	public transient boolean statsValid;
	public transient SeriesHost owner;
	
	public transient double scale;
		
	public int count;

	public transient int increment;
	boolean active;

	/**
	 * Growth step for lists made by the public constructors; 0 selects the proportional growth in
	 * ensureCapacity.
	 */
	public static int defaultIncrement;
	
	public ValueList()
	{
		this( null, null );		
	}

	public final String getLabel()
	{
		return label;
	}
	
	public final void reset( int vCount )
	{
		count = 0;
		setValues(new double[vCount]);
	}
	
	
	public ValueList( SeriesHost o, String n )
	{
		this( o, n, defaultIncrement );
	}

	/**
	 * A non-null owner is told about the new list through setStyle, which adds it to its lists.
	 */
	private ValueList(SeriesHost o, String n, int incr)
	{
		super( null );
		owner = o;
		
		if ( owner != null )
			owner.setStyle( this );
		
		name = n;
		increment = incr;
	}
	
	final void insertValue(int position, double value)
	{
		// ensureCapacity has already raised count, so the shift runs from the new last slot down
		// to position + 1.
		ensureCapacity();
		for(int counter = count - 1; counter > position; counter--)
		{
			values[counter] = values[counter - 1];
		}
		values[position] = value;
		statsValid = false;
	}

	public final void setOrder( ValueOrder order )
	{
		// Stored values are not reordered here.
		if ( this.order != order )
			this.order = order;
	}

	public final void setActive(boolean value)
	{
		if(active != value)
		{
			active = value;
			// owner must be non-null at this point; it is notified only when the flag actually
			// changes.
			owner.invalidate3();
		}
	}

	private void updateStatistics()
	{
		if ( count > 0 )
		{
			minimum = values[0];
			maximum = minimum;
			sum = minimum;
			absoluteSum = Math.abs(sum);

			for ( int t=1; t<count; t++ )
			{
			    double tmp = values[t];

				if ( tmp < minimum )
					minimum = tmp;
				else
					if ( tmp > maximum )
						maximum = tmp;

				sum += tmp;
				
				absoluteSum += Math.abs(tmp);
			}
		}
		else
		{
			// An empty list reports zero for all four statistics.
			minimum = 0;
			maximum = 0;			
			sum = 0;
			absoluteSum = 0;
		}
		
		statsValid = true;
	}

	public final void setValues(double[] value)
	{
		values = value;
		statsValid = false;
	}
	
	public final void setValue(int index, double value)
	{
		values[index] = value;
		statsValid = false;
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final ValueOrder getOrder()
	{
		return order;
	}
	
	private void ensureCapacity()
	{
		// Example with increment 0: a length-1 array grows to 101 when count reaches 1, then to
		// 126 when count reaches 101 (101 + 101 / 4).
		count++;
		
		int vLenght = values.length;
		
		if ( count >= vLenght )
		{
			if ( increment > 0 )
				vLenght += increment;
			else
				if ( count > 3 )
					vLenght += (count / 4);
				else
					vLenght += 100;

			double[] aValues = new double[vLenght];
			
			System.arraycopy( values, 0, aValues, 0, count - 1 );
			
			values = aValues;
		} 
	}
	
	final int addValue(double value)
	{
		int index;
		
		if (order == ValueOrder.NONE)
		{
			index = count;
			
			ensureCapacity();
		} 
		else 
		{
			index = count - 1;
			
			// Appends when the list is empty or the value keeps the order; otherwise the scan
			// lands after equal values. In an ascending list, [1, 3, 5] plus 3 gives index 2 and
			// [1, 3, 3, 5].
			if ( ( index == -1 ) || ( (( order == ValueOrder.ASCENDING ) && ( value >= values[ index ] )) ||
					( ( order == ValueOrder.DESCENDING ) && ( value <= values[ index ] )) ) )
			{
				index = count;

				ensureCapacity();
		    } 
			else 
			{
				if ( order == ValueOrder.ASCENDING )
				{
					while ( index >= 0 && values[index] > value )
						index--;
				}
				else
				{
					while ( index >= 0 && values[index] < value )
						index--;
				}
				
				index++;
				
				ensureCapacity();
				
				for ( int t=(count-1); t>(index); t-- )
					values[t]=values[t-1];
			}
		}

		values[index] = value;
		statsValid = false;
		
		return index;
	}

	public final double getLast()
	{
		// Throws ArrayIndexOutOfBoundsException when count is 0.
		return values[count -1];
	}

	public final String getName()
	{
		return name;
	}

	public final double getRange()
	{
		if (!statsValid)
			updateStatistics();

		return maximum - minimum;
	}
	
	public final double getMaximum()
	{
		if (!statsValid)
			updateStatistics();

		return maximum;
	}

	public final double getMinimum()
	{
		if (!statsValid)
			updateStatistics();

		return minimum;
	}

	public final double getSum()
	{
		if (!statsValid)
			updateStatistics();

		return sum;
	}

	public final double getAbsoluteSum()
	{
		if (!statsValid)
			updateStatistics();

		return absoluteSum;
	}

	public final void setIndices()
	{
		for ( int t = 0; t<count; t++ )
			values[ t ] = t;
		
		statsValid = false;
	}

	public final void sort()
	{
		// Unordered lists are left as they are; the last index, an order-aware comparer and the
		// owner's axis are passed on.
		if ( order != ValueOrder.NONE )
			ChartUtils.sort(count - 1, new ValueComparer(this), owner.getAxis());
	}	
}
