package moko.widget;

import android.view.View;

import moko.view.Scene;

/** Replacement of the moko framework's form, written from its callers: one screen with its scene. */
public interface IForm {
	Scene Scene();

	void setBackgroundResource(int resid);

	void addView(View view);

	void removeView(View view);
}
