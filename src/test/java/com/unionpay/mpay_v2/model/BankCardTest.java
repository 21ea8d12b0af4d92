/*
 * Checks BankCard display text: holder and last four digits, then a red SIM-card label for kind 4
 * or SD-card label for kind 8; a short number is shown whole.
 */
package com.unionpay.mpay_v2.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BankCardTest {
    @Test
    public void displayTextShowsHolderLastFourDigitsAndTheCardKind() {
        assertEquals("张三 5678", new BankCard("招商银行", "张三", "6225880112345678").getDisplayText());
        assertEquals("张三 5678 - <font color=\"#FF0000\">SIM卡</font>",
                new BankCard(4, "招商银行", "张三", "6225880112345678").getDisplayText());
        assertEquals("张三 123 - <font color=\"#FF0000\">SD卡</font>", new BankCard(8, "招商银行", "张三", "123").getDisplayText());
    }
}
