/*
 * Gives each Robolectric test a fresh HTTP server, started before the test and stopped after it,
 * plus a count of requests per file name. Helpers run the main looper until a condition holds or
 * for a span of time, cut the network and tap a list row. Others read the logged ad requests and
 * write files into imageDir.
 */
package welvirex.vashik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Serves stubs/server/ by file name on a free local port as the file host, points LongThread at it
 * and counts the requests per name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedTest {
    /**
     * Concurrent because the server's handler thread writes counts while the test thread reads
     * them.
     */
    final Map<String, Integer> requests = new ConcurrentHashMap<>();
    final Context context = RuntimeEnvironment.getApplication();
    final Utils utils = new Utils(context);
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the host
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only the last path segment names the file, so any directories or ../ in the request
            // are ignored.
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            requests.merge(name, 1, Integer::sum);
            File file = new File("stubs/server", name);
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 means no response body is sent.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // Set after start, so the property names the port actually bound.
        System.setProperty("vashik.fileHost", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void goOffline() {
        // With no active network, Utils.isNetworkConnected returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds, for the downloads on the executor. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The test fails after ten seconds of waiting.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Delivers Handler messages that executor threads have posted; without this, a
            // condition that depends on them never holds.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs the posted and delayed tasks that
        // fall due, so five-second retries take no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(RecyclerView rows, View row) {
        long now = SystemClock.uptimeMillis();
        // The row's centre in the list's coordinates, the same space findChildViewUnder uses.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, short enough to count as a tap and not a long press.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The ads the stand-in ad SDK was asked to show, in order. */
    static List<String> adLogs() {
        return ShadowLog.getLogsForTag("StartAppStub").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    void store(String name, String text) throws Exception {
        // Overwrites any copy of the file in imageDir with the given text.
        Files.write(utils.getFile(name).toPath(), text.getBytes());
    }
}
