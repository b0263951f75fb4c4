/*
 * Covers the main menu and activity lifecycle: the splash giving way to the menu, the back sound
 * and its mute flag across restarts, the more-games viewer intent, the mode screen, the options
 * menu, and registration with the accelerometer. Sounds are checked through GameTest's players
 * list, which collects every MediaPlayer in creation order for the whole test. So after a second
 * start, the new back sound is index 1.
 */
package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Menu;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import moko.view.SceneButton;

/** Start, music switch, more games, mode screen, about, pause and resume. */
public class MenuTest extends GameTest {
	@Test
	public void startsWithTheSplashThenShowsTheMenuWithItsButtonsAndTheLoopPlaying() {
		// Built without start() so the splash can be checked before the looper is idled.
		controller = Robolectric.buildActivity(ModernPrincess.class).setup();
		app = controller.get();
		// Child 0 of android.R.id.content is MokoActivity's content frame; addForm inserts each
		// form below the splash.
		ViewGroup content = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("five forms under the splash", 6, content.getChildCount());
		assertFalse(shown(app.fMenu));
		// Three seconds carries the looper past the splash.
		idle(3000);
		assertTrue(shown(app.fMenu));
		assertFalse(shown(app.fMode) || shown(app.fGame) || shown(app.fGallery) || shown(app.fCamera));
		assertEquals("scene, start, gallery, more games, music", 5, ((ViewGroup) app.fMenu).getChildCount());
		assertEquals("the splash is gone", 5, content.getChildCount());
		// Index 0 is the first player created, the looping back sound.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(players.get(0).isLooping());
	}

	@Test
	public void musicSwitchMutesAndUnmutesAndIsReadBackAtTheNextStart() {
		start();
		// Child 4 of the menu form is the music switch.
		SceneButton music = (SceneButton) child(app.fMenu, 4);
		music.performClick();
		assertTrue(app.isBacksoundMuted());
		assertEquals(R.drawable.music2, shadowOf(music.getBackground()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(0)).getState());
		// onPause writes the settings because they were loaded, so the muted flag reaches the
		// shared preferences.
		controller.pause().stop().destroy();

		start();
		music = (SceneButton) child(app.fMenu, 4);
		assertTrue(app.isBacksoundMuted());
		assertEquals(R.drawable.music2, shadowOf(music.getBackground()).getCreatedFromResId());
		// Read back as muted, the delayed playBacksound leaves the new player prepared but not
		// started.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players.get(1)).getState());
		music.performClick();
		assertFalse(app.isBacksoundMuted());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
	}

	@Test
	public void moreGamesOpensTheGamesLinkInAViewer() {
		start();
		tap(child(app.fMenu, 3));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://developer.example/games/android", intent.getDataString());
	}

	@Test
	public void startOpensTheModeScreen() {
		start();
		tap(child(app.fMenu, 1));
		assertTrue(shown(app.fMode));
		assertFalse(shown(app.fMenu));
	}

	@Test
	public void aboutInTheOptionsMenuShowsTheAboutDialog() {
		start();
		Menu menu = new RoboMenu(app);
		// Preparing twice still gives one item, so preparing adds no duplicate.
		app.onPrepareOptionsMenu(menu);
		app.onPrepareOptionsMenu(menu);
		assertEquals(1, menu.size());
		app.onOptionsItemSelected(menu.getItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About : Modern Princess", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void pauseStopsListeningToTheAccelerometerAndResumeListensAgain() {
		SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Added before start so the activity finds an accelerometer to register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		// The activity itself is the registered listener.
		assertTrue(shadowOf(sensors).hasListener(app));
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(app));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(app));
	}
}
