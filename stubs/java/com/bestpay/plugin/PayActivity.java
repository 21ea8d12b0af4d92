/*
 * Stand-in for the BestPay plug-in's pay screen. It shows nothing and answers at once, with the
 * extra "result": an order that lacks a required field, or whose MAC does not match its
 * MERCHANTID, ORDERSEQ, ORDERREQTRANSEQ, ORDERTIME and KEY, fails (RESULT_FIRST_USER, "fail");
 * a good order is cancelled (RESULT_CANCELED, "cancel") unless Plugin.approveNext() was called
 * (RESULT_OK, "success").
 */
package com.bestpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Hashtable;

public class PayActivity extends Activity {

    private static final String[] REQUIRED = {"MERCHANTID", "ORDERSEQ", "ORDERREQTRANSEQ", "ORDERTIME", "ORDERAMOUNT", "KEY", "MAC"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hashtable<?, ?> order = (Hashtable<?, ?>) getIntent().getSerializableExtra(Plugin.ORDER);
        int code = RESULT_CANCELED;
        String result = "cancel";
        if (!valid(order)) {
            code = RESULT_FIRST_USER;
            result = "fail";
        } else if (Plugin.approve) {
            Plugin.approve = false;
            code = RESULT_OK;
            result = "success";
        }
        setResult(code, new Intent().putExtra("result", result));
        finish();
    }

    private static boolean valid(Hashtable<?, ?> order) {
        for (String field : REQUIRED) {
            if (order == null || order.get(field) == null || "".equals(order.get(field))) {
                return false;
            }
        }
        String signed = "MERCHANTID=" + order.get("MERCHANTID") + "&ORDERSEQ=" + order.get("ORDERSEQ")
                + "&ORDERREQTRNSEQ=" + order.get("ORDERREQTRANSEQ") + "&ORDERTIME=" + order.get("ORDERTIME")
                + "&KEY=" + order.get("KEY");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, md5)).equals(order.get("MAC"));
        } catch (Exception e) {
            return false;
        }
    }
}
