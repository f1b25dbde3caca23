// Stand-in for the picker event that carries the Uris a file chooser returned.
package rxgalleryfinal.rxbus.event;

import android.net.Uri;

public class UriResultEvent {
    private final Uri[] result;

    public UriResultEvent(Uri[] result) {
        this.result = result;
    }

    public Uri[] getResult() {
        return result;
    }
}
