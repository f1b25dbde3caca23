/*
 * Binds a list of dynamic messages to list rows, inflating a new row on each bind and using each
 * message's show type to pick which sections appear. Text messages whose order-close time is still
 * ahead get a per-second countdown timer; timers sit in a map keyed by row position, so rebinding
 * a position cancels its earlier timer, and clearTimers stops them all. Clicking a row routes to
 * the message's Android target URL. A URL containing queryBillResult first sends a bill query on a
 * background thread, then routes to the result, no-arrears or wrong-account screen, or shows a
 * toast, depending on the response status.
 */
package cn.fenrator.dcb.dynamic.adapter;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.dcb.common.activity.ScreenshotActivity;
import cn.fenrator.dcb.common.api.$API;
import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.common.utils.ExceptionUtil2;
import cn.fenrator.dcb.common.utils.StringValidator;
import cn.fenrator.dcb.common.utils.URLUtils;
import cn.fenrator.dcb.common.vo.dynamicvo.DynamicListResp;
import cn.fenrator.dcb.dynamic.R;
import cn.fenrator.dcb.dynamic.api.BillApi;
import cn.fenrator.dcb.dynamic.vo.QueryBillResp;
import cn.fenrator.thirdparty.manager.$Image;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxgalleryfinal.ui.widget.RecyclingImageView;

public class DynamicAdapter extends BaseAdapter {
    /**
     * Show type codes matched against message.getShowType() in getView; a string switch on a null
     * show type throws NullPointerException.
     */
    private final String typeText = "01";   // 文本类型
    private final String typeImage = "02";  // 图片类型
    private final String typeButton = "03"; // 文本按钮类型
    private final String typeIcon = "04";   // 图标样式

    private List<DynamicListResp.DataBean.MessageListBean> messageList;
    private ScreenshotActivity activity;

    /**
     * Running countdowns, keyed by list position. Binding a position again replaces the earlier
     * timer in the map.
     */
    private HashMap<Long, CountDownTimer2> countDownTimers = new HashMap<>();
    /**
     * Handed to each timer when its row is bound, so a listener set later reaches only rows bound
     * after that.
     */
    private FinishListener listener;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface FinishListener {
        /**
         * 定时器结束后将要执行的方法
         */
        void runFinish();
    }

    public DynamicAdapter(ScreenshotActivity activity) {
        messageList = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * A null list is ignored and the current list stays; a non-null list is kept by reference, not
     * copied, and the rows redraw.
     */
    public void setMessageList(List<DynamicListResp.DataBean.MessageListBean> messageList) {
        if (messageList == null) return;
        this.messageList = messageList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    /**
     * Returns null only when the list is empty; on a non-empty list an out-of-range pos throws as
     * List.get does.
     */
    public DynamicListResp.DataBean.MessageListBean getMessage(int pos) {
        if (messageList.size() > 0) {
            return messageList.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        final DynamicListResp.DataBean.MessageListBean message = messageList.get(position);
        View rowView;
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dynamic_content_v3, parent, false);
        // 时间
        TextView sendTime = rowView.findViewById(R.id.sendTime);
        // 整个 item
        LinearLayout itemView = rowView.findViewById(R.id.itemView);
        // target_url
        LinearLayout targetUri = rowView.findViewById(R.id.targetUri);
        // 消息头
        RelativeLayout layoutHeader = rowView.findViewById(R.id.layoutHeader);
        RecyclingImageView ivMessageIcon = rowView.findViewById(R.id.ivMessageIcon);
        TextView messageTitle = rowView.findViewById(R.id.messageTitle);
        // 文本对象
        RelativeLayout textMessageType = rowView.findViewById(R.id.textMessageType);
        TextView contentTitle = rowView.findViewById(R.id.contentTitle);
        TextView contentStr = rowView.findViewById(R.id.contentStr);
        TextView contentRemarks = rowView.findViewById(R.id.contentRemarks);
        // 图片对象
        RelativeLayout imgeMessageType = rowView.findViewById(R.id.imgeMessageType);
        TextView imgeMessageTitle = rowView.findViewById(R.id.imgeMessageTitle);
        RecyclingImageView imageNewsIcon = rowView.findViewById(R.id.imageNewsIcon);
        // 通用分割线
        View dash_line = rowView.findViewById(R.id.dash_line);
        // 通用查看详情
        TextView lookupDetail = rowView.findViewById(R.id.tvlookupDetail);
        // 通用跳转按钮
        Button sendMessageButton = rowView.findViewById(R.id.sendMessageButton);

        messageTitle.setText(message.getMessageTitle());

        // Pattern E gives the short weekday; where the locale writes it with 周 (e.g. "03月05日 周三
        // 14:30"), the replace turns it into "03月05日 星期三 14:30".
        sendTime.setText(formatTime(message.getSendTime(), "MM月dd日 E HH:mm").replace("周","星期"));

        $Image.$(ivMessageIcon, message.getIcon());

        switch (message.getShowType()) {
            case typeText:
                textMessageType.setVisibility(View.VISIBLE);
                dash_line.setVisibility(View.VISIBLE);
                lookupDetail.setVisibility(View.VISIBLE);

                imgeMessageType.setVisibility(View.GONE);

                contentTitle.setText(message.getContentTitle());
                lookupDetail.setText(message.getTargetTitle());

                // The countdown runs only while the close time is ahead; otherwise the plain
                // content text is shown.
                if (message.getOrderClosedTime() > System.currentTimeMillis()) {
                    // Cancels the timer from an earlier bind of this position, so two timers don't
                    // keep writing to rows for the same position.
                    if (countDownTimers.containsKey((long) position)) {
                        countDownTimers.get((long) position).cancel();
                    }
                    // Duration is the time left to close: a close time 90,500 ms after now gives a
                    // 90,500 ms timer ticking every second.
                    CountDownTimer2 timer = new CountDownTimer2(message.getOrderClosedTime() - System.currentTimeMillis(), 1000);
                    // Both finish text and extra text are the content string: during the countdown
                    // it shows under the countdown line, and at the end it replaces the countdown.
                    timer.setFinishText(message.getContentStr());
                    timer.setFinishListener(listener);
                    timer.setTextView(contentStr);
                    timer.setExtraText(message.getContentStr());
                    countDownTimers.put((long) position, timer);
                    timer.start();
                } else {
                    contentStr.setText(message.getContentStr());
                }
                break;
            case typeImage:
                imgeMessageType.setVisibility(View.VISIBLE);
                dash_line.setVisibility(View.VISIBLE);
                lookupDetail.setVisibility(View.VISIBLE);

                textMessageType.setVisibility(View.GONE);

                lookupDetail.setText(message.getTargetTitle());
                imgeMessageTitle.setText(message.getContentTitle());
                $Image.$(imageNewsIcon, message.getImage());
                break;
            // Button rows show the title, content and a button labelled with the target title,
            // with the details link hidden.
            case typeButton:
                textMessageType.setVisibility(View.VISIBLE);
                sendMessageButton.setVisibility(View.VISIBLE);

                lookupDetail.setVisibility(View.GONE);
                imgeMessageType.setVisibility(View.GONE);

                contentTitle.setText(message.getContentTitle());
                contentStr.setText(message.getContentStr());

                sendMessageButton.setText(message.getTargetTitle());
                break;
            case typeIcon:
                imgeMessageType.setVisibility(View.VISIBLE);
                dash_line.setVisibility(View.VISIBLE);
                lookupDetail.setVisibility(View.VISIBLE);

                ivMessageIcon.setVisibility(View.VISIBLE);
                break;
        }
        // The listener captures this row's message, so each row routes with its own target URL.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetUri = message.getAndroidTargetUrl();
                if(targetUri.contains("queryBillResult")){
                    //跳转URI为queryBillResult时，先进行查询账单接口行为，再跳转到queryBillResult
                    try {
                        // Reads the query parameters of the dcb-scheme URL; only type, consNo,
                        // orgCode, areaCode and unitOrgCode are passed on, and every other query
                        // argument is null.
                        Map<String, String> uriParams = URLUtils.parseQueryFromScheme(targetUri, "dcb");
                        queryBill(uriParams.get("type"),null,uriParams.get("consNo"),uriParams.get("orgCode"),uriParams.get("areaCode"),null,null, null,null,null,uriParams.get("unitOrgCode"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (MalformedURLException e){
                        e.printStackTrace();
                    }
                } else{
                    com.rallaria.router.Router.startActivity(activity, message.getAndroidTargetUrl());
                }
            }
        });

        return rowView;

    }

    /**
     * Builds the bill query body and sends it. fastjson leaves null values out of toJSONString by
     * default, so from the click path the body holds only the type, areaCode, orgCode and consNo
     * values that are non-null; unitOrgCode is a parameter here but is not written into the body.
     */
    private void queryBill(String type, String acctId, String accountNo,
                           String orgCode, String areaCode, String custId,
                           String familyId, String familyName, String address, String custName,String unitOrgCode) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", acctId);
        jsonObject.put("type", type);
        jsonObject.put("areaCode", areaCode);
        jsonObject.put("orgCode", orgCode);

        jsonObject.put("consNo", accountNo);
        jsonObject.put("familyId", custId);
        // Exactly one of newFamilyName or newFamilyId is written: the name when it is non-empty,
        // otherwise the id.
        if (StringValidator.isNotEmpty(familyName)) {
            jsonObject.put("newFamilyName", familyName);
        } else {
            jsonObject.put("newFamilyId", familyId);
        }
        jsonObject.put("unitOrgName", address);
        jsonObject.put("consName", custName);

        // The request runs on the IO scheduler and results come back on the main thread, so the
        // toasts and router calls in the observer run on the UI thread.
        $API.createDcbService(BillApi.class)
                .queryBill(RequestBody.create(MediaType.parse
                        ("application/json; charset=utf-8"), jsonObject.toJSONString()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryBillResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryBillResp response) {
                        //response请求结果处理
                        handleResponse(response);
                    }

                    public void handleResponse(QueryBillResp response){
                        // On success, the result screen opens when the account is prepayable or
                        // the receivable is a nonzero amount. "12.50" opens it. "0", "0.0" and
                        // "0.00" count as zero, as does an empty value, and with prepayable false
                        // they lead to the no-arrears screen. Only these three spellings count as
                        // zero.
                        if(response.getStatus() == BaseResp.SUCC){//查询账单接口返回成功，可预缴或有欠费时跳转到QueryBillResult界面
                            if (response.getData().isPrepayable()
                                    || !(StringValidator.isEmpty(response.getData().getReceivable())
                                    || response.getData().getReceivable().equals("0")
                                    || response.getData().getReceivable().equals("0.0")
                                    || response.getData().getReceivable().equals("0.00"))) {
                                String billData = "";
                                try {
                                    // The bill data is serialized to JSON and URL-encoded, so the
                                    // whole object travels as a single billData query value.
                                    billData = URLEncoder.encode(JSON.toJSONString(response.getData()), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Parameters are appended in order; unitOrgCode and queryTranNo
                                // come from the response's pre-order params, not from the clicked
                                // URL.
                                String target = URLUtils.appendParam("dcb://queryBillResult" + "?billData=" + billData, "rechargeType", type);
                                target = URLUtils.appendParam(target,"orgCode",orgCode);
                                target = URLUtils.appendParam(target,"areaCode",areaCode);
                                target = URLUtils.appendParam(target,"userNo",accountNo);
                                target = URLUtils.appendParam(target,"unitOrgCode",response.getData().getPreOrderParams().getUnitOrgCode());
                                target = URLUtils.appendParam(target,"queryTranNo",response.getData().getPreOrderParams().getQueryTranNo());
                                com.rallaria.router.Router.startActivity(activity, target);
                            } else {
                                // A successful query with nothing payable routes to the no-arrears
                                // screen with a fixed title meaning no arrears were found.
                                String target = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType", type);
                                target = URLUtils.appendParam(target,"orgQueryTitle","暂未查询到欠费");
                                target = URLUtils.appendParam(target,"userNo",accountNo);
                                com.rallaria.router.Router.startActivity(activity, target);
                            }
                        }else{ //查询账单接口返回失败
                            // On failure, the status decides the outcome: NOACCOUNT opens the
                            // wrong-account screen and SERVICEERROR shows the server message.
                            // NOARREARS and ORGMAINTAIN open the no-arrears screen with the title
                            // and description from the response data and the response itself as
                            // billResp. Any other status shows the message as a toast.
                            String errorTip = response.getMsg();
                            if (response.getStatus() == BaseResp.NOACCOUNT) {//查询账单接口返回510,需要跳转到输错用户号
                                com.rallaria.router.Router.startActivity(activity, "dcb://inputWrongAccNoQuery");
                            } else if(response.getStatus() == BaseResp.SERVICEERROR){
                                Toast.makeText(activity, errorTip, Toast.LENGTH_SHORT).show();
                            }else if (response.getStatus() == BaseResp.NOARREARS || response.getStatus()==BaseResp.ORGMAINTAIN || response.getStatus()==BaseResp.SERVICEERROR){
                                String target="";
                                target = URLUtils.appendParam("dcb://noArrearsQuery", "rechargeType", type);
                                target = URLUtils.appendParam(target,"orgQueryTitle",response.getData().getOrgQueryTitle());
                                target = URLUtils.appendParam(target,"orgQueryDesc",response.getData().getOrgQueryDesc());
                                target = URLUtils.appendParam(target,"billResp",response);
                                com.rallaria.router.Router.startActivity(activity, target);
                            }else {//其他错误显示toast
                                Toast.makeText(activity, errorTip, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.e(ExceptionUtil2.getStackTraceString(e));
                        Toast.makeText(activity, R.string.requestError, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * ms is epoch milliseconds, formatted in the default locale and time zone; a null or empty
     * pattern falls back to month, day and time without a weekday.
     */
    private static String formatTime(long ms, String dateFormat) {
        if (dateFormat == null || dateFormat.isEmpty()) {
            dateFormat = "MM月dd日 HH:mm";
        }
        return new SimpleDateFormat(dateFormat).format(new Date(ms));
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * Renders the time left in minutes and seconds into one TextView, then shows the finish text
     * and notifies the finish listener.
     */
    private class CountDownTimer2 extends CountDownTimer {

        String label = "";
        String finishText = "";
        TextView textView;
        FinishListener finishListener;
        String extraText = "";

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        CountDownTimer2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        void setTextView(TextView textView) {
            this.textView = textView;
        }

        void setFinishText(String finishText) {
            this.finishText = finishText;
        }

        void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        /**
         * Skips drawing when no TextView has been attached.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (textView == null) return;
            // Integer division truncates: 125,400 ms gives 125 s, 2 min 5 s, shown as
            // "倒计时：2分5秒关闭交易"; 45,900 ms gives "45秒", and under one second gives "0秒".
            int timeSecond = (int) (millisUntilFinished / 1000);
            int min = timeSecond / 60;
            int sec = timeSecond % 60;
            String strTime;
            if (min != 0) {
                strTime = String.format(Locale.CHINA, "%1$d分%2$d秒", min, sec);
            } else {
                strTime = String.format(Locale.CHINA, "%d秒", sec);
            }
            String timerText = String.format("倒计时：%s关闭交易", strTime);
            // Non-empty extra text goes on a second line under the countdown.
            if (StringValidator.isEmpty(extraText)) {
                textView.setText(timerText);
            } else {
                textView.setText(timerText + "\n" + extraText);
            }
        }

        @Override
        public void onFinish() {
            // Unlike onTick this does not check textView, so setTextView must be called before
            // start, as getView does.
            textView.setText(finishText);
            if (finishListener != null) finishListener.runFinish();

        }
    }

    /**
     * Cancels every running timer and empties the map, so no timer goes on writing to its row or
     * calling the finish listener.
     */
    public void clearTimers() {
        if (countDownTimers == null) return;
        for (Long key : countDownTimers.keySet()) {
            if (countDownTimers.get(key) != null) {
                countDownTimers.get(key).cancel();
            }
        }
        countDownTimers.clear();
    }
}
