/*
 * Builds and changes the dressed-up princess scene on an IForm's sprite layers. initSprites must
 * run first: it adds one sprite per entry of spritePosition, so the INDEX_ constants 1 to 14
 * address those sprites by position. resetSprites and resetSpritesGallery clear every layer and
 * load a default look. updateSprites then swaps one layer for a category and index taken from
 * Button.updateVerticalList, clearing any layers that cannot be worn together with it.
 * generateRandomPrincess builds a whole outfit by calling updateSprites once per category.
 */
package com.belnotec.modernprincesslite;

import moko.graphics.coordinates.PointF;
import moko.widget.IForm;

public class Image {
	/**
	 * Each constant is a sprite index and must match the position of its entry in spritePosition,
	 * since initSprites adds the sprites in that array's order.
	 */
	private static final int INDEX_COVER = 1;
	private static final int INDEX_BG = 2;
	private static final int INDEX_BODY = 3;
	private static final int INDEX_FACE = 4;

	private static final int INDEX_SHOES = 5;
	private static final int INDEX_PURSEBACK = 6;
	
	static final int INDEX_GOWN = 7;
	static final int INDEX_GOWNSPARK = 8;
	private static final int INDEX_SKIRT = 9;
	private static final int INDEX_PANTS = 10;
	private static final int INDEX_TOPS = 11;

	private static final int INDEX_HAIR = 12;
	private static final int INDEX_CROWN = 13;
	private static final int INDEX_PURSE = 14;
	
	public static void initSprites(IForm forms)
	{
		// Sprite i is created at spritePosition[i], so reordering that array moves the layers that
		// the INDEX_ constants point at.
		for (int i=0; i < spritePosition.length; i++){
			forms.Scene().addSprite(spritePosition[i].x(),spritePosition[i].y());
		}		
	}
	
	/**
	 * Entry 0 has no INDEX_ constant and is not loaded anywhere in this class. Entries 6 and 14
	 * share the same point, as do 1 and 2, and 7 and 8.
	 */
	private static final PointF[] spritePosition = {
		new PointF(ModernPrincess.centerX-80, ModernPrincess.centerY-223),
		new PointF(ModernPrincess.centerX-160, ModernPrincess.centerY-240), //1. cover	
		new PointF(ModernPrincess.centerX-160, ModernPrincess.centerY-240), //2. background
		new PointF(ModernPrincess.centerX-103, ModernPrincess.centerY-215), //3. body	
		new PointF(ModernPrincess.centerX-52, ModernPrincess.centerY-198), //4. face
		new PointF(ModernPrincess.centerX-55, ModernPrincess.centerY+88), //5. shoes
		new PointF(ModernPrincess.centerX-120, ModernPrincess.centerY-96), //6. purse back
		new PointF(ModernPrincess.centerX-160, ModernPrincess.centerY-153), //7. gown
		new PointF(ModernPrincess.centerX-160, ModernPrincess.centerY-153), //8. gown spark
		new PointF(ModernPrincess.centerX-93, ModernPrincess.centerY-79), //9. skirt	
		new PointF(ModernPrincess.centerX-77, ModernPrincess.centerY-70), //10. pants	
		new PointF(ModernPrincess.centerX-104, ModernPrincess.centerY-151), //11. top
		new PointF(ModernPrincess.centerX-74, ModernPrincess.centerY-214), //12. hair	
		new PointF(ModernPrincess.centerX-57, ModernPrincess.centerY-218), //13. crown
		new PointF(ModernPrincess.centerX-120, ModernPrincess.centerY-96) //14. purse	

	};
	/**
	 * Image arrays run from item 5 down to item 1, in the same order as the button arrays, so
	 * index 0 is bg5 and index 4 is bg1.
	 */
	public static final int img_bg_array[] = {
		R.drawable.img_bg5, R.drawable.img_bg4, R.drawable.img_bg3, R.drawable.img_bg2, 
		R.drawable.img_bg1
	};
	
	public static final int img_girl_array[] = {// body, 6 images
		R.drawable.img_girl6, R.drawable.img_girl5, R.drawable.img_girl4, R.drawable.img_girl3, 
		R.drawable.img_girl2, R.drawable.img_girl1
	};
	
	public static final int img_face_array[] = {// face, 6 images
		R.drawable.img_head6, R.drawable.img_head5, R.drawable.img_head4, R.drawable.img_head3, 
		R.drawable.img_head2, R.drawable.img_head1
	};
	
	public static final int img_hair_array[] = { 
		R.drawable.img_hair7, R.drawable.img_hair6, R.drawable.img_hair5, R.drawable.img_hair4, 
		R.drawable.img_hair3, R.drawable.img_hair2, R.drawable.img_hair1
	};
	
	public static final int img_crown_array[] = {
		R.drawable.img_crown5, R.drawable.img_crown4, R.drawable.img_crown3, R.drawable.img_crown2,
		R.drawable.img_crown1
	};
	
	public static final int img_gown_array[] ={
		R.drawable.img_gown5, R.drawable.img_gown4, R.drawable.img_gown3, R.drawable.img_gown2,
		R.drawable.img_gown1
	};
	
	public static final int img_skirt_array[] = { 
		R.drawable.img_skirt5, R.drawable.img_skirt4, R.drawable.img_skirt3, R.drawable.img_skirt2, 
		R.drawable.img_skirt1
	};
	
	public static final int img_pants_array[] = {
		R.drawable.img_pants5, R.drawable.img_pants4, R.drawable.img_pants3, R.drawable.img_pants2,
		R.drawable.img_pants1
	};
	
	public static final int img_tops_array[]={ 
		R.drawable.img_top5, R.drawable.img_top4, R.drawable.img_top3, R.drawable.img_top2, 
		R.drawable.img_top1
	};
	
	public static final int img_purse_array[]={ 
		R.drawable.img_purse5, R.drawable.img_purse4, R.drawable.img_purse3, R.drawable.img_purse2, 
		R.drawable.img_purse1
	};
	
	public static final int img_shoes_array[]={ 
		R.drawable.img_shoes5, R.drawable.img_shoes4, R.drawable.img_shoes3, R.drawable.img_shoes2, 
		R.drawable.img_shoes1
	};
	
	
	public static void resetSprites(IForm forms)
	{		
		if(forms.Scene().getSpriteCount()>0)
		{	
			forms.Scene().resetSpriteToNull();
			// The getSpriteCount guard skips the reset when initSprites has not run yet. The
			// default background is the last entry, img_bg1.
			forms.Scene().getSprite(INDEX_BG).loadBitmap(img_bg_array[img_bg_array.length-1]);  
			if(ModernPrincess.camera_mode)
				forms.Scene().getSprite(INDEX_COVER).loadBitmap(R.drawable.black);  
			// With 6 entries, length-1-2 is index 3, which is img_girl3. The face uses the same
			// index, so img_head3 matches that body.
			forms.Scene().getSprite(INDEX_BODY).loadBitmap(img_girl_array[img_girl_array.length-1-2]);  
			if(!ModernPrincess.camera_mode)
				forms.Scene().getSprite(INDEX_FACE).loadBitmap(img_face_array[img_face_array.length-1-2]);  
		}
	}
	
	public static void resetSpritesGallery (IForm forms)
	{
		// Unlike resetSprites there is no sprite-count check, so the sprite at INDEX_BG must
		// already exist.
		forms.Scene().resetSpriteToNull();
		forms.Scene().getSprite(INDEX_BG).loadBitmap(R.drawable.gallery_bg);  
	}
	
	// args: list==category of items, index==item in that category
	public static void updateSprites(IForm forms, int list, int index)
	{	
		
		// list is the Button category number, and index is the button position. Cases 0 and 1 have
		// no bound check, so index must stay within 0 to 4 and 0 to 5 there.
		switch(list){
		case 0:
			forms.Scene().getSprite(INDEX_BG).clearBitmap();
			forms.Scene().getSprite(INDEX_BG).loadBitmap(img_bg_array[index]);
			break;
		case 1:
			// body
			forms.Scene().getSprite(INDEX_BODY).clearBitmap();
			forms.Scene().getSprite(INDEX_BODY).loadBitmap(img_girl_array[index]);
			// face
			if(!ModernPrincess.camera_mode)
			{
				forms.Scene().getSprite(INDEX_FACE).clearBitmap();
				forms.Scene().getSprite(INDEX_FACE).loadBitmap(img_face_array[index]);
			}
			break;
		case 2:
			forms.Scene().getSprite(INDEX_HAIR).clearBitmap();
			// Index 7 is the hair remove button, which leaves the layer cleared. Cases 3 and 5 to
			// 9 use 5 the same way.
			if(index < 7)
				forms.Scene().getSprite(INDEX_HAIR).loadBitmap(img_hair_array[index]);
			break;
		case 3:
			forms.Scene().getSprite(INDEX_CROWN).clearBitmap();
			if(index < 5)
				forms.Scene().getSprite(INDEX_CROWN).loadBitmap(img_crown_array[index]);
			break;
		case 4:
			// A gown replaces top, skirt and pants, so those three are cleared only when a real
			// gown is chosen. The remove button clears just the gown layers.
			forms.Scene().getSprite(INDEX_GOWN).clearBitmap();
			forms.Scene().getSprite(INDEX_GOWNSPARK).clearBitmap();
			if(index < 5)
			{
				//top, skirt, pants
				forms.Scene().getSprite(INDEX_TOPS).clearBitmap();
				forms.Scene().getSprite(INDEX_SKIRT).clearBitmap();
				forms.Scene().getSprite(INDEX_PANTS).clearBitmap();
				forms.Scene().getSprite(INDEX_GOWN).loadBitmap(img_gown_array[index]);
			}
			break;
		case 5:
			forms.Scene().getSprite(INDEX_TOPS).clearBitmap();
			// A top, skirt or pants each clears the gown layers. Skirt and pants also clear each
			// other, so only one lower garment is shown.
			if(index < 5)
			{
				forms.Scene().getSprite(INDEX_GOWNSPARK).clearBitmap();
				forms.Scene().getSprite(INDEX_GOWN).clearBitmap();	
				forms.Scene().getSprite(INDEX_TOPS).loadBitmap(img_tops_array[index]);
			}
			break;
		case 6:
			forms.Scene().getSprite(INDEX_SKIRT).clearBitmap();
			if(index < 5)
			{
				forms.Scene().getSprite(INDEX_PANTS).clearBitmap();
				forms.Scene().getSprite(INDEX_GOWN).clearBitmap();	
				forms.Scene().getSprite(INDEX_GOWNSPARK).clearBitmap();
				forms.Scene().getSprite(INDEX_SKIRT).loadBitmap(img_skirt_array[index]);
			}
			break;
		case 7:
			forms.Scene().getSprite(INDEX_PURSE).clearBitmap();
			forms.Scene().getSprite(INDEX_PURSEBACK).clearBitmap();
			// The purse is moved from its initial point (centerX-120, centerY-96) to (centerX-77,
			// centerY-92) before loading. The purse-back layer is cleared and left empty.
			if(index < 5)
			{
				//change pos
				forms.Scene().getSprite(INDEX_PURSE).rect.setPosition(ModernPrincess.centerX-77, ModernPrincess.centerY-92);
				forms.Scene().getSprite(INDEX_PURSE).loadBitmap(img_purse_array[index]);
			}
			break;
		case 8:
			forms.Scene().getSprite(INDEX_PANTS).clearBitmap();
			if(index < 5)
			{
				forms.Scene().getSprite(INDEX_SKIRT).clearBitmap();
				forms.Scene().getSprite(INDEX_GOWN).clearBitmap();	
				forms.Scene().getSprite(INDEX_GOWNSPARK).clearBitmap();
				forms.Scene().getSprite(INDEX_PANTS).loadBitmap(img_pants_array[index]);
			}
			break;
		case 9:
			forms.Scene().getSprite(INDEX_SHOES).clearBitmap();
			if(index < 5)
				forms.Scene().getSprite(INDEX_SHOES).loadBitmap(img_shoes_array[index]);
			break;
		}
	}
	
	
	// generate random item for sprite
	public static void generateRandomPrincess(IForm forms)
	{
		
		int outfit = 0;
		int bgValue = 0;
		int bodyValue = 0;
		int hairValue = 0;
		int crownValue = 0;
		int purseValue = 0;
		int shoesValue = 0;
		int gownValue = 0;
		int skirtValue = 0;
		int pantsValue = 0;
		int topsValue = 0;
		
		
		// Truncating Math.random()*n gives 0 to n-1, for example 0.99*4.0 = 3.96 gives 3.
		// Background, crown, purse, shoes and the garment values use 0 to 3, body 0 to 4 and hair
		// 0 to 5, all below each category's remove index.
		bgValue = (int)(Math.random()*4.0) +0;
		bodyValue = (int)(Math.random()*5.0) +0;
		hairValue = (int)(Math.random()*6.0) +0;
		crownValue = (int)(Math.random()*4.0) +0;
		purseValue = (int)(Math.random()*4.0) +0;
		shoesValue = (int)(Math.random()*4.0) +0;
		
		gownValue = (int)(Math.random()*4.0) +0;
		skirtValue = (int)(Math.random()*4.0) +0;
		pantsValue = (int)(Math.random()*4.0) +0;
		topsValue = (int)(Math.random()*4.0) +0;
		
		// outfit is 0, 1 or 2: 0 dresses a gown, 1 a top with a skirt, 2 a top with pants.
		outfit = (int)(Math.random()*3.0) +0;
		
		// Each outfit ends up replacing the previous clothing layers through updateSprites' own
		// clearing. A gown clears top, skirt and pants, a top clears the gown, and skirt and pants
		// clear each other and the gown.
		switch(outfit)
		{
		case 0:
			updateSprites(forms, 0, bgValue);
			updateSprites(forms, 1, bodyValue);
			updateSprites(forms, 2, hairValue);
			updateSprites(forms, 3, crownValue);
			updateSprites(forms, 4, gownValue);
			updateSprites(forms, 7, purseValue);
			updateSprites(forms, 9, shoesValue);
			
			break;
		case 1:
			updateSprites(forms, 0, bgValue);
			updateSprites(forms, 1, bodyValue);
			updateSprites(forms, 2, hairValue);
			updateSprites(forms, 3, crownValue);
			updateSprites(forms, 5, topsValue);
			updateSprites(forms, 6, skirtValue);			
			updateSprites(forms, 7, purseValue);
			updateSprites(forms, 9, shoesValue);
			
			break;
		case 2:
			updateSprites(forms, 0, bgValue);
			updateSprites(forms, 1, bodyValue);
			updateSprites(forms, 2, hairValue);
			updateSprites(forms, 3, crownValue);
			updateSprites(forms, 5, topsValue);
			updateSprites(forms, 8, pantsValue);
			updateSprites(forms, 7, purseValue);
			updateSprites(forms, 9, shoesValue);
			
			break;
		}
	}
}
