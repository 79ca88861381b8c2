/*
 * Supplies an ArrowKind that, when set, replaces a bar series' base style.
 */
package com.talverex.teechart.series;

public interface StyleProvider {

	abstract ArrowKind getKind();

}
