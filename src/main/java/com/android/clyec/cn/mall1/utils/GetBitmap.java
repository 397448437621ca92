/*
 * Downloads an image over HTTP on a background thread and places the decoded bitmap in an
 * ImageView. doInBackground sends either a GET or a form-encoded POST built from the stored pairs.
 * It reads the whole response body into bytes and passes them to loadBitmap, which downsamples
 * toward the target width and height. onPostExecute then sets the result, which may be null, on
 * the view.
 */
package com.android.clyec.cn.mall1.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetBitmap extends AsyncTask<String, String, Bitmap> {
	private String url;
	private List<NameValuePair> pairs;
	/**
	 * The target size used for the sample factor; both values must be non-zero, because loadBitmap
	 * divides by them.
	 */
	private int width, height;
	private ImageView imageview;
	private String Method;

	public GetBitmap(String url, String Method, int width, int height,
			List<NameValuePair> pairs, ImageView imageview) {
		this.url = url;
		this.Method = Method;
		this.width = width;
		this.height = height;
		this.pairs = pairs;
		this.imageview = imageview;
	}

	/**
	 * The execute() arguments are ignored; the request comes entirely from the constructor fields.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		// The match is case-sensitive; any value other than "GET" or "POST" sends nothing, and the
		// task returns null.
		if (Method.equals("GET")) {
			HttpGet get = new HttpGet(url);
			try {
				response = client.execute(get);

			} catch (ClientProtocolException e1) {
				LogUtil.i("TAG", "--------异常信息--------"+e1);
			} catch (IOException e1) {
				LogUtil.i("TAG", "--------异常信息--------"+e1);
			}
		}else if (Method.equals("POST")) {
			HttpPost post = new HttpPost(url);
			// A POST with null pairs is never sent, so the task returns null.
			if (pairs!=null) {
			try {
				HttpEntity entity = new UrlEncodedFormEntity(pairs,"utf-8");
				post.setEntity(entity);
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
					response = client.execute(post);

			} catch (ClientProtocolException e) {
				LogUtil.i("TAG", "--------异常信息--------"+e);
			} catch (IOException e1) {
				LogUtil.i("TAG", "--------异常信息--------"+e1);
			}
			}
		}
		Bitmap bitmap = null;
		// no response when the request failed or was not sent
		if (response == null) {
			return bitmap;
		}
		HttpEntity entity = response.getEntity();
		try {
			// The whole body is buffered because loadBitmap decodes the same bytes twice.
			byte[] data = EntityUtils.toByteArray(entity);
			bitmap = loadBitmap(data);
		} catch (IOException e) {
			LogUtil.i("TAG", "--------异常信息--------"+e);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Runs on the UI thread; a null result clears the view's image.
		imageview.setImageBitmap(result);
	}

	private Bitmap loadBitmap(byte[] data) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Integer division gives the factor. For example, a 1200x800 image with a 300x400 target
		// gives max(4, 2) = 4, which decodes to 300x200. The decoder rounds other values down to a
		// power of two, so 3 acts as 2.
		options.inSampleSize = Math.max(options.outWidth / width,
				options.outHeight / height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length,
				options);
	}
}
