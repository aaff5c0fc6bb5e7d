// Stand-in for the data-collection SDK's MessageEvent (kangcheng.com.lmzx_android_sdk_v10.bean): a task result
// (code "0" query done, "1" accepted, "2" logged in), its function (3 taobao, 8 bill) and task token.
package kangcheng.com.lmzx_android_sdk_v10.bean;

public class MessageEvent {
    private final String code;
    private final int function;
    private final String token;

    public MessageEvent(String code, int function, String token) {
        this.code = code;
        this.function = function;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public int getFunction() {
        return function;
    }

    public String getToken() {
        return token;
    }
}
