// Stand-in for com.adwhirl.AdWhirlLayout (AdWhirl ad mediation SDK, never on a registry). A plain ad
// service: the layout holds no ad, only the references the code clears when it lets go of it.
package com.adwhirl;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class AdWhirlLayout extends RelativeLayout {

    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    public WeakReference<Activity> activityReference;
    public WeakReference<RelativeLayout> superViewReference;

    public AdWhirlLayout(Context context) {
        super(context);
    }

    // With no ad there is nothing to report to the interface.
    public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
    }
}
