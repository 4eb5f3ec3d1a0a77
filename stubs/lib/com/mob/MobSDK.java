// Stand-in for MobSDK (com.mob.MobSDK, not served by Maven Central). The sign-in services it sets up are not
// rebuilt here (see the ShareSDK stand-in), so init has nothing to set up. Own code, written from the caller.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
