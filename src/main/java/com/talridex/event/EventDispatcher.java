/*
 * Translates Android key and touch events into the numeric event and key codes of a native input
 * layer, and hands them to it through two JNI methods. Key codes go through a static lookup table
 * that is filled once at class load. Keys missing from the table, or mapped to the invalid code,
 * are dropped. A key release is sent as a press event followed by a release event. Touch positions
 * are shifted up by the status bar height before they are sent.
 */
package com.talridex.event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talridex.device.DeviceInfo;

import java.util.HashMap;

public final class EventDispatcher {

    // 按键事件类型
    private static final int XF_INPUT_KEYDOWN                    = 1;
    private static final int XF_INPUT_KEYPRESS                   = 2;
    private static final int XF_INPUT_KEYUP                      = 3;
    private static final int XF_INPUT_PENDOWN                    = 4;
    private static final int XF_INPUT_PENUP                      = 5;
    private static final int XF_INPUT_PENMOVE                    = 6;

    // 按键键值
    private static final int XF_KEY_INVALID = 0;    /* invalid key code */
    private static final int XF_KEY_UP = -1;                   /* up */
    private static final int XF_KEY_DOWN = -2;                 /* down */
    private static final int XF_KEY_LEFT = -3;                 /* left */
    private static final int XF_KEY_RIGHT = -4;                /* right */
    private static final int XF_KEY_SELECT = -5;               /* select */
    private static final int XF_KEY_SOFT1 = -6;                /* S1 */
    private static final int XF_KEY_SOFT2 = -7;                /* S2 */
    private static final int XF_KEY_CLEAR = -8;                /* clear */
    private static final int XF_KEY_BACK = -9;                /* back */
    private static final int XF_KEY_SEND = -10;                /* Send */
    private static final int XF_KEY_END = -11;                /* End */
    private static final int XF_KEY_POWER = -12;               /* power */

    /**
     * Digit and symbol keys are sent as the ASCII code of their character; for example KEYCODE_7
     * becomes 55 and KEYCODE_STAR becomes 42.
     */
    private static final int XF_KEY_0                            = 48;
    private static final int XF_KEY_1                            = 49;
    private static final int XF_KEY_2                            = 50;
    private static final int XF_KEY_3                            = 51;
    private static final int XF_KEY_4                            = 52;
    private static final int XF_KEY_5                            = 53;
    private static final int XF_KEY_6                            = 54;
    private static final int XF_KEY_7                            = 55;
    private static final int XF_KEY_8                            = 56;
    private static final int XF_KEY_9                            = 57;
    private static final int XF_KEY_POUND      = 35;
    private static final int XF_KEY_ASTERISK   = 42;

    private static final HashMap<Integer, Integer> keyMatch = new HashMap<Integer, Integer>();

    static {
        keyMatch.put(KeyEvent.KEYCODE_0,                            XF_KEY_0);
        keyMatch.put(KeyEvent.KEYCODE_1,                            XF_KEY_1);
        keyMatch.put(KeyEvent.KEYCODE_2,                            XF_KEY_2);
        keyMatch.put(KeyEvent.KEYCODE_3,                            XF_KEY_3);
        keyMatch.put(KeyEvent.KEYCODE_4,                            XF_KEY_4);
        keyMatch.put(KeyEvent.KEYCODE_5,                            XF_KEY_5);
        keyMatch.put(KeyEvent.KEYCODE_6,                            XF_KEY_6);
        keyMatch.put(KeyEvent.KEYCODE_7,                            XF_KEY_7);
        keyMatch.put(KeyEvent.KEYCODE_8,                            XF_KEY_8);
        keyMatch.put(KeyEvent.KEYCODE_9,                            XF_KEY_9);
        keyMatch.put(KeyEvent.KEYCODE_DPAD_UP,                      XF_KEY_UP);
        keyMatch.put(KeyEvent.KEYCODE_DPAD_DOWN,                    XF_KEY_DOWN);
        keyMatch.put(KeyEvent.KEYCODE_DPAD_LEFT,                    XF_KEY_LEFT);
        keyMatch.put(KeyEvent.KEYCODE_DPAD_RIGHT,                   XF_KEY_RIGHT);
        keyMatch.put(KeyEvent.KEYCODE_CALL,                         XF_KEY_SEND);
        keyMatch.put(KeyEvent.KEYCODE_ENDCALL,                      XF_KEY_END);
        keyMatch.put(KeyEvent.KEYCODE_SOFT_LEFT,                    XF_KEY_SOFT1);
        keyMatch.put(KeyEvent.KEYCODE_SOFT_RIGHT,                   XF_KEY_SOFT2);
        keyMatch.put(KeyEvent.KEYCODE_CLEAR,                        XF_KEY_CLEAR);
        keyMatch.put(KeyEvent.KEYCODE_BACK,                         XF_KEY_BACK);
        keyMatch.put(KeyEvent.KEYCODE_POUND,                        XF_KEY_POUND);
        keyMatch.put(KeyEvent.KEYCODE_STAR,                         XF_KEY_ASTERISK);
        keyMatch.put(KeyEvent.KEYCODE_POWER,                        XF_KEY_POWER);
        keyMatch.put(KeyEvent.KEYCODE_DPAD_CENTER,                  XF_KEY_SELECT);
        // ENTER maps to SELECT as well
        keyMatch.put(KeyEvent.KEYCODE_ENTER,                        XF_KEY_SELECT);

        // UNKNOWN is mapped explicitly to the invalid code, which writeKeyBuffer treats exactly
        // like an unmapped key and does not send.
        keyMatch.put(KeyEvent.KEYCODE_UNKNOWN,                      XF_KEY_INVALID);
    }

    /**
     * Only ACTION_DOWN and ACTION_UP are forwarded, and any other action returns without calling
     * native code. The keyCode argument, not the event's own code, selects the table entry.
     */
    public static void writeKeyBuffer(final int keyCode, final KeyEvent event) {
        int action = event.getAction();
        int eventType;

        switch (action) {
        case KeyEvent.ACTION_DOWN:
            eventType = XF_INPUT_KEYDOWN;
            break;

        case KeyEvent.ACTION_UP:
            eventType = XF_INPUT_KEYUP;
            break;

        default:
            return;
        }
        Integer intKeyCode = keyMatch.get(keyCode);
        // Unboxing a null result would throw, so a missing entry is first turned into
        // XF_KEY_INVALID; for example KEYCODE_A has no entry and produces no event.
        int xfKeyCode = (intKeyCode == null) ? XF_KEY_INVALID : intKeyCode;
        if (xfKeyCode != XF_KEY_INVALID) {
            if (eventType == XF_INPUT_KEYUP)//在keyup事件发生前增加一个keypress事件
                writeKeyEvent(XF_INPUT_KEYPRESS, xfKeyCode);
            // Releasing KEYCODE_5 therefore sends (2, 53) and then (3, 53), while pressing it
            // sends only (1, 53).
            writeKeyEvent(eventType, xfKeyCode);
        }
    }

    /**
     * Synchronized on the class, so concurrent pen calls reach writePenEvent one at a time.
     */
    public static synchronized void writePenBuffer(final MotionEvent event) {
        int action = event.getAction();
        int eventType;
        // getAction is compared as a whole, so multi-touch pointer actions carry a pointer index
        // in their upper bits and match no case. They are ignored, along with CANCEL.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            eventType = XF_INPUT_PENDOWN;
            break;

        case MotionEvent.ACTION_UP:
            eventType = XF_INPUT_PENUP;
            break;

        case MotionEvent.ACTION_MOVE:
            eventType = XF_INPUT_PENMOVE;
            break;

        default:
            return;
        }
        // Raw coordinates are relative to the screen and are truncated toward zero. Subtracting
        // the status bar height makes y relative to the area below the bar, so a touch at raw y
        // 300 with a 50 pixel bar is sent as 250.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY() - DeviceInfo.getStatusBarHeight();

        writePenEvent(eventType, x, y);
    }

    /**
     * Implemented in native code; the library that provides it must be loaded before the first
     * call, or the call throws UnsatisfiedLinkError.
     */
    public static native void writeKeyEvent(int keyAction, int keyCode);

    public static native void writePenEvent(int action, int x, int y);
}
