/*
 * Downloads a file from the given url into the app's storage as title + ".apk" and then asks the
 * system to open it as an Android package. A progress dialog is shown at the start and updated
 * with the percentage. xUtils reports progress and the result through its callback, and onFinished
 * closes the dialog. Construct with the url and texts, then call execute.
 */
package com.android.clyec.cn.mall1.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.android.clyec.cn.mall1.tools.ProgressDialogTools;
import com.android.clyec.cn.mall1.tools.ToastTools;
import com.android.clyec.cn.mall1.utils.LogUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载新版本安装包，下载完成后交给系统安装程序。
 */
public class ApkDownLoad {
	/**
	 * MIME type under which the system finds an installer for the file.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private Context context;
	private String url;
	private String title;
	private String description;

	/**
	 * @param url         安装包地址（版本检查返回的 download_url）
	 * @param title       应用名称，用作文件名和下载提示
	 * @param description 下载提示文字，为空时显示“正在下载”+应用名称
	 */
	public ApkDownLoad(Context context, String url, String title, String description) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.description = description;
	}

	public void execute() {
		// The path depends only on the title, and auto-rename is turned off, so a later download
		// with the same title targets the same file.
		final File apk = new File(getSaveDir(), title + ".apk");
		final String message = TextUtils.isEmpty(description) ? "正在下载" + title : description;
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(apk.getAbsolutePath());
		params.setAutoRename(false);
		// The dialog goes up before the request starts; onLoading calls it again with the
		// percentage in the message.
		ProgressDialogTools.showProgressDialog(context, message);
		x.http().get(params, new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Progress is shown only when the total size is known, which also avoids dividing
				// by zero: 1,250,000 of 5,000,000 bytes gives 25%.
				if (isDownloading && total > 0) {
					ProgressDialogTools.showProgressDialog(context,
							message + " " + (current * 100 / total) + "%");
				}
			}

			@Override
			public void onSuccess(File result) {
				LogUtil.i("TAG", "---------安装包下载完成---------" + result);
				install(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.i("TAG", "---------安装包下载失败---------" + ex);
				ToastTools.showShortToast(context, "下载失败，请稍后重试");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success and after error alike, so the progress dialog always closes.
				ProgressDialogTools.closeProgressDialog();
			}
		});
	}

	/**
	 * The app's own external files folder, or its cache folder when there is no external storage.
	 */
	private File getSaveDir() {
		File dir = null;
		// getExternalFilesDir may return null even when storage is mounted, so the null check
		// below covers both cases.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
		// Needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// No installer, or the platform refuses file:// uris.
			LogUtil.i("TAG", "---------无法启动安装---------" + e);
			ToastTools.showShortToast(context, "无法打开安装程序");
		}
	}
}
