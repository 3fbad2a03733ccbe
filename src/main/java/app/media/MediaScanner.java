/*
 * Asks the media scanner to scan one path and disconnects when that path's scan completes. Both
 * callbacks use connection, so it must be set before connecting.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public String path;

    public MediaScanner(String path) {
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        this.connection.scanFile(this.path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(this.path)) {
            this.connection.disconnect();
        }
    }
}
