package moko.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Replacement of the moko framework's list views, written from their callers: a scrolling row or
 * column of SceneButtons, one of which is the active item.
 */
public abstract class SceneButtonList extends FrameLayout {
	private final LinearLayout container;
	private LinearLayout.LayoutParams itemsParams;
	private int activeItemIndex = -1;

	SceneButtonList(Context context, int gravity, boolean horizontal) {
		super(context);
		FrameLayout scroll = horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
		container = new LinearLayout(context);
		container.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setContainerGravity(gravity);
		scroll.addView(container);
		addView(scroll);
	}

	/** Called on a click, after the clicked item became the active one. */
	public abstract void onItemClicked(SceneButton item, int lastActiveItemIndex);

	public void addItems(int[] images) {
		for (int image : images)
			addItem(image);
	}

	public void addItem(int image) {
		SceneButton item = new SceneButton(getContext()) {
			public void clicked(SceneButton sceneButton) {
				int lastActiveItemIndex = activeItemIndex;
				setActiveItemIndex(sceneButton.getIndex());
				onItemClicked(sceneButton, lastActiveItemIndex);
			}
		};
		item.setBackgroundResource(image);
		item.setIndex(container.getChildCount());
		item.setSelected(item.getIndex() == activeItemIndex);
		if (itemsParams != null)
			item.setLayoutParams(new LinearLayout.LayoutParams(itemsParams));
		container.addView(item);
	}

	public void removeItem(int index) {
		container.removeViewAt(index);
		for (int i = index; i < container.getChildCount(); i++)
			((SceneButton) container.getChildAt(i)).setIndex(i);
	}

	public void clearItems() {
		container.removeAllViews();
	}

	public int getActiveItemIndex() {
		return activeItemIndex;
	}

	/** Makes the item the active one (-1 for none); it fires no click. */
	public void setActiveItemIndex(int index) {
		activeItemIndex = index;
		for (int i = 0; i < container.getChildCount(); i++)
			container.getChildAt(i).setSelected(i == index);
	}

	public void setContainerGravity(int gravity) {
		container.setGravity(gravity);
	}

	public void setContainerPadding(int left, int top, int right, int bottom) {
		container.setPadding(left, top, right, bottom);
	}

	public void setItemsParams(LinearLayout.LayoutParams params) {
		itemsParams = params;
		for (int i = 0; i < container.getChildCount(); i++)
			container.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(params));
	}
}
