package cn.fenrator.dcb.common.event;

/**
 * 银联支付成功
 *
 */
public class UnionPayEvent {
}
