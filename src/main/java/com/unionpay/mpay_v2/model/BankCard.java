/*
 * Holds one bank card's bank name, holder name, card number, a numeric type and an optional server
 * id, and exposes them through CardInfo. getDisplayText, which getTitle also returns, builds a
 * short HTML label from the holder name and the last four digits. For two specific types it adds a
 * red alias tag. getPan simply returns the card number.
 */
package com.unionpay.mpay_v2.model;

public final class BankCard implements CardInfo {
    private String bankName;
    private String cardNumber;
    private String holderName;
    private int type;
    // 已绑定的卡在服务器上的编号
    private String id;
    
    public BankCard() {
        this.type = 1;
        this.bankName = null;
        this.holderName = null;
        this.cardNumber = null;
    }
    
    /**
     * Type falls back to 1 when a constructor does not pass one, and id stays null unless the
     * five-argument constructor is used.
     */
    public BankCard(int type, String bankName, String holderName, String cardNumber) {
        this.type = 1;
        this.bankName = null;
        this.holderName = null;
        this.cardNumber = null;
        this.type = type;
        this.bankName = bankName;
        this.holderName = holderName;
        this.cardNumber = cardNumber;
    }

    public BankCard(String bankName, String holderName, String cardNumber) {
        this(1, bankName, holderName, cardNumber);
    }

    public BankCard(String id, int type, String bankName, String holderName, String cardNumber) {
        this(type, bankName, holderName, cardNumber);
        this.id = id;
    }
    
    @Override
    public final String getBankName() {
        return this.bankName;
    }
    
    @Override
    public final String getCardNumber() {
        return this.cardNumber;
    }
    
    @Override
    public final String getDisplayText() {
        // Keeps only the last four characters when the number is longer than four, so "6222001234"
        // gives "1234". Shorter or null numbers pass through unchanged, and a null then prints as
        // "null".
        String lastDigits = (this.cardNumber != null && this.cardNumber.length() > 4) ?
                this.cardNumber.substring(this.cardNumber.length() - 4) :
                this.cardNumber;

        String alias;
        if(this.type == 4) {
            alias = "SIM\u5361";
        }
        else if(this.type == 8) {
            alias = "SD\u5361";
        }
        else {
            alias = null;
        }
        
        // With type 4, holder "A" and a number ending 1234, the result is "A 1234 - " followed by
        // the alias wrapped in a red font tag. Other types add nothing after the digits.
        String aliasText = (alias != null) ? String.format(" - <font color=\"#FF0000\">%s</font>", alias) : "";
        return this.holderName + " " + lastDigits + aliasText;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final String getTitle() {
        return getDisplayText();
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getPan() {
        return getCardNumber();
    }

    @Override
    public final String toString() {
        // Unlike getDisplayText, this joins all three strings with commas and includes the full
        // card number.
        return this.bankName + "," + this.holderName + "," + this.cardNumber;
    }
}
