package moko.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Replacement of the moko framework's scene, written from its callers: a view that draws its
 * sprites in index order, and keeps named stacks of sprite lists (saved princesses) that can be
 * saved to and loaded from the settings.
 */
public class Scene extends View {
	private static final String STACK_COUNT = "stack_count", STACK = "stack_";

	/** A saved sprite list under its name. */
	public static class Stack {
		public final String Name;
		final Sprite[] sprites;

		Stack(String name, Sprite[] sprites) {
			Name = name;
			this.sprites = sprites;
		}
	}

	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private final ArrayList<Stack> stacks = new ArrayList<Stack>();
	private boolean continuesRendering;
	private boolean spriteTouch = true;
	private Sprite dragged;
	private float dragX, dragY;

	public Scene(Context context) {
		super(context);
	}

	public Sprite addSprite(float x, float y) {
		Sprite sprite = new Sprite(getResources(), x, y);
		sprites.add(sprite);
		return sprite;
	}

	public Sprite getSprite(int index) {
		return sprites.get(index);
	}

	public int getSpriteCount() {
		return sprites.size();
	}

	public void resetSpriteToNull() {
		for (Sprite sprite : sprites)
			sprite.clearBitmap();
		invalidate();
	}

	/** The scene draws itself again on every frame. */
	public void enableContinuesRendering() {
		continuesRendering = true;
		invalidate();
	}

	/** Touches no longer drag the sprites about. */
	public void disableSpriteTouchListener() {
		spriteTouch = false;
	}

	/** Takes each sprite's image and place from the other scene; redraws when asked to. */
	public void assignSpriteFromScene(Scene scene, boolean redraw) {
		for (int i = 0; i < sprites.size() && i < scene.sprites.size(); i++)
			sprites.get(i).assign(scene.sprites.get(i));
		if (redraw)
			invalidate();
	}

	/** Keeps a copy of the scene's sprites under the name; past maxSize the oldest stack goes. */
	public void addSpriteListToStack(Scene scene, String name, int maxSize) {
		Sprite[] list = new Sprite[scene.sprites.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = new Sprite(getResources(), 0, 0);
			list[i].assign(scene.sprites.get(i));
		}
		stacks.add(new Stack(name, list));
		while (stacks.size() > maxSize)
			stacks.remove(0);
	}

	public void loadFromStack(int index) {
		Sprite[] list = stacks.get(index).sprites;
		for (int i = 0; i < sprites.size() && i < list.length; i++)
			sprites.get(i).assign(list[i]);
		invalidate();
	}

	public Stack getStackAt(int index) {
		return stacks.get(index);
	}

	public int getStackSize() {
		return stacks.size();
	}

	public void removeStackSpriteAt(int index) {
		stacks.remove(index);
	}

	/**
	 * Each stack is its name and a line of "drawable:x:y" for each sprite. A bitmap that was
	 * copied in, not loaded from a drawable, is saved as an empty sprite.
	 */
	public void saveStacksToSetting(SharedPreferences.Editor editor) {
		editor.putInt(STACK_COUNT, stacks.size());
		for (int s = 0; s < stacks.size(); s++) {
			StringBuilder line = new StringBuilder();
			for (Sprite sprite : stacks.get(s).sprites)
				line.append(sprite.getDrawable()).append(':').append(sprite.rect.x).append(':')
						.append(sprite.rect.y).append(';');
			editor.putString(STACK + s + "_name", stacks.get(s).Name);
			editor.putString(STACK + s + "_sprites", line.toString());
		}
	}

	public void loadStacksFromSetting(SharedPreferences setting) {
		stacks.clear();
		int count = setting.getInt(STACK_COUNT, 0);
		for (int s = 0; s < count; s++) {
			String[] entries = setting.getString(STACK + s + "_sprites", "").split(";");
			Sprite[] list = new Sprite[entries.length];
			for (int i = 0; i < entries.length; i++) {
				String[] field = entries[i].split(":");
				list[i] = new Sprite(getResources(), Float.parseFloat(field[1]), Float.parseFloat(field[2]));
				if (Integer.parseInt(field[0]) != 0)
					list[i].loadBitmap(Integer.parseInt(field[0]));
			}
			stacks.add(new Stack(setting.getString(STACK + s + "_name", ""), list));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sprite sprite : sprites)
			sprite.draw(canvas);
		if (continuesRendering)
			postInvalidateOnAnimation();
	}

	/** While the sprite touch listener is on, a touch drags the topmost sprite under it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!spriteTouch)
			return super.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragged = null;
			for (Sprite sprite : sprites)
				if (sprite.contains(x, y))
					dragged = sprite;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
			dragged.rect.setPosition(dragged.rect.x + x - dragX, dragged.rect.y + y - dragY);
			invalidate();
		}
		dragX = x;
		dragY = y;
		return dragged != null;
	}
}
