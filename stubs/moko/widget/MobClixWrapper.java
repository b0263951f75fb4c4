package moko.widget;

import android.app.Activity;

/** Stand-in for the MobClix ad banner (an ad service, not rebuilt): it shows and fetches nothing. */
public class MobClixWrapper extends AAdvertiseWrapper {
	public MobClixWrapper(Activity activity, String appId, String keywords, Position position) {
		super(activity, appId, keywords, position);
	}
}
