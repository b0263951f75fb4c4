package moko.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.TypedValue;

/**
 * Replacement of the moko framework's sprite, written from its callers: one image layer of a
 * Scene, drawn at its own place.
 */
public class Sprite {
	public static final String EMPTY = "EMPTY";
	/** What getBitmapString gives for a bitmap that was copied in, not loaded from a drawable. */
	public static final String COPIED = "COPIED";

	/** The place of the sprite's top left corner in its scene. */
	public static class Rect {
		public float x, y;

		public void setPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	public final Rect rect = new Rect();
	private final Resources resources;
	private Bitmap bitmap;
	private int drawable; // 0 when the bitmap is not a drawable's

	Sprite(Resources resources, float x, float y) {
		this.resources = resources;
		rect.setPosition(x, y);
	}

	public void loadBitmap(int drawable) {
		bitmap = BitmapFactory.decodeResource(resources, drawable);
		this.drawable = drawable;
	}

	public void clearBitmap() {
		bitmap = null;
		drawable = 0;
	}

	/** Keeps a copy, so the caller may recycle its bitmap. */
	public void copyBitmap(Bitmap source) {
		bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
		drawable = 0;
	}

	/**
	 * The drawable's path in the sources, e.g. "res/drawable-mdpi/img_gown1.png": aapt files it
	 * under a folder with the version qualifier that it adds (drawable-mdpi-v4), which is dropped.
	 */
	public String getBitmapString() {
		if (drawable != 0) {
			TypedValue value = new TypedValue();
			resources.getValue(drawable, value, true);
			return value.string.toString().replaceFirst("-v\\d+/", "/");
		}
		return bitmap == null ? EMPTY : COPIED;
	}

	int getDrawable() {
		return drawable;
	}

	boolean contains(float x, float y) {
		return bitmap != null && x >= rect.x && y >= rect.y
				&& x < rect.x + bitmap.getWidth() && y < rect.y + bitmap.getHeight();
	}

	/** Takes the other sprite's image and place. */
	void assign(Sprite other) {
		bitmap = other.bitmap;
		drawable = other.drawable;
		rect.setPosition(other.rect.x, other.rect.y);
	}

	void draw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, rect.x, rect.y, null);
	}
}
