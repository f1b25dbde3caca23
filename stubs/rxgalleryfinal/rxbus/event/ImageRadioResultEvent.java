// Stand-in for RxGalleryFinal's ImageRadioResultEvent: carries one picked item.
package rxgalleryfinal.rxbus.event;

import rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent {
    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }
}
