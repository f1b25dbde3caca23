/*
 * Serializable value object for a recognized bank card, so it can travel in an Intent or a Bundle.
 * All six fields are plain strings written through setters, and each is null until set.
 */
package cn.welvarex.ocr.bankcard.network;

import java.io.Serializable;

/**
 * 银行卡识别结果
 */
public class LFBankCard implements Serializable {
    private String bankName;
    private String cardName;
    private String cardType;
    /**
     * Kept as text, so leading zeros and any spacing from the source survive.
     */
    private String cardNumber;
    private String requestID;
    private String bankIdentificationNumber;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setBankIdentificationNumber(String bankIdentificationNumber) {
        this.bankIdentificationNumber = bankIdentificationNumber;
    }
}
