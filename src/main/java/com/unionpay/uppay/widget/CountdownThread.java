package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread {
    final CountdownButton owner;
    final Handler handler;

    CountdownThread(CountdownButton countdownbutton, Handler handler1) {
        super();
        owner = countdownbutton;
        handler = handler1;
    }

    // Posts the remaining seconds once per second for 60 seconds, then -1 when finished or interrupted.
    @Override
    public final void run() {
        long l = System.currentTimeMillis() + 60000L;
        do {
            long l1 = System.currentTimeMillis();
            if (l1 > l) {
                break;
            }
            int i = (int)(l - l1) / 1000;
            if (i == 0) {
                break;
            }
            Message message = new Message();
            message.what = i;
            handler.sendMessage(message);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interruptedexception) {
                Message message2 = new Message();
                message2.what = -1;
                handler.sendMessage(message2);
                return;
            }
        } while (true);
        Message message1 = new Message();
        message1.what = -1;
        handler.sendMessage(message1);
        owner.thread = null;
    }
}
