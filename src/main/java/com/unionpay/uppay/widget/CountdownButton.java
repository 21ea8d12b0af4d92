/*
 * Stacks a text label over a plain button that carries the supplied drawable, with both centred in
 * a RelativeLayout, to make one tappable control. startCountdown disables the control and starts a
 * CountdownThread that feeds a CountdownHandler built from the current label text and a format
 * string. That thread and handler can reach back through the package-visible thread, textView and
 * labelColor fields.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.UiConfig;

public final class CountdownButton extends RelativeLayout {

    private Button button;

    /**
     * Holds the running countdown thread. CountdownThread sets it to null when a countdown runs to
     * its end, but leaves it set when the thread is interrupted.
     */
    Thread thread;

    LabelView textView;

    /**
     * Stored apart from the label's current colour because setEnabled(false) greys the text. Only
     * setLabelColor updates this field.
     */
    int labelColor = Color.BLACK;

    private int width = 0;
    private int height = 0;

    public CountdownButton(Context context, String text, Drawable drawable) {
        this(context, text, drawable, 0, 0);
    }

    public CountdownButton(Context context, String text, Drawable drawable,
            int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        // A size of 0 means wrap_content, so the three-argument constructor always wraps its
        // content. For example, width 0 gives WRAP_CONTENT and width 200 gives 200 pixels.
        int layoutWidth = (this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width);
        int layoutHeight = (this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height);
        this.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth, layoutHeight));
        
        textView = new LabelView(context, UiConfig.countdownTextSize, Color.BLACK, text);
        textView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        
        // The button is added after the label with the same size rules, so it would draw over the
        // label. The bringToFront call at the end puts the text back on top.
        button = new Button(context);
        button.setBackgroundDrawable(drawable);
        layoutWidth = (this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width);
        layoutHeight = (this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(button, buttonParams);
        textView.bringToFront();
    }

    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public final void setLabelColor(int color) {
        labelColor = color;
        textView.setTextColor(color);
    }

    /**
     * The label text at the moment of the call is captured and handed to the handler together with
     * format. Each call creates and starts a fresh thread and stores it in thread.
     */
    public final void startCountdown(String format) {
        setEnabled(false);
        String oldText = String.valueOf(textView.getText());
        CountdownHandler handler = new CountdownHandler(this, oldText, format);
        thread = new CountdownThread(this, handler);
        thread.start();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling greys the label to 0xFF6A6A6A. Enabling leaves the text colour as it is, so
        // callers reapply a colour with setTextColor or setLabelColor.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
            if (enabled == false) {
                textView.setTextColor(0xFF6A6A6A);
            }
        }
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on both the container and the inner button because the button takes
        // the touches over its own area. Without the second call, taps on the button would not
        // reach listener.
        super.setOnClickListener(listener);
        button.setOnClickListener(listener);
    }
}
