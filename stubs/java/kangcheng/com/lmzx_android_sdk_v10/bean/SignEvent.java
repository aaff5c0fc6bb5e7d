// Stand-in for the data-collection SDK's SignEvent (kangcheng.com.lmzx_android_sdk_v10.bean): the string to sign.
package kangcheng.com.lmzx_android_sdk_v10.bean;

public class SignEvent {
    private final String signStr;

    public SignEvent(String signStr) {
        this.signStr = signStr;
    }

    public String getSignStr() {
        return signStr;
    }
}
