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

    Thread thread;

    LabelView textView;

    int labelColor = Color.BLACK;

    private int width = 0;
    private int height = 0;

    public CountdownButton(Context context, String txt, Drawable drawable) {
        this(context, txt, drawable, 0, 0);
    }

    public CountdownButton(Context context, String txt, Drawable drawable,
            int w, int h) {
        super(context);
        this.width = w;
        this.height = h;
        int w1 = (this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width);
        int h1 = (this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height);
        this.setLayoutParams(new RelativeLayout.LayoutParams(w1, h1));
        
        textView = new LabelView(context, UiConfig.countdownTextSize, Color.BLACK, txt);
        textView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        r.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setLayoutParams(r);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        
        button = new Button(context);
        button.setBackgroundDrawable(drawable);
        w1 = (this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width);
        h1 = (this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w1, h1);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(button, p);
        textView.bringToFront();
    }

    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public final void setLabelColor(int color) {
        labelColor = color;
        textView.setTextColor(color);
    }

    public final void startCountdown(String txt) {
        setEnabled(false);
        String oldTxt = String.valueOf(textView.getText());
        CountdownHandler handler = new CountdownHandler(this, oldTxt, txt);
        thread = new CountdownThread(this, handler);
        thread.start();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int childCounts = getChildCount();
        for (int i = 0; i < childCounts; i++) {
            getChildAt(i).setEnabled(enabled);
            if (enabled == false) {
                textView.setTextColor(0xFF6A6A6A);
            }
        }
    }

    @Override
    public final void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        button.setOnClickListener(l);
    }
}
