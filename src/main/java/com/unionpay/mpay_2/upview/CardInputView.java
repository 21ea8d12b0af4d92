/*
 * Builds a card details form from a server-sent field list and validates it. build turns each
 * field object into an InputBox and keeps three parallel lists (names, labels, inputs) under the
 * same index. Formatted fields get a numeric keyboard and a length cap, and the card number also
 * gets CardNumberWatcher. Every box shares fillWatcher, which reports to the callback after each
 * edit. getResult checks fields in form order and returns either the first error or all fields
 * joined as JSON members.
 */
package com.unionpay.mpay_2.upview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.uppay.view.CardNumberWatcher;
import com.unionpay.uppay.widget.InputBox;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 卡信息表单，按服务器下发的 cardForm 建立：每项 {"name":"pan","label":"银行卡号"}。
 * 有格式的字段：pan 卡号（四位一组显示，13-19 位且通过 Luhn 校验）、expire 有效期（月年）、
 * cvn2、mobile 手机号、sms 短信验证码；其他字段只须填写。卡号、手机号的校验与 uppay 的卡号输入页同一套。
 */
public final class CardInputView extends LinearLayout {
    /**
     * A name's position here picks its cap in maxLengths, and index 0 (pan) also marks the card
     * number field.
     */
    private static final List<String> formatted = Arrays.asList("pan", "expire", "cvn2", "mobile", "sms");
    /** 各有格式字段的最大长度（卡号含空格） */
    private static final int[] maxLengths = { 23, 4, 3, 11, 6 };

    private JSONArray form = null;
    private CardInputCallback callback = null;

    // 各字段的名称、标题和输入框
    private final List<String> names = new ArrayList<String>();
    private final List<String> labels = new ArrayList<String>();
    private final List<EditText> inputs = new ArrayList<EditText>();

    /**
     * Attached to every box; after each edit it passes !isFilled() to setConfirmEnabled, if a
     * callback was given.
     */
    private final TextWatcher fillWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (callback != null) {
                callback.setConfirmEnabled(!isFilled());
            }
        }
    };

    public CardInputView(Context context, JSONArray form, CardInputCallback callback) {
        super(context);
        this.form = form;
        this.callback = callback;
        setOrientation(VERTICAL);
    }

    /** 按表单建立输入框 */
    public final void build() {
        // Clearing first lets build run again without duplicate boxes or list entries; form must
        // not be null.
        removeAllViews();
        names.clear();
        labels.clear();
        inputs.clear();
        for (int i = 0; i < form.length(); i++) {
            JSONObject field = form.optJSONObject(i);
            // Entries that are not JSON objects are skipped and get no box.
            if (field == null) {
                continue;
            }
            String name = field.optString("name");
            InputBox box = new InputBox(getContext());
            EditText editText = box.getEditText();
            editText.setHint(field.optString("label"));
            // e.g. pan gets a cap of 23 chars (19 digits in groups of four plus 4 spaces), expire
            // 4, cvn2 3, mobile 11, sms 6; other names have no cap.
            int index = formatted.indexOf(name);
            if (index >= 0) {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengths[index]) });
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (index == 0) {
                editText.addTextChangedListener(new CardNumberWatcher(editText));
            }
            editText.addTextChangedListener(fillWatcher);
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = Dimens.itemMargin;
            addView(box, params);
            // The three lists are appended together, keeping one index per box.
            names.add(name);
            labels.add(field.optString("label"));
            inputs.add(editText);
        }
    }

    /** 每个字段都已填写 */
    public final boolean isFilled() {
        for (EditText editText : inputs) {
            if (editText.length() == 0) {
                return false;
            }
        }
        // Also reached when the form produced no boxes.
        return true;
    }

    /** 结束输入：收起软键盘 */
    public final void finishInput() {
        // Focus is cleared first, then the keyboard is hidden for this view's window.
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** 字段的值（卡号不含空格）；没有该字段时为 null */
    public final String getFieldValue(String name) {
        // A name listed twice resolves to its first box.
        int i = names.indexOf(name);
        if (i < 0) {
            return null;
        }
        String value = inputs.get(i).getText().toString();
        // Spaces are stripped only for pan, e.g. "6222 0000 0000 0000" becomes "6222000000000000".
        return "pan".equals(name) ? value.replace(" ", "") : value;
    }

    /** 依次校验各字段，第一个不对的给出提示；都对时给出各字段的 JSON 成员 */
    public final InputResult getResult() {
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String value = getFieldValue(name);
            // An empty field of any kind reports emptyFieldFormat with its label; only non-empty
            // values reach checkField.
            String error = value.length() == 0
                    ? String.format(LanguageStrings.instance.emptyFieldFormat, labels.get(i))
                    : checkField(name, value);
            if (error != null) {
                // Stops at the first bad field, so only one message is shown at a time.
                return new InputResult(false, error);
            }
            if (members.length() > 0) {
                members.append(',');
            }
            // e.g. fields pan and sms with 6222000000000000 and 123456 give
            // "pan":"6222000000000000","sms":"123456", with no surrounding braces.
            members.append(JSONObject.quote(name)).append(':').append(JSONObject.quote(value));
        }
        return new InputResult(true, members.toString());
    }

    /** 有格式字段的校验，不对时返回提示 */
    private static String checkField(String name, String value) {
        LanguageStrings strings = LanguageStrings.instance;
        if ("pan".equals(name)) {
            // The number must be 13-19 digits and also pass uppay CardInputView.isValidCardNumber.
            return value.matches("\\d{13,19}")
                    && com.unionpay.uppay.view.CardInputView.isValidCardNumber(value) ? null
                    : strings.invalidCardMessage;
        } else if ("mobile".equals(name)) {
            return com.unionpay.uppay.view.CardInputView.isValidPhoneNumber(value) ? null
                    : strings.invalidPhoneMessage;
        } else if ("sms".equals(name)) {
            return value.matches("\\d{6}") ? null : strings.invalidVerifyCodeMessage;
        } else if ("expire".equals(name)) {
            // Month 01-12 followed by a two-digit year: "0927" passes, "1327" and "927" fail.
            return value.matches("(0[1-9]|1[0-2])\\d\\d") ? null : strings.invalidExpiryMessage;
        } else if ("cvn2".equals(name)) {
            return value.matches("\\d{3}") ? null : strings.invalidCvn2Message;
        }
        // Any other name has no format rule, so being non-empty is enough.
        return null;
    }
}
