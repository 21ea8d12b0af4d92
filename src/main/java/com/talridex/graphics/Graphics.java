/*
 * Abstract drawing surface that owns an off-screen bitmap and a Canvas bound to it. The bitmap's
 * height is the given height minus the status bar height. Three paints hold state between calls:
 * linePaint strokes lines and outlines, fillPaint fills shapes and draws bitmaps, and textPaint
 * draws text. Color, font, line style and width therefore persist until a setter changes them.
 * Subclasses choose the pixel format through getBitmapConfig, which this constructor calls. recyle
 * releases the bitmap, so drawing after it targets a recycled bitmap.
 */
package com.talridex.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;

import com.talridex.device.DeviceInfo;

/**
 * 图形模块基类，提供绘图支持
 */
public abstract class Graphics{

    private DashPathEffect dashPathEffect;

    /**
     * Requested size; h includes the status bar, so it is larger than the bitmap's actual height.
     */
    protected int w, h;

    protected Bitmap dataBitmap;

    protected Canvas dataCanvas;

    protected Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final int XF_FONT_STYLE_PLAIN = 0;                /* plain text */
    public static final int XF_FONT_STYLE_BOLD  = 1;                /* bold text */
    public static final int XF_FONT_STYLE_ITALIC = 2;               /* italic text */
    public static final int XF_FONT_STYLE_UNDERLINED = 4;           /* underline */

    // 线型
    public static final int XF_LINE_STYLE_SOLID = 0;        /* solid */
    public static final int XF_LINE_STYLE_DOTTED = 1;       /* dotted */

    public Graphics(int width, int height) {
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Dashes are 10 px drawn and 5 px gap, with the pattern offset by 1; they are applied only
        // when setLineStyle selects dotted.
        float[] intervals = new float[] { 10.0f, 5.0f };
        dashPathEffect = new DashPathEffect(intervals, 1);
        this.w = width;
        this.h = height;
        dataBitmap = Bitmap.createBitmap(w, h - DeviceInfo.getStatusBarHeight(), getBitmapConfig());
        dataCanvas = new Canvas(dataBitmap);
    }

    protected abstract Bitmap.Config getBitmapConfig();

    public void drawLine(int x1, int y1, int x2, int y2) {
        dataCanvas.drawLine(x1, y1, x2, y2, linePaint);
    }

    /**
     * 调整文本的y坐标，将文本顶部坐标转换为基线坐标
     */
    private int ajustTextYPosition(int y) {
        // Canvas.drawText expects a baseline and ascent is negative, so subtracting it moves y
        // down. With ascent -12, a top of 30 becomes baseline 42.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        y = y - (int)fm.ascent;
        return y;
    }

    public void drawText(String str, int x, int y) {
        y = ajustTextYPosition(y);
        dataCanvas.drawText(str, x, y, textPaint);
    }

    public void setClip(int left, int top, int right, int bottom) {
        // REPLACE discards the previous clip instead of intersecting with it, so each call sets
        // the clip to exactly this rectangle.
        dataCanvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
    }

    /**
     * Lines and text share the pen color, so setting it affects both.
     */
    public void setPenColor(int color) {
        linePaint.setColor(color);
        textPaint.setColor(color);
    }

    public void setBrushColor(int color) {
        fillPaint.setColor(color);
    }

    /**
     * 设置文本的字体大小和样式
     * @param size 字体大小
     * @param style 字体样式(粗体、斜体或下划线)
     */
    public void setFont(int size, int style) {
        // 约缩小1/8
        size = size - ((size + 4) >> 3);
        // With the reduction above, size 20 becomes 20 - 3 = 17 and size 16 becomes 14.
        textPaint.setTextSize(size);
        // Underline is set in both branches so that an earlier underlined font does not carry
        // over.
        if ((style & XF_FONT_STYLE_UNDERLINED) != 0) {
            textPaint.setUnderlineText(true);
        }
        else {
            textPaint.setUnderlineText(false);
        }
        int fontStyle = 0;
        if ((style & XF_FONT_STYLE_BOLD) != 0) {
            fontStyle |= Typeface.BOLD;
        }
        Typeface tf = null;
        // Italic text uses the SERIF family and other text uses SANS_SERIF, so toggling italic
        // also changes the family.
        if ((style & XF_FONT_STYLE_ITALIC) != 0) {
            fontStyle |= Typeface.ITALIC;
            tf =Typeface.create(Typeface.SERIF, fontStyle);
        } else {
            tf =Typeface.create(Typeface.SANS_SERIF, fontStyle);
        }
        textPaint.setTypeface(tf);
    }

    public int getCharHeight(char ch) {
        // The result is the same for every ch. Each metric is truncated toward zero separately:
        // ascent -11.6 and descent 3.2 give 3 - (-11) = 14.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) (fm.descent) - (int) (fm.ascent);
        return textHeight;
    }

    public int getCharWidth(char ch) {
        // Adding 0.5 before the cast rounds the non-negative width to nearest, so 7.6 becomes 8.
        return (int) (textPaint.measureText(String.valueOf(ch)) + 0.5);
    }

    public int getStrWidth(String strText) {
        return (int) (textPaint.measureText(strText) + 0.5);
    }

    public void setLineStyle(int style) {
        // Any other style value leaves the current path effect unchanged.
        if (style == XF_LINE_STYLE_SOLID) {
            linePaint.setPathEffect(null);
        } else if (style == XF_LINE_STYLE_DOTTED) {
            linePaint.setPathEffect(dashPathEffect);
        }
    }

    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(width);
    }

    public void drawRect(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        dataCanvas.drawRect(rect, linePaint);
    }

    public void fillRect(int left, int top, int right, int bottom) {
        Rect r = new Rect(left, top, right, bottom);
        dataCanvas.drawRect(r, fillPaint);
    }

    public void fillPolygon(int[] polygons) {
        // Reads x,y pairs and closes the path back to the first pair; an odd trailing value is
        // ignored. {0,0,10,0,5,8} gives len 3 and a triangle. At least one pair is required.
        int len = polygons.length >> 1;
        int index = 0;
        Path path = new Path();
        path.moveTo(polygons[index++], polygons[index++]);
        for (int i = 1; i < len; i++) {
            path.lineTo(polygons[index++], polygons[index++]);
        }
        path.lineTo(polygons[0], polygons[1]);
        dataCanvas.drawPath(path, fillPaint);
    }

    public void drawBitmap(Bitmap bitmap, Rect src, int destX, int destY) {
        // The destination has src's size, so the image is drawn unscaled; abs keeps that size
        // positive for an inverted src rect.
        dataCanvas.drawBitmap(bitmap, src, new Rect(destX, destY,
                destX + Math.abs(src.width()), destY+ Math.abs(src.height())), fillPaint);
    }

    public void drawBitmap(Bitmap bitmap, Rect dest) {
        // Scales the whole bitmap to fit dest.
        dataCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                dest, fillPaint);
    }

    public void drawSimpleBitmap(SimpleBitmap bitmap, int destX, int destY, int width, int height) {
        bitmap.drawToCanvas(dataCanvas, destX, destY, width, height, fillPaint);
    }

    public void recyle() {
        // The field is not cleared, so dataCanvas and getDataBitmap still refer to the recycled
        // bitmap. System.gc only requests a collection.
        if (dataBitmap != null) {
            dataBitmap.recycle();
            System.gc();
        }
    }
}
