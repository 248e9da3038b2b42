/*
 * Finds nearby receivers and sends the chosen files to the one the user taps, showing per-file
 * progress. onCreate creates a P2PSender with this activity as its listener and starts discovery.
 * Each onReceiverFound adds a clickable row. A tap hides the rows and sends whatever
 * Cache.selectedList holds at that moment. onProgress rebuilds the progress text from one line per
 * file. onFinished closes the screen. onFailure shows the error and brings the rows back so
 * another receiver can be chosen. onDestroy stops the sender.
 */
package mivotro.shareapp.cloud.wifi2.ui.transfer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guo.duoduo.p2pmanager.p2pcore.P2PSender;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.guo.duoduo.p2pmanager.p2pentity.P2PNeighbor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;

/**
 * Sends every file in Cache.selectedList to the receiver the user taps among those found nearby.
 * The "name" extra is the user's name, shown to receivers.
 */
public class RadarScanActivity extends AppCompatActivity implements P2PSender.Listener {
    private TextView status;
    private TextView progress;
    private LinearLayout receivers;
    private P2PSender sender;
    /**
     * A LinkedHashMap keyed by file keeps one line per file, in the order of each file's first
     * progress call; later calls replace that line in place.
     */
    private final Map<P2PFileInfo, String> lines = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_scan);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_transfer));
        getSupportActionBar().setTitle("Send");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tvName)).setText(name);
        status = (TextView) findViewById(R.id.tvStatus);
        progress = (TextView) findViewById(R.id.tvProgress);
        receivers = (LinearLayout) findViewById(R.id.llReceivers);
        status.setText("Searching for receivers...");
        sender = new P2PSender(name, this);
        try {
            sender.startDiscovery();
        } catch (IOException e) {
            status.setText("Wi-Fi is not available: " + e.getMessage());
        }
    }

    @Override
    public void onReceiverFound(final P2PNeighbor neighbor) {
        // Inflated without attaching so the row can be set up before addView adds it.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_receiver, receivers, false);
        row.setText(neighbor.name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the list removes every row from view, so no second receiver can be tapped
                // while this send runs.
                receivers.setVisibility(View.GONE);
                status.setText("Sending to " + neighbor.name);
                sender.send(neighbor, Cache.selectedList);
            }
        });
        receivers.addView(row);
        status.setText("Tap a receiver");
    }

    @Override
    public void onProgress(P2PFileInfo file, long sent) {
        // The percent uses long integer division and rounds down: 333 of 1000 bytes gives 33%. An
        // empty file shows 100% instead of dividing by zero.
        lines.put(file, file.name + ": " + (file.size == 0 ? 100 : sent * 100 / file.size) + "%");
        StringBuilder text = new StringBuilder();
        for (String line : lines.values()) {
            text.append(line).append('\n');
        }
        progress.setText(text);
    }

    @Override
    public void onFinished() {
        Toast.makeText(this, "All files sent", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure(Exception e) {
        status.setText("Sending failed: " + e.getMessage());
        // Shows the receivers again so the user can retry with any of them.
        receivers.setVisibility(View.VISIBLE);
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
        // Runs even when discovery failed to start, since the sender is always constructed.
        sender.stop();
        super.onDestroy();
    }
}
