package moko.widget;

import android.app.Activity;

/** Stand-in for the MillennialMedia ad banner (an ad service, not rebuilt): it shows and fetches nothing. */
public class MillennialMediaWrapper extends AAdvertiseWrapper {
	public MillennialMediaWrapper(Activity activity, String appId, String keywords, Position position) {
		super(activity, appId, keywords, position);
	}
}
