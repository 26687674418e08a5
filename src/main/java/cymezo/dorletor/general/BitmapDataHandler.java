/*
 * Stores PNG copies of images in a folder under the app's files directory, keyed by names mapped
 * to file names; RUtils.init must run first, since every path uses its context.
 */
package cymezo.dorletor.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片缓存：名称或网址映射为应用目录下的文件
 */
public class BitmapDataHandler {

	public static String getFilePath(String name) {
		File dir = new File(RUtils.getContext().getFilesDir(), "keng_images");
		// Characters other than letters, digits, dot, underscore and hyphen become underscores, so
		// "a/b:c.png" maps to "a_b_c.png" and names differing only in such characters share one
		// file.
		return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
	}

	public static boolean isExist(String name) {
		return new File(getFilePath(name)).exists();
	}

	public static Bitmap getDiskBitmap(String name) {
		return isExist(name) ? BitmapFactory.decodeFile(getFilePath(name)) : null;
	}

	public static void saveToPNG(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return;
		}
		File file = new File(getFilePath(name));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
