package moko.widget;

import android.app.Activity;

/** Stand-in for the GreyStripe ad banner (an ad service, not rebuilt): it shows and fetches nothing. */
public class GreyStripeWrapper extends AAdvertiseWrapper {
	public GreyStripeWrapper(Activity activity, String appId, String keywords, Position position) {
		super(activity, appId, keywords, position);
	}
}
