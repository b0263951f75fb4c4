/*
 * Saves princesses through saveAs and checks the gallery form, its list, and the stack in the
 * gallery Scene. A valid name lands on the gallery form with that princess shown. The list count
 * and the stack size are asserted together after each save and delete, so the two must stay in
 * step. The last test destroys the activity and reads the gallery back from a fresh one.
 */
package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import moko.view.Sprite;

/** Save to the gallery under a name, browse, edit, delete, keep across restarts. */
public class GalleryTest extends GameTest {
	/**
	 * The gallery background shown while no slot is selected.
	 */
	static final String GALLERY_BG = RES + "gallery_bg.png";

	/** Types the name into the in-game menu's gallery dialog and presses Ok. */
	private void saveAs(String name) {
		// Needs the game form with the in-game menu closed, because it opens the menu first.
		tap(app.game_exit);
		tap(app.igm_gallery);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		// press idles 100 ms so the Ok handler's validation and save have run.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Needs the in-game menu open: igm_exit goes to the main menu, whose child 2 is the gallery.
	 */
	private void openGallery() {
		tap(app.igm_exit);
		tap(child(app.fMenu, 2));
	}

	@Test
	public void aNameOfOneToEightLettersSavesThePrincessAndOpensTheGalleryOnIt() {
		openDressUp();
		// Category 2, item 3 is img_hair4, checked on the gallery form below.
		pick(2, 3);
		saveAs("Anna");
		assertTrue(shown(app.fGallery));
		assertEquals("Anna", app.gallery_name.getText().toString());
		assertEquals(1, itemCount(app.galleryList));
		assertEquals(RES + "img_hair4.png", sprite(app.fGallery, HAIR));
		assertEquals(View.VISIBLE, app.gallery_edit.getVisibility());
		app.gallery_delete.performClick(); // deletes the princess just saved
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Deleting the only slot empties both the stack and the list.
		assertEquals(0, app.fGallery.Scene().getStackSize());
		assertEquals(0, itemCount(app.galleryList));
	}

	@Test
	public void anEmptyOrLongerNameOnlyToasts() {
		openDressUp();
		saveAs("");
		assertEquals("Please input some value", ShadowToast.getTextOfLatestToast());
		// A failed save leaves the in-game menu open on the game form, so it is closed before
		// saveAs opens it again.
		tap(app.igm_cancel);
		saveAs("Christina");
		assertEquals("Input must not be longer than 8 letters", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.fGallery.Scene().getStackSize());
		assertTrue(shown(app.fGame));
		tap(app.igm_cancel);
		// Eight letters is the accepted upper bound.
		saveAs("Isabella");
		assertEquals(1, app.fGallery.Scene().getStackSize());
	}

	@Test
	public void galleryShowsASlotPerPrincessEditsAndDeletesThem() {
		openDressUp();
		pick(2, 3);
		saveAs("Anna");
		// Child 4 of the gallery form is exit.
		tap(child(app.fGallery, 4)); // exit
		assertTrue(shown(app.fMenu));
		tap(child(app.fMenu, 1));
		tap(child(app.fMode, 1));
		pick(3, 1);
		saveAs("Bella");
		tap(child(app.fGallery, 4));
		tap(child(app.fMenu, 2));

		// Opened from the main menu, no slot is selected: background only, no buttons, blank name,
		// yet both slots are listed.
		assertEquals(GALLERY_BG, sprite(app.fGallery, BG));
		assertEquals(EMPTY, sprite(app.fGallery, BODY));
		assertEquals(View.GONE, app.gallery_edit.getVisibility());
		assertEquals(View.GONE, app.gallery_delete.getVisibility());
		assertEquals("", app.gallery_name.getText().toString());
		assertEquals(2, itemCount(app.galleryList));

		item(app.galleryList, 0).performClick();
		assertEquals("Anna", app.gallery_name.getText().toString());
		assertEquals(RES + "img_hair4.png", sprite(app.fGallery, HAIR));
		// Blanking the field is a probe: if the second click reloaded the slot, the name would
		// come back.
		app.gallery_name.setText("");
		item(app.galleryList, 0).performClick(); // the shown slot again changes nothing
		assertEquals("", app.gallery_name.getText().toString());

		// Edit loads the shown slot's layers into the game form.
		app.gallery_edit.performClick();
		assertTrue(shown(app.fGame));
		assertEquals(RES + "img_hair4.png", sprite(app.fGame, HAIR));
		assertEquals(EMPTY, sprite(app.fGame, CROWN));

		tap(app.game_exit);
		openGallery();
		// Index 1 is Bella, the later save.
		item(app.galleryList, 1).performClick();
		app.gallery_delete.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete gallery?", shadowOf(ask).getMessage().toString());
		// Negative leaves stack and list unchanged.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, app.fGallery.Scene().getStackSize());
		assertEquals(2, itemCount(app.galleryList));
		app.gallery_delete.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, app.fGallery.Scene().getStackSize());
		assertEquals(1, itemCount(app.galleryList));
		assertEquals("Anna", app.fGallery.Scene().getStackAt(0).Name);
		// After a delete, the selection is cleared and the form goes back to its empty state.
		assertEquals(View.GONE, app.gallery_edit.getVisibility());
		assertEquals("", app.gallery_name.getText().toString());
		assertEquals(GALLERY_BG, sprite(app.fGallery, BG));
	}

	@Test
	public void savedPrincessesOutliveARestart() {
		openDressUp();
		pick(7, 1);
		pick(9, 2);
		saveAs("Cora");
		// Destroying the activity and starting a new one shows the saved slot outlives it.
		controller.pause().stop().destroy();

		start();
		tap(child(app.fMenu, 2));
		assertEquals(1, itemCount(app.galleryList));
		item(app.galleryList, 0).performClick();
		assertEquals("Cora", app.gallery_name.getText().toString());
		Sprite purse = app.fGallery.Scene().getSprite(PURSE);
		assertEquals(RES + "img_purse4.png", purse.getBitmapString());
		assertEquals(ModernPrincess.centerX - 77, purse.rect.x, 0);
		assertEquals(RES + "img_shoes3.png", sprite(app.fGallery, SHOES));
		// The default body is saved though it was never picked.
		assertEquals(RES + "img_girl3.png", sprite(app.fGallery, BODY));
	}
}
