// Stand-in for the StartApp ad SDK's cover view (the SDK is not served); it acts as the banner does.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;

public class Cover extends Banner {
    public Cover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
