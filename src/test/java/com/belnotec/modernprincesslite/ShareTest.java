/*
 * Drives the in-game menu's SD-card and Facebook buttons and checks what they leave behind. For
 * the SD card, it checks the viewer intent, where the JPEG lands and how wide it is, and the
 * toasts. A failed write must toast and start nothing. The share test checks the session flag
 * before and after and the single photo kept under the app's files.
 */
package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Save to the SD card and share to Facebook from the in-game menu. */
public class ShareTest extends GameTest {
	/**
	 * The folder the SD-card save writes into.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Modern Princess");

	/**
	 * Decodes the whole file, so a JPEG that does not decode fails here.
	 */
	private static int width(File jpeg) throws Exception {
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
	}

	@Test
	public void saveToSdWritesTheJpegOpensItAndToastsWhere() throws Exception {
		openDressUp();
		tap(app.game_exit);
		tap(app.igm_sdcard);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		File jpeg = new File(view.getData().getPath());
		assertEquals(folder, jpeg.getParentFile());
		// The name allows a minus sign before the digits.
		assertTrue(jpeg.getName().matches("Princess-?\\d+\\.jpg"));
		// The image is as wide as the game scene.
		assertEquals(app.fGame.Scene().getWidth(), width(jpeg));
		assertEquals(jpeg.getName() + " is successfully saved in " + jpeg.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveToSdToastsAFailureWhenTheFileCannotBeWritten() throws Exception {
		// A plain file in the folder's place makes the write fail.
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile()); // a file where the folder should be
		openDressUp();
		tap(app.game_exit);
		tap(app.igm_sdcard);
		assertEquals("Failed to save the file", ShadowToast.getTextOfLatestToast());
		// On failure no viewer is started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shareLogsOnKeepsThePhotoAndToastsTheUpload() throws Exception {
		openDressUp();
		tap(app.game_exit);
		assertFalse(app.isFacebookSessionValid());
		tap(app.igm_fb);
		// Two toasts: the wait notice and then the upload result.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("Please wait..."));
		assertEquals("The photo has been uploaded", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isFacebookSessionValid());
		// Exactly one photo is kept, under the app's files in facebook.
		File[] photos = new File(app.getFilesDir(), "facebook").listFiles();
		assertEquals(1, photos.length);
		assertTrue(width(photos[0]) > 0);
	}
}
