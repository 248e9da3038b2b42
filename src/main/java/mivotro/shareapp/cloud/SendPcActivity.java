/*
 * Shows an http address built from the device's local IP and port 5000, and starts WebService.
 * onCreate binds the views, sets up the toolbar and the saved name, then calls initView. When no
 * IP is found, initView sends a -1 message to MainHandler instead of setting the URL. The handler
 * then shows an error text and, two seconds later, finishes the activity and kills the process.
 */
package mivotro.shareapp.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.guo.duoduo.httpserver.service.WebService;
import com.guo.duoduo.httpserver.utils.Network;

import java.lang.ref.WeakReference;

public class SendPcActivity extends AppCompatActivity {


    @Bind(R.id.toolBarPC)
    Toolbar toolbarPC;
    @Bind(R.id.nameHostPost)
    AppCompatTextView nameHostPost;
    @Bind(R.id.nameURL)
    AppCompatTextView nameURL;
    /**
     * 主Handler
     */
    private MainHandler handler;

    /**
     * 启动Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendpc);
        // Binding must come before setSupportActionBar, because toolbarPC stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbarPC);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PCShare");
        // Shows the saved "nameapp" preference, falling back to "ShareIt". The empty-string prefix
        // turns a null result into the text "null" instead of throwing.
        nameHostPost.setText(""+PrefUtil.getString(this,"nameapp","ShareIt"));
        // The handler is created before initView because initView may send it a message. Created
        // on the main thread, it handles its messages there.
        handler = new MainHandler(this);
        initView();

        Intent intent = new Intent(getApplicationContext(), WebService.class);
        startService(intent);
    }

    /**
     * menu支持
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen; the call still goes on to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示IP
     */
    private void initView() {
        String ip = Network.getLocalIp(getApplicationContext());
        // TextUtils.isEmpty treats a null IP and an empty IP the same, so both take the failure
        // path.
        if (TextUtils.isEmpty(ip)) {
            // Going through the handler queues the failure, so it is handled only after onCreate
            // has returned.
            Message m = new Message();
            m.what = -1;
            handler.sendMessage(m);
        } else {
            nameURL.setText("http://" + ip + ":" + "5000" + "/");

        }
    }

    /**
     * Static, and holding the activity only through a WeakReference, so a queued message does not
     * keep a finished activity alive. handleMessage returns early once the activity has been
     * collected.
     */
    private static class MainHandler extends Handler {

        private WeakReference<SendPcActivity> weakReference = null;

        public MainHandler(SendPcActivity activity) {
            weakReference = new WeakReference<SendPcActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SendPcActivity activity = weakReference.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case -1:
                    activity.nameURL.setText(
                            "The phone network address failed to exit the program");

                    // The error text stays for 2000 ms; then the activity finishes and the process
                    // is killed.
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            android.os.Process.killProcess(
                                    android.os.Process.myPid());
                        }
                    }, 2000);
                    break;
                default:
                    break;
            }
        }

    }

}
