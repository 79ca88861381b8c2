/*
 * Two-value constant type, Left and Right, that TextLabel uses to choose square or rounded
 * corners.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class TextAlignment extends ConstantBase {
	
	   public final static TextAlignment Left=new TextAlignment(0);
	   public final static TextAlignment Right=new TextAlignment(1);

	   private TextAlignment(int value) {
	     super(value);
	   }

}
