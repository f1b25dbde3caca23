package cn.fenrator.dcb.common.event;

/**
 * 清理用户信息完善的红点
 *
 */
public class ClearProfileDot {
}
