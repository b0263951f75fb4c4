/*
 * An image view that shows the wand drawable at a fixed offset from the center for 1800 ms and
 * then hides itself. The constructor sets the image and starts the animation. Its end listener
 * calls destroyWand, which can also be called directly.
 */
package com.belnotec.modernprincesslite;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class Wand extends ImageView { 

	int centerX;
	int centerY;
	
	public Wand(Context context) {
		super(context);

		setupImage();
		setupAnimation();
		
		centerX = (int) ModernPrincess.centerX;
		centerY = (int) ModernPrincess.centerY;
	}
	
	private void setupImage()
	{
		setImageResource(R.drawable.wand);
		setScaleType(ImageView.ScaleType.CENTER);
	}
	
	private void setupAnimation()
	{
		int x = centerX - 5;
		int y = centerY - 195;
		// The start and end points are equal, so the animation only holds the wand in place and
		// the interpolator has no visible effect.
		TranslateAnimation animation = new TranslateAnimation(x, x, y, y);
		animation.setDuration(1800);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation _animation) { }
			public void onAnimationRepeat(Animation _animation) { }
			public void onAnimationEnd(Animation _animation) { 
				// Hiding and clearing here removes the wand as soon as the 1800 ms hold ends.
				destroyWand();
			}
		});
		startAnimation(animation);
	}
	
	public void destroyWand()
	{
		setVisibility(View.GONE);
		clearAnimation();
	}
}
