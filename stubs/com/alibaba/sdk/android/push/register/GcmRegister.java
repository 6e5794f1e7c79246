/* Stand-in for the Alibaba Cloud push SDK (not served; its cloud commands other machines): only what this app calls. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

/** An auxiliary vendor channel: its vendor service is absent here, so it only records the call. */
public class GcmRegister {
    public static int registrations;

    public static void register(Context context, String sendId, String applicationId) {
        registrations++;
    }
}
