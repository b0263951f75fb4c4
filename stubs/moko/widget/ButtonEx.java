package moko.widget;

import android.content.Context;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Replacement of the moko framework's image button, written from its callers: it shows its image,
 * the pressed image while it is held, and plays its sound when it is let go.
 */
public class ButtonEx extends ImageView {
	public enum State {
		NORMAL, PRESSED
	}

	private final int image, pressedImage;
	private final ClickSound sound = new ClickSound();

	public ButtonEx(Context context, int image, int pressedImage, State state) {
		super(context);
		this.image = image;
		this.pressedImage = pressedImage;
		setState(state);
	}

	private void setState(State state) {
		setImageResource(state == State.PRESSED ? pressedImage : image);
	}

	public void setSoundPool(SoundPool soundPool) {
		sound.setSoundPool(soundPool);
	}

	public void setSound(int raw) {
		sound.setSound(getContext(), raw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setState(State.PRESSED);
			break;
		case MotionEvent.ACTION_UP:
			setState(State.NORMAL);
			sound.play();
			break;
		case MotionEvent.ACTION_CANCEL:
			setState(State.NORMAL);
			break;
		}
		return true;
	}
}
