package moko.view;

import android.content.Context;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import moko.widget.ClickSound;

/**
 * Replacement of the moko framework's scene button, written from its callers: a button that shows
 * its background image and calls clicked() on a click. A switch flips between its active and
 * inactive image on each click.
 */
public abstract class SceneButton extends ImageView {
	public static class Style {
		public enum Enum {
			NORMAL, SWITCH
		}
	}

	public static class State {
		public enum Enum {
			ACTIVE, INACTIVE
		}
	}

	private final ClickSound sound = new ClickSound();
	private Style.Enum style = Style.Enum.NORMAL;
	private State.Enum state = State.Enum.ACTIVE;
	private int activeImage, inactiveImage;
	private int index = -1;

	public SceneButton(Context context) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (style == Style.Enum.SWITCH)
					setState(state == State.Enum.ACTIVE ? State.Enum.INACTIVE : State.Enum.ACTIVE);
				sound.play();
				clicked(SceneButton.this);
			}
		});
	}

	public abstract void clicked(SceneButton sceneButton);

	public void setStyle(Style.Enum style) {
		this.style = style;
	}

	public void setActiveImage(int image) {
		activeImage = image;
	}

	public void setInactiveImage(int image) {
		inactiveImage = image;
	}

	public void setState(State.Enum state) {
		this.state = state;
		setBackgroundResource(state == State.Enum.ACTIVE ? activeImage : inactiveImage);
	}

	public void setSoundPool(SoundPool soundPool) {
		sound.setSoundPool(soundPool);
	}

	public void setSound(int raw) {
		sound.setSound(getContext(), raw);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/** The button's place in its list, -1 outside a list. */
	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}
}
