package cn.fenrator.dcb.common.event;

/**
 * 反馈帮助
 *
 */
public class FeedbackEvent {
}
