package moko.widget;

import android.app.Activity;

/** Stand-in for the AdMob ad banner (an ad service, not rebuilt): it shows and fetches nothing. */
public class AdMobWrapper extends AAdvertiseWrapper {
	public AdMobWrapper(Activity activity, String appId, String keywords, Position position) {
		super(activity, appId, keywords, position);
	}
}
