// Stand-in for the picker event that carries the path of a photo just taken.
package rxgalleryfinal.rxbus.event;

public class ImageTakeResultEvent {
    private final String path;

    public ImageTakeResultEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
