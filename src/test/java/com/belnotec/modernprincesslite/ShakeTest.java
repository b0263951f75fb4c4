package com.belnotec.modernprincesslite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/** A shake with a gown on plays the wand and the sparkles, which turn the gown. */
public class ShakeTest extends GameTest {
	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void addAccelerometer() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	private void move(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z }).build());
	}

	/** How many views of the type the dress-up screen holds; with visibleOnly, only those shown. */
	private int count(Class<? extends View> type, boolean visibleOnly) {
		int count = 0;
		for (int i = 0; i < ((ViewGroup) app.fGame).getChildCount(); i++) {
			View view = child(app.fGame, i);
			if (type.isInstance(view) && (!visibleOnly || view.getVisibility() == View.VISIBLE))
				count++;
		}
		return count;
	}

	/** Where the image of the first view of the type shows on the screen as its animation starts, as x and y. */
	private float[] startOf(Class<? extends View> type) {
		View form = (View) app.fGame; // laid out as the next frame would, without running the animations
		form.measure(MeasureSpec.makeMeasureSpec(form.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(form.getHeight(), MeasureSpec.EXACTLY));
		form.layout(form.getLeft(), form.getTop(), form.getRight(), form.getBottom());
		for (int i = 0;; i++) {
			View view = child(app.fGame, i);
			if (!type.isInstance(view))
				continue;
			Animation animation = view.getAnimation();
			Transformation transformation = new Transformation();
			animation.initialize(0, 0, 0, 0);
			animation.getTransformation(0, transformation);
			animation.reset(); // as it was, to start on the next frame
			animation.setStartTime(Animation.START_ON_FIRST_FRAME);
			float[] values = new float[9];
			transformation.getMatrix().getValues(values);
			return new float[] { view.getLeft() + view.getWidth() / 2f + values[Matrix.MTRANS_X], view.getTop() + view.getHeight() / 2f + values[Matrix.MTRANS_Y] };
		}
	}

	@Test
	public void shakingWithAGownSparklesItIntoItsBVersionAndBack() {
		openDressUp();
		pick(4, 2);
		move(12, 8, 0);
		assertEquals(1, count(Wand.class, true));
		assertEquals(50, count(Sparkle.class, true));
		float[] wand = startOf(Wand.class), sparkle = startOf(Sparkle.class);
		assertEquals(ModernPrincess.centerX - 5, wand[0], 0);
		assertEquals(ModernPrincess.centerY - 195, wand[1], 0);
		assertEquals(ModernPrincess.centerX - 35, sparkle[0], 0);
		assertEquals(ModernPrincess.centerY - 220, sparkle[1], 0);
		idle(5000);
		assertEquals(0, count(Sparkle.class, true));
		assertEquals(0, count(Wand.class, true));
		assertEquals(EMPTY, sprite(app.fGame, GOWN));
		assertEquals(RES + "img_gown3b.png", sprite(app.fGame, GOWN + 1));

		move(12, 8, 0);
		assertEquals(RES + "img_gown3.png", sprite(app.fGame, GOWN));
		assertEquals(EMPTY, sprite(app.fGame, GOWN + 1));
		assertEquals(50, count(Sparkle.class, true));
		idle(5000);
		assertEquals(RES + "img_gown3b.png", sprite(app.fGame, GOWN + 1));
	}

	@Test
	public void weakMovesQuickRepeatsAndNoGownDoNothing() {
		openDressUp();
		move(12, 8, 0); // no gown
		assertEquals(0, count(Wand.class, false));
		idle(300);
		pick(4, 0);
		move(10, 8, 3); // under twice g squared
		assertEquals(0, count(Wand.class, false));
		move(12, 8, 0);
		assertEquals(50, count(Sparkle.class, false));
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		move(12, 8, 0); // within 200 ms of the last
		assertEquals(50, count(Sparkle.class, false));
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		move(12, 8, 0);
		assertEquals(100, count(Sparkle.class, false));
		assertEquals(50, count(Sparkle.class, true));
	}
}
