/*
 * Stand-in for the camera scan SDK's callback types that the app uses (see ScanLauncher).
 */
package scan;

public class ScanListeners {

    public static class ScanResult {
        /** The decoded text of the code. */
        public String text;
    }

    public interface ResultListener {
        /** Called on the main thread: the code read, or null when no code was found. */
        void onScanResult(ScanResult result);
    }
}
