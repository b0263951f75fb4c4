/*
 * Holds the drawable resource ids for the item-picker buttons and hands back the button list for a
 * chosen category. A category number from 0 to 9 selects one array, and a button's position in
 * that array is the index passed on to Image.updateSprites. Each array lists its items in the same
 * order as the matching img_ array in Image, so the same position names the same item in both.
 */
package com.belnotec.modernprincesslite;

public class Button{ 
	//button resource
	public static final int btn_menu_array[] = {
		R.drawable.btn_menu1, R.drawable.btn_menu2, R.drawable.btn_menu3, R.drawable.btn_menu4, 
		R.drawable.btn_menu5, R.drawable.btn_menu6, R.drawable.btn_menu7, R.drawable.btn_menu8, 
		R.drawable.btn_menu9, R.drawable.btn_menu10, R.drawable.btn_menu11
	};
	
	/**
	 * Backgrounds and girls have no btn_remove entry, because a background and a body are always
	 * shown.
	 */
	public static final int btn_bg_array[] = { //backgrounds
		R.drawable.btn_bg5, R.drawable.btn_bg4, R.drawable.btn_bg3, R.drawable.btn_bg2,  
		R.drawable.btn_bg1
	};
	
	public static final int btn_girl_array[] = {// body and face, 6 images
		R.drawable.btn_girl6, R.drawable.btn_girl5, R.drawable.btn_girl4, R.drawable.btn_girl3, 
		R.drawable.btn_girl2, R.drawable.btn_girl1
	};
	
	/**
	 * The trailing btn_remove slot sits at index 7, one past the seven hair images, and
	 * Image.updateSprites treats an index of 7 as clearing the hair. The five-item arrays below
	 * put their remove slot at index 5 in the same way.
	 */
	public static final int btn_hair_array[] = { 
		R.drawable.btn_hair7, R.drawable.btn_hair6, R.drawable.btn_hair5, R.drawable.btn_hair4, 
		R.drawable.btn_hair3, R.drawable.btn_hair2, R.drawable.btn_hair1,
		R.drawable.btn_remove
	};
	
	public static final int btn_crown_array[] = {
		R.drawable.btn_crown5, R.drawable.btn_crown4, R.drawable.btn_crown3, R.drawable.btn_crown2,
		R.drawable.btn_crown1, R.drawable.btn_remove
	};
	
	public static final int btn_gown_array[] ={
		R.drawable.btn_gown5, R.drawable.btn_gown4, R.drawable.btn_gown3, R.drawable.btn_gown2,
		R.drawable.btn_gown1, R.drawable.btn_remove
	};
	
	public static final int btn_top_array[]={ 
		R.drawable.btn_top5, R.drawable.btn_top4, R.drawable.btn_top3, R.drawable.btn_top2, 
		R.drawable.btn_top1, R.drawable.btn_remove
	};
	
	public static final int btn_skirt_array[] = { 
		R.drawable.btn_skirt5, R.drawable.btn_skirt4, R.drawable.btn_skirt3, R.drawable.btn_skirt2, 
		R.drawable.btn_skirt1, R.drawable.btn_remove
	};
	
	public static final int btn_purse_array[] = {
		R.drawable.btn_purse5, R.drawable.btn_purse4, R.drawable.btn_purse3, R.drawable.btn_purse2, 
		R.drawable.btn_purse1, R.drawable.btn_remove
	};
	
	public static final int btn_pants_array[] = {
		R.drawable.btn_pants5, R.drawable.btn_pants4, R.drawable.btn_pants3, R.drawable.btn_pants2,
		R.drawable.btn_pants1, R.drawable.btn_remove
	};

	public static final int btn_shoes_array[] = {
		R.drawable.btn_shoes5, R.drawable.btn_shoes4, R.drawable.btn_shoes3, R.drawable.btn_shoes2,
		R.drawable.btn_shoes1, R.drawable.btn_remove
	};
	
	// category: 0 bg, 1 girl, 2 hair, 3 crown, 4 gown, 5 tops, 6 skirt, 7 purse, 8 pants, 9 shoes
	public static int [] updateVerticalList(final int cat)
	{
		// Stays null for any category outside 0 to 9, so callers get null back and must check it.
		int[] item = null;
		switch(cat){
		case 0:
			item = btn_bg_array;
			break;
		case 1:
			item = btn_girl_array;
			break;
		case 2:
			item = btn_hair_array;
			break;
		case 3:
			item = btn_crown_array;
			break;
		case 4:
			item = btn_gown_array;
			break;
		case 5:
			item = btn_top_array;
			break;
		case 6:
			item = btn_skirt_array;
			break;
		case 7:
			item = btn_purse_array;
			break;
		case 8:
			item = btn_pants_array;
			break;
		case 9:
			item = btn_shoes_array;
			break;
		}
		// Returns the shared static array itself, so writing into it changes the list for every
		// later caller.
		return item;
	}
}
