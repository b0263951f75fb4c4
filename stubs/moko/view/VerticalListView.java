package moko.view;

import android.content.Context;

/** Replacement of the moko framework's vertical list: a scrolling column of SceneButtons. */
public abstract class VerticalListView extends SceneButtonList {
	public VerticalListView(Context context, int gravity) {
		super(context, gravity, false);
	}
}
