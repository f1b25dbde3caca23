/*
 * Shared holder for one int status that starts at -1 until set; getInstance creates the object on
 * first call and returns it afterwards.
 */
package cn.fenrator.dcb.common.state;

public class StateHolder {
    public static StateHolder instance;
    public int status = -1;

    private StateHolder() {

    }

    public static StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
