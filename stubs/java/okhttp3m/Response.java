// Stand-in for okhttp3m.Response (the OkHttp 3 API under a renamed package): wraps a real okhttp3.Response.
package okhttp3m;

public class Response {
    private final ResponseBody body;

    Response(okhttp3.Response response) {
        body = new ResponseBody(response.body());
    }

    public ResponseBody body() {
        return body;
    }
}
