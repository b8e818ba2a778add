package teacher.longke.com.teacher.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static OkHttp POST helpers for code that is not a BaseActivity, and the reading of a reply. The
 * callback runs on OkHttp's background thread, not the UI thread.
 */
public class HttpUtils {

    /**
     * A single client is shared by every call, so calls share its connection and thread pools.
     * Connect and read each time out after 50 s.
     */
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
        // Returns at once. The reply or failure reaches the callback on an OkHttp thread, so views
        // must be updated through the UI thread.
        client.newCall(request).enqueue(callback);
    }

    /**
     * The reply body read as the given model, or null when the body is empty or not JSON (an error
     * page, say), so that the caller can treat it as a failed request.
     */
    public static <T> T fromJson(String body, Class<T> type) {
        try {
            // Gson returns null for an empty body.
            return new Gson().fromJson(body, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON yields null instead of an exception.
            return null;
        }
    }
}
