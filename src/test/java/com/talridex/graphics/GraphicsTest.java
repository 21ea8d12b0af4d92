/*
 * Exercises two drawing targets. A BrowserGraphics attaches itself to the WindowView when it is
 * built, draws onto its data canvas, and returns pixels through getRgbData. A CanvasGraphics draws
 * into its own bitmap, in which setAreaTransparent clears a rectangle. Text, lines and paths are
 * checked from the shadow canvas's history rather than from pixels.
 */
package com.talridex.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.talridex.device.DeviceInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/** The engine draws through Graphics: onto the WindowView (BrowserGraphics) or into a bitmap (CanvasGraphics). */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {

    @Test
    public void engineDrawsOnTheWindowAndReadsThePixelsBack() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        BrowserGraphics g = new BrowserGraphics(DeviceInfo.getScreenWidth(activity), DeviceInfo.getScreenHeight(activity));
        // Building it stores it in the WindowView's browserGraphics field.
        assertSame(g, ReflectionHelpers.getField(activity.getView(LaunchActivity.TAG_WINDOWVIEW), "browserGraphics"));

        g.setBrushColor(Color.RED);
        // The filled rectangle's left edge is x 10, which the pixel check below relies on.
        g.fillRect(10, 10, 20, 20);
        g.setPenColor(Color.GREEN);
        g.setFont(24, Graphics.XF_FONT_STYLE_BOLD | Graphics.XF_FONT_STYLE_UNDERLINED);
        g.drawText("title", 30, 40);
        g.setLineStyle(Graphics.XF_LINE_STYLE_DOTTED);
        g.drawLine(1, 2, 3, 4);
        g.fillPolygon(new int[] {0, 0, 10, 0, 10, 10});
        g.flushScreen(0, 0, 40, 40);

        // Reads four pixels of row 12 starting at x 8, so index 1 is x 9, just outside the
        // rectangle, and index 2 is x 10, its first column.
        int[] row = g.getRgbData(8, 12, 4, 1);
        assertEquals(Color.TRANSPARENT, row[1]);
        assertEquals(Color.RED, row[2]);
        ShadowCanvas canvas = shadowOf(g.dataCanvas);
        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
        assertEquals("title", text.text);
        assertEquals(30, (int) text.x);
        assertEquals(Color.GREEN, text.paint.getColor());
        // The requested font size 24 ends up as a paint text size of 21.
        assertEquals(21, (int) text.paint.getTextSize());
        assertTrue(text.paint.isUnderlineText());
        assertEquals(3, (int) canvas.getDrawnLine(0).stopX);
        // The dotted line style gives the line's paint a path effect.
        assertNotNull(canvas.getDrawnLine(0).paint.getPathEffect());
        // fillPolygon takes flat x,y pairs, here the three points (0,0), (10,0) and (10,10), and
        // draws them as one path.
        assertEquals(1, canvas.getPathPaintHistoryCount());

        // a first flush while the window view is still in the container: the UI thread runs on and adds it once it is out
        BrowserGraphics.isSetView = true;
        g.flushFullScreen();
        ViewGroup container = activity.getViewContainer();
        View window = activity.getView(LaunchActivity.TAG_WINDOWVIEW);
        container.removeView(window);
        // 20 ms of looper time lets the UI thread's pending step run after the removal, so the
        // window is back in the same container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertSame(container, window.getParent());
    }

    @Test
    public void canvasGraphicsClearsAnAreaOfItsBitmap() throws Exception {
        LaunchActivityStarter.start();
        CanvasGraphics g = new CanvasGraphics(40, 40);
        g.setBrushColor(Color.RED);
        g.fillRect(0, 0, 20, 20);
        // Clears the top-left area, so (5,5) becomes transparent while (12,12), outside that area,
        // keeps the red.
        g.setAreaTransparent(0, 0, 10, 10);
        g.fillRect(15, 15, 20, 20); // the brush is back after clearing

        Bitmap bitmap = g.getDataBitmap();
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
        assertEquals(Color.RED, bitmap.getPixel(12, 12));
        assertEquals(Color.RED, bitmap.getPixel(17, 17));
    }
}
