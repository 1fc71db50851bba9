// Stand-in for the StartApp ad SDK (not served): the audience settings given at init, unused here.
package com.startapp.sdk.adsbase;

public class SDKAdPreferences {
    public enum Gender { MALE }

    public SDKAdPreferences setAge(int age) {
        return this;
    }

    public SDKAdPreferences setGender(Gender gender) {
        return this;
    }
}
