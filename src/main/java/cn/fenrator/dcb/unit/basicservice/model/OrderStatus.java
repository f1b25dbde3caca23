package cn.fenrator.dcb.unit.basicservice.model;

/**
 * 订单状态
 */
public enum OrderStatus {
    /**
     * 已完成
     */
    COMPLETED,
    /**
     * 进行中
     */
    ACTIVE,
    /**
     * 未激活
     */
    INACTIVE,
    /**
     * 已结束
     */
    FINISH
}
