/*
 * Small Android helpers. They convert dp to pixels and check for an installed package, an existing
 * file, mounted external storage or an empty value. One also saves a bitmap as a JPEG named by the
 * current time.
 */
package com.android.clyec.cn.mall1.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class Util {
	/** dp转px */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static Boolean JudgeApplicationInstall(Context context,
			String packagename) {
		try {
			// The lookup throws NameNotFoundException when the package is absent, which gives the
			// false result.
			context.getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {

			LogUtil.i("TAG", "异常信息--------------------------" + e);
			return false;
		}

	}

	public static boolean fileIsExists(String strFile) {
		boolean isExist = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {

				isExist = true;

			}

		} catch (Exception e) {

			LogUtil.i("TAG", "异常信息--------------------------" + e);

		}

		return isExist;
	}
	
	/** 检查是否存在SDCard * */
	public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
	
	public static boolean isNull(Object key) {
        // Compares the toString() text, so "" counts as null but " " does not.
        return key == null || "".equalsIgnoreCase(key.toString());
    }
	
	public static void SaveBitmaptoFile(Bitmap bitmap, File targetFile) {
		try {
			if (!targetFile.exists()) {
				// mkdir creates only the last directory; if a parent is missing, opening the
				// stream below throws, and the exception is caught and logged.
				targetFile.mkdir();
			}
			// Names come from the millisecond clock, so two saves in the same millisecond write
			// the same file.
			String s = System.currentTimeMillis() + ".jpg";
			File myfile = new File(targetFile, s);
			FileOutputStream fos = new FileOutputStream(myfile);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			LogUtil.i("TAG",
					"---------异常信息---------"
							+ e.toString());
		}
	}
}
