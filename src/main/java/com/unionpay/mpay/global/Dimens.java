/*
 * Holds pixel sizes for the mobile payment pages as static fields filled when the class loads.
 * Three are copied from the uppay Dimens and UiMetrics fields, and the rest convert fixed dp
 * values through DisplayUtil.dip2px.
 */
package com.unionpay.mpay.global;

import com.unionpay.uppay.model.UiMetrics;
import com.unionpay.uppay.util.DisplayUtil;

/*
 * 移动支付页面的尺寸（像素），换算规则与 uppay 同一套（DisplayUtil）；
 * 类加载时即填好（SelectorListView 把 itemHeight 存进 static final）
 */
public final class Dimens {
    /**
     * These are plain int copies taken at load time, so later changes to the uppay fields do not
     * reach them.
     */
    public static int sidePadding = com.unionpay.uppay.model.Dimens.sidePadding;
    public static int padding = com.unionpay.uppay.model.Dimens.padding;
    public static int buttonHeight = UiMetrics.buttonHeight;
    public static int itemMargin = DisplayUtil.dip2px(10);
    public static int titleMargin = DisplayUtil.dip2px(16);
    public static int margin = DisplayUtil.dip2px(8);
    public static int spacing = DisplayUtil.dip2px(8);
    public static int iconTextGap = DisplayUtil.dip2px(6);
    public static int itemHeight = DisplayUtil.dip2px(48);
    public static int headerHeight = DisplayUtil.dip2px(48);
    public static int iconSide = DisplayUtil.dip2px(24);
    public static int iconSize = DisplayUtil.dip2px(24);
    public static int checkBoxSize = DisplayUtil.dip2px(24);
}
