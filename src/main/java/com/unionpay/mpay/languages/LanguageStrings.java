package com.unionpay.mpay.languages;

import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.util.UiConfig;

/*
 * 移动支付页面的文字（中文）；与 uppay 相同的文字取自 UIConstants / UiConfig
 */
public final class LanguageStrings {
    public static LanguageStrings instance = new LanguageStrings();

    public String loadingText = UIConstants.loadingText;
    public String dialogPositive = UiConfig.okText;
    public String dialogNegative = UiConfig.cancelText;
    public String noticeText = "<u>交易说明</u>";
    public String moreOptionsText = "更多选择";
    public String cardListTitle = "请选择银行卡";
    public String cardListHint = "点击卡号可更换银行卡";
    public String exitTitle = "提示";
    public String exitMessage = "确定要退出本次支付吗？";

    // 卡信息表单的提示
    public String emptyFieldFormat = "请输入%s";
    public String invalidCardMessage = UIConstants.invalidCardMessage;
    public String invalidPhoneMessage = UIConstants.invalidPhoneMessage;
    public String invalidVerifyCodeMessage = UIConstants.invalidVerifyCodeMessage;
    public String invalidExpiryMessage = "请输入正确的有效期";
    public String invalidCvn2Message = "请输入正确的CVN2码";
}
