package cn.fenrator.dcb.common.event;

/**
 * 实名认证成功的事件
 *
 */
public class RealNameEvent {
}
