package moko.view;

import android.content.Context;

/** Replacement of the moko framework's horizontal list: a scrolling row of SceneButtons. */
public abstract class HorizontalListView extends SceneButtonList {
	public HorizontalListView(Context context, int gravity) {
		super(context, gravity, true);
	}
}
