/*
 * Drives camera mode from the mode screen's third button and checks the preview group's children
 * as they change: four while live, five while a shot is held, and four again after cancel. It then
 * leaves with back, reopens camera mode, shoots and uses the photo, and checks the dress-up scene
 * it lands on. Every tap idles the main looper 100 ms, so each click has run before the asserts
 * that follow.
 */
package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import moko.graphics.GraphicsUtility;
import moko.view.CameraPreview;

/** Camera mode's preview, shoot, cancel, back, and the photo used as the princess's face. */
public class CameraTest extends GameTest {
	/**
	 * Form's constructor puts the Scene at index 0, so the preview group is child 1. The group is
	 * taken off when the camera closes, so it is looked up again on each call.
	 */
	private ViewGroup preview() {
		return (ViewGroup) child(app.fCamera, 1);
	}

	@Test
	public void shootCancelBackAndUseThePhotoWhereTheFaceGoes() throws Exception {
		start();
		tap(child(app.fMenu, 1));
		tap(child(app.fMode, 2));
		assertTrue(shown(app.fCamera));
		// Kept from the first opening; getBitmap is filled by a shot and cleared again by cancel.
		CameraPreview camera = (CameraPreview) preview().getChildAt(0);
		assertEquals("camera, frame, shoot, back", 4, preview().getChildCount());

		tap(preview().getChildAt(2)); // shoot
		assertNotNull(camera.getBitmap());
		assertEquals("camera, frame, use, text, cancel", 5, preview().getChildCount());
		assertEquals("Preview", ((TextView) preview().getChildAt(3)).getText().toString());
		tap(preview().getChildAt(4)); // cancel
		assertNull(camera.getBitmap());
		assertEquals(4, preview().getChildCount());

		// With four children again, index 3 is back, not cancel.
		tap(preview().getChildAt(3)); // back
		assertTrue(shown(app.fMode));
		// Only the Scene is left on the form.
		assertEquals(1, ((ViewGroup) app.fCamera).getChildCount());
		tap(child(app.fMode, 2));
		assertEquals(4, preview().getChildCount());

		// Index 2 does different things by state: it shoots while live, and after a shot the same
		// index is use.
		tap(preview().getChildAt(2)); // shoot
		tap(preview().getChildAt(2)); // use
		assertTrue(shown(app.fGame));
		assertEquals(1, ((ViewGroup) app.fCamera).getChildCount());
		// Layers 0 and 1 carry the copied photo and a black image, and the face layer is emptied.
		assertEquals("COPIED", sprite(app.fGame, 0));
		assertEquals(RES + "black.png", sprite(app.fGame, 1));
		assertEquals(EMPTY, sprite(app.fGame, FACE));
		// Same count as the default dress-up screen.
		assertEquals(5, itemCount(app.vList));
		Bitmap scene = GraphicsUtility.Capture(app.fGame.Scene());
		// Samples one pixel of the captured scene and needs this exact colour.
		assertEquals("the photo's subject shows where the face goes", Color.rgb(250, 220, 190), scene.getPixel(145, 92));
		screenshot("camera-face");

		tap(app.game_exit);
		// In dress-up mode the same button is added to the game form.
		assertNull("no gallery button in camera mode", app.igm_gallery.getParent());
	}
}
