package moko.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the phone's camera (a device, not rebuilt here): a view that shows a plain preview
 * frame, a blue field with a pale disc. takePicture() keeps what it shows as the photo.
 */
public class CameraPreview extends View {
	private final Paint subject = new Paint();
	private Bitmap bitmap;

	public CameraPreview(Context context) {
		super(context);
		subject.setColor(Color.rgb(250, 220, 190));
		setVisibility(INVISIBLE);
	}

	public void visible() {
		setVisibility(VISIBLE);
	}

	public void takePicture() {
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawPreview(new Canvas(bitmap));
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void resetBitmap() {
		bitmap = null;
		invalidate();
	}

	private void drawPreview(Canvas canvas) {
		canvas.drawColor(Color.rgb(70, 120, 190));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, subject);
	}

	/** The photo, once taken, stands still in place of the preview. */
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, null);
		else
			drawPreview(canvas);
	}
}
