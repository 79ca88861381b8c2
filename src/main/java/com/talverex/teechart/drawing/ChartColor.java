/*
 * Chart color value: a packed ARGB int plus two flags, automatic and none, which mark the shared
 * AUTOMATIC and NONE instances and default-constructed ones, whose argb stays 0. The factories and
 * component constructors build each instance through Android's Color helpers. Derived colors from
 * withAlpha, withTransparency and darker are always new objects, and no method changes an instance
 * after construction. Transparency is a 0–100 percentage that maps to and from the 0–255 alpha
 * channel.
 */
package com.talverex.teechart.drawing;

import android.graphics.Color;

import com.talverex.teechart.maths.ChartUtils;

import java.io.Serializable;

public class ChartColor extends Color implements Serializable {

    /**
     * Both flag-only constants leave argb at 0, so equals treats AUTOMATIC and NONE as the same
     * color.
     */
    public final static ChartColor AUTOMATIC = new ChartColor(true, false);
    public final static ChartColor NONE = new ChartColor(false, true);
    /**
     * Each DEFAULT_ alias is the same instance as its base constant, so DEFAULT_NONE == NONE holds
     * by reference.
     */
    public static final ChartColor DEFAULT_NONE = NONE;
    public final static ChartColor BLACK = new ChartColor(0xff000000);
    public static final ChartColor DEFAULT_BLACK = BLACK;
    public final static ChartColor DARK_GRAY = new ChartColor(169, 169, 169);
    public static final ChartColor DEFAULT_DARK_GRAY = DARK_GRAY;
    public final static ChartColor YELLOW = new ChartColor(0xffffff00);
    public static final ChartColor DEFAULT_YELLOW = YELLOW;
    public final static ChartColor RED = new ChartColor(0xffff0000);
    public static final ChartColor DEFAULT_RED = RED;
    public final static ChartColor LIME = new ChartColor(0xff00ff00);
    public static final ChartColor DEFAULT_LIME = LIME;
    public final static ChartColor BLUE = new ChartColor(0xff0000ff);
    public static final ChartColor DEFAULT_BLUE = BLUE;
    public final static ChartColor SILVER = new ChartColor(192, 192, 192);
    public static final ChartColor DEFAULT_SILVER = SILVER;
    public final static ChartColor GRAY = new ChartColor(0xff888888);
    public static final ChartColor DEFAULT_GRAY = GRAY;
    public final static ChartColor WHITE = new ChartColor(0xffffffff);
    public static final ChartColor DEFAULT_WHITE = WHITE;
    public final static ChartColor WHITE_SMOKE = new ChartColor(245, 245, 245);
    public static final ChartColor DEFAULT_WHITE_SMOKE = WHITE_SMOKE;
    public final static ChartColor NAVY = new ChartColor(0, 0, 128);
    public static final ChartColor DEFAULT_NAVY = NAVY;
    public final static ChartColor GOLD = new ChartColor(255, 215, 0);
    public static final ChartColor DEFAULT_GOLD = GOLD;
    public final static ChartColor LIGHT_YELLOW = new ChartColor(255, 255, 224);
    public static final ChartColor DEFAULT_LIGHT_YELLOW = LIGHT_YELLOW;
    public final static ChartColor MAGENTA = new ChartColor(255, 0, 255);
    public static final ChartColor DEFAULT_MAGENTA = MAGENTA;
    public final static ChartColor TEAL = new ChartColor(0, 128, 128);
    public static final ChartColor DEFAULT_TEAL = TEAL;
    public final static ChartColor MAROON = new ChartColor(128, 0, 0);
    public static final ChartColor DEFAULT_MAROON = MAROON;
    public final static ChartColor GREEN = new ChartColor(0, 255, 0);
    public static final ChartColor DEFAULT_GREEN = GREEN;
    public final static ChartColor OLIVE = new ChartColor(128, 128, 0);
    public static final ChartColor DEFAULT_OLIVE = OLIVE;
    public final static ChartColor PURPLE = new ChartColor(128, 0, 128);
    public static final ChartColor DEFAULT_PURPLE = PURPLE;
    public final static ChartColor AQUA = new ChartColor(0, 255, 255);
    public static final ChartColor DEFAULT_AQUA = AQUA;
    public final static ChartColor GREEN_YELLOW = new ChartColor(173, 255, 47);
    public static final ChartColor DEFAULT_GREEN_YELLOW = GREEN_YELLOW;
    public final static ChartColor SKY_BLUE = new ChartColor(135, 206, 235);
    public static final ChartColor DEFAULT_SKY_BLUE = SKY_BLUE;
    public final static ChartColor BISQUE = new ChartColor(255, 228, 196);
    public static final ChartColor DEFAULT_BISQUE = BISQUE;
    public final static ChartColor INDIGO = new ChartColor(75, 0, 130);
    public static final ChartColor DEFAULT_INDIGO = INDIGO;
    public final static ChartColor DARK_YELLOW = new ChartColor(200, 200, 0, 255);
    public static final ChartColor DEFAULT_DARK_YELLOW = DARK_YELLOW;
    public final static ChartColor DARK_RED = new ChartColor(200, 0, 0, 255);
    public static final ChartColor DEFAULT_DARK_RED = DARK_RED;
    public final static ChartColor FUCHSIA = new ChartColor(0xffff00ff);
    public static final ChartColor DEFAULT_FUCHSIA = FUCHSIA;
    public final static ChartColor CYAN = new ChartColor(0xff00ffff);
    public static final ChartColor DEFAULT_CYAN = CYAN;
    public final static ChartColor LIGHT_GRAY = new ChartColor(0xffcccccc);
    public static final ChartColor DEFAULT_LIGHT_GRAY = LIGHT_GRAY;

    /**
     * Maps alpha to a 0–100 percent, where 0.39216 is about 100/255 and the cast truncates: alpha
     * 128 gives 127 × 0.39216 = 49.8, returned as 49. Alpha 255 and alpha 0 are special-cased to
     * give exactly 0 and 100.
     */
    public static int transparencyOf(ChartColor color) {
        int a=color.getAlpha();

        if (a==255)
            return 0;
        else
        if (a==0)
            return 100;
        else
            return (int)(0.39216 * (255-a));
    }

    /**
     * Goes through the single-int constructor, so any alpha bits in c are dropped: of(0x80ff0000)
     * is opaque red.
     */
    public static ChartColor of(int c) {
        return new ChartColor(c);
    }

    public static ChartColor fromRgb(int r, int g, int b) {
        return new ChartColor(r, g, b);
    }

    /**
     * Takes a, r, g, b but the four-int constructor wants r, g, b, alpha, hence the reordered
     * call.
     */
    public static ChartColor fromArgb(int a, int r, int g, int b) {
        return new ChartColor(r, g, b, a);
    }

    /**
     * Keeps color's red, green and blue and replaces only alpha; its flags are not carried over,
     * so AUTOMATIC yields black with alpha a.
     */
    public static ChartColor withAlpha(int a, ChartColor color) {
        int r=Color.red(color.argb);
        int g=Color.green(color.argb);
        int b=Color.blue(color.argb);

        return new ChartColor(r,g,b,a);
    }

    /**
     * Set only by the private flag constructor, which AUTOMATIC, NONE and the no-arg constructor
     * use; the component constructors leave both flags false.
     */
    private boolean automatic;
    private boolean none;
    /**
     * Laid out as Android's Color int: alpha in the top byte, then red, green and blue.
     */
    private int argb; // argb format

    public ChartColor() {
        this(true, false);
    }

    /**
     * Reads red, green and blue from bits 16–23, 8–15 and 0–7, as Android's Color packs them, and
     * always sets alpha to 255; the argument's top byte is ignored.
     */
    public ChartColor(int rgba) {

        int r=Color.red(rgba);
        int g=Color.green(rgba);
        int b=Color.blue(rgba);

        argb=Color.argb(255,r,g,b);
    }

    public ChartColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    /**
     * Components reach Color.argb unclamped, so keep each in 0..255 or their shifted bits overlap.
     */
    public ChartColor(int r, int g, int b, int alpha) {
        argb=Color.argb(alpha, r, g, b);
    }

    private ChartColor(boolean isAutomatic, boolean isNone) {
        automatic = isAutomatic;
        none = isNone;
    }

    public final boolean isAutomatic() {
        return automatic;
    }

    /**
     * value is a transparency percent: alpha = round((100 − value) × 2.55), so 0 gives 255, 100
     * gives 0 and 50 gives 127.5 before ChartUtils.round. Red, green and blue are kept.
     */
    public final ChartColor withTransparency(int value)
    {
        int a=ChartUtils.round((100-value) * 2.55);

        return new ChartColor(Color.red(argb), Color.green(argb), Color.blue(argb), a);
    }

    public final boolean isNone() {
        return none;
    }

    public final int getArgb() {
        return argb;
    }

    /**
     * Subtracts value from each of red, green and blue, stopping at 0, and keeps alpha: with value
     * 50, a channel at 200 becomes 150 and one at 30 becomes 0.
     */
    public final ChartColor darker(int value) {
        int r = Color.red(argb);
        r = (r > value) ? r - value : 0;

        int g = Color.green(argb);
        g = (g > value) ? g - value : 0;

        int b = Color.blue(argb);
        b = (b > value) ? b - value : 0;

        return new ChartColor(r, g, b, Color.alpha(argb));
    }

    public final int getAlpha() { return Color.alpha(argb); }
    public final int getRed() {
        return Color.red(argb);
    }
    public final int getGreen() {
        return Color.green(argb);
    }
    public final int getBlue() {
        return Color.blue(argb);
    }

    /**
     * Compares the packed argb only, so AUTOMATIC equals fromArgb(0, 0, 0, 0); test the flags with
     * isAutomatic and isNone. The inherited android.graphics.Color.equals compares the
     * superclass's components, which every ChartColor leaves at their defaults, so it would find
     * all colors equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ChartColor) && ((ChartColor) o).argb == argb;
    }

    /**
     * Returns argb so colors that equals matches also share a hash code, as hashed collections
     * require.
     */
    @Override
    public int hashCode() {
        return argb;
    }

}
