/*
 * Draws the image as a centre-cropped disc inside the padded area, with an optional ring around
 * it, and replaces the ImageView drawing entirely. onDraw turns the current drawable into a bitmap
 * shader only when the drawable object changes. On every frame it then recomputes a
 * scale-and-translate matrix so the bitmap covers the inner circle. The ring is stroked over the
 * outer borderWidth of the radius.
 */
package com.android.clyec.cn.mall1.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.R;

/**
 * 圆形头像：图片按中心裁剪成圆形，外面可加一圈边框（border_width / border_color）。
 */
public class CircleImageView extends ImageView {
	private int borderWidth;
	private int borderColor;
	private Paint bitmapPaint;
	private Paint borderPaint;
	private Matrix shaderMatrix;
	/** The drawable the current shader was made from; a new image makes a new shader. */
	private Drawable shaderSource;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		shaderMatrix = new Matrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		if (drawable != shaderSource) {
			shaderSource = drawable;
			bitmap = toBitmap(drawable);
			// The bitmap and the shader are set together, so whenever bitmap is non-null, the
			// shader read further down exists.
			bitmapPaint.setShader(bitmap == null ? null
					: new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		if (bitmap == null) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;
		float imageRadius = radius - borderWidth;
		// Center crop: the image covers the inner circle's square.
		float size = imageRadius * 2;
		// Example: 100x80 content with border 4 gives centre (50,40), radius 40, inner radius 36
		// and size 72. A 200x100 bitmap gets scale max(0.36, 0.72) = 0.72, becoming 144x72 shifted
		// by (-22,4). It fills the circle vertically and is cropped left and right.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
				cy - bitmap.getHeight() * scale / 2f);
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
		canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centred on its path, so radius 38 with width 4 covers 36 to 40, which is
			// exactly the ring outside the image.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Colour and shape drawables have no size of their own.
		int w = Math.max(drawable.getIntrinsicWidth(), 2);
		// Such drawables report -1, so both sides become 2. A small bitmap still fills the circle
		// once the matrix scales it up.
		int h = Math.max(drawable.getIntrinsicHeight(), 2);
		try {
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			return b;
		} catch (OutOfMemoryError e) {
			// On out of memory, bitmap stays null and onDraw draws nothing until a different
			// drawable is set.
			return null;
		}
	}
}
