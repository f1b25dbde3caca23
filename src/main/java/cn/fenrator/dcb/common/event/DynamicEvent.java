package cn.fenrator.dcb.common.event;

/**
 * 通知动态更新
 *
 */
public class DynamicEvent {
}
