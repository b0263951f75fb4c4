package moko.widget;

import android.app.Activity;

/**
 * Stand-in for the moko framework's ad banner: ad services are not rebuilt here, so a wrapper
 * keeps its service's settings and shows and fetches nothing.
 */
public abstract class AAdvertiseWrapper {
	public enum Position {
		TOP
	}

	protected final Activity activity;
	protected final String appId, keywords;
	protected final Position position;

	protected AAdvertiseWrapper(Activity activity, String appId, String keywords, Position position) {
		this.activity = activity;
		this.appId = appId;
		this.keywords = keywords;
		this.position = position;
	}
}
