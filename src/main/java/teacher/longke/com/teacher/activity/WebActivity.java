/*
 * start() packs the title and url extras. initView shows the title and makes a url without a
 * scheme absolute under BASE_URL. initDatas configures the WebView and loads the page, keeping
 * followed links inside the same view. The back key walks the WebView's history before closing the
 * screen, and onDestroy stops and destroys the WebView.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;

/**
 * 网页/在线文档页面: shows the page at the "url" extra in a WebView under a title bar with the
 * "title" extra. A path without a scheme is taken as relative to the server (BASE_URL).
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    WebView mWebView;
    TextView mTitle;
    String url;

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context context, String title, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_web);
        mWebView = (WebView) findViewById(R.id.webview);
        mTitle = (TextView) findViewById(R.id.textView_title);
        mTitle.setText(getStringExtra(EXTRA_TITLE));
        url = getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = HttpUrl.BASE_URL + (url.startsWith("/") ? "" : "/") + url;
        }
    }

    @Override
    public void initDatas() {
        // With an empty url the WebView is never configured or loaded, and a toast explains why.
        if (TextUtils.isEmpty(url)) {
            toastUtils("文档地址为空");
            return;
        }
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        // Wide viewport together with overview mode fits the page to the screen width; the zoom
        // settings let the reader enlarge it.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops and then destroys the WebView to free it; the field is nulled so the destroyed
        // instance is not touched again.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
