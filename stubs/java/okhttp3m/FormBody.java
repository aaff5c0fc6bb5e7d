// Stand-in for okhttp3m.FormBody (the OkHttp 3 API under a renamed package): wraps a real okhttp3.FormBody.
package okhttp3m;

public class FormBody {
    final okhttp3.FormBody body;

    private FormBody(okhttp3.FormBody body) {
        this.body = body;
    }

    public static class Builder {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
