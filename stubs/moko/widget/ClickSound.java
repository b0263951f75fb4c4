package moko.widget;

import android.content.Context;
import android.media.SoundPool;

/** The click sound of a moko button: a sound loaded into the activity's sound pool. */
public class ClickSound {
	private SoundPool soundPool;
	private int soundId;

	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}

	public void setSound(Context context, int raw) {
		if (soundPool != null)
			soundId = soundPool.load(context, raw, 1);
	}

	public void play() {
		if (soundPool != null && soundId != 0)
			soundPool.play(soundId, 1, 1, 0, 0, 1);
	}
}
