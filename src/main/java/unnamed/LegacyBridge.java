/*
 * Deprecated bridge whose three JSON callbacks do nothing unless a subclass overrides them.
 */
package unnamed;

@Deprecated
public class LegacyBridge {

    public void onSetup(String json) {
    }

    public void onTrack(String json) {
    }

    public void onFinish(String json) {
    }
}
