/*
 * Immutable event that pairs a model string with a data string, both fixed at construction.
 */
package cn.fenrator.dcb.common.event;

public class PostMessagedEvent {
    private String model;
    private String data;

    public PostMessagedEvent(String model, String data) {
        this.model = model;
        this.data = data;
    }

    public String getModel() {
        return model;
    }

    public String getData() {
        return data;
    }
}
