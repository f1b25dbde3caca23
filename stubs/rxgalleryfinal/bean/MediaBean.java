// Stand-in for RxGalleryFinal's MediaBean: one picked image or video.
package rxgalleryfinal.bean;

public class MediaBean {
    private long id;
    private String originalPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public String toString() {
        return originalPath;
    }
}
