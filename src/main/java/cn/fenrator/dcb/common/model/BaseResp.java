/*
 * Base type for response models. It gathers shared status-code constants and renders any subclass
 * instance as JSON through fastjson. If serialization throws, the stack trace is printed and a
 * fixed empty-JSON string is returned instead, so toString does not rethrow the serialization
 * failure.
 */
package cn.fenrator.dcb.common.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class BaseResp implements Serializable {
    public final static int AMTERROR = 520;          //金额异常
    /**
     * Same value as STAUS_501, and FORBIDDEN/NOT_LOGIN share 403 while STAUS_200/SUCC share 200; a
     * Java switch cannot use both names of one pair as case labels, since duplicate case values do
     * not compile.
     */
    public final static int COMMUNICATEFAIL = 501;     //通信失败（链接超时或者中断）
    public final static int FORBIDDEN = 403;           //token过期或非法
    public final static int NOACCOUNT = 510;           //未选择待缴费用信息或者缴费类型错误
    public final static int NOARREARS = 511;           //无欠费账单信息
    public final static int NOT_FOUND = 404;               //请求地址无法访问
    public final static int NOT_LOGIN = 403;           //未登录
    public final static int ORGMAINTAIN = 523;
    public final static int PAYERROR = 521;          //支付返回异常
    public final static int SERVICEERROR = 500;         //服务端异常
    public final static int STAUS_10 = 10;        //未登录（未登录、未上传身份证）
    public final static int STAUS_200 = 200;
    public final static int STAUS_30 = 30;          //会话过期
    public final static int STAUS_40 = 40;              //下线通知（被踢掉）
    public final static int STAUS_501 = 501;         //网络异常
    public final static int SUCC = 200;                   //请求成功
    public final static int TIMEOUT = 522;
    public final static int UNAUTHORIZED = 499;      //用户无权访问（后台）
    public static final int PHOTO_SUCC = 10050;             //返回成功
    public static final int PHOTO_CHEKING = 10052;          //正在验证中
    public static final int PHOTO_CHEKED = 10053;           //验证成功
    public static final int PHOTO_CHEKE_FAIL = 10054;           //验证失败

    @Override
    public String toString() {
        try {
            // Serializes the runtime object, so subclass properties are included.
            return JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
            // BaseResp itself does not implement List, so only a subclass that also implements
            // List gets "[]"; all others get "{}".
            if (this instanceof List) {
                return "[]";
            } else {
                return "{}";
            }
        }
    }

}
