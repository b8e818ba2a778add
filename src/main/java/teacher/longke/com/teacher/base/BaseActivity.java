/*
 * Base for screens. After super.onCreate, it stores the activity as context and then calls the
 * subclass's initView and then initDatas, so views built in the first call exist when the second
 * runs. It also provides helpers for reading intent extras with fallbacks, a single reusable
 * progress dialog, fragment replacement and asynchronous OkHttp POSTs. Each resume and pause is
 * reported to MobclickAgent under the concrete class name. onDestroy closes any open dialog before
 * the activity goes away.
 */
package teacher.longke.com.teacher.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseActivity extends AppCompatActivity {
    public Context context;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before initView so subclasses can already use it there.
        context = this;
        this.initView();
        this.initDatas();
    }

    public abstract void initView();

    public abstract void initDatas();

    protected void initRecycler(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void back(View view) {
        finish();
    }

    public void toastUtils(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void asyncHttp4Post(String httpUrl, RequestBody requestBody, Callback callback) {
        // A new client with 50-second connect and read timeouts is built for each call. OkHttp
        // runs the enqueued callback on a background thread, so UI work in it must be posted to
        // the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient = okHttpClient.newBuilder().readTimeout(50, TimeUnit.SECONDS).connectTimeout(50, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(httpUrl).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public String getStringExtra(String name) {
        return getStringExtra(name, "");
    }

    /**
     * defaultStr is returned when there is no intent, no extras bundle, or no string stored under
     * the name.
     */
    public String getStringExtra(String name, String defaultStr) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String value = getIntent().getStringExtra(name);
            return value != null ? value : defaultStr;
        }

        return defaultStr;
    }

    public boolean getBooleanExtra(String name) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return getIntent().getBooleanExtra(name, false);
        }
        return false;
    }


    public int getIntExtra(String name, int defaultInt) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return getIntent().getIntExtra(name, defaultInt);
        }

        return defaultInt;
    }

    public Integer getIntegerExtra(String name, Integer defaultInt) {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().hasExtra(name)) {
            // two different sentinels tell a stored int apart from a missing or non-int extra
            int defaultInt1 = -2333;
            int defaultInt2 = -23333;
            int value1 = getIntent().getIntExtra(name, defaultInt1);
            int value2 = getIntent().getIntExtra(name, defaultInt2);
            // A stored int equal to one sentinel still differs from the other. For example, a
            // stored -2333 reads as -2333 both times, so value2 does not match -23333 and -2333 is
            // returned. Only a missing or non-int extra makes both reads return their own
            // sentinel, which yields defaultInt.
            return value1 == defaultInt1 && value2 == defaultInt2 ? defaultInt : Integer.valueOf(value1);
        }

        return defaultInt;
    }

    /**
     * The int fallback is widened to long, so the largest fallback possible is Integer.MAX_VALUE.
     */
    public long getLongExtra(String name, int defaultInt) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return getIntent().getLongExtra(name, defaultInt);
        }

        return defaultInt;
    }


    /**
     * The int fallback is widened to float.
     */
    public float getFloatExtra(String name, int defaultInt) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            return getIntent().getFloatExtra(name, defaultInt);
        }
        return defaultInt;
    }

    public Activity getThis() {
        return this;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String progressMessage) {
        showProgressDialog(progressMessage, null);
    }

    public void showProgressDialog(String progressMessage, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is created lazily and reused until closeProgressDialog clears it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // If the dialog is already showing, the call does nothing, so the new message and cancel
        // listener are ignored.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (TextUtils.isEmpty(progressMessage)) {
                progressDialog.setMessage("正在加载中...");
            } else {
                progressDialog.setMessage(progressMessage);
            }

            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            progressDialog = null;
        }
    }


    /**
     * The fragment replaces whatever is in the container. commitAllowingStateLoss avoids the
     * IllegalStateException a normal commit throws after onSaveInstanceState, at the cost of the
     * change possibly being lost on restore. Any other exception is swallowed, and the given
     * fragment is returned either way.
     */
    protected Fragment switchContent(@IdRes int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getClass().getName() gives each subclass its own page name in the analytics.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        closeProgressDialog();
        super.onDestroy();
    }
}
