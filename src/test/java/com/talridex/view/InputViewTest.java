/*
 * Opens InputView's panel from the engine's side and works its dialog. A second open while a panel
 * is showing is refused with -1, the typed text is cut to maxSize on confirm, and an input flag
 * sets the editor's input type. Confirm and cancel each reach the engine as their own callback.
 */
package com.talridex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The engine asks for text through InputView's panel and is told when it is confirmed or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    @Test
    public void inputPanelHandsTheTypedTextToTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        InputView input = (InputView) activity.getView(LaunchActivity.TAG_INPUTVIEW);
        assertEquals(0, input.openInputPanel(0, 8, "hi"));
        assertEquals(-1, input.openInputPanel(0, 8, "again")); // one panel at a time
        // Idling the main looper lets any posted work that shows the dialog run before the dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = (EditText) input.getChildAt(0);
        assertEquals("hi", edit.getText().toString());
        edit.setText("hello world"); // longer than maxSize

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("onClickInputOkButton", LaunchActivityStarter.engine("onClick"));
        // With maxSize 8, only the first eight characters, "hello wo", are kept.
        assertEquals("hello wo", input.getText());
        assertFalse(dialog.isShowing());

        assertEquals(0, input.openInputPanel(0x2, 4, "2024-06-30")); // numeric, default text cut to maxSize
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        assertEquals("2024", edit.getText().toString());
        // Cancelling the dialog itself, not pressing a button, still sends the cancel callback.
        dialog.cancel();
        assertEquals("onClickInputCancelButton", LaunchActivityStarter.engine("onClickInputCancel"));
    }
}
