// Stand-in for the UMeng share SDK's UMShareAPI (com.umeng.socialize). The stand-in shares through Android's own
// chooser, which returns no result, so there is nothing for onActivityResult to complete.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
