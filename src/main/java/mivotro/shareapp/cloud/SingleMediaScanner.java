/*
 * Asks the media scanner to index one file. The constructor connects, onMediaScannerConnected
 * starts the scan, and onScanCompleted stores the resulting URI as text under the uri preference
 * and in the field, then disconnects. The scan is asynchronous, so getUri returns null until
 * onScanCompleted has run.
 */
package mivotro.shareapp.cloud;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;
    private Context context;
    private Uri uri;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        this.context = context;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }


    @Override
    public void onScanCompleted(String path, Uri u) {
        Log.d("TAG", "onScanCompleted: " + u);
        PrefUtil.putString(context, "uri",""+ u);
        setUri(u);
        mMs.disconnect();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
