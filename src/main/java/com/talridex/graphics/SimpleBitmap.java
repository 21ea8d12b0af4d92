/*
 * Wraps an ARGB bitmap, made here only from a Drawable, and draws it scaled into a target
 * rectangle.
 */
package com.talridex.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 引擎使用的图片, 像素保存在java层, 绘制时缩放到目标区域.
 */
public class SimpleBitmap {
    private Bitmap bitmap;

    private SimpleBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 把Drawable(如应用图标)绘制成图片
     */
    public static SimpleBitmap createFromDrawable(Drawable drawable) {
        // Drawables with no intrinsic size report -1, so each side is clamped to at least 1 pixel,
        // which Bitmap.createBitmap needs.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new SimpleBitmap(bitmap);
    }

    public void drawToCanvas(Canvas canvas, int destX, int destY, int width, int height, Paint paint) {
        // A null source rectangle stretches the whole bitmap: a 48x48 icon drawn at 10,20 with
        // size 96x96 fills 10..106 by 20..116.
        canvas.drawBitmap(bitmap, null, new Rect(destX, destY, destX + width, destY + height), paint);
    }
}
