// Stand-in for com.adwhirl.AdWhirlManager (AdWhirl ad mediation SDK, never on a registry): only the
// configuration lifetime the code sets.
package com.adwhirl;

public class AdWhirlManager {
    private static long configExpireTimeout = 1800000;

    public static void setConfigExpireTimeout(long timeout) {
        configExpireTimeout = timeout;
    }
}
