/*
 * Each test opens dress-up through openDressUp and drives it with pick(category, item), which
 * clicks a category in hList and then an item in the refilled vList. The results are read as
 * bitmap paths per layer index through sprite, with EMPTY for a cleared layer. The order of picks
 * matters in the garment test, because each pick is checked against what the one before it left
 * on.
 */
package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import moko.view.Sprite;

/** Default princess, dressing up, random princess, gown toast, in-game menu. */
public class DressUpTest extends GameTest {
	@Test
	public void defaultShowsTheDefaultPrincessTheCategoryBarAndTheBackgrounds() throws Exception {
		openDressUp();
		assertTrue(shown(app.fGame));
		assertEquals(RES + "img_bg1.png", sprite(app.fGame, BG));
		assertEquals(RES + "img_girl3.png", sprite(app.fGame, BODY));
		assertEquals(RES + "img_head3.png", sprite(app.fGame, FACE));
		// Eleven categories; index 10 is random.
		assertEquals(11, itemCount(app.hList));
		assertEquals(0, app.hList.getActiveItemIndex());
		assertEquals(5, itemCount(app.vList));
		screenshot("dress-up");
	}

	@Test
	public void aCategoryFillsTheItemListAndAnItemPutsItsLayerOn() {
		openDressUp();
		item(app.hList, 2).performClick();
		// Category 2 is hair, and its list has as many entries as the hair array.
		assertEquals(Button.btn_hair_array.length, itemCount(app.vList));
		item(app.vList, 0).performClick();
		assertEquals(RES + "img_hair7.png", sprite(app.fGame, HAIR));
		// Remove empties the layer rather than bringing back an earlier hair.
		item(app.vList, 7).performClick(); // remove
		assertEquals(EMPTY, sprite(app.fGame, HAIR));
		// Category 1 sets two layers at once, the body and its matching face.
		pick(1, 0);
		assertEquals(RES + "img_girl6.png", sprite(app.fGame, BODY));
		assertEquals(RES + "img_head6.png", sprite(app.fGame, FACE));
		// Category 0 is the backgrounds.
		pick(0, 1);
		assertEquals(RES + "img_bg4.png", sprite(app.fGame, BG));
	}

	@Test
	public void garmentsFollowTheGownTopSkirtAndPantsRules() {
		openDressUp();
		// A top and a skirt go on first, so the gown has something to drop.
		pick(5, 0);
		pick(6, 0);
		pick(4, 4); // a gown drops top and skirt
		assertEquals(RES + "img_gown1.png", sprite(app.fGame, GOWN));
		assertEquals(EMPTY, sprite(app.fGame, TOP));
		assertEquals(EMPTY, sprite(app.fGame, SKIRT));
		pick(8, 0); // pants drop the gown
		assertEquals(EMPTY, sprite(app.fGame, GOWN));
		pick(6, 1); // a skirt drops the pants
		assertEquals(RES + "img_skirt4.png", sprite(app.fGame, SKIRT));
		assertEquals(EMPTY, sprite(app.fGame, PANTS));
		// A gown is put back on so that the next top has a gown to drop.
		pick(4, 0);
		pick(5, 2); // a top drops the gown
		assertEquals(EMPTY, sprite(app.fGame, GOWN));
		assertEquals(RES + "img_top3.png", sprite(app.fGame, TOP));
		pick(4, 5); // remove clears only the gown
		assertEquals(RES + "img_top3.png", sprite(app.fGame, TOP));
		pick(7, 0); // a purse moves to its own place
		Sprite purse = app.fGame.Scene().getSprite(PURSE);
		assertEquals(RES + "img_purse5.png", purse.getBitmapString());
		// Purse offsets from the centre are exact, with a delta of 0.
		assertEquals(ModernPrincess.centerX - 77, purse.rect.x, 0);
		assertEquals(ModernPrincess.centerY - 92, purse.rect.y, 0);
	}

	@Test
	public void randomDressesAWholePrincess() {
		openDressUp();
		item(app.hList, 10).performClick();
		// Random fills no item list.
		assertEquals(0, itemCount(app.vList));
		for (int layer : new int[] { BG, BODY, FACE, SHOES, HAIR, CROWN, PURSE })
			assertNotEquals(EMPTY, sprite(app.fGame, layer));
		boolean gown = !sprite(app.fGame, GOWN).equals(EMPTY);
		// The gown is on exactly when the top is empty.
		assertEquals(gown, sprite(app.fGame, TOP).equals(EMPTY));
		boolean skirt = !sprite(app.fGame, SKIRT).equals(EMPTY), pants = !sprite(app.fGame, PANTS).equals(EMPTY);
		// Without a gown, exactly one of skirt and pants is on; with a gown, both or neither.
		assertEquals(!gown, skirt ^ pants);
	}

	@Test
	public void onlyTheFirstGownPickedToastsTheShakeHint() {
		openDressUp();
		pick(4, 0);
		assertEquals("Shake the phone to add sparkle", ShadowToast.getTextOfLatestToast());
		pick(4, 1);
		pick(4, 2);
		// Three gown picks give one toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void inGameMenuOpensHidingTheListsCancelBringsThemBackExitShowsTheMainMenu() {
		openDressUp();
		tap(app.game_exit);
		// The in-game menu's views are added to the game form itself.
		assertSame(app.fGame, app.igm_gallery.getParent());
		// Both lists are null while the menu is open.
		assertNull(app.hList);
		assertNull(app.vList);
		tap(app.igm_cancel);
		assertNull(app.igm_base.getParent());
		assertSame(app.fGame, app.hList.getParent());
		assertSame(app.fGame, app.vList.getParent());
		// New lists come back showing the default category's five items.
		assertEquals(5, itemCount(app.vList));
		tap(app.game_exit);
		tap(app.igm_exit);
		assertTrue(shown(app.fMenu));
		assertFalse(shown(app.fGame));
	}
}
