package moko.app.ads;

import android.graphics.Bitmap;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

import moko.Utility;
import moko.app.MokoActivity;
import moko.graphics.GraphicsUtility;
import moko.widget.AAdvertiseWrapper;

/**
 * Replacement of the moko framework's activity with ads and Facebook sharing. Ad services and
 * Facebook (sign-in and upload) are not rebuilt: the ad wrappers are stand-ins that show nothing,
 * and Facebook is a stand-in whose logon opens a local session, kept in the settings, and whose
 * upload keeps the photo as a JPEG in the app's own files.
 */
public abstract class MokoActivityAdvertise extends MokoActivity {
	private static final String FACEBOOK_SESSION = "facebook_session";

	private final ArrayList<AAdvertiseWrapper> advertiseWrappers = new ArrayList<AAdvertiseWrapper>();
	private String facebookAppId;
	private int facebookIcon;
	private String facebookSession;

	public void addAdvertiseWrapper(AAdvertiseWrapper wrapper) {
		advertiseWrappers.add(wrapper);
	}

	public void initFacebook(String appId, int icon) {
		facebookAppId = appId;
		facebookIcon = icon;
	}

	public void readFacebookSetting(SharedPreferences setting) {
		facebookSession = setting.getString(FACEBOOK_SESSION, null);
	}

	public void writeFacebookSetting(SharedPreferences.Editor editor) {
		editor.putString(FACEBOOK_SESSION, facebookSession);
	}

	public boolean isFacebookSessionValid() {
		return facebookSession != null;
	}

	public void facebookLogon() {
		facebookSession = facebookAppId + "/" + System.currentTimeMillis();
		Utility.Log.Debug("MokoActivityAdvertise.facebookLogon(): session " + facebookSession + ", icon " + facebookIcon);
	}

	/** Needs a valid session; reports the kept photo's path to onFacebookUploadPhotoComplete. */
	public void uploadFacebookPhoto(Bitmap photo) {
		if (!isFacebookSessionValid()) {
			Utility.Log.Error("MokoActivityAdvertise.uploadFacebookPhoto(): no session");
			return;
		}
		File file = new File(getFilesDir(), "facebook/photo" + System.currentTimeMillis() + ".jpg");
		String uploadedAt = GraphicsUtility.saveJpeg(photo, file);
		if (uploadedAt != null)
			onFacebookUploadPhotoComplete(uploadedAt);
	}

	public abstract void onFacebookUploadPhotoComplete(String uploadedAt);
}
