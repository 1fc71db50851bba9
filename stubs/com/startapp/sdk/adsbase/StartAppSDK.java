// Stand-in for the StartApp ad SDK (not served): init only logs that the SDK was set up.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId, SDKAdPreferences preferences) {
        Log.i("StartAppStub", "init " + appId);
    }
}
