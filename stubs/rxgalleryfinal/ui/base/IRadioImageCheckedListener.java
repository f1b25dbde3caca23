// Stand-in for RxGalleryFinal's IRadioImageCheckedListener: told the path of a (cropped) picked image.
package rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
