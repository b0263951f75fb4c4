package moko.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import moko.Utility;
import moko.widget.IForm;

/**
 * Replacement of the moko framework's activity, written from its callers: forms of which one is
 * shown at a time, a splash, settings loaded on request and saved when the activity pauses, the
 * buttons' sound pool, a looping back sound with its mute switch, and an about dialog.
 */
public abstract class MokoActivity extends Activity {
	public enum ContentLayout {
		FRAME
	}

	private static final int SPLASH_MILLIS = 2000, FADE_IN_MILLIS = 500;
	private static final String SETTINGS = "settings", BACKSOUND_MUTED = "backsound_muted", VIBRATION = "vibration";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<View> forms = new ArrayList<View>();
	private FrameLayout content;
	private ImageView splash;
	private boolean settingLoaded;
	private SoundPool soundPool;
	private MediaPlayer backsound;
	private int backsoundDelay;
	private boolean backsoundMuted, vibration = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new FrameLayout(this);
		setContentView(content);
	}

	/** A new form, hidden until it is activated. FRAME is the only layout. */
	public IForm addForm(ContentLayout layout) {
		Form form = new Form(this);
		form.setVisibility(View.GONE);
		content.addView(form, forms.size()); // under the splash
		forms.add(form);
		return form;
	}

	/** Shows the form and hides the others; the form fades in when asked to. */
	public void activateForm(IForm form, boolean fadeIn) {
		for (View each : forms)
			each.setVisibility(each == form ? View.VISIBLE : View.GONE);
		if (fadeIn) {
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(FADE_IN_MILLIS);
			((View) form).startAnimation(animation);
		}
	}

	public void activateForm(IForm form) {
		activateForm(form, false);
	}

	/**
	 * Shows the image over the screen, then, once the caller's onCreate has returned, calls
	 * onSplashBegin; onSplashFinish follows after the duration (a negative one: SPLASH_MILLIS).
	 */
	public void showSplash(int drawable, int duration) {
		splash = new ImageView(this);
		splash.setImageResource(drawable);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		content.addView(splash);
		handler.post(new Runnable() {
			public void run() {
				onSplashBegin();
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				onSplashFinish();
			}
		}, duration < 0 ? SPLASH_MILLIS : duration);
	}

	protected void onSplashBegin() {
		Utility.Log.Debug("MokoActivity.onSplashBegin()");
	}

	protected void onSplashFinish() {
		content.removeView(splash);
		splash = null;
	}

	public SharedPreferences getSetting() {
		return getSharedPreferences(SETTINGS, MODE_PRIVATE);
	}

	public void loadSetting() {
		onLoadSetting(getSetting());
		settingLoaded = true;
	}

	public abstract void onLoadSetting(SharedPreferences setting);

	public abstract void onSaveSetting(SharedPreferences.Editor editor);

	/** Saves the settings, once they have been loaded. */
	@Override
	protected void onPause() {
		super.onPause();
		if (settingLoaded) {
			SharedPreferences.Editor editor = getSetting().edit();
			onSaveSetting(editor);
			editor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		if (backsound != null)
			backsound.release();
		if (soundPool != null)
			soundPool.release();
		super.onDestroy();
	}

	public void setSoundPool() {
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	/** The looping back sound; it starts delayMillis after playBacksound. */
	public void setBacksound(int raw, int delayMillis) {
		backsound = MediaPlayer.create(this, raw);
		if (backsound != null)
			backsound.setLooping(true);
		backsoundDelay = delayMillis;
	}

	public void playBacksound() {
		handler.postDelayed(new Runnable() {
			public void run() {
				if (backsound != null && !backsoundMuted)
					backsound.start();
			}
		}, backsoundDelay);
	}

	public void toggleBacksound() {
		backsoundMuted = !backsoundMuted;
		if (backsound == null)
			return;
		if (backsoundMuted)
			backsound.pause();
		else
			backsound.start();
	}

	public boolean isBacksoundMuted() {
		return backsoundMuted;
	}

	public void readBacksoundSetting(SharedPreferences setting) {
		backsoundMuted = setting.getBoolean(BACKSOUND_MUTED, false);
	}

	public void writeBacksoundSetting(SharedPreferences.Editor editor) {
		editor.putBoolean(BACKSOUND_MUTED, backsoundMuted);
	}

	public void readVibrationSetting(SharedPreferences setting) {
		vibration = setting.getBoolean(VIBRATION, true);
	}

	public void writeVibrationSetting(SharedPreferences.Editor editor) {
		editor.putBoolean(VIBRATION, vibration);
	}

	public void showAboutDialog(int icon, String title, String button, String text) {
		new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(text)
				.setPositiveButton(button, null).show();
	}
}
