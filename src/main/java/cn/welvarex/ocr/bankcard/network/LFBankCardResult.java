/*
 * Adds the parsed bank card to the shared result fields; it stays null until setBankCard is
 * called.
 */
package cn.welvarex.ocr.bankcard.network;

import cn.welvarex.utils.http.LFBaseResult;

public class LFBankCardResult extends LFBaseResult {
    private LFBankCard bankCard;

    public LFBankCard getBankCard() {
        return bankCard;
    }

    public void setBankCard(LFBankCard bankCard) {
        this.bankCard = bankCard;
    }
}
