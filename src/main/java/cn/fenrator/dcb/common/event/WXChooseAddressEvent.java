/*
 * Event object pairing a selected address string with a hasNoAvailableAddresses flag, both set by
 * the constructor and exposed through getters and setters.
 */
package cn.fenrator.dcb.common.event;

/**
 * 获取微信地址
 *
 */
public class WXChooseAddressEvent {
    /**
     * Both values are stored exactly as given and nothing ties them together, so the address may
     * be null or empty whatever the flag says.
     */
    public WXChooseAddressEvent(String selectedAddress,boolean hasNoAvailableAddresses){
        this.selectedAddress = selectedAddress;
        this.hasNoAvailableAddresses = hasNoAvailableAddresses;
    }
    private String selectedAddress;
    private boolean hasNoAvailableAddresses;

    public String getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public boolean isHasNoAvailableAddresses() {
        return hasNoAvailableAddresses;
    }

    public void setHasNoAvailableAddresses(boolean hasNoAvailableAddresses) {
        this.hasNoAvailableAddresses = hasNoAvailableAddresses;
    }
}
