/*
 * Start screen that counts launches, sets up StartApp splash and banner ads when Utils.showAds
 * allows, links five buttons to other screens or browser pages, and fetches the main data file and
 * the other-apps list in the background. Both downloads run as LongThread tasks on the Utils
 * executor, and only the main-file task's result reaches handleMessage, which records a successful
 * download. The fromOnCreate flag makes the first onResume after onCreate skip any work. Later
 * resumes retry the download only while no success has been recorded and the network is up.
 */
package welvirex.vashik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private Utils utils;
    private boolean isNetworkConnected;
    /**
     * Set true by onCreate and cleared at the end of every onResume, so it is true only during the
     * onResume that directly follows onCreate.
     */
    private boolean fromOnCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromOnCreate = true;
        utils = new Utils(this);
        // Read here for the banner and the first download; onResume reads it again.
        isNetworkConnected = utils.isNetworkConnected();
        utils.updateAppLaunchCount();

        if (Utils.showAds(getApplicationContext())) {
            // Here SDK is initialized
            StartAppSDK.init(MainActivity.this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID",
                    new SDKAdPreferences().setAge(30).setGender(SDKAdPreferences.Gender.MALE));
            // comment the following line to disable Splash Ads
            if (!utils.showSplashAd()) {
                StartAppAd.disableSplash();
            } else {
                StartAppAd.showSplash(this, savedInstanceState);
            }
        }

        setContentView(R.layout.activity_main);
        findViewById(R.id.get_access_btn).setOnClickListener(this);
        findViewById(R.id.about_btn).setOnClickListener(this);
        findViewById(R.id.rate_btn).setOnClickListener(this);
        findViewById(R.id.other_apps_btn).setOnClickListener(this);
        findViewById(R.id.privacy_policy_btn).setOnClickListener(this);

        // comment following lines to disable Banner ads
        if (!Utils.showAds(getApplicationContext())) {
            ((Banner) findViewById(R.id.act_main_addView)).hideBanner();
        } else {
            // The banner is shown only when ads are on and the network was up at creation; with
            // ads on but offline it is neither shown nor hidden here.
            if (isNetworkConnected) {
                ((Banner) findViewById(R.id.act_main_addView)).showBanner();
            }
        }

        if (isNetworkConnected) {
            //this method will download the main database file and the other apps file from the server.
            downloadDB();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has just started a download, so the first resume skips this; later resumes
        // retry only if no success has been recorded.
        if (!fromOnCreate) {
            Log.i("MAIN_DEBUG", "onResume fromOnCreate False");
            if (!utils.isMainDownloaded()) {
                if (utils.isNetworkConnected()) {
                    downloadDB();
                }
            }
        }
        fromOnCreate = false;

    }

    private void downloadDB() {
        Log.i("MAIN_DEBUG", "downloadDB fromOnCreate: " + fromOnCreate);
        // Handler(this) is built on the main thread and routes the result to handleMessage there;
        // MAIN_ACT_THREAD makes LongThread skip its one-hour cache check and always download.
        utils.getExecutor().execute(new LongThread(Utils.MAIN_ACT_THREAD, Utils.MAIN_APP, new Handler(this), this));
        // The other-apps result goes to a callback that returns false, so it falls through to the
        // base Handler and nothing records it.
        utils.getExecutor().execute(new LongThread(Utils.MAIN_ACT_THREAD, Utils.OTHER_APPS, new Handler(message -> false), this));
    }


    @Override
    public void onBackPressed() {
        // You can also include a Boolean
        // showInterstitialAd Pref Field
        // to show an Ad only in a particular
        // case.
        if (Utils.showAds(getApplicationContext())) {
            StartAppAd.onBackPressed(this);
        }
        super.onBackPressed();
    }

    //    onclick handler for all the views
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.get_access_btn:
                intent = new Intent(this, HomePage.class);
                startActivity(intent);
                break;
            case R.id.other_apps_btn:
                intent = new Intent(this, OtherApps.class);
                startActivity(intent);
                break;
            case R.id.rate_btn:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.privacy_policy_btn:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://privacy.example/policy"));
                startActivity(intent);
                break;
            case R.id.about_btn:
                intent = new Intent(this, AboutApp.class);
                startActivity(intent);
                break;
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // A success reads "Thread Completed <name>", while a "Thread Failed" result leaves the
        // main file unmarked, so the next onResume tries again.
        if (msg.obj.toString().contains("Thread Completed")) {
            Log.i("MAIN_DEBUG", msg.obj.toString());
            utils.setMainDownloaded();
        }
        return true;
    }


}
