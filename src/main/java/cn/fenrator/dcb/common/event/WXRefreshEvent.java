package cn.fenrator.dcb.common.event;

/**
 * 刷新微信数据
 *
 */
public class WXRefreshEvent {

}
