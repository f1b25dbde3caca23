/*
 * Turns the bank card OCR response JSON into an LFBankCardResult. getBankCardResultFromJsonStr
 * parses the string and passes the object to getBankCardResult. That method copies the top-level
 * request fields and, when a "result" object is present, builds an LFBankCard from it. Parsing
 * errors are reported through the Statistics aspect rather than thrown.
 */
package cn.welvarex.ocr.bankcard.network;

import android.text.TextUtils;

import cn.fenrator.dcb.Statistics;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class LFBankcardParser {
    // 异常上报使用的连接点
    private static JoinPoint.StaticPart jsonExceptionJoinPoint = null;
    private static JoinPoint.StaticPart exceptionJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LFBankcardParser.java", LFBankcardParser.class);
        // One static join point per catch block, so JSON parse errors and other exceptions are
        // reported with distinct signatures. The join points carry no target because the methods
        // are static.
        jsonExceptionJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "printStackTrace", "org.json.JSONException", "", "", "", "void"), 16);
        exceptionJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 45);
    }

    /**
     * Returns null only for a null or empty string. Malformed JSON leaves dataJSONObj null, and
     * getBankCardResult then returns an empty result with no card.
     */
    public static LFBankCardResult getBankCardResultFromJsonStr(String jsonString){
        LFBankCardResult result = null;

        if (!TextUtils.isEmpty(jsonString)){
            JSONObject dataJSONObj = null;
            try {
                dataJSONObj = new JSONObject(jsonString);
            } catch (JSONException e) {
                Statistics.aspectOf().anyFuncThrows(Factory.makeJP(jsonExceptionJoinPoint, null, e));
                e.printStackTrace();
            }
            result = getBankCardResult(dataJSONObj);
        }
        return result;
    }

    /**
     * Never returns null. A null jsonObject throws at the first optString and is caught, giving a
     * result with no fields set; missing keys become empty strings through optString.
     */
    public static LFBankCardResult getBankCardResult(JSONObject jsonObject){
        LFBankCardResult bankCardResult = new LFBankCardResult();
        try {
            String requestID = jsonObject.optString("request_id");
            bankCardResult.setRequestId(requestID);
            bankCardResult.setStatus(jsonObject.optString("status"));
            bankCardResult.setImageId(jsonObject.optString("image_id"));

            JSONObject bankCardResultObject = jsonObject.optJSONObject("result");
            if (bankCardResultObject != null) {
                LFBankCard card = new LFBankCard();
                card.setBankName(bankCardResultObject.optString("bank_name"));
                card.setCardName(bankCardResultObject.optString("card_name"));
                card.setCardType(bankCardResultObject.optString("card_type"));
                card.setCardNumber(bankCardResultObject.optString("card_number"));
                // The card takes the top-level request_id, not a field of the result object.
                card.setRequestID(requestID);
                card.setBankIdentificationNumber(bankCardResultObject.optString("bank_identification_number"));
                bankCardResult.setBankCard(card);
            }
        } catch (Exception e) {
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(exceptionJoinPoint, null, e));
            e.printStackTrace();
        }
        return bankCardResult;
    }
}
