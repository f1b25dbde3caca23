/*
 * One timeline entry holding a message, a date string and a status of type OrderStatus.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class TimeLineModel {

    private String message = "";
    private String date = "";
    private OrderStatus status;

    /**
     * The only constructor takes all three values. Nulls passed here replace the empty-string
     * defaults.
     */
    public TimeLineModel(String message, String date, OrderStatus status) {
        this.message = message;
        this.date = date;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }
}
