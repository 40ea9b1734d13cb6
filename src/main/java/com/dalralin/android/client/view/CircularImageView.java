/*
 * Draws its drawable as a centre-cropped circle. onDraw replaces ImageView's own drawing, so
 * scaleType has no effect. It turns the drawable into a bitmap via toBitmap and wraps it in a
 * clamped BitmapShader whose matrix scales and centres it inside the padded area. It then paints a
 * circle of half the shorter side with that shader.
 */
package com.dalralin.android.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView：把设置的任意图片居中裁剪后画成圆形（用于头像）
 */
public class CircularImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix shaderMatrix = new Matrix();

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		// 居中裁剪：按较大的比例缩放，使图片铺满圆
		float scale = Math.max((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		// Example: a 100x100 content area and a 200x100 bitmap give scale max(0.5, 1) = 1. The x
		// offset (100 - 200) / 2 = -50 then shifts the bitmap so its middle 100 columns fill the
		// circle.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(
				getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop()
				+ height / 2f, Math.min(width, height) / 2f, paint);
	}

	/**
	 * A BitmapDrawable gives its bitmap; any other drawable is drawn into a new bitmap of its own
	 * size (or the view's size when it has none).
	 */
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
				: width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable
				.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The drawable's bounds are saved and restored, so drawing it at its own size here does
		// not change where it draws anywhere else.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}
}
