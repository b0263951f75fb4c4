/*
 * Runs a dress-up game as a set of forms: a cover menu, a mode chooser, the game scene, a
 * saved-gallery browser and a camera screen, each built once when the splash begins and then
 * switched with activateForm. On the game form a horizontal category list refills a vertical item
 * list, and item clicks change the scene's sprites through Image. The exit button swaps both lists
 * for an in-game menu that saves the scene to the gallery, to storage or to Facebook. The flags
 * isList, isInGameMenu, isCamera and camera_mode record which of these views are attached, and the
 * handlers must keep them in step. Gallery entries are sprite stacks held by the gallery scene and
 * written to shared preferences, and an accelerometer shake scatters sparkle views over a dressed
 * gown.
 */
package com.belnotec.modernprincesslite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import moko.Utility;
import moko.app.MokoActivity;
import moko.app.ads.MokoActivityAdvertise;
import moko.graphics.GraphicsUtility;
import moko.view.CameraPreview;
import moko.view.HorizontalListView;
import moko.view.Scene;
import moko.view.SceneButton;
import moko.view.VerticalListView;
import moko.view.ViewUtility;
import moko.widget.AAdvertiseWrapper;
import moko.widget.AdMobWrapper;
import moko.widget.ButtonEx;
import moko.widget.GreyStripeWrapper;
import moko.widget.IForm;
import moko.widget.MillennialMediaWrapper;
import moko.widget.MobClixWrapper;

/**
 * Registers itself as the accelerometer listener, so the sensor callbacks at the end of the class
 * run on this activity.
 */
public class ModernPrincess extends MokoActivityAdvertise implements SensorEventListener 
{
	/**
	 * Filled from the display metrics in onCreate. The halves use integer division before
	 * widening, so a 481-pixel width gives centerX 240, not 240.5.
	 */
	public static float centerX, centerY, screenX, screenY;
	/**
	 * Static, so it is shared by every instance. It holds the sparkles of the latest shake so that
	 * destroySparkle can remove them before the next batch is added.
	 */
	private static ArrayList<Sparkle> sparkleList = new ArrayList<Sparkle>(); 
	private SensorManager sensorManager;
    /**
     * Time in milliseconds of the last shake that was acted on. onSensorChanged uses it to ignore
     * shakes that come within 200 ms of each other.
     */
    private long lastUpdate;
    /**
     * True while the two lists and the exit button are attached to fGame. The exit button clears
     * it and the in-game cancel button or reinitGameComponent sets it again.
     */
    boolean isList = true;
    /**
     * True while a preview frame is attached to fCamera, which stops cameraPreview from stacking a
     * second preview on top of the first.
     */
    boolean isCamera = false;
    /**
     * Set by the two mode buttons and read by initInGameMenu, which drops the gallery button and
     * moves the storage and upload buttons up when it is true.
     */
    public static boolean camera_mode;
    
    // in-game menu
    boolean isInGameMenu = false;
	/**
	 * Recreated on every list rebuild. The igm_ buttons are recreated each time the in-game menu
	 * opens, and deinitInGameMenu removes whichever set is current.
	 */
	ButtonEx game_exit;
	ButtonEx igm_base;
	ButtonEx igm_cancel;
	ButtonEx igm_gallery;
	ButtonEx igm_sdcard;
	ButtonEx igm_fb;
	ButtonEx igm_exit;
	
	// prompt
	private boolean isGownFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is forced before the screen size is read, so centerX and centerY describe the
        // portrait layout.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // force portrait mode
        showSplash(R.drawable.splash, -1);
        
	    // get screen size
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    centerX = dm.widthPixels/2;
	    centerY = dm.heightPixels/2;
	    screenX = dm.widthPixels;
	    screenY = dm.heightPixels;
        
        setSoundPool(); 
	
		// init facebook
        initFacebook("YOUR_FACEBOOK_APP_ID", R.drawable.facebookicon);
        
		// init advertise
		MobClixWrapper mcw = new MobClixWrapper(this, "YOUR_MOBCLIX_APP_ID", "", AAdvertiseWrapper.Position.TOP);
		addAdvertiseWrapper(mcw);
		
		AdMobWrapper amw = new AdMobWrapper(this, "YOUR_ADMOB_PUBLISHER_ID", "", AAdvertiseWrapper.Position.TOP);
		addAdvertiseWrapper(amw);
		
		MillennialMediaWrapper mmw = new MillennialMediaWrapper(this, "YOUR_MILLENNIAL_MEDIA_APP_ID", "", AAdvertiseWrapper.Position.TOP);
		addAdvertiseWrapper(mmw);
		
		GreyStripeWrapper gsw = new GreyStripeWrapper(this, "YOUR_GREYSTRIPE_APP_ID", "", AAdvertiseWrapper.Position.TOP);
		addAdvertiseWrapper(gsw);
		
		// sensor
	    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // Listening starts here as well as in onResume, and onPause stops it so no shake events
	    // arrive while the activity is in the background.
	    sensorManager.registerListener(this, 
	    		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	    		SensorManager.SENSOR_DELAY_NORMAL);
	    
	    // Seeded with the creation time, so a shake within 200 ms of start-up is ignored like any
	    // other rapid repeat.
	    lastUpdate = System.currentTimeMillis();
    }
    
    /**
     * Calls destroySparkle on each tracked sparkle, then empties the list. An empty list is left
     * as it is.
     */
    public static void destroySparkle(){
    	if (sparkleList.size() > 0)
		{
			for (int index = 0 ; index < sparkleList.size() ; index++)
			{
				sparkleList.get(index).destroySparkle();
			}
			sparkleList.clear();
		}
    }
    
    /**
     * Adds one Wand view and 50 Sparkle views to the game form. Only the sparkles go into
     * sparkleList, so the wand is outside what destroySparkle removes.
     */
    private void addSparkle(){
		// add wand
		fGame.addView(new Wand(this));
			
		// generate sparkle
		for (int x = 0; x < 50; x++)
		{
			Sparkle sparkle = new Sparkle(this, fGame);
			sparkleList.add(sparkle);
			fGame.addView(sparkle);
		}
    }
    
    /**
     * Used when the plain gown layer is empty but the spark layer holds a gown. For example, if
     * the spark layer reports img_gown3b.png, the gown sprite loads img_gown3 and the spark layer
     * is cleared. Any other string leaves both sprites unchanged.
     */
    private void detectGown(){
		String curGown = fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).getBitmapString();
		// The comparison uses the resource path that the sprite reports, so only bitmaps reported
		// with this exact prefix are matched.
		String bp = "res/drawable-mdpi/";
		if ( curGown.equals( bp + "img_gown1b.png" ) )
		{
			fGame.Scene().getSprite(Image.INDEX_GOWN).loadBitmap(R.drawable.img_gown1);
			fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).clearBitmap();
		}
		else if ( curGown.equals( bp + "img_gown2b.png" ) )
		{
			fGame.Scene().getSprite(Image.INDEX_GOWN).loadBitmap(R.drawable.img_gown2);
			fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).clearBitmap();
		}
		else if ( curGown.equals( bp + "img_gown3b.png" ) )
		{
			fGame.Scene().getSprite(Image.INDEX_GOWN).loadBitmap(R.drawable.img_gown3);
			fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).clearBitmap();
		}
		else if ( curGown.equals( bp + "img_gown4b.png" ) )
		{
			fGame.Scene().getSprite(Image.INDEX_GOWN).loadBitmap(R.drawable.img_gown4);
			fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).clearBitmap();
    	}
		else if ( curGown.equals( bp + "img_gown5b.png" ) )
		{
			fGame.Scene().getSprite(Image.INDEX_GOWN).loadBitmap(R.drawable.img_gown5);
			fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).clearBitmap();
		}
    }
    
    protected void onResume() {
    	// Listening starts again whenever the activity returns to the front, because onPause
    	// unregisters it.
    	super.onResume();
	    sensorManager.registerListener(this, 
	    		sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	    		SensorManager.SENSOR_DELAY_NORMAL);
	}
    
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    protected void onSplashBegin() {
        // The forms are built in this order. Click handlers made in initMenu and initMode use
        // galleryList, gallery_edit, fGame and fCamera, which are only assigned later, but those
        // handlers read them only at touch time, after the splash.
        super.onSplashBegin();
        loadSetting(); // need to load setting because initMenu() access setting.sound
        initMenu();
        initMode();
        initGame();
        initGallery();
        initCamera();
    }
    
    /**
     * Each form is created by addForm in its init method and shown by activateForm. The game and
     * gallery forms each keep their own scene and sprites.
     */
    IForm fMenu, fMode, fGame, fGallery, fCamera;
    HorizontalListView hList;
    VerticalListView vList;
    HorizontalListView galleryList;
    SceneButton gallery_edit, gallery_delete, gallery_exit;
	TextView gallery_name;

    public void onLoadSetting(SharedPreferences setting) {
        // Gallery stacks are not read here. initGallery loads them from getSetting when the
        // gallery form is built.
        readBacksoundSetting(setting);
        readVibrationSetting(setting);
        readFacebookSetting(setting);
    }

    public void onSaveSetting(SharedPreferences.Editor editor) {
    	// If one write throws, the writes after it are skipped. The error is logged and nothing
    	// else is done.
    	try
    	{
	    	writeBacksoundSetting(editor);
	        writeVibrationSetting(editor);
	        writeFacebookSetting(editor);
	        // Saves every gallery stack with the settings, so galleries survive a restart only
	        // when this save runs.
	        fGallery.Scene().saveStacksToSetting(editor);
    	}
    	catch(Exception e)
    	{
   		 	Utility.Log.Error(e.getStackTrace().toString());
    	}
    }

    protected void onSplashFinish() {
    	// The cover menu is made visible before the base class ends the splash, so the splash
    	// hides straight to the menu.
    	activateForm(fMenu, true);
        super.onSplashFinish();
    }

    private void initMode()
    {
    	// The mode chooser reuses the cover background and shows the default and camera buttons.
    	fMode = addForm(MokoActivity.ContentLayout.FRAME);
    	fMode.setBackgroundResource(R.drawable.cover);
    	fMode.Scene().disableSpriteTouchListener();
    	
    	ButtonEx default_btn = new ButtonEx(this, R.drawable.mode_default, R.drawable.mode_default, ButtonEx.State.NORMAL)
    	{
			// This override runs for every touch event the button gets, not only on release. It
			// rebuilds the game lists, leaves camera mode, resets the sprites and shows the game
			// form.
			public boolean onTouchEvent(MotionEvent event) {
				reinitGameComponent();
				camera_mode = false;
				Image.resetSprites(fGame);
				activateForm(fGame,false);
				return super.onTouchEvent(event);
			}
    	};
		default_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.BOTTOM, 40, 0, 0, 60));
		default_btn.setSoundPool(getSoundPool());
		default_btn.setSound(R.raw.click);
		
		ButtonEx camera_btn = new ButtonEx(this, R.drawable.mode_camera, R.drawable.mode_camera, ButtonEx.State.NORMAL)
		{
			// Shows the camera form and builds a preview only if none exists. isCamera keeps
			// repeated events from adding more previews.
			public boolean onTouchEvent(MotionEvent event) {
				activateForm(fCamera, false);
				camera_mode = true;
				cameraPreview();
				return super.onTouchEvent(event);
			}
		};
		camera_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 40, 60));
		camera_btn.setSoundPool(getSoundPool());
		camera_btn.setSound(R.raw.click);

		fMode.addView(default_btn);
    	fMode.addView(camera_btn);
    }
    
    private void cameraPreview()
    {
    	// Builds a new camera view and frame only when no preview is attached. The back and use
    	// handlers clear isCamera, so the next visit starts fresh.
    	if ( !isCamera )
    	{
			final CameraPreview camera = new CameraPreview(getBaseContext());
			camera.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0, 0, 69));
			camera.visible();
			camera.resetBitmap();
			final FrameLayout preview = new FrameLayout(this);
			fCamera.addView(preview);
			// The frame is attached to fCamera before initCameraGUI fills it, so each control
			// appears as soon as it is added.
			initCameraGUI(preview, camera);
			
			isCamera = true;
    	}
    }
    
    /**
     * Places the camera view, an overlay frame image, a shoot button and a back button in the
     * given frame. cameraResult calls it again after cancel to return to shooting.
     */
    private void initCameraGUI(final FrameLayout preview, final CameraPreview camera)
    {
		preview.addView(camera);
		
		final ButtonEx snapshot = new ButtonEx(getBaseContext(), R.drawable.frame, R.drawable.frame, ButtonEx.State.NORMAL);
		snapshot.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0, 0, 0));
		preview.addView(snapshot);

		final ButtonEx shoot = new ButtonEx(getBaseContext(), R.drawable.camera_shoot, R.drawable.camera_shoot, ButtonEx.State.NORMAL);
		final ButtonEx back = new ButtonEx(getBaseContext(), R.drawable.camera_back, R.drawable.camera_back, ButtonEx.State.NORMAL);
		shoot.setOnTouchListener(new OnTouchListener(){
			// Returning true for every event keeps this button receiving the rest of the gesture,
			// so the ACTION_UP that takes the picture arrives.
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					// After the picture is taken, the result controls are added and shoot and back
					// are removed. The overlay frame and camera view stay for the preview.
					camera.takePicture();
					preview.invalidate();
					cameraResult(preview, camera);
					preview.removeView(shoot);
					preview.removeView(back);
				}
				return true;
			}
		});
		shoot.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 0));
		shoot.setSoundPool(getSoundPool());
		shoot.setSound(R.raw.click);
		preview.addView(shoot);
	
		back.setOnTouchListener(new OnTouchListener(){
			// Removes the controls, resets the camera bitmap and detaches the whole frame. It then
			// returns to the mode chooser and clears isCamera so the next camera press builds a
			// new preview.
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					preview.removeView(shoot);
					preview.removeView(back);
					preview.removeView(snapshot);
					camera.resetBitmap();
					fCamera.removeView(preview);
					activateForm(fMode, false);
					isCamera = false;
				}
				return true;
			}	
		});
		back.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 0, 0));
		back.setSoundPool(getSoundPool());
		back.setSound(R.raw.click);
		preview.addView(back);
    }

    /**
     * Adds the use, label and cancel controls over a taken picture. Use moves the photo into the
     * game scene, and cancel goes back to shooting.
     */
    private void cameraResult(final FrameLayout preview, final CameraPreview camera)
    {
		final ButtonEx use = new ButtonEx(getBaseContext(), R.drawable.camera_use, R.drawable.camera_use, ButtonEx.State.NORMAL);
		use.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					// The game sprites are reset before the photo is checked, so a null photo
					// still clears the scene but leaves the camera screen and its controls in
					// place.
					Image.resetSprites(fGame);
					
					Bitmap photo = camera.getBitmap();
					if( photo != null )
					{
						// The photo is scaled to 150 by 95 and then rotated through the matrix.
						// Each source bitmap is recycled as soon as the next one is made from it.
						Bitmap scaledBmp = Bitmap.createScaledBitmap(photo, 150, 95, true);
						photo.recycle();
						Matrix mtx = new Matrix();
						mtx.setRotate(91);
						Bitmap resultBmp = Bitmap.createBitmap(scaledBmp, 0, 0, scaledBmp.getWidth(), scaledBmp.getHeight(), mtx, true);
						scaledBmp.recycle();
						// resultBmp is recycled right after this call, so sprite 0 must keep its
						// own pixels and not the passed bitmap.
						fGame.Scene().getSprite(0).copyBitmap(resultBmp);
						resultBmp.recycle();
						
						fGame.Scene().invalidate();
						
						// Tears down the preview and shows the game form. The lists are then
						// rebuilt and isCamera is cleared so the mode chooser can open a new
						// preview.
						preview.removeAllViews();
						fCamera.removeView(preview);
						activateForm(fGame);
						
						reinitGameComponent();
						isCamera = false;
					}
				}
				return true;
			}	
		});
		use.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 0, 0));
		use.setSoundPool(getSoundPool());
		use.setSound(R.raw.click);
		preview.addView(use);
		
		TextView prevText = new TextView(this);
        prevText.setText("Preview");
        prevText.setTextColor(Color.WHITE);
        prevText.setTextSize(18);
        prevText.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 0));
        preview.addView(prevText);
		
		final ButtonEx cancel = new ButtonEx(getBaseContext(), R.drawable.camera_back, R.drawable.camera_back, ButtonEx.State.NORMAL);
		cancel.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP )
				{
					// The explicit removals are followed by removeAllViews, which also detaches
					// the camera view and overlay. This must happen because initCameraGUI adds the
					// same camera view again, and Android refuses a child that still has a parent.
					preview.removeView(cancel);
					preview.removeView(use);
					preview.removeView(prevText);
					camera.resetBitmap();
					
					preview.removeAllViews();
					initCameraGUI(preview, camera);
				}
				return true;
			}	
		});
		cancel.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.BOTTOM, 0, 0, 0, 0));
		cancel.setSoundPool(getSoundPool());
		cancel.setSound(R.raw.click);
		preview.addView(cancel);
    }
    
    private void initCamera()
    {
    	// Stays empty until the camera button calls cameraPreview.
    	fCamera = addForm(MokoActivity.ContentLayout.FRAME);
    	fCamera.Scene().disableSpriteTouchListener();
    }
    
    private void initMenu()
    {
    	fMenu = addForm(MokoActivity.ContentLayout.FRAME);
    	fMenu.setBackgroundResource(R.drawable.cover);
    	// Music starts while the menu is built, which is during the splash, so it is already
    	// playing when the menu appears.
    	fMenu.Scene().enableContinuesRendering();
    	fMenu.Scene().disableSpriteTouchListener();
    	
    	// init background sound
    	setBacksound(R.raw.loop2, 1000);
    	playBacksound();
    	
    	ButtonEx start_btn = new ButtonEx(this, R.drawable.cover_start, R.drawable.cover_start, ButtonEx.State.NORMAL)
    	{
			// Runs on every touch event the button gets and only switches to the mode chooser.
			public boolean onTouchEvent(MotionEvent event) {
				activateForm(fMode, false);
				return super.onTouchEvent(event);
			}
    	};
    	start_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.BOTTOM, 60, 0, 0, 60));
		start_btn.setSoundPool(getSoundPool());
		start_btn.setSound(R.raw.click);
		
    	ButtonEx gallery_btn = new ButtonEx(this, R.drawable.cover_gallery, R.drawable.cover_gallery, ButtonEx.State.NORMAL)
    	{
			// Resets the gallery scene, clears any selected slot and hides edit, delete and the
			// name, so the gallery always opens with nothing chosen.
			public boolean onTouchEvent(MotionEvent event) {
				Image.resetSpritesGallery(fGallery);
				if ( galleryList.getActiveItemIndex() >= 0 )
				{
					galleryList.setActiveItemIndex(-1);
				}
				gallery_edit.hide();
				gallery_delete.hide();
				gallery_name.setText("");
				activateForm(fGallery,false);
				return super.onTouchEvent(event);
			}
    	};
        gallery_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 60, 60));
		gallery_btn.setSoundPool(getSoundPool());
		gallery_btn.setSound(R.raw.click);
		
    	ButtonEx moregames_btn = new ButtonEx(this, R.drawable.cover_moregames, R.drawable.cover_moregames, ButtonEx.State.NORMAL)
    	{
			// Opens the more-games address with a view intent, which leaves the choice of viewer
			// to the system.
			public boolean onTouchEvent(MotionEvent event) {
				// more games link
				String links = "https://developer.example/games/android";
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(links));
				startActivity(i);
				return super.onTouchEvent(event);
			}
    	};
        moregames_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 10));
		moregames_btn.setSoundPool(getSoundPool());
		moregames_btn.setSound(R.raw.click);
		
        SceneButton mute_btn = new SceneButton(this){

			@Override
			public void clicked(SceneButton sceneButton) {
				// Switch-style button: each click flips the music. Its first state is set from the
				// mute setting loaded in onSplashBegin, with active meaning the music is on.
				toggleBacksound();
			}
        	
        };
        mute_btn.setBackgroundResource(R.drawable.music1);
        mute_btn.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.BOTTOM, 5, 0, 0, 5));
        mute_btn.setStyle(SceneButton.Style.Enum.SWITCH);
        mute_btn.setActiveImage(R.drawable.music1);
        mute_btn.setInactiveImage(R.drawable.music2);
        mute_btn.setState((isBacksoundMuted() ? SceneButton.State.Enum.INACTIVE : SceneButton.State.Enum.ACTIVE));
        mute_btn.setSoundPool(getSoundPool());
        mute_btn.setSound(R.raw.click);
		
    	fMenu.addView(start_btn);
    	fMenu.addView(gallery_btn);
    	fMenu.addView(moregames_btn);
    	fMenu.addView(mute_btn);
    }
    
    /**
     * Removes the in-game menu, lists and exit button if present, resets isInGameMenu and isList,
     * and builds them again as initGame does. The default mode button, gallery edit and camera use
     * all rely on this.
     */
    private void reinitGameComponent(){
    	deinitInGameMenu();
    	isInGameMenu = false; 
    	isList = true;
    	fGame.removeView(game_exit);
    	fGame.removeView(hList);
    	fGame.removeView(vList);
    	hList = null;
    	vList = null;
    	
		initVerticalList();
		// The vertical list starts with the background items, which matches the horizontal list's
		// first entry that initHorizontalList makes active.
		vList.addItems(Button.btn_bg_array);
		
		initHorizontalList();
		initExitButton();
    }
    
    private void initGame()
    {
    	fGame = addForm(MokoActivity.ContentLayout.FRAME);
    	fGame.Scene().enableContinuesRendering();
    	fGame.Scene().disableSpriteTouchListener();
    	Image.initSprites(fGame); 
    	
    	// add lists and exit button
    	if (isList)
    	{
			initVerticalList();
			vList.addItems(Button.btn_bg_array);
			
			initHorizontalList();
			initExitButton();
    	}
    }
    
    private void initExitButton()
    {
    	// A new button is made on each call, so the field always refers to the one currently on
    	// fGame.
    	game_exit = new ButtonEx(this, R.drawable.btn_exit2, R.drawable.btn_exit2, ButtonEx.State.NORMAL);
    	game_exit.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// open the in-game menu and hide the lists
				if ( event.getAction() == MotionEvent.ACTION_UP && isInGameMenu == false )
				{
					initInGameMenu();
					isInGameMenu = true;
					if(isList)
			    	{
						fGame.removeView(game_exit);
						fGame.removeView(hList);
						fGame.removeView(vList);
						hList = null;
						vList = null;
						isList = false;
			    	}
				}
				return false;
			}	
		});
    	game_exit.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.BOTTOM, 5, 0, 0, 70));
		fGame.addView(game_exit);
    }
    
	private void initHorizontalList()
	{
		// add horizontal template list
		hList = new HorizontalListView(this, Gravity.BOTTOM)
		{
			// Every click empties the vertical list. Indices below 10 refill it with that
			// category's items, and index 10 dresses a random princess and leaves it empty. For
			// example, a click on index 3 loads the category 3 items, and any index above 10
			// leaves the list empty.
			public void onItemClicked(SceneButton item, int lastActiveItemIndex)
			{				
				int index = item.getIndex();
				vList.clearItems();
				
				if ( index < 10 )
				{
					vList.addItems(Button.updateVerticalList(index));
				}
				else if ( index == 10 )
				{
					Image.generateRandomPrincess(fGame);
				}
			}
		};
		hList.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsHorizontal(Gravity.BOTTOM, 0, 5));
		hList.setContainerGravity(Gravity.BOTTOM);
		hList.setContainerPadding(5, 0, 0, 5);
		hList.setItemsParams(ViewUtility.LayoutParams.Linear.ParamsWrapped(Gravity.BOTTOM, 0, 0, 5, 0));
		hList.addItems(Button.btn_menu_array);
		hList.setActiveItemIndex(0);
		fGame.addView(hList);
		fGame.Scene().invalidate();
	}

	private void initVerticalList()
	{
		// add vertical resourced list
		vList = new VerticalListView(this, Gravity.RIGHT)
		{

			public void onItemClicked(SceneButton item, int lastActiveItemIndex)
			{
				// The pair of horizontal category and vertical item picks the sprite change in
				// Image.updateSprites, so the same vertical index means different items under
				// different categories.
				int index_v = item.getIndex();			// vertical's index
				int index_h = hList.getActiveItemIndex();	// horizontal's index
				Image.updateSprites(fGame, index_h, index_v);
				
				if ( index_h == 4 && isGownFirst) //toast for prompt
				{
					Toast.makeText(getBaseContext(), "Shake the phone to add sparkle", Toast.LENGTH_LONG).show();
					isGownFirst = false;
				}
				
				fGame.Scene().invalidate();
			}
		};
		
		vList.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsVertical(Gravity.RIGHT, 60, 65));
		vList.setContainerGravity(Gravity.RIGHT);
		vList.setContainerPadding(0, 0, 10, 0);
		vList.setItemsParams(ViewUtility.LayoutParams.Linear.ParamsWrapped(Gravity.RIGHT, 0, 0, 0, 5));
		vList.setActiveItemIndex(0);
		fGame.addView(vList);
		fGame.Scene().invalidate();
	}
    
	private void initGallery()
	{
		// The gallery form has its own scene and sprites, so browsing a saved princess does not
		// touch the game scene.
		fGallery = addForm(MokoActivity.ContentLayout.FRAME);
		fGallery.Scene().enableContinuesRendering();
		fGallery.Scene().disableSpriteTouchListener();
		Image.initSprites(fGallery);
		
		gallery_name = new TextView(this);
		gallery_name.setTextSize(18);
		gallery_name.setTextColor(Color.BLACK);
		gallery_name.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 65));
		
		gallery_edit = new SceneButton(this)
		{
			public void clicked( SceneButton sceneButton )
			{
				// Copies the shown gallery princess into the game scene, pushes it onto the game
				// scene's stack with an empty name, and then opens the game with fresh lists.
				fGame.Scene().assignSpriteFromScene(fGallery.Scene(),true);
				fGame.Scene().addSpriteListToStack(fGallery.Scene(), "", 60);
				activateForm(fGame,false);
				reinitGameComponent();
			}
		};
		gallery_edit.setBackgroundResource(R.drawable.gallery_edit);
		gallery_edit.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.TOP, 0, 70, 50, 0));
		gallery_edit.setSoundPool(getSoundPool());
		gallery_edit.setSound(R.raw.click);
		
		gallery_delete = new SceneButton(this)
		{
			public void clicked( SceneButton sceneButton )
			{
				initGalleryDelete();
			}
		};
		gallery_delete.setBackgroundResource(R.drawable.gallery_trash);
		gallery_delete.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.RIGHT | Gravity.TOP, 0, 70, 5, 0));
		gallery_delete.setSoundPool(getSoundPool());
		gallery_delete.setSound(R.raw.click);
		
		SceneButton gallery_exit = new SceneButton(this)
		{
			public void clicked( SceneButton sceneButton )
			{
				activateForm(fMenu,false);
			}
		};
		gallery_exit.setBackgroundResource(R.drawable.btn_exit);
		gallery_exit.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.LEFT | Gravity.TOP, 10, 70, 0, 0));
		gallery_exit.setSoundPool(getSoundPool());
		gallery_exit.setSound(R.raw.click);
		
		galleryList = new HorizontalListView(this, Gravity.BOTTOM)
		{
			public void onItemClicked( SceneButton item, int lastActiveItemIndex)
			{
				// lastActiveItemIndex is compared with the clicked index so that a click on the
				// already active slot does nothing.
				if( lastActiveItemIndex != item.getIndex() ) // ignore a click on the already active gallery
				{
					Image.resetSpritesGallery(fGallery);
					int activeGalleryIndex = item.getIndex();
					// Slot i loads stack i, which only works while the list has exactly one slot
					// per stack in the same order.
					fGallery.Scene().loadFromStack(activeGalleryIndex);
					if ( activeGalleryIndex >= 0 )
					{
						gallery_name.setText(fGallery.Scene().getStackAt(activeGalleryIndex).Name);
					}
					gallery_edit.show();
					gallery_delete.show();
					fGallery.Scene().postInvalidate();
				}
			}
		};
		galleryList.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsHorizontal(Gravity.BOTTOM, 0, 0));
		galleryList.setContainerGravity(Gravity.BOTTOM);
		galleryList.setContainerPadding(10, 0, 0, 5);
		galleryList.setItemsParams(ViewUtility.LayoutParams.Linear.ParamsWrapped(Gravity.BOTTOM, 0, 0, 10, 0));
		
		fGallery.addView(gallery_edit);
		fGallery.addView(gallery_delete);
		gallery_edit.hide();
		gallery_delete.hide();
		gallery_name.setText(""); // initialize gallery_name
		fGallery.addView(gallery_name);
		fGallery.addView(gallery_exit);
		fGallery.addView(galleryList); 
		// Stacks are restored from preferences first, then one slot is added per stack, which sets
		// up the slot-to-stack match that the click handler depends on.
		fGallery.Scene().loadStacksFromSetting(getSetting());			// load saved galleries from preferences
		for ( int x = 0 ; x < fGallery.Scene().getStackSize() ; x++ )
		{
			galleryList.addItem(R.drawable.gallery_slot);
		}
	}
	
	/**
	 * One listener serves both buttons and acts only on the positive one. No and any other choice
	 * close the dialog with no change.
	 */
	private void initGalleryDelete()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// Deletes the stack and slot at the active index. The whole list is then
		        	// rebuilt from the stack size so that the remaining slots again match the
		        	// stacks by position, and the selection is cleared.
		        	int activeGalleryIndex = galleryList.getActiveItemIndex();
					fGallery.Scene().removeStackSpriteAt(activeGalleryIndex);
					galleryList.removeItem(activeGalleryIndex);
					Image.resetSpritesGallery (fGallery);
					gallery_delete.hide();
					gallery_edit.hide();
					gallery_name.setText("");
					
					galleryList.clearItems();
					for ( int x = 0 ; x < fGallery.Scene().getStackSize() ; x++ )
					{
						galleryList.addItem(R.drawable.gallery_slot);
					}
					if ( galleryList.getActiveItemIndex() >= 0 )
					{
						galleryList.setActiveItemIndex(-1);
					}
					fGallery.Scene().invalidate();
		            break;

		        default:
		        	break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete gallery?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}
	
	// In-game menu
	public void initInGameMenu()
    {
		igm_base = new ButtonEx(getBaseContext(), R.drawable.ingamemenu_base, R.drawable.ingamemenu_base, ButtonEx.State.NORMAL);
		igm_base.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, 0, 0, 0));
				
		igm_cancel = new ButtonEx(getBaseContext(), R.drawable.btn_exit2, R.drawable.btn_exit2, ButtonEx.State.NORMAL);
		igm_cancel.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 150, -160, 0, 0));
		igm_cancel.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on any event, but the flag lets only the first one close the menu. The
				// lists come back only if the exit button removed them.
				if (isInGameMenu)
				{
					deinitInGameMenu();
					isInGameMenu = false;
					if(!isList) // re-initialize game components after game exit button clicked
					{
						initVerticalList();
						vList.addItems(Button.btn_bg_array);
						initHorizontalList();
						initExitButton();
						isList = true;
					}
				}
				return false;
			}	
		});
						
		igm_gallery = new ButtonEx(getBaseContext(), R.drawable.cover_gallery, R.drawable.cover_gallery, ButtonEx.State.NORMAL);
		igm_gallery.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, -90, 0, 0));
		igm_gallery.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					initDialogForGalleryName();
				}
				return false;
			}	
		});
						
		igm_sdcard = new ButtonEx(getBaseContext(), R.drawable.ingamemenu_iphoto, R.drawable.ingamemenu_iphoto, ButtonEx.State.NORMAL);
		igm_sdcard.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					saveToSD(fGame.Scene());
				}
				return false;
			}	
		});
		
		// Camera mode has no gallery button, so storage moves from offset -17 up to -67 and the
		// upload button from 60 to 30 to close the gap.
		if (camera_mode == false){
			igm_sdcard.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, -17, 0, 0));
		} 
		if (camera_mode == true){
			igm_sdcard.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, -67, 0, 0));	
		}
						
		igm_fb = new ButtonEx(getBaseContext(), R.drawable.ingamemenu_fb, R.drawable.ingamemenu_fb, ButtonEx.State.NORMAL);
		igm_fb.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					Toast.makeText(getBaseContext(), "Please wait...", Toast.LENGTH_LONG).show();
					saveToFacebook(fGame.Scene());
				}
				return false;
			}	
		});
		
		if (camera_mode == false){
			igm_fb.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, 60, 0, 0));
		} 
		if (camera_mode == true){
			igm_fb.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, 30, 0, 0));	
		}
						
		igm_exit = new ButtonEx(getBaseContext(), R.drawable.ingamemenu_exit, R.drawable.ingamemenu_exit, ButtonEx.State.NORMAL);
		igm_exit.setLayoutParams(ViewUtility.LayoutParams.Frame.ParamsWrapped(Gravity.CENTER, 0, 140, 0, 0));
		igm_exit.setOnTouchListener(new OnTouchListener(){
			// Returns to the cover menu without closing the overlay or resetting isInGameMenu. The
			// default mode button clears both later through reinitGameComponent.
			public boolean onTouch(View v, MotionEvent event) {
				activateForm(fMenu, false);
				return false;
			}	
		});
		
		fGame.addView(igm_base);
		fGame.addView(igm_cancel);
		if (camera_mode == false){
			fGame.addView(igm_gallery);
		}
		fGame.addView(igm_sdcard);
		fGame.addView(igm_fb);		
		fGame.addView(igm_exit);
    }
	
    /**
     * Removes all six buttons, including igm_gallery when camera mode never added it.
     */
    public void deinitInGameMenu(){
		fGame.removeView(igm_base);
		fGame.removeView(igm_cancel);
		fGame.removeView(igm_gallery);
		fGame.removeView(igm_sdcard);
		fGame.removeView(igm_fb);
		fGame.removeView(igm_exit);		
    }
    
    private void initDialogForGalleryName()
    { 
		AlertDialog.Builder alert = new AlertDialog.Builder(this); 
	    alert.setTitle("Gallery Name");
	
	    // Set an EditText view to get user input 
	    final EditText input = new EditText(this); 
	    alert.setView(input);
	
	    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
	    public void onClick(DialogInterface dialog, int whichButton){ 
	    	Editable value = input.getText();
	    	// Accepts names of 1 to 8 characters. For example, Belle (5) is saved and the gallery
	    	// opens, while a 10-character name gets the length warning and an empty one the input
	    	// prompt.
	    	if ( value.length() > 0 && value.length() < 9)
	    	{
	    		saveToGallery(value.toString());
				// The new slot is made active, so edit and delete act on the princess just saved.
				galleryList.setActiveItemIndex(fGallery.Scene().getStackSize() - 1);
				activateForm(fGallery, false);
	    	}
	    	else if ( value.length() > 8 )
	    	{
	    		Toast.makeText(getBaseContext(), "Input must not be longer than 8 letters", Toast.LENGTH_LONG).show();
	    	}
	    	else if ( value.length() < 1 )
	    	{
	    		Toast.makeText(getBaseContext(), "Please input some value", Toast.LENGTH_LONG).show();
	    	}    		
	    } 
	    });
	
	    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
	    public void onClick(DialogInterface dialog, int whichButton) { 
	      // do nothing 
	    } 
	    }); 
	    alert.show();
    }
    
    /**
     * Copies the game scene into the gallery scene and pushes it as a named stack. It adds one
     * slot so the slot count still equals the stack count, and shows the name with the edit and
     * delete buttons.
     */
    private void saveToGallery(String galleryname){
		fGallery.Scene().assignSpriteFromScene(fGame.Scene(),false);
		fGallery.Scene().addSpriteListToStack(fGame.Scene(), galleryname, 60);
		galleryList.addItem(R.drawable.gallery_slot);
		gallery_edit.show();
		gallery_delete.show();
		gallery_name.setText(galleryname);
    }
    
    private void saveToSD(Scene scene){
		Utility.Log.Debug("MokoActivityAdvertise.saveToSdCard()");
		// The file name comes from the current time, so saves made at different moments get
		// different names.
		int filenum = (int) System.currentTimeMillis();
		String pathDestination = "/Modern Princess/Princess" + filenum + ".jpg";
		// Capture returns the saved file's path, or null on failure. The path is then used both
		// for the viewer intent and for the toast.
		String result = GraphicsUtility.Capture(scene, pathDestination);

		// open the saved image
		if ( result != null )
		{
			File f = new File(result);
	    	Intent i=new Intent();
	    	i.setAction(android.content.Intent.ACTION_VIEW); 
	    	i.setDataAndType(Uri.fromFile(f), "image/jpeg"); 
	    	startActivity(i);
			Toast.makeText(getBaseContext(), "Princess" + filenum + ".jpg is successfully saved in " + result, Toast.LENGTH_LONG).show();
		}
		else
			Toast.makeText(getBaseContext(), "Failed to save the file", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Nothing happens if the capture returns null. Otherwise a logon is started when the session
     * is not valid, before the upload call.
     */
    private void saveToFacebook(Scene scene){   	
        
	    Bitmap bmp = GraphicsUtility.Capture(scene);
	    if (bmp != null){
	        if (!isFacebookSessionValid() ){
	    		facebookLogon();
	        }
	    	// uploadFacebookPhoto() require valid session
	        uploadFacebookPhoto(bmp);
	    }
    }
    
    public void onFileCliked(File file){
    }
    
    public void onFacebookRequestAccountComplete(String accountName){
    }

	public void onFacebookUploadPhotoComplete(String uploadedAt)
	{
		Utility.Log.Debug("MokoActivityAdvertise.onFacebookUpLoadPhotoComplete(uploadedAt="+uploadedAt+")");
		Toast.makeText(getBaseContext(), "The photo has been uploaded", Toast.LENGTH_LONG).show();
	}	
    
	public void onFacebookDeleteWallPostFeed(){
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared on every preparation, so About is not added again each time the menu
        // opens.
        menu.clear();
        menu.add("About").setIcon(android.R.drawable.ic_menu_info_details);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// About is the only item, so any selection opens the about dialog.
    	showAboutDialog(R.drawable.icon, "About : "+getString(R.string.app_name), "Close", "");
        return true;
    }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			// Any exception while handling a reading is logged and that reading is dropped.
			try
			{
				// Movement
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				// The squared acceleration divided by g squared, so it is about 1 at rest. With x=12,
				// y=8, z=0 it is 208 / 96.17 ≈ 2.16, which counts as a shake; with x=10, y=8, z=3 it
				// is 173 / 96.17 ≈ 1.80, which does not.
				float gForceSquared = (x * x + y * y + z * z)
					/ (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
				long actualTime = System.currentTimeMillis();
				if (gForceSquared >= 2) // shake detected
				{	
					// Shakes closer than 200 ms to the last one acted on are ignored. For example,
					// with one accepted at 1000 ms, one at 1150 is dropped and one at 1250 is
					// accepted, because the dropped one did not move lastUpdate.
					if (actualTime - lastUpdate < 200){
						return;
					}
					lastUpdate = actualTime;
					
					// A dressed gown gets a fresh batch of sparkles. If only the spark layer holds
					// a gown, detectGown first moves it back to the plain layer. If both layers
					// report EMPTY, the shake does nothing.
					if( !fGame.Scene().getSprite(Image.INDEX_GOWN).getBitmapString().equals("EMPTY") )
					{
						destroySparkle();
						addSparkle();
					}
					else if ( !fGame.Scene().getSprite(Image.INDEX_GOWNSPARK).getBitmapString().equals("EMPTY") )
					{
						detectGown();
						destroySparkle();
						addSparkle();
					}
				}
			}
		    catch(Exception e)
		    {
		    	Utility.Log.Error(e.getStackTrace().toString());
		    }
		}
	}
}
