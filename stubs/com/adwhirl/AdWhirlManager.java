// Stand-in for com.adwhirl.AdWhirlManager (AdWhirl ad mediation SDK, never on a registry): only the
// configuration lifetime the code sets (there is no ad configuration here for it to expire).
package com.adwhirl;

public class AdWhirlManager {
    public static void setConfigExpireTimeout(long timeout) {
    }
}
