/*
 * Cuts circles and rounded corners by drawing the source through a clamped BitmapShader into new
 * ARGB_8888 bitmaps, and encodes bitmaps to JPEG. It also decodes bytes or files in two passes:
 * the first reads only the bounds, and the second decodes with the power-of-two inSampleSize that
 * sampleSize works out from them.
 */
package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers: round crops and decoding a file within a size.
 */
public class BitmapUtil
{
	public static Bitmap createCircleBitmap(Bitmap source)
	{
		return createCircleBitmapWithBorder(source, 0, 0);
	}

	public static Bitmap createCircleBitmapWithBorder(Bitmap source, int borderPx, int color)
	{
		// The circle fits the shorter side, and the shader is anchored at the top-left, so a
		// 200x100 source gives a 100x100 circle of its left half.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = size / 2f;
		// With a border, a full circle in the border colour is drawn first and the image circle of
		// radius r - borderPx on top of it, leaving a ring borderPx wide.
		if (borderPx > 0)
		{
			paint.setColor(color);
			canvas.drawCircle(r, r, r, paint);
		}
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(r, r, r - borderPx, paint);
		return out;
	}

	public static byte[] bitmapToJpeg(Bitmap bitmap)
	{
		return bitmapToJpeg(bitmap, 90);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap source, float radius)
	{
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return out;
	}

	public static byte[] bitmapToJpeg(Bitmap bitmap, int quality)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/** Decodes the JPEG or PNG bytes scaled down by powers of two to fit maxWidth x maxHeight. */
	public static Bitmap optimizeBitmap(byte[] data, int maxWidth, int maxHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight)
	{
		int sample = 1;
		// Doubles while either halved dimension still reaches its limit. For 4000x3000 into
		// 1000x1000, 4000/2 and 4000/4 reach 1000 but 4000/8 does not, so the sample is 4 and the
		// result is about 1000x750.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)
		{
			sample *= 2;
		}
		return sample;
	}

	/** Decodes the file scaled down by powers of two to fit maxWidth x maxHeight; null if unreadable. */
	public static Bitmap optimizeBitmap(String path, int maxWidth, int maxHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// inJustDecodeBounds must be false before the second decode or no pixels come back;
		// sampleSize reads only outWidth and outHeight, so its order against that line does not
		// matter.
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		return BitmapFactory.decodeFile(path, options);
	}
}
