/*
 * Runs off the UI thread and drives a CountdownButton's countdown by sending timing messages to
 * the given Handler. The button itself is touched only to clear its thread field.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownThread extends Thread {
    final CountdownButton owner;
    final Handler handler;

    CountdownThread(CountdownButton countdownButton, Handler handler) {
        super();
        owner = countdownButton;
        this.handler = handler;
    }

    // Posts the remaining seconds once per second for 60 seconds, then -1 when finished or interrupted.
    @Override
    public final void run() {
        // The deadline is fixed once, so the time spent sending messages and any oversleeping
        // shorten the count instead of stretching the run past about 60 seconds.
        long end = System.currentTimeMillis() + 60000L;
        do {
            long now = System.currentTimeMillis();
            if (now > end) {
                break;
            }
            // The cast applies before the division. With 59,999 ms left, seconds is 59. Once fewer
            // than 1000 ms remain, seconds is 0 and the loop ends without posting a 0.
            int seconds = (int)(end - now) / 1000;
            if (seconds == 0) {
                break;
            }
            Message message = new Message();
            message.what = seconds;
            handler.sendMessage(message);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Message interruptedMessage = new Message();
                interruptedMessage.what = -1;
                handler.sendMessage(interruptedMessage);
                return;
            }
        } while (true);
        Message finishedMessage = new Message();
        finishedMessage.what = -1;
        handler.sendMessage(finishedMessage);
        // Only reached on normal completion. The interrupted path returns above and leaves
        // owner.thread set.
        owner.thread = null;
    }
}
