// Stand-in for the data-collection SDK's DataCallBack (kangcheng.com.lmzx_android_sdk_v10.util.callback): what the
// app implements to sign requests and hear task results.
package kangcheng.com.lmzx_android_sdk_v10.util.callback;

import kangcheng.com.lmzx_android_sdk_v10.bean.MessageEvent;
import kangcheng.com.lmzx_android_sdk_v10.bean.SignEvent;

public interface DataCallBack {
    void signData(SignEvent signEvent);

    void messageData(MessageEvent messageEvent);
}
