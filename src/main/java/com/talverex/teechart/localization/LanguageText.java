/*
 * Looks up display strings by key in a resource bundle that is loaded once, on the first call, for
 * the default locale. The same first call sets the shared line and column separators that other
 * classes read directly. In plain mode no bundle is loaded, so every call returns the key
 * unchanged.
 */
package com.talverex.teechart.localization;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class LanguageText {

	// When true, no resource bundle is loaded and fixed separators are used:
	public static boolean plainMode = false;

	public static Locale locale;
	public static String lineSeparator;
	public static String columnSeparator;

	private static ResourceBundle bundle;

	public static String getText(String name) {
		if (bundle == null) {
			locale = Locale.getDefault();

			if (!plainMode) {
				try {
					bundle = ResourceBundle.getBundle(
							"com.talverex.teechart.languages.languages", locale);
				} catch (MissingResourceException e) {
					bundle = ResourceBundle
							.getBundle("com.talverex.teechart.languages.languages");
				}

				// These nested calls skip setup because the bundle is already assigned, so they
				// read both separators from it.
				lineSeparator = getText("LineSeparator");
				columnSeparator = getText("ColumnSeparator");
			} else {
				lineSeparator = "\n";
				columnSeparator = "\t";
			}
		}

		if (bundle != null) {
			try {
				name = (String) bundle.getObject(name);
			} catch (MissingResourceException e2) {
				try {
					// When the exact key is missing, the upper-cased key is tried. If that also
					// fails, the key itself is returned.
					name = (String) bundle.getObject(name.toUpperCase());
				} catch (MissingResourceException e3) {
				}
			}
		}

		return name;
	}

}
