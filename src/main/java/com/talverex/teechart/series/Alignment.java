/*
 * Three placement positions; bar series label position defaults to End.
 */
package com.talverex.teechart.series;

public enum Alignment {
	 Start, 

	 Center,

	 End
}
