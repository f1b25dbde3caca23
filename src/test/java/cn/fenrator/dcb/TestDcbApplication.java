package cn.fenrator.dcb;

import java.io.IOException;

/** The app as Robolectric runs it for the tests and the start command: its settings point at the stand-in server on this machine before it starts, so no test reaches a host the code names. */
public class TestDcbApplication extends DcbApplication {

    @Override
    public void onCreate() {
        try {
            StandIn.point();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
