package moko;

/**
 * Replacement of the moko framework's utilities, written from its callers: logging to Android's log.
 */
public class Utility {
	private static final String TAG = "moko";

	public static class Log {
		public static void Debug(String message) {
			android.util.Log.d(TAG, message);
		}

		public static void Error(String message) {
			android.util.Log.e(TAG, message);
		}
	}
}
