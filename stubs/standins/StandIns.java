package standins;

/**
 * Stand-in: starts, on this machine, every stand-in server that the app needs (the vendors' clouds and broker).
 * One call, made by the start and by any Robolectric run; a second call finds them running.
 */
public final class StandIns {

    private StandIns() {
    }

    public static synchronized void startAll() {
        com.velravik.video.jni.AirLinkCamera.start();
        standins.ati.AtiStandIns.start();
        QuavonexServer.start();
    }
}
