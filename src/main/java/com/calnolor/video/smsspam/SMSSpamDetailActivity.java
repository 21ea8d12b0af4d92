/*
 * An activity with no visible content that saves the spam SMS body passed in its launching intent
 * to a file in the application directory and then finishes at once. If the write reports success,
 * it posts message code 5 to the application-wide handler. A failure to create or write the file
 * is thrown as a RuntimeException rather than reported through the return value.
 */
package com.calnolor.video.smsspam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.calnolor.video.VenusApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SMSSpamDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String msg = intent.getStringExtra(SMSSpamConstant.SPAM_BODY);
        
        String path = VenusApplication.appAbsPath;
        // writeFile returns false only when closing the writer fails, so message 5 is posted
        // whenever the body reached the file.
        if (writeFile(path, SMSSpamConstant.FILE_NAME, msg)) {
            Message message = new Message();
            message.what = 5;
            VenusApplication.applicationHandler.sendMessage(message);    
        }
        finish();
    }

    /**
     * Deletes any old file and creates a fresh one, so the file ends up holding only this message.
     * Returns true unless close throws; creation or write errors escape as RuntimeException.
     */
    private boolean writeFile(String parentPath, String fileName, String message) {
        boolean bRet = true;

        File file = new File(parentPath, fileName);
        if (file.exists()) { // file exists, remove it!
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }

        FileWriter fileWriter = null;
        try {
            // Append mode has no visible effect here because the file was just recreated empty.
            fileWriter = new FileWriter(file, true);
            fileWriter.write(message);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    bRet = false;
                }
            }
        }
        return bRet;
    }

}
