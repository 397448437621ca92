/*
 * Asks a remote endpoint whether a newer app version exists and, if so, offers the user an update
 * dialog. CheckVersionUpdate reads the installed versionName and hands it to Checkupdate.
 * Checkupdate posts the MD5 of that name with a client tag through xUtils. The asynchronous
 * success callback parses the JSON reply and calls ShowDialog only when code is "1". The dialog's
 * confirm button starts an ApkDownLoad of the returned URL.
 */
package com.android.clyec.cn.mall1.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.android.clyec.cn.mall1.custom_dialog.VoipDialog4;
import com.android.clyec.cn.mall1.update.ApkDownLoad;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersionUpdateUitl {
	public static void CheckVersionUpdate(Context context) {

		// Failures while looking up the package or starting the request are only logged; no error
		// reaches the caller.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), 0);
			String mVerName = packageInfo.versionName;
			Checkupdate(mVerName, context);
			LogUtil.i("TAG", "--------version-----------" + mVerName);
		} catch (Exception e) {
			LogUtil.i("TAG", "---------异常信息11----------" + e);
		}

	}

	private static void Checkupdate(String mVerName, final Context context) {
		RequestParams params = new RequestParams(
				"http://store.example/apps/version_upgrade.php");
		// The version name is sent as its MD5 hex digest, not as plain text.
		params.addBodyParameter("version",
				MD5.md5(mVerName));
		params.addBodyParameter("client", "andro");
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {

				LogUtil.i("TAG", "-------------------" + result);
				try {
					JSONObject Object = new JSONObject(result);
					// Any other code shows nothing; a missing key throws JSONException, which is
					// logged and also shows nothing.
					if (Object.getString("code").equals("1")) {
						JSONObject jsonObject = Object.getJSONObject("data");
						final String url = jsonObject.getString("download_url");
						String content = jsonObject.getString("content");
						ShowDialog(content, url, context);
					}
				} catch (JSONException e) {
					LogUtil.i("TAG", "--------------异常信息22------------" + e);

				}

			}

			@Override
			public void onFinished() {

			}

			// Network errors are dropped silently, so a failed check gives the user no feedback.
			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}
		});
	}

	private static void ShowDialog(String content, final String url,
			final Context context) {
		// The dialog is built inside the request callback, so the context given to
		// CheckVersionUpdate must still be able to show a dialog when the reply arrives.
		VoipDialog4 dialog = new VoipDialog4("新版本升级", content, context,
				"立即更新", "稍后提醒", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new ApkDownLoad(context, url, "商汇云", "").execute();
					}
				}, new View.OnClickListener() {
					// The "later" button has no action of its own; nothing is scheduled here.
					@Override
					public void onClick(View v) {

					}
				});
		dialog.show();
	}
}
