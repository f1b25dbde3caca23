/*
 * Receives the payment result that WeChat sends back to the app. onCreate and onNewIntent pass the
 * incoming intent to the WeChat SDK, which calls back onResp. onResp posts a WeChatPayEvent on the
 * default EventBus for other screens, shows a toast for the result codes it knows, and then
 * finishes the activity. onReq, initData and setListener do nothing.
 */
package cn.fenrator.dcb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.fenrator.dcb.R;
import cn.fenrator.dcb.common.activity.BaseActivity;
import cn.fenrator.dcb.common.event.WeChatPayEvent;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String EVENT_SUCCESS = "success";
    public static final String EVENT_CANCLE = "cancle";
    public static final String EVENT_FAILURE = "failure";
    public static final String EVENT_KEY = "message_key";
    /**
     * App id that onCreate passes to WXAPIFactory.createWXAPI when it builds the SDK handle.
     */
    public static final String APP_ID_WECHAT = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // The handle is created only here, so onNewIntent depends on onCreate having already run
        // on this instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID_WECHAT);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest result
        // instead of the intent that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 支付结果返回会调用onCreate或者onNewIntent中，最后都会走到这个方法
     * @param resp baseResp
     */
    @Override
    public void onResp(BaseResp resp) {
        // The finally block finishes the activity after every response, including non-payment
        // types and any exception from posting the event or showing the toast.
        try {
        // 5 为微信支付回调类型 (ConstantsAPI.COMMAND_PAY_BY_WX)
        if (resp.getType() == 5) {
                // The event is posted before the switch, so subscribers receive every payment
                // response, including error codes the switch does not handle.
                EventBus.getDefault().post(new WeChatPayEvent(resp));
            Logger.d("onPayFinish, errCode = " + resp.errCode);
                // Codes other than 0, -1 and -2 are only logged and show no toast.
                switch (resp.errCode) {
                case 0:
                        Logger.d("支付成功");
                        Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                        Toast.makeText(this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。", Toast.LENGTH_LONG).show();
                        Logger.d("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                    break;
                case -2:
                        Toast.makeText(this, "已取消支付", Toast.LENGTH_LONG).show();
                        Logger.d("已取消支付");
                    break;
            }
            }
        } finally {
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
