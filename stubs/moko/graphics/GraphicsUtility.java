package moko.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import moko.Utility;
import moko.view.Scene;

/** Replacement of the moko framework's graphics helpers, written from their callers. */
public class GraphicsUtility {
	/** The scene as drawn, or null while it has no size. */
	public static Bitmap Capture(Scene scene) {
		if (scene.getWidth() == 0 || scene.getHeight() == 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(), Bitmap.Config.ARGB_8888);
		scene.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the scene as a JPEG at the path under external storage; gives the file's path, or null. */
	public static String Capture(Scene scene, String path) {
		Bitmap bitmap = Capture(scene);
		return bitmap == null ? null : saveJpeg(bitmap, new File(Environment.getExternalStorageDirectory(), path));
	}

	/** Writes the bitmap as a JPEG, making its folders; gives the file's path, or null. */
	public static String saveJpeg(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			Utility.Log.Error("GraphicsUtility.saveJpeg: " + e);
			return null;
		}
	}
}
