/*
 * Copies regions of an off-screen bitmap onto the surface of the activity's WindowView, and reads
 * pixel regions back as int arrays. The constructor registers the instance with that view. The
 * first flush also schedules setView on the UI thread.
 */
package com.talridex.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.talridex.activity.LaunchActivity;
import com.talridex.view.WindowView;

public final class BrowserGraphics extends Graphics {
    private SurfaceHolder holder;

    private Canvas systemBackCanvas;

    private Bitmap rgbDataBitmap;
    
    /**
     * Static, so it is shared by all instances, and only the first flush in the process schedules
     * setView.
     */
    public static boolean isSetView = true;

    public BrowserGraphics(int width, int height) {
        super(width, height);
        WindowView view = (WindowView)(LaunchActivity.getInstance().getView("WindowView"));
        holder = view.getHolder();
        view.setBrowserGraphics(this);
    }

    public void flushFullScreen() {
        flushScreen(0, 0, w, h);
    }

    public void flushScreen(int x, int y, int width, int height) {
        if( isSetView ){
            LaunchActivity.getInstance().runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    //等待WindowView脱离父视图后再setView
                    if(LaunchActivity.getInstance().getView("WindowView").getParent() != null){
                        // Retries every 10 ms on the container's handler until the view has no
                        // parent.
                        LaunchActivity.getInstance().getViewContainer().postDelayed(this, 10);
                        return;
                    }
                    LaunchActivity.getInstance().setView();
                }
                
            });
            // Cleared right after posting, so later flushes go straight to drawing even if setView
            // has not run yet.
            isSetView = false;
        }
        Rect rect = new Rect(x, y, x + width, y + height);
        // lockCanvas returns null while the surface is unavailable; that region's update is then
        // skipped, not retried.
        systemBackCanvas = holder.lockCanvas(rect);
        if (systemBackCanvas != null) {
            systemBackCanvas.drawBitmap(dataBitmap, rect, rect, fillPaint);
            holder.unlockCanvasAndPost(systemBackCanvas);
        }

    }

    public int[] getRgbData(int x, int y, int scrWidth, int scrHeight) {
        // Throws IllegalArgumentException if the region extends past dataBitmap. A region of width
        // 4 and height 3 yields 12 ints in row order, with pixel (1, 2) at index 9.
        rgbDataBitmap = Bitmap.createBitmap(dataBitmap, x, y, scrWidth, scrHeight);
        int pix[] = new int[scrWidth * scrHeight];
        // rgbDataBitmap 已是裁剪后的区域，从其原点读取
        rgbDataBitmap.getPixels(pix, 0, scrWidth, 0, 0, scrWidth, scrHeight);
        rgbDataBitmap.recycle();
        return pix;
    }

    @Override
    protected Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
