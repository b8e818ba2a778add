/*
 * Exercises the edge cases of the order screens. These include checks made on the phone versus
 * refusals sent by the server, labels and buttons that depend on the order's status, taps made
 * before data has loaded, and failures caused by error pages or by a socket that never answers.
 * Some tests hold the monitor of the server object returned by standIn(), so requests stay
 * unanswered while they act. Others overwrite static HttpUrl fields and restore them in finally
 * blocks, so later tests reach the usual endpoints. Where nothing on screen changes, a rise in
 * ShadowToast.shownToastCount serves as the sign that replies have arrived.
 */
package teacher.longke.com.teacher.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.GoodsDetailsActivity;
import teacher.longke.com.teacher.activity.GoodsOrderActivity;
import teacher.longke.com.teacher.activity.OrderCommentActivity;
import teacher.longke.com.teacher.activity.OrderDetailActivity;
import teacher.longke.com.teacher.activity.OrderDetailsActivity;
import teacher.longke.com.teacher.activity.OrderSuerReceivActivity;
import teacher.longke.com.teacher.activity.RequestReturnGoodsActivity;
import teacher.longke.com.teacher.activity.RequestReturnReasonActivity;
import teacher.longke.com.teacher.adapter.IndicatorSendingAdapter;
import teacher.longke.com.teacher.fragment.HistoryOrderFragment;
import teacher.longke.com.teacher.fragment.PayingFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teacher.longke.com.teacher.shop.OrderJobsTest.click;
import static teacher.longke.com.teacher.shop.OrderJobsTest.comment;
import static teacher.longke.com.teacher.shop.OrderJobsTest.list;
import static teacher.longke.com.teacher.shop.OrderJobsTest.next;
import static teacher.longke.com.teacher.shop.OrderJobsTest.orders;
import static teacher.longke.com.teacher.shop.OrderJobsTest.row;
import static teacher.longke.com.teacher.shop.ShopPagesTest.order;
import static teacher.longke.com.teacher.shop.ShopPagesTest.payRequests;

/** The rules, branches and error paths the order jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Before
    public void setUp() {
        // Delegating to OrderJobsTest's setUp keeps the sign-in and the reset of the tab fragments
        // the same in both classes.
        new OrderJobsTest().setUp();
    }

    /** An empty comment shows the server's refusal; one sent without touching the stars still goes through. */
    @Test
    public void commentNeedsTextButNotStars() throws Exception {
        final OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class,
                new Intent().putExtra("orderId", "7112")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("舞蹈袜"));
        // The comment text is still empty, so the refusal toast comes back as the reply and the
        // status stays "40".
        click(activity, "提交评价");
        TestSupport.waitFor(() -> "请输入评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", order("7112").get("status").getAsString());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("袜子透气");
        click(activity, "提交评价");
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The stars were never touched, so the rating is sent as 0 and stored as "0.0".
        assertEquals("0.0", comment("袜子透气").get("score").getAsString());
        assertEquals("50", order("7112").get("status").getAsString());
    }

    /** A return request without a reason is stopped on the phone. */
    @Test
    public void returnNeedsReason() throws Exception {
        RequestReturnReasonActivity activity = Robolectric.buildActivity(RequestReturnReasonActivity.class,
                new Intent().putExtra("orderId", "7107")).setup().get();
        // No wait is needed here, because the missing reason is caught before any request is sent
        // and the toast appears at once.
        click(activity, "提交申请");
        assertEquals("请输入退货原因", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("40", order("7107").get("status").getAsString());
    }

    /** A refused return shows the refusal and its reason; a refunded one without reason shows "无". */
    @Test
    public void returnProgressByState() throws Exception {
        final RequestReturnGoodsActivity refused = Robolectric.buildActivity(RequestReturnGoodsActivity.class,
                new Intent().putExtra("orderId", "7109")).setup().get();
        // A refused return shows the refusal text, its reason, and the handling date.
        TestSupport.waitFor(() -> TestSupport.texts(refused).contains("抱歉,商户拒绝退款"));
        assertEquals("颜色不对", ((TextView) refused.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_date_deal).getVisibility());

        final RequestReturnGoodsActivity refunded = Robolectric.buildActivity(RequestReturnGoodsActivity.class,
                new Intent().putExtra("orderId", "7110")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(refunded).contains("您的申请通过, 退款成功"));
        // "无" is shown when the server has no reason stored for the return.
        assertEquals("无", ((TextView) refunded.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.tv_date_success).getVisibility());
    }

    /** Receipt of an order that is not 待收货 is refused: no comment screen, state kept. */
    @Test
    public void receiptRefusedForOrderNotShipped() throws Exception {
        final OrderSuerReceivActivity activity = Robolectric.buildActivity(OrderSuerReceivActivity.class,
                new Intent().putExtra("orderId", "7111")).setup().get();
        // Order 7111 is shown with the history label, which is not the state that receipt accepts.
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("历史订单"));
        click(activity, "确认收货");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The refusal starts no activity, so there is nothing to wait for. Instead the main looper
        // is idled every 50 ms for 1.5 s so that any reply gets handled before the check.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("50", order("7111").get("status").getAsString());
    }

    /** The detail's bottom button follows the tab it came from: 查看退货 for returns, none for history. */
    @Test
    public void detailButtonByFlag() throws Exception {
        // The flag "4" marks the returns tab as the origin, which gives the detail screen its 查看退货
        // button.
        final OrderDetailsActivity returning = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", "7108").putExtra("flag", "4")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(returning).contains("退货中小店"));
        click(returning, "查看退货");
        Intent follow = next(returning);
        assertEquals(RequestReturnGoodsActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("7108", follow.getStringExtra("orderId"));

        final OrderDetailsActivity done = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", "7111").putExtra("flag", "5")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(done).contains("已完成小店"));
        assertTrue(TestSupport.texts(done).contains("历史订单"));
        // With flag "5" the whole bottom bar is GONE.
        assertEquals(View.GONE, done.findViewById(R.id.ll_bottom_pay).getVisibility());
    }

    /** The history tab lists every state of the user's orders. */
    @Test
    public void historyListsAllStates() throws Exception {
        // Position 5 opens the history tab.
        orders(5);
        RecyclerView history = list(HistoryOrderFragment.historyOrderFragment);
        for (String store : new String[]{"待付款小店", "待收货小店", "待评价小店", "退货中小店", "已完成小店"}) {
            assertNotNull(store, row(history, store));
        }
        assertNull(row(history, "别人的小店"));
    }

    /** Only an unpaid order gets a pay request; the server's refusal is shown. */
    @Test
    public void payRefusedForOrderNotUnpaid() throws Exception {
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("goodsId", "7001")).setup().get();
        // The WebView's JavaScript interface, registered under the name "hello", is fetched from
        // its shadow and called directly, as script in the page would call it.
        GoodsDetailsActivity.JSMethod hello = (GoodsDetailsActivity.JSMethod)
                shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("hello");
        // Order 7103 has status "20", so the request is refused before any pay request is
        // recorded.
        hello.wxPay("7103");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该订单不是待付款订单", ShadowToast.getTextOfLatestToast());
        assertEquals(0, payRequests("7103", "wechat"));
        assertEquals("20", order("7103").get("status").getAsString());
    }

    /** A 待收货 row whose state is 40 gets the label the adapter gives it, instead of failing. */
    @Test
    public void sendingRowLabelsState40() {
        // A plain Activity hosts the adapter, so the adapter is tested without the order screen or
        // the server.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean is built from hand-written JSON with status "40". One item at 2.5 gives the
        // total of 2.50 checked below.
        OrderShopBean bean = new Gson().fromJson("{\"data\":{\"iData\":[{\"id\":\"1\",\"storeName\":\"状态四十店\",\"status\":\"40\","
                + "\"list\":[{\"goodCount\":1,\"goodSinglePrice\":2.5,\"storeGoodBaseName\":\"袜\"}]}]}}", OrderShopBean.class);
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(recycler);
        recycler.setAdapter(new IndicatorSendingAdapter(host, bean.getData().getIData()));
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        String texts = TestSupport.texts(row(recycler, "状态四十店"));
        // For status "40" this adapter shows the 待付款 label.
        assertTrue(texts, texts.contains("待付款") && texts.contains("共1件商品   合计:2.50"));
    }

    static String conn() {
        // The conn_error string resource is the toast text the screens are expected to show when a
        // request fails.
        return RuntimeEnvironment.getApplication().getString(R.string.conn_error);
    }

    /** The stand-in server: while a test holds its lock, no request is answered. */
    static Object standIn() throws Exception {
        // The class is loaded through the system class loader rather than Robolectric's own, which
        // would give a separate copy of the class. Its static get() returns the object whose
        // monitor the tests hold.
        return ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer").getMethod("get").invoke(null);
    }

    /** Send or pay tapped before the order has loaded does nothing; once loaded, pay hands on the order. */
    @Test
    public void tapsBeforeOrderLoaded() throws Exception {
        final OrderDetailActivity detail;
        // While the monitor is held, no reply arrives. Both taps therefore happen before any order
        // data has loaded, and neither may start an activity.
        synchronized (standIn()) {
            click(Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("orderId", "7107")).setup().get(), "提交评价");
            detail = Robolectric.buildActivity(OrderDetailActivity.class,
                    new Intent().putExtra("index", "1").putExtra("orderId", "7101")).setup().get();
            detail.findViewById(R.id.tv_pay).performClick();
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
        // Once the monitor is released, the detail loads and the same tap hands on order 7101.
        TestSupport.waitFor(() -> TestSupport.texts(detail).contains("待付款小店"));
        detail.findViewById(R.id.tv_pay).performClick();
        assertEquals("7101", next(detail).getStringExtra("orderId"));
    }

    /** An error reply to the order lists is shown on each tab. */
    @Test
    public void listsShowErrorReply() throws Exception {
        // With an empty USERID, every list request goes out without a userId.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "");
        ((ViewPager) orders(3).findViewById(R.id.pager)).setOffscreenPageLimit(4);
        // The offscreen limit of 4 set above keeps all five tabs alive, so each tab's request
        // fails and five toasts appear.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 5);
        assertEquals("缺少参数userId", ShadowToast.getTextOfLatestToast());
    }

    /** Tabs left before their list requests fail still say so. */
    @Test
    public void tabsLeftBeforeFailure() throws Exception {
        // The socket binds an ephemeral loopback port and never answers. Requests sent to it hang
        // until the socket is closed.
        java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        String url = HttpUrl.OrderList;
        // Only the list URL is redirected; the other requests still reach the server.
        HttpUrl.OrderList = "http://127.0.0.1:" + silent.getLocalPort() + "/skl";
        try {
            ActivityController<GoodsOrderActivity> screen = Robolectric.buildActivity(GoodsOrderActivity.class,
                    new Intent().putExtra("position", 3)).setup();
            ((ViewPager) screen.get().findViewById(R.id.pager)).setOffscreenPageLimit(4);
            // The test waits until the first and last tabs have views, so their list requests are
            // known to have started.
            TestSupport.waitFor(() -> PayingFragment.payingFragment.getView() != null
                    && HistoryOrderFragment.historyOrderFragment.getView() != null);
            // The screen is destroyed before the socket is closed, so the failures arrive after
            // the tabs have been left. The test still expects one toast per tab.
            screen.pause().stop().destroy();
            silent.close();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 5);
        } finally {
            // The URL is restored even if the test fails, so later tests reach the usual endpoint.
            HttpUrl.OrderList = url;
        }
    }

    /** Order screens answered by an error page say so; return screens close their dialog. */
    @Test
    public void returnScreensShowErrorPage() throws Exception {
        String detail = HttpUrl.OrderDetail, reason = HttpUrl.ORDER_REQUEST_BACK_REASON;
        // Both URLs point at a path under BASE_URL, so the server answers with an error page
        // instead of order data.
        HttpUrl.OrderDetail = HttpUrl.ORDER_REQUEST_BACK_REASON = HttpUrl.BASE_URL + "/none";
        try {
            Robolectric.buildActivity(RequestReturnGoodsActivity.class, new Intent().putExtra("orderId", "7108")).setup();
            // The loading dialog must close even though the reply is an error page.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(conn(), ShadowToast.getTextOfLatestToast());
            RequestReturnReasonActivity ask = Robolectric.buildActivity(RequestReturnReasonActivity.class,
                    new Intent().putExtra("orderId", "7107")).setup().get();
            ((EditText) ask.findViewById(R.id.et_reason)).setText("不想要了");
            click(ask, "提交申请");
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The failed submit keeps the reason screen open and leaves the order at "40".
            assertFalse(ask.isFinishing());
            assertEquals("40", order("7107").get("status").getAsString());
            // The count is taken first, because the next two screens should each add exactly one
            // toast, whatever toasts were shown before.
            int shown = ShadowToast.shownToastCount();
            Robolectric.buildActivity(OrderSuerReceivActivity.class, new Intent().putExtra("orderId", "7104")).setup();
            Robolectric.buildActivity(OrderCommentActivity.class, new Intent().putExtra("orderId", "7105")).setup();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        } finally {
            HttpUrl.OrderDetail = detail;
            HttpUrl.ORDER_REQUEST_BACK_REASON = reason;
        }
    }

    /**
     * The delete button's id differs between tabs, so the caller passes it in. The dialog's
     * tv_sure then confirms the delete.
     */
    static void confirmDelete(RecyclerView list, String store, int button) {
        row(list, store).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** A delete answered by an error page keeps the row; one answered after scrolling drops that order's row. */
    @Test
    public void deleteByErrorPageOrAfterScrolling() throws Exception {
        String del = HttpUrl.Del;
        // With the delete URL answered by an error page, both tabs' deletes fail and each shows
        // one toast.
        HttpUrl.Del = HttpUrl.BASE_URL + "/none";
        try {
            GoodsOrderActivity activity = orders(1);
            confirmDelete(list(PayingFragment.payingFragment), "待付款小店", R.id.tv_order_delete);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4);
            // The history tab's row uses tv_delete_order rather than tv_order_delete.
            confirmDelete(list(HistoryOrderFragment.historyOrderFragment), "历史删除店", R.id.tv_delete_order);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(conn(), ShadowToast.getTextOfLatestToast());
        } finally {
            HttpUrl.Del = del;
        }
        // Del has been restored by now, so this delete reaches the server.
        RecyclerView history = list(HistoryOrderFragment.historyOrderFragment);
        // While the monitor is held, the delete stays unanswered. Meanwhile the list is shrunk to
        // 300 pixels and scrolled to its end, so the deleted row has moved by the time the reply
        // comes in.
        synchronized (standIn()) {
            confirmDelete(history, "历史删除店", R.id.tv_delete_order);
            history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            history.layout(0, 0, 1080, 300);
            history.scrollBy(0, 100000);
        }
        // The reply's toast shows that the delete has been answered, and the server's order 7113
        // must then be gone.
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("7113"));
        // The list is scrolled back and laid out again, so the remaining rows are attached and can
        // be searched.
        history.scrollToPosition(0);
        history = list(HistoryOrderFragment.historyOrderFragment);
        assertNull(row(history, "历史删除店"));
        // Only the deleted order's row goes; other rows stay in the list.
        assertNotNull(row(history, "待付款小店"));
    }
}
