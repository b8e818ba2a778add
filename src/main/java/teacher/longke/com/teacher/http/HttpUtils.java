package teacher.longke.com.teacher.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static OkHttp POST helpers for code that is not a BaseActivity. The callback runs on OkHttp's
 * background thread, not the UI thread.
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(50, TimeUnit.SECONDS)
            .connectTimeout(50, TimeUnit.SECONDS)
            .build();

    /**
     * Same request as BaseActivity.asyncHttp4Post.
     */
    public static void asyncHttp4Post(String httpUrl, RequestBody requestBody, Callback callback) {
        asyncPost(httpUrl, requestBody, callback);
    }

    public static void asyncPost(String httpUrl, RequestBody requestBody, Callback callback) {
        Request request = new Request.Builder().url(httpUrl).post(requestBody).build();
        client.newCall(request).enqueue(callback);
    }
}
