/*
 * Drives each shop screen's JavaScript bridge directly, fetching it from the shadowed WebView
 * under the name hello. The checks cover the javascript: URLs the screens load back into the page,
 * the activities they start, and the rows that TestSupport.table reads from the test server's
 * tables. Every test signs in and clears the captured log first. The pay tests count payRequests
 * rows before and after a call and read the order's goodsOrders row. The share test counts log
 * lines instead, because no messaging app is present.
 */
package teacher.longke.com.teacher.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.GoodsDetailsActivity;
import teacher.longke.com.teacher.activity.PayActivity;
import teacher.longke.com.teacher.activity.ShoppingCarActivity;
import teacher.longke.com.teacher.fragment.Shopping;
import teacher.longke.com.teacher.http.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's page jobs S1–S6, driven through each screen's {@code hello} bridge as its asset page
 * calls it (Robolectric loads no page and runs no page script).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    @Before
    public void setUp() {
        // Sign-in stores the user whose id each page is expected to receive, so every show(...)
        // assertion below expects '1001'.
        TestSupport.signIn();
        // Clearing the log lets s6 count only the lines written during its own run.
        ShadowLog.clear();
    }

    /** The shop tab, opened from the main screen's 商城 button. */
    private MainActivity openShopTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_shop).performClick();
        // Idling the main looper runs the posted tab switch and page load before the WebView is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes one queued start, and the empty body keeps draining. Later
        // getNextStartedActivity calls then return only the screens opened by bridge calls.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started by itself
        }
        return main;
    }

    /**
     * The cast needs the layout to hold a WebView under that id; any other view type throws
     * ClassCastException.
     */
    private static WebView web(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /** S1: the shop page loads, gets the signed-in user's id and opens goods and the cart. */
    @Test
    public void s1ShopPageGetsUserAndOpensGoodsAndCart() {
        MainActivity main = openShopTab();
        WebView webView = web(main, R.id.webview);
        assertEquals("file:///android_asset/onlingshopping/onlingshop.html", shadowOf(webView).getLastLoadedUrl());
        // The asset page is loaded with file access switched off, and the test pins that setting.
        assertFalse(webView.getSettings().getAllowFileAccess());
        // The bridge is looked up by its registered name and cast to the fragment's nested type,
        // so the test calls the same methods the page script would.
        Shopping.JSMethod hello = (Shopping.JSMethod) shadowOf(webView).getJavascriptInterface("hello");

        hello.showAndroid();
        // showAndroid answers by loading a javascript: URL with the user id quoted as text, so
        // user 1001 gives show('1001').
        assertEquals("javascript:show('1001')", shadowOf(webView).getLastLoadedUrl());

        hello.gotoDetails("7002");
        // gotoDetails starts the goods screen from the host activity, passing the page's id
        // through unchanged as the goodsId extra.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7002", details.getStringExtra("goodsId"));

        hello.gotoShopCar();
        assertEquals(ShoppingCarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** S2: the goods page gets "userId,goodsId" in one text and its back button closes the screen. */
    @Test
    public void s2GoodsPageGetsUserAndGoodsId() {
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "7001")).setup().get();
        WebView webView = web(activity, R.id.webView);
        assertEquals("file:///android_asset/onlingshopping/dancedetail.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getAllowFileAccess());
        GoodsDetailsActivity.JSMethod hello = (GoodsDetailsActivity.JSMethod) shadowOf(webView).getJavascriptInterface("hello");

        hello.showGoodsId();
        // showGoodsId joins the user id and the goodsId extra with a comma: user 1001 and extra
        // 7001 give get('1001,7001').
        assertEquals("javascript:get('1001,7001')", shadowOf(webView).getLastLoadedUrl());
        hello.showAndroid();
        assertEquals("javascript:show('1001')", shadowOf(webView).getLastLoadedUrl());

        hello.onBack();
        // isFinishing turning true shows that onBack called finish() on the goods screen.
        assertTrue(activity.isFinishing());
    }

    /** S3: the cart page gets the user's id and its back button closes the screen. */
    @Test
    public void s3CartPageGetsUser() {
        ShoppingCarActivity activity = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        WebView webView = web(activity, R.id.webview);
        assertEquals("file:///android_asset/onlingshopping/shopcar.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getAllowFileAccess());
        ShoppingCarActivity.JSMethod hello = (ShoppingCarActivity.JSMethod) shadowOf(webView).getJavascriptInterface("hello");

        hello.showAndroid();
        assertEquals("javascript:show('1001')", shadowOf(webView).getLastLoadedUrl());

        hello.back();
        assertTrue(activity.isFinishing());
    }

    /** S4: the cart's Alipay call asks the server for a pay request, and the pay screen ends unpaid. */
    @Test
    public void s4AlipayFromCartStaysUnpaid() throws Exception {
        final ShoppingCarActivity activity = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        ShoppingCarActivity.JSMethod hello = (ShoppingCarActivity.JSMethod) shadowOf(web(activity, R.id.webview)).getJavascriptInterface("hello");
        // The count taken first makes the check independent of rows left by earlier runs; the call
        // must add exactly one.
        int before = payRequests("7101", "alipay");

        hello.helloJs("7101");
        final Intent[] next = new Intent[1];
        // The pay request completes asynchronously, so waitFor polls for the started screen. The
        // one-slot array carries the intent out of the lambda, which cannot assign a local
        // variable.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getStringExtra("result"));

        // PayActivity is built from the very intent the cart started, so it receives the same
        // result extra.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, next[0]).setup().get();
        TestSupport.waitFor(() -> pay.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals(before + 1, payRequests("7101", "alipay"));
        // The order row for 7101 must still read status "10" after the failed payment.
        assertEquals("10", order("7101").get("status").getAsString());
    }

    /** S5: the goods page's WeChat call gets a pay request; without WeChat the user is told, nothing is paid. */
    @Test
    public void s5WeChatPayFromGoodsPageStaysUnpaid() throws Exception {
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "7001")).setup().get();
        GoodsDetailsActivity.JSMethod hello = (GoodsDetailsActivity.JSMethod) shadowOf(web(activity, R.id.webView)).getJavascriptInterface("hello");
        int before = payRequests("7101", "wechat");

        hello.wxPay("7101");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is compared in full, so any change to the wording breaks this check.
        assertEquals("对不起,您的微信版本过低,不支持该功能,请升级您的微信版本!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, payRequests("7101", "wechat"));
        assertEquals("10", order("7101").get("status").getAsString());
    }

    /** S5: a pay answer that is no JSON (the server's "no such path" page) closes the dialog and says so. */
    @Test
    public void s5WeChatPayUnreadableAnswer() throws Exception {
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "7001")).setup().get();
        GoodsDetailsActivity.JSMethod hello = (GoodsDetailsActivity.JSMethod) shadowOf(web(activity, R.id.webView)).getJavascriptInterface("hello");
        // HttpUrl.Wx is static and shared, so its value is saved here and restored in finally.
        // That way a timeout in waitFor cannot leave other tests pointing at the wrong path.
        String wx = HttpUrl.Wx;
        HttpUrl.Wx = HttpUrl.BASE_URL + "/wechatPay/none";
        try {
            hello.wxPay("7101");
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            HttpUrl.Wx = wx;
        }
        // An answer that is not JSON ends with the conn_error toast, and the progress dialog must
        // already be dismissed.
        assertEquals(activity.getString(R.string.conn_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** S6: shares go to the WeChat and Weibo stand-ins, which send nothing (no app installed). */
    @Test
    public void s6SharesReachWeChatAndWeibo() {
        MainActivity main = openShopTab();
        Shopping.JSMethod shop = (Shopping.JSMethod) shadowOf(web(main, R.id.webview)).getJavascriptInterface("hello");
        shop.wxShareToFriend();
        shop.wxShareToChat();
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "7001")).setup().get();
        GoodsDetailsActivity.JSMethod goods = (GoodsDetailsActivity.JSMethod) shadowOf(web(details, R.id.webView)).getJavascriptInterface("hello");
        goods.wxShareToFriend();
        goods.sinaShare();

        // Expected WeChat lines are three: two from the shop tab and one from the goods page.
        // sinaShare must log at least one Weibo line. startsWith lets a line carry extra text
        // after the fixed start.
        int weChat = 0;
        boolean weibo = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            weChat += item.msg.startsWith("WeChat is not installed; request not sent") ? 1 : 0;
            weibo |= item.msg.startsWith("Weibo is not installed; share not sent");
        }
        assertEquals(3, weChat);
        assertTrue(weibo);
        // Sharing must leave the goods screen open.
        assertFalse(details.isFinishing());
    }

    /**
     * This does a linear scan of goodsOrders by id and returns null when none matches. Callers
     * chain .get("status") on the result, so an absent order throws NullPointerException.
     */
    static JsonObject order(String id) throws Exception {
        for (com.google.gson.JsonElement e : TestSupport.table("goodsOrders")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Only rows matching both orderId and channel are counted. Every row must carry both fields,
     * since get(...).getAsString() is called on each one.
     */
    static int payRequests(String orderId, String channel) throws Exception {
        JsonArray rows = TestSupport.table("payRequests");
        int n = 0;
        for (com.google.gson.JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            n += orderId.equals(r.get("orderId").getAsString()) && channel.equals(r.get("channel").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
