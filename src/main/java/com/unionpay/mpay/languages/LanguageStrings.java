/*
 * Holds the mobile-payment texts as public, mutable fields on one shared instance. Some fields are
 * copied from UIConstants and UiConfig, and the rest are literal Chinese strings.
 */
package com.unionpay.mpay.languages;

import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.util.UiConfig;

/*
 * 移动支付页面的文字（中文）；与 uppay 相同的文字取自 UIConstants / UiConfig
 */
public final class LanguageStrings {
    /**
     * Created when the class loads, so the copied fields take the UIConstants and UiConfig values
     * of that moment.
     */
    public static LanguageStrings instance = new LanguageStrings();

    public String loadingText = UIConstants.loadingText;
    public String dialogPositive = UiConfig.okText;
    public String dialogNegative = UiConfig.cancelText;
    /**
     * The value contains HTML underline tags, so the text is underlined only where it is rendered
     * as HTML.
     */
    public String noticeText = "<u>交易说明</u>";
    public String moreOptionsText = "更多选择";
    public String cardListTitle = "请选择银行卡";
    public String cardListHint = "点击卡号可更换银行卡";
    public String deleteText = "删除";
    public String exitTitle = "提示";
    public String exitMessage = "确定要退出本次支付吗？";

    // 卡信息表单的提示
    public String emptyFieldFormat = "请输入%s";
    public String invalidCardMessage = UIConstants.invalidCardMessage;
    public String invalidPhoneMessage = UIConstants.invalidPhoneMessage;
    public String invalidVerifyCodeMessage = UIConstants.invalidVerifyCodeMessage;
    public String invalidExpiryMessage = "请输入正确的有效期";
    public String invalidCvn2Message = "请输入正确的CVN2码";

    // 验证页
    public String invalidPinMessage = "请输入6位密码";
    /**
     * Label of the button that calls AuthPanel.resetInput.
     */
    public String resetText = "重新填写";

    // 出错提示，按服务器的错误码（2：没有登录方式）
    public String[] errorMessages = { "", "请求失败，请稍后再试", "暂无可用的登录方式", "暂不支持该卡，请换一张银联卡",
            "短信验证码有误，已重新发送", "密码有误", "短信验证码已发送" };
}
