// Stand-in for the StartApp ad SDK (not served): told when a rewarded video has ended.
package com.startapp.sdk.adsbase.adlisteners;

public interface VideoListener {
    void onVideoCompleted();
}
