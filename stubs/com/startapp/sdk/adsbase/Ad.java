// Stand-in for the StartApp ad SDK (not served): the type of a loaded ad.
package com.startapp.sdk.adsbase;

public class Ad {
}
