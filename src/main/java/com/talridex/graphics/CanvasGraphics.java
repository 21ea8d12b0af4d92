/*
 * Concrete Graphics that draws into an ARGB_8888 bitmap and switches all three paints to SRC_OVER
 * blending. It also adds a way to clear rectangles to full transparency. Callers draw through the
 * inherited methods and read the pixels through getDataBitmap.
 */
package com.talridex.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
* 基于Bitmap的Canvas绘图实现，提供绘图支持
*/
public final class CanvasGraphics extends Graphics {

    private static final PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    public CanvasGraphics(int width, int height) {
        super(width, height);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        linePaint.setXfermode(xfermode);
        fillPaint.setXfermode(xfermode);
        textPaint.setXfermode(xfermode);
    }

    /**
     * Returns the backing bitmap itself, so later drawing changes the bitmap the caller already
     * holds.
     */
    public Bitmap getDataBitmap() {
        return dataBitmap;
    }

    /**
     * Under SRC_OVER a transparent fill would leave the pixels unchanged. So fillPaint is switched
     * to SRC to replace them with zero alpha, then its previous color and mode are restored for
     * later fills.
     */
    public void setAreaTransparent(int left, int top, int right, int bottom) {
        int color = this.fillPaint.getColor();
        this.fillPaint.setColor(Color.TRANSPARENT );
        Xfermode mode = this.fillPaint.getXfermode();
        this.fillPaint.setXfermode(srcXfermode );
        fillRect(left, top, right, bottom);
        this.fillPaint.setXfermode(mode);
        this.fillPaint.setColor(color);
    }

    /**
     * The Graphics constructor calls this before this class's constructor body runs, so it must
     * not depend on instance state.
     */
    @Override
    protected Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
