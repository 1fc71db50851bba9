/*
 * Checks LongThread's download rules against the local server, counting requests per file name. A
 * copy fetched less than an hour ago is reused, while the main file is fetched every time. Names
 * reaching outside imageDir and failed or cut transfers are reported as failures. The file also
 * checks Utils' launch-count thresholds for ads.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LongThreadTest extends ServedTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Gives LongThread an Activity to run with; the about screen only sets its text and starts no
     * downloads.
     */
    private final AboutApp activity = Robolectric.setupActivity(AboutApp.class);

    @Test
    public void keepsFreshCopiesAndFetchesStaleOrMainScreenFilesAgain() throws Exception {
        download(Utils.LIST_ACT_THREAD, "cat_one.json");
        // The second call is answered from the stored copy, so the server counts a single request.
        download(Utils.LIST_ACT_THREAD, "cat_one.json");
        assertEquals(List.of("Thread Completed cat_one.json", "Thread Completed cat_one.json"), results);
        assertEquals(1, (int) requests.get("cat_one.json"));
        assertEquals(utils.readFile(new File("stubs/server/cat_one.json")), utils.readFile(utils.getFile("cat_one.json")));

        // A copy 59 minutes old is still fresh; one exactly 60 minutes old brings a second
        // request.
        utils.setLastDownloadTime(System.currentTimeMillis() - 59 * 60 * 1000, "cat_one.json");
        download(Utils.LIST_ACT_THREAD, "cat_one.json");
        assertEquals(1, (int) requests.get("cat_one.json"));
        utils.setLastDownloadTime(System.currentTimeMillis() - 60 * 60 * 1000, "cat_one.json");
        download(Utils.LIST_ACT_THREAD, "cat_one.json");
        assertEquals(2, (int) requests.get("cat_one.json"));

        // MAIN_ACT_THREAD fetches again even right after a download, so both calls reach the
        // server.
        download(Utils.MAIN_ACT_THREAD, Utils.MAIN_APP);
        download(Utils.MAIN_ACT_THREAD, Utils.MAIN_APP);
        assertEquals(2, (int) requests.get(Utils.MAIN_APP));
    }

    @Test
    public void refusesNamesLeavingImageDirAndReportsFailures() throws Exception {
        download(Utils.LIST_ACT_THREAD, "../" + Utils.MAIN_APP);
        download(Utils.LIST_ACT_THREAD, "missing.json");
        server.createContext("/cut.json", exchange -> {
            // Length 0 makes the response chunked. Half a JSON array is written, then the
            // exception drops the exchange, so the transfer fails midway.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("[{\"NAME\":".getBytes());
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        download(Utils.LIST_ACT_THREAD, "cut.json");
        assertEquals(List.of("Thread Failed ../" + Utils.MAIN_APP, "Thread Failed missing.json", "Thread Failed cut.json"), results);
        // A failed transfer leaves the download time unset.
        assertEquals(0, utils.getLastDownloadTime("cut.json"));
        // The server keys requests by last path segment, so the refused name still counts under
        // main_app.json. Even so, no file may appear in imageDir's parent, which is where ../
        // would lead.
        assertEquals(1, (int) requests.get(Utils.MAIN_APP));
        assertFalse(new File(utils.getFile(".").getParentFile().getParentFile(), Utils.MAIN_APP).exists());
    }

    @Test
    public void adsFromSecondLaunchAndSplashFromThird() {
        // Rows are launch counts 0 to 3, and columns are showAds (count above 1) and showSplashAd
        // (count above 2).
        boolean[][] expected = {{false, false}, {false, false}, {true, false}, {true, true}};
        for (boolean[] launch : expected) {
            assertEquals(launch[0], Utils.showAds(context));
            assertEquals(launch[1], utils.showSplashAd());
            utils.updateAppLaunchCount();
        }
    }

    private void download(int threadNo, String name) throws Exception {
        int before = results.size();
        // run is called on the test thread. The result comes as a Handler message on the main
        // looper, which await keeps idling.
        new LongThread(threadNo, name, new Handler(Looper.getMainLooper(), msg -> results.add((String) msg.obj)), activity).run();
        await(() -> results.size() > before);
    }
}
