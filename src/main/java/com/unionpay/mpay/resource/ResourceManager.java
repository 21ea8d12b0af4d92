/*
 * Serves the mobile payment pages their drawables by id from one DrawableStore, owned by a lazily
 * built process-wide instance.
 */
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.unionpay.uppay.model.DrawableStore;

/*
 * 移动支付页面的图片，按编号取；编号与 uppay 会话的图片（DrawableStore）是同一套
 */
public final class ResourceManager {
    private static ResourceManager instance = null;

    private final DrawableStore store = new DrawableStore();

    /**
     * The context argument is unused; synchronized so two threads cannot each create an instance.
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final Drawable getDrawable(int id) {
        return store.get(id);
    }

    /** 宽 w、高 h 的图片 */
    public final Drawable getDrawable(int id, int w, int h) {
        // Wraps the stored drawable in a new single-layer LayerDrawable sized to w by h.
        LayerDrawable d = new LayerDrawable(new Drawable[] { getDrawable(id) });
        d.setLayerSize(0, w, h);
        return d;
    }
}
