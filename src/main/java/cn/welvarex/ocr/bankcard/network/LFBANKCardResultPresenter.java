/*
 * Sends a bank card image to a remote OCR endpoint and delivers the parsed card through
 * IBankCardResultCallback. getBankCardData builds the request fields with getIDCardParams, which
 * adds the encrypted extra string from getExtraParam. It then posts them through LFHttpUtils and,
 * in the HTTP callback, parses the response data with LFBankcardParser. Each outcome reaches the
 * caller as either callback or fail, provided a callback was passed.
 */
package cn.welvarex.ocr.bankcard.network;

import android.content.Context;
import android.util.Log;

import cn.fenrator.dcb.Statistics;
import cn.welvarex.ocr.LFCardOcr;
import cn.welvarex.transformation.AffineJNI;
import cn.welvarex.utils.http.LFBaseResult;
import cn.welvarex.utils.http.LFHttpCallback;
import cn.welvarex.utils.http.LFHttpParamUtils;
import cn.welvarex.utils.http.LFHttpUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LFBANKCardResultPresenter{

    private static final String TAG = "LFCardDetector";
    private Context context;

    private static final String BANKCARD_URL = "https://cloudapi.ocrvendor.example/v2/sdk/ocr/bankcard";

    // 异常上报使用的连接点
    private static JoinPoint.StaticPart printStackTraceJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LFBANKCardResultPresenter.java", LFBANKCardResultPresenter.class);
        // Static join point for printStackTrace on an Exception. It is used only in the catch
        // block of getExtraParam to report through the Statistics aspect.
        printStackTraceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "printStackTrace", "java.lang.Exception", "", "", "", "void"), 91);
    }


    public LFBANKCardResultPresenter(Context context){
        this.context = context;
    }

    /**
     * isAuto is sent unchanged and isVertical as 1 or 0. With a null bankCardResultCallback the
     * request still runs, but its outcome is dropped.
     */
    public void getBankCardData(int isAuto, boolean isVertical, String detectionType, final byte [] imgByteData, Map<String, Object> resultParams, final IBankCardResultCallback bankCardResultCallback){
        Map<String, Object> iDCardParams = getIDCardParams(imgByteData,detectionType,isAuto, isVertical,resultParams);
        LFHttpUtils.post(context, BANKCARD_URL, iDCardParams, new LFHttpCallback() {
            @Override
            public void onSuccess(LFBaseResult result) {
                LFBankCardResult bankCardResult = LFBankcardParser.getBankCardResultFromJsonStr(result.getData());

                // The parser returns null only for empty data. Malformed JSON yields a result
                // without a card, so both cases end in fail with code "16".
                if (bankCardResult != null){
                    if (bankCardResultCallback != null){
                        if (bankCardResult.getBankCard() != null){

                            bankCardResultCallback.callback(bankCardResult.getBankCard());
                        }else{
                            Log.e(TAG,"解析数据失败");
                            bankCardResultCallback.fail("16","解析数据失败");
                        }
                    }
                }else {
                    Log.e(TAG,"解析数据失败");
                    if (bankCardResultCallback != null){
                        bankCardResultCallback.fail("16","解析数据失败");
                    }
                }
            }

            @Override
            public void onFail(LFBaseResult result,String serverCode, String description, String message) {
                Log.e(TAG,"error:"+ serverCode+";"+description);

                if (bankCardResultCallback != null){
                    bankCardResultCallback.fail(serverCode,message);
                }
            }
        });
    }

    /**
     * 格式化参数
     * @param imgByteData 银行卡图片的数据
     * @return request的参数集合
     */
    private Map<String, Object> getIDCardParams(final byte[] imgByteData, String detectionType, int isAuto, boolean isVertical, Map<String, Object> resultParams) {
        long currentTime = new Date().getTime();
        // LinkedHashMap keeps the caller's entries first, in their order, followed by the fixed
        // fields. A caller key named like a fixed field is overwritten by it but keeps its earlier
        // position.
        Map<String, Object> bankParams = new LinkedHashMap<>();
        if(resultParams != null && !resultParams.isEmpty()){
            for (Map.Entry<String, Object> objectEntry : resultParams.entrySet()) {
               String key = objectEntry.getKey();
               Object entryValue = objectEntry.getValue();
                bankParams.put(key,entryValue);
            }
        }

        bankParams.put("sequence_id", LFHttpParamUtils.getSequenceID());
        bankParams.put("api_id",LFCardOcr.appId);
        bankParams.put("extra",getExtraParam(detectionType, isAuto,isVertical));
        // Epoch milliseconds as a string, taken once at the start of this method.
        bankParams.put("timestamp",String.valueOf(currentTime));
        bankParams.put("token",LFCardOcr.token);
        bankParams.put("file", imgByteData);
        return bankParams;
    }

    private String getExtraParam(String detectionType, int isAuto,boolean isVertical) {
        try {
            Map<String, Object> extraParamMap = new HashMap<>();
            extraParamMap.put("detection_type",detectionType);
            extraParamMap.put("is_auto",isAuto);
            // The boolean is sent as the integer 1 or 0.
            extraParamMap.put("is_vertical",isVertical? 1:0);

            // The map is serialized by LFHttpParamUtils.getExtraData and encrypted in native code.
            // Any exception is reported and yields an empty extra string, so the request is still
            // sent.
            return AffineJNI.encrypt(LFHttpParamUtils.getExtraData(extraParamMap));
        } catch (Exception e) {
            Statistics.aspectOf().anyFuncThrows(Factory.makeJP(printStackTraceJoinPoint, this, e));
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each success or failure path of getBankCardData calls one of these: callback with the parsed
     * card, or fail with a code and a text.
     */
    public interface IBankCardResultCallback{
        void callback(LFBankCard bankCard);
        void fail(String serverCode,String description);
    }

}
