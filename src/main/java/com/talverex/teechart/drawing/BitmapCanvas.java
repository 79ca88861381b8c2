/*
 * Wraps a newly allocated ARGB_8888 bitmap of the requested size, and width, height and pixel
 * writes go straight to that bitmap. The three-argument constructor ignores its byte and
 * delegates.
 */
package com.talverex.teechart.drawing;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapCanvas extends BitmapDrawable {
	public final Bitmap bitmap;

	public BitmapCanvas(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public BitmapCanvas(int width, int height, byte unused) {
		this(width, height);
	}

	public final int getWidth() {
		return bitmap.getWidth();
	}

	public final void setPixel(int x, int y, int color) {
		bitmap.setPixel(x, y, color);
	}

	public final int getHeight() {
		return bitmap.getHeight();
	}
}
