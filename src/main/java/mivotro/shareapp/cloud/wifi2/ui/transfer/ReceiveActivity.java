/*
 * Receives files from a nearby sender once the user accepts. onCreate creates a P2PReceiver with
 * the user's name, a target folder on external storage and this activity as listener, then starts
 * it. onOffer lists the sender's files and shows the accept button. A tap hides the button and
 * calls accept. Progress lines update as bytes arrive, and each saved file is passed to
 * SingleMediaScanner. onFinished closes the screen, and onFailure hides the button and shows the
 * waiting text again. When start fails, receiver is set to null so onDestroy skips stop.
 */
package mivotro.shareapp.cloud.wifi2.ui.transfer;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.guo.duoduo.p2pmanager.p2pcore.P2PReceiver;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.SingleMediaScanner;

/**
 * Waits for a nearby sender, shows its offer and, once the user accepts, saves the files under
 * ShareFileDN/APP on external storage, where ActivityFileReceiver reads them.
 */
public class ReceiveActivity extends AppCompatActivity implements P2PReceiver.Listener {
    /** P2PFileInfo.type 0, the only type the senders set, is the app type. */
    public static final String FOLDER = "ShareFileDN/APP";
    private TextView status;
    private TextView progress;
    private View accept;
    private P2PReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_transfer));
        getSupportActionBar().setTitle("Receive");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tvName)).setText(name);
        status = (TextView) findViewById(R.id.tvStatus);
        progress = (TextView) findViewById(R.id.tvProgress);
        accept = findViewById(R.id.btnAccept);
        // Hiding the button before accept stops a second tap from accepting the same offer twice.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept.setVisibility(View.GONE);
                receiver.accept();
            }
        });
        status.setText("Waiting for a sender...");
        // Files land in the FOLDER path under the external storage root, such as
        // <storage>/ShareFileDN/APP.
        receiver = new P2PReceiver(name, new File(Environment.getExternalStorageDirectory(), FOLDER), this);
        try {
            receiver.start();
        } catch (IOException e) {
            // A null receiver records the failed start and is checked in onDestroy.
            receiver = null;
            status.setText("Wi-Fi is not available: " + e.getMessage());
        }
    }

    @Override
    public void onOffer(String senderName, List<P2PFileInfo> files) {
        // An offer of one 1000-byte file reads "<sender> wants to send:\n<name> (1000 bytes)\n".
        StringBuilder text = new StringBuilder(senderName).append(" wants to send:\n");
        for (P2PFileInfo file : files) {
            text.append(file.name).append(" (").append(file.size).append(" bytes)\n");
        }
        status.setText(text);
        accept.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(P2PFileInfo file, long received) {
        // Integer division rounds down, so 250 of 1000 bytes shows 25%.
        progress.setText(file.name + ": " + received * 100 / file.size + "%");
    }

    @Override
    public void onFileReceived(File file) {
        // Each file is handed over as soon as it is saved, not only after the whole set arrives.
        new SingleMediaScanner(this, file);
    }

    @Override
    public void onFinished() {
        Toast.makeText(this, "All files received", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure(Exception e) {
        accept.setVisibility(View.GONE);
        // The error message comes first, then the waiting text from onCreate.
        status.setText("Receiving failed: " + e.getMessage() + "\nWaiting for a sender...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Skips stop when start threw in onCreate.
        if (receiver != null) {
            receiver.stop();
        }
        super.onDestroy();
    }
}
