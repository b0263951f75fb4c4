package com.belnotec.modernprincesslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import moko.view.SceneButton;
import moko.view.SceneButtonList;
import moko.widget.IForm;

/** Starts ModernPrincess as Android does and works its views as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
	protected ActivityController<ModernPrincess> controller;
	protected ModernPrincess app;

	static final String EMPTY = "EMPTY", RES = "res/drawable-mdpi/";
	static final int BG = 2, BODY = 3, FACE = 4, SHOES = 5, GOWN = 7, SKIRT = 9, PANTS = 10, TOP = 11, HAIR = 12, CROWN = 13, PURSE = 14;

	/** The dress-up screen, as Start and Default open it. */
	protected void openDressUp() {
		start();
		tap(child(app.fMenu, 1));
		tap(child(app.fMode, 1));
	}

	protected void pick(int category, int item) {
		item(app.hList, category).performClick();
		item(app.vList, item).performClick();
	}

	/** Presses a button of the dialog and lets its click run. */
	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(100);
	}

	@Before
	public void knowTheSounds() {
		// Robolectric knows no media; each player plays a second of it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** A new activity, run past the splash to the main menu. */
	protected ModernPrincess start() {
		controller = Robolectric.buildActivity(ModernPrincess.class).setup();
		app = controller.get();
		idle(3000);
		return app;
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static View child(IForm form, int index) {
		return ((ViewGroup) form).getChildAt(index);
	}

	/** A finger down and up on the view. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(100);
	}

	protected static SceneButton item(SceneButtonList list, int index) {
		ViewGroup scroll = (ViewGroup) list.getChildAt(0);
		return (SceneButton) ((ViewGroup) scroll.getChildAt(0)).getChildAt(index);
	}

	protected static int itemCount(SceneButtonList list) {
		return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildCount();
	}

	protected static boolean shown(IForm form) {
		return ((View) form).getVisibility() == View.VISIBLE;
	}

	protected String sprite(IForm form, int index) {
		return form.Scene().getSprite(index).getBitmapString();
	}

	/** Saves what the screen shows as a PNG under target/ and gives its path. */
	protected String screenshot(String name) throws Exception {
		View screen = app.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
