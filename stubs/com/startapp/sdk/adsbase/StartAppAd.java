// Stand-in for the StartApp ad SDK (not served): no network and no real ad. loadAd reports a
// received ad at once, a shown rewarded video ends at once, and each ad that would show logs one
// line naming it, so a run can see which ad the app chose.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    private static final String TAG = "StartAppStub";
    private AdMode mode;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        listener.onReceiveAd(this);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void showAd() {
        Log.i(TAG, "show " + mode.name().toLowerCase().replace('_', ' '));
        if (mode == AdMode.REWARDED_VIDEO && videoListener != null) {
            videoListener.onVideoCompleted();
        }
    }

    public static void onBackPressed(Activity activity) {
        Log.i(TAG, "show back-press ad");
    }

    public static void disableSplash() {
        Log.i(TAG, "splash disabled");
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "show splash");
    }
}
