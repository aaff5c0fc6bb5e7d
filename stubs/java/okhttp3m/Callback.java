// Stand-in for okhttp3m.Callback (the OkHttp 3 API under a renamed package).
package okhttp3m;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
