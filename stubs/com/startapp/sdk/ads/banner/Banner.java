// Stand-in for the StartApp ad SDK's banner view (the SDK is not served): no network and no real
// ad. Showing it logs one line naming the ad, so a run can see which ad the app chose.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
        Log.i("StartAppStub", "show " + getClass().getSimpleName().toLowerCase());
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
