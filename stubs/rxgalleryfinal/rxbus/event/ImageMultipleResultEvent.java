// Stand-in for RxGalleryFinal's ImageMultipleResultEvent: carries the picked items.
package rxgalleryfinal.rxbus.event;

import java.util.List;

import rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent {
    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
