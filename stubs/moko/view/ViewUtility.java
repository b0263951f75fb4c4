package moko.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Replacement of the moko framework's layout helpers, written from their callers. */
public class ViewUtility {
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

	public static class LayoutParams {
		public static class Frame {
			/** Wraps its content, placed by gravity with the margins given. */
			public static FrameLayout.LayoutParams ParamsWrapped(int gravity, int left, int top, int right, int bottom) {
				return params(WRAP, WRAP, gravity, left, top, right, bottom);
			}

			/** As wide as the form, with margins at its ends. */
			public static FrameLayout.LayoutParams ParamsHorizontal(int gravity, int left, int right) {
				return params(MATCH, WRAP, gravity, left, 0, right, 0);
			}

			/** As tall as the form, with margins at its ends. */
			public static FrameLayout.LayoutParams ParamsVertical(int gravity, int top, int bottom) {
				return params(WRAP, MATCH, gravity, 0, top, 0, bottom);
			}

			private static FrameLayout.LayoutParams params(int width, int height, int gravity, int left, int top, int right, int bottom) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
				params.setMargins(left, top, right, bottom);
				return params;
			}
		}

		public static class Linear {
			public static LinearLayout.LayoutParams ParamsWrapped(int gravity, int left, int top, int right, int bottom) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP, WRAP);
				params.gravity = gravity;
				params.setMargins(left, top, right, bottom);
				return params;
			}
		}
	}
}
