package moko.app;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import moko.view.Scene;
import moko.widget.IForm;

/** A form of MokoActivity: a screen-filling frame with its scene under the views added to it. */
class Form extends FrameLayout implements IForm {
	private final Scene scene;

	Form(Context context) {
		super(context);
		scene = new Scene(context);
		addView(scene, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public Scene Scene() {
		return scene;
	}
}
