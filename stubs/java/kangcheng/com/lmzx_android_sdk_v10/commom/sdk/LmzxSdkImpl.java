// Stand-in for the data-collection SDK's LmzxSdkImpl (kangcheng.com.lmzx_android_sdk_v10.commom.sdk). It has no
// pages of its own. start() asks the registered DataCallBack to sign a request string (signData); when the app
// hands the signature back through ObservableManager.doLogic("sign", {"sign": signature}), the task counts as
// accepted and messageData gets a MessageEvent with code "1", the function and a fresh random task token; two
// seconds later (on the main looper) the query counts as done and messageData gets code "0" with the same token.
// Handed no signature (the app's signing request failed), it stops waiting and the task ends unaccepted.
package kangcheng.com.lmzx_android_sdk_v10.commom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

import kangcheng.com.lmzx_android_sdk_v10.bean.MessageEvent;
import kangcheng.com.lmzx_android_sdk_v10.bean.SignEvent;
import kangcheng.com.lmzx_android_sdk_v10.util.callback.DataCallBack;
import kangcheng.com.lmzx_android_sdk_v10.util.callback.ObservableManager;

public class LmzxSdkImpl implements LmzxSDK {
    private static final LmzxSdkImpl INSTANCE = new LmzxSdkImpl();
    private DataCallBack callBack;
    private String appId;
    private String uid;
    private int pendingFunction = -1;

    private LmzxSdkImpl() {
        ObservableManager.getInstance().addObserver("sign", this::onSigned);
    }

    public static LmzxSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void registEvent(DataCallBack callBack) {
        this.callBack = callBack;
    }

    /** No pages of its own, so the colours are not used. */
    @Override
    public void setBannerColor(Context context, int color) {
    }

    @Override
    public void setPageBack(Context context, int color) {
    }

    @Override
    public void init(Context context, String appId, String uid, String callbackUrl) {
        this.appId = appId;
        this.uid = uid;
    }

    @Override
    public void start(Activity activity, int function, String flag, String callbackUrl) {
        pendingFunction = function;
        String signStr = "appId=" + appId + "&uid=" + uid + "&function=" + function + "&flag=" + flag
                + "&callBackUrl=" + callbackUrl + "&timestamp=" + System.currentTimeMillis();
        if (callBack != null) {
            callBack.signData(new SignEvent(signStr));
        }
    }

    private void onSigned(HashMap<String, Object> data) {
        if (pendingFunction < 0 || data == null) {
            return;
        }
        int function = pendingFunction;
        pendingFunction = -1;
        if (data.get("sign") == null) {
            return;
        }
        if (callBack != null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            DataCallBack target = callBack;
            target.messageData(new MessageEvent("1", function, token));
            new Handler(Looper.getMainLooper()).postDelayed(() -> target.messageData(new MessageEvent("0", function, token)), 2000);
        }
    }
}
