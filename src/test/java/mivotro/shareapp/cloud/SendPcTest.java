/*
 * Gives the Wi-Fi manager a loopback connection, then checks the send-to-PC path. The PC button
 * opens SendPcActivity with the server address on screen and starts WebService. Robolectric only
 * records the service start, so the test creates and starts the service itself from the recorded
 * intent. It then makes real HTTP requests for a directory listing, a file and a missing file. The
 * second test turns Wi-Fi off and expects an error text and the screen to finish after two seconds
 * of looper time.
 */
package mivotro.shareapp.cloud;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.guo.duoduo.httpserver.service.WebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the PC button shows the phone's address and starts the web service a browser uses. */
@RunWith(RobolectricTestRunner.class)
public class SendPcTest {
    /**
     * Kept as a field so the second test can switch off the Wi-Fi that setUp enabled.
     */
    private WifiManager wifi;

    @Before
    public void setUp() throws IOException {
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Loopback lets HTTP requests from this JVM reach the service's server, and it is the
        // address the screen is expected to show.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        // Both tests start with Wi-Fi enabled; withoutWifiTheScreenSaysSoAndCloses turns it off
        // itself.
        wifi.setWifiEnabled(true);
    }

    /**
     * Only builds a connection to port 5000 on the local host; the request is sent when the caller
     * first reads the body or the response code.
     */
    private static HttpURLConnection get(String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:5000" + path).openConnection();
    }

    /**
     * Reads the whole response into memory and decodes it as UTF-8, stopping when read returns -1.
     * getInputStream throws on an error status, so the 404 case is checked through getResponseCode
     * instead.
     */
    private static String body(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A text file in a Docs folder on external storage gives the server one directory and one file
     * to serve.
     */
    @Test
    public void pcButtonShowsTheAddressAndABrowserDownloadsFiles() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Docs");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "report.txt"))) {
            out.write("quarterly numbers".getBytes(StandardCharsets.UTF_8));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.tap(home.findViewById(R.id.sendPc));
        SendPcActivity screen = Ui.open(home, SendPcActivity.class);
        assertEquals("http://127.0.0.1:5000/", ((TextView) screen.findViewById(R.id.nameURL)).getText().toString());

        // The started service is taken from the application's queue; its class is checked before
        // it is built from the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WebService.class.getName(), started.getComponent().getClassName());
        // create runs onCreate, then startCommand delivers flags 0 and start id 1, as the system
        // would for a first start.
        ServiceController<WebService> service = Robolectric.buildService(WebService.class, started).create().startCommand(0, 1);
        try {
            // The root listing links to the folder with a trailing slash, and the folder listing
            // links to the file by its full path.
            assertTrue(body(get("/")).contains("href=\"/Docs/\""));
            assertTrue(body(get("/Docs/")).contains("href=\"/Docs/report.txt\""));
            HttpURLConnection file = get("/Docs/report.txt");
            assertEquals("quarterly numbers", body(file));
            // The content type is checked after the body has been read, so the response is already
            // in.
            assertEquals("text/plain", file.getContentType());
            assertEquals(404, get("/Docs/missing.txt").getResponseCode());
        } finally {
            // destroy is in a finally block, so the service's onDestroy runs even when an
            // assertion above fails.
            service.destroy();
        }
    }

    @Test
    public void withoutWifiTheScreenSaysSoAndCloses() {
        wifi.setWifiEnabled(false);
        SendPcActivity screen = Robolectric.buildActivity(SendPcActivity.class).setup().get();
        Ui.idle();
        assertEquals("The phone network address failed to exit the program",
                ((TextView) screen.findViewById(R.id.nameURL)).getText().toString());
        // Moves the main looper two seconds ahead; the test expects the screen to close on a
        // delayed step and not at once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }
}
