/*
 * Adapts an OkHttp Callback so that each request ends in exactly one call to onCallBack, which
 * posts the result to the main thread. On a 2xx reply, the body is parsed into CallBaseModel<T>
 * using the TypeToken from getType. Success delivers getData() to onResponse. A network failure, a
 * non-2xx status, an empty or unparsable body, or errcode 100 all go to onError instead, with
 * "请求错误" when there is no message. onAfter runs after either outcome.
 */
package teacher.longke.com.teacher.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import teacher.longke.com.teacher.model.CallBaseModel;

public abstract class MyCallBack<T> implements Callback {
    public MyCallBack() {
    }

    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, IOException e) {
        onCallBack(-1, null, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            onCallBack(-1, null, response.message());
            return;
        }

        String text = null;
        try {
            // If reading the body throws, text stays null, and the empty check below reports an
            // error instead of letting the exception escape on OkHttp's thread.
            text = response.body().string();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(text)) {
            onCallBack(-1, null, null);
            return;
        }

        CallBaseModel<T> t = null;
        try {
            // getType must describe the whole CallBaseModel<T> wrapper, not T alone; if the token
            // does not match, the exception is caught here and t stays null.
            Type type = getType().getType();
            t = new Gson().fromJson(text, type);
        } catch (Exception e) {
        }

        if (t == null) {
            onCallBack(-1, null, null);
        } else if (t.getErrcode() == 100) {
            onCallBack(-1, null, t.getMsg());
        } else {
            onCallBack(0, t.getData(), null);
        }
    }

    public abstract void onResponse(T t);

    public abstract TypeToken getType();

    public abstract void onError(String msg);

    public void onAfter() {
    }


    //what:网络请求结果
//what:0成功 -1失败
//t：服务器返回的实体
    public void onCallBack(final int what, final T t, final String msg) {
        // Results are posted to the main Looper so subclasses can touch views in onResponse or
        // onError; a what other than 0 or -1 runs neither callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    onResponse(t);
                    onAfter();
                } else if (what == -1) {
                    onError(msg == null ? "请求错误" : msg);
                    onAfter();
                }

            }
        });

    }
}
