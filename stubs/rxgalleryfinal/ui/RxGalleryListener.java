// Stand-in for RxGalleryFinal's RxGalleryListener: holds the crop listener the picker reports to.
package rxgalleryfinal.ui;

import rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    private IRadioImageCheckedListener radioImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public RxGalleryListener setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        this.radioImageCheckedListener = listener;
        return this;
    }

    public void cropAfter(Object path) {
        if (radioImageCheckedListener != null) {
            radioImageCheckedListener.cropAfter(path);
        }
    }
}
