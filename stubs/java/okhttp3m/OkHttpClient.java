// Stand-in for okhttp3m.OkHttpClient (the OkHttp 3 API under a renamed package): hands on to the real
// okhttp3.OkHttpClient.
package okhttp3m;

public class OkHttpClient {
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }
}
