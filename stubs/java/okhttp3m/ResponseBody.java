// Stand-in for okhttp3m.ResponseBody (the OkHttp 3 API under a renamed package): wraps a real
// okhttp3.ResponseBody.
package okhttp3m;

import java.io.IOException;

public class ResponseBody {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
