/*
 * Checks MainActivity. Started online, it downloads main_app.json and other_apps.json; offline, it
 * waits and tries again on resume once a network is back. Its buttons open the home, other apps,
 * about, store and privacy pages, and back shows an ad after the first launch.
 */
package welvirex.vashik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ServedTest {
    @Test
    public void startDownloadsDataOnlineAndOnResumeOnceOnlineAgain() throws Exception {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        await(() -> utils.isMainDownloaded() && utils.isFileAvailable(Utils.OTHER_APPS));
        assertTrue(utils.isFileAvailable(Utils.MAIN_APP));
        // a first launch has no ads
        assertEquals(View.GONE, first.findViewById(R.id.act_main_addView).getVisibility());

        // Clearing the flag makes the next start need the main file again.
        context.getSharedPreferences("AM_PREFS", 0).edit().putBoolean("main_downloaded", false).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        // Offline, no new requests are made, so the counts stay at those of the first start.
        assertEquals(1, (int) requests.get(Utils.MAIN_APP));
        assertEquals(1, (int) requests.get(Utils.OTHER_APPS));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Pausing and resuming after the network returns is what starts the download again.
        offline.pause().resume();
        await(utils::isMainDownloaded);
        assertEquals(2, (int) requests.get(Utils.MAIN_APP));
    }

    @Test
    public void buttonsOpenTheirScreensAndBackShowsAd() {
        goOffline();
        // Counting one launch beforehand makes this start behave as a later launch, so back is
        // expected to show an ad.
        utils.updateAppLaunchCount();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(HomePage.class.getName(), clicked(activity, R.id.get_access_btn).getComponent().getClassName());
        assertEquals(OtherApps.class.getName(), clicked(activity, R.id.other_apps_btn).getComponent().getClassName());
        assertEquals(AboutApp.class.getName(), clicked(activity, R.id.about_btn).getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=welvirex.vashik",
                clicked(activity, R.id.rate_btn).getDataString());
        assertEquals("https://privacy.example/policy", clicked(activity, R.id.privacy_policy_btn).getDataString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(adLogs().contains("show back-press ad"));
    }

    private static Intent clicked(MainActivity activity, int id) {
        // The click is read back as the next activity intent the shadow recorded.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
