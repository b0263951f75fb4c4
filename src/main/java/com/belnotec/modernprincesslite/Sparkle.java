/*
 * An image view that plays a three-stage falling sparkle. Each stage is a TranslateAnimation whose
 * end listener starts the next one, so every stage begins where the last one stopped. The
 * constructor picks one of two drawables and starts the chain. When the final stage ends, it calls
 * ModernPrincess.destroySparkle and then swaps the current gown sprite in the scene reached
 * through forms for its sparkled counterpart. destroySparkle hides the view and stops any running
 * stage.
 */
package com.belnotec.modernprincesslite;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import moko.widget.IForm;

public class Sparkle extends ImageView { 
	
	int centerX;
	int centerY;
	IForm forms;
	
	public Sparkle(Context context, IForm form) {
		super(context);
		
		setupImage();
		setupAnimation();
		
		centerX = (int) ModernPrincess.centerX;
		centerY = (int) ModernPrincess.centerY;
		
		forms = form;
	}
	
	private void setupImage()
	{
		// (int)(Math.random() * 2) is 0 or 1, so randSpark is 1 or 2 and both cases can be
		// reached.
		int randSpark = (int) (Math.random() * (3 - 1)) + 1;
		switch (randSpark)
		{
		case 1:
			setImageResource(R.drawable.sparkle4);
			break;
		case 2:
			setImageResource(R.drawable.sparkle3);
			break;
		}
		setScaleType(ImageView.ScaleType.CENTER);
	}
	
	private void setupAnimation()
	{
		// Stage one drifts left and down: destX lands 20 to 49 pixels left of srcX, and destY
		// lands 22 to 49 pixels below srcY.
		int srcX = centerX - 35;
		int randomX = (int) (Math.random() * 30) + 20;
		int destX = srcX - randomX;
		
		int srcY = centerY - 220;
		int randomY = (int) (Math.random() * 28) + 22;
		int destY = srcY + randomY;
		
		TranslateAnimation animation = new TranslateAnimation(srcX, destX, 
				srcY, destY);
		// randomDur is 3 to 12, so the stage lasts 300 to 1200 ms.
		int randomDur = (int) (Math.random() * 10) + 3;
		int dur = randomDur * 100;
		animation.setDuration(dur);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		// Final copies let the anonymous listener hand this stage's end point to stage two, so the
		// sparkle continues from there instead of jumping.
		final int destX_cb = destX;
		final int destY_cb = destY;
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation _animation) { }
			public void onAnimationRepeat(Animation _animation) { }
			public void onAnimationEnd(Animation _animation) { 
				// The finished animation is cleared before the next stage is started on the same
				// view.
				clearAnimation();
				setupAnimation2(destX_cb, destY_cb);
			}
		});
		startAnimation(animation);
	}
	
	private void setupAnimation2(int prevX, int prevY)
	{
		int srcX = prevX;
		// Stage two moves right 15 to 49 pixels and down 55 to 129 pixels, over 500 to 1200 ms.
		int randomX = (int) (Math.random() * 35) + 15;
		int destX = prevX + randomX;
		
		int srcY = prevY;
		int randomY = (int) (Math.random() * 75) + 55;
		int destY = prevY + randomY;
		
		TranslateAnimation animation = new TranslateAnimation(srcX, destX, 
				srcY, destY);
		int randomDur = (int) (Math.random() * 8) + 5;
		int dur = randomDur * 100;
		animation.setDuration(dur);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		final int destX_cb = destX;
		final int destY_cb = destY;
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation _animation) { }
			public void onAnimationRepeat(Animation _animation) { }
			public void onAnimationEnd(Animation _animation) { 
				clearAnimation();
				setupAnimation3(destX_cb, destY_cb);
			}
		});
		startAnimation(animation);
	}
	
	private void setupAnimation3(int prevX, int prevY)
	{
		int srcX = prevX;
		int srcY = prevY;
		
		// Stage three is the long fall: 130 to 279 pixels down with a sideways shift of -30 to 9
		// pixels, over a fixed 1000 ms.
		int randomY = (int) (Math.random() * 150) + 130;
		int randomX = (int) (Math.random() * 40) - 30;
		int destX = prevX + randomX;
		int destY = prevY + randomY;
		
		TranslateAnimation animation = new TranslateAnimation(srcX, destX, 
				srcY, destY);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation _animation) { }
			public void onAnimationRepeat(Animation _animation) { }
			public void onAnimationEnd(Animation _animation) { 
				clearAnimation();
				// The gown swap happens only after the last stage has ended.
				ModernPrincess.destroySparkle();
				detectGown();
			}
		});
		startAnimation(animation);
	}
	
	/**
	 * Hides the view and stops whichever stage is currently playing.
	 */
	public void destroySparkle()
	{
		setVisibility(View.GONE);
		clearAnimation();
	}
	
	/**
	 * Reads the path string of the sprite at INDEX_GOWN. If it names one of img_gown1 to img_gown5
	 * under res/drawable-mdpi/, it loads the matching b drawable into the INDEX_GOWNSPARK sprite
	 * and clears the plain gown sprite. Any other string leaves the scene unchanged.
	 */
	private void detectGown()
	{
		String curGown = forms.Scene().getSprite(Image.INDEX_GOWN).getBitmapString();
		String bp = "res/drawable-mdpi/";
		if (curGown.equals(bp + "img_gown1.png"))
		{
			forms.Scene().getSprite(Image.INDEX_GOWNSPARK).loadBitmap(R.drawable.img_gown1b);
			forms.Scene().getSprite(Image.INDEX_GOWN).clearBitmap();
		}
		else if (curGown.equals(bp + "img_gown2.png"))
		{
			forms.Scene().getSprite(Image.INDEX_GOWNSPARK).loadBitmap(R.drawable.img_gown2b);
			forms.Scene().getSprite(Image.INDEX_GOWN).clearBitmap();
		}
		else if (curGown.equals(bp + "img_gown3.png"))
		{
			forms.Scene().getSprite(Image.INDEX_GOWNSPARK).loadBitmap(R.drawable.img_gown3b);
			forms.Scene().getSprite(Image.INDEX_GOWN).clearBitmap();
		}
		else if (curGown.equals(bp + "img_gown4.png"))
		{
			forms.Scene().getSprite(Image.INDEX_GOWNSPARK).loadBitmap(R.drawable.img_gown4b);
			forms.Scene().getSprite(Image.INDEX_GOWN).clearBitmap();
		}
		else if (curGown.equals(bp + "img_gown5.png"))
		{
			forms.Scene().getSprite(Image.INDEX_GOWNSPARK).loadBitmap(R.drawable.img_gown5b);
			forms.Scene().getSprite(Image.INDEX_GOWN).clearBitmap();
		}
	}
}
