// Stand-in for the RxGalleryFinal picker builder: picks the newest media from MediaStore (no picker UI).
package rxgalleryfinal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import rxgalleryfinal.bean.MediaBean;
import rxgalleryfinal.rxbus.RxBusResultDisposable;
import rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import rxgalleryfinal.ui.RxGalleryListener;

public class RxGalleryFinal {

    private final Context context;
    private boolean video;
    private boolean radio = true;
    private boolean crop;
    private boolean hideCamera;
    private int maxSize = 9;
    private List<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    /**
     * The flag is stored but never read here, whereas the real picker uses it to hide its camera
     * entry.
     */
    public RxGalleryFinal hideCamera() {
        hideCamera = true;
        return this;
    }

    /**
     * The list is stored but never read here, whereas the real picker uses it for items already
     * chosen.
     */
    public RxGalleryFinal selected(List<MediaBean> list) {
        selected = list == null ? new ArrayList<MediaBean>() : list;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /** The pick comes back later on the main thread, as from the real picker screen. */
    public void openGallery() {
        new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        List<MediaBean> picked = query(radio ? 1 : maxSize);
        if (picked.isEmpty() || subscriber == null) {
            return;
        }
        if (radio) {
            subscriber.onNext(new ImageRadioResultEvent(picked.get(0)));
            // No crop screen is shown: the listener gets the original path at once, where the real
            // picker crops first.
            if (crop) {
                RxGalleryListener.getInstance().cropAfter(picked.get(0).getOriginalPath());
            }
        } else {
            subscriber.onNext(new ImageMultipleResultEvent(picked));
        }
    }

    private List<MediaBean> query(int limit) {
        List<MediaBean> list = new ArrayList<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext() && list.size() < limit) {
                MediaBean bean = new MediaBean();
                bean.setId(cursor.getLong(0));
                bean.setOriginalPath(cursor.getString(1));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
