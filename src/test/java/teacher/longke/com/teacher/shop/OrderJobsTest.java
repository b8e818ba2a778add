/*
 * Drives the shop's order screens end to end under Robolectric. Each test opens a screen with
 * Intent extras, taps its views, then checks both what the screen shows and the server's order
 * records, read through ShopPagesTest.order and payRequests. Shared static helpers do the
 * following: open the order activity on a tab, wait for a tab's RecyclerView to get an adapter and
 * lay it out by hand so rows exist, find rows or TextViews by their text, and capture the next
 * started activity. setUp signs in and clears the five static tab fragments so that each
 * GoodsOrderActivity creates fresh ones. OrderRulesTest reuses these helpers and this setUp, and
 * the tests rely on fixed order ids such as 7101 being present on the server.
 */
package teacher.longke.com.teacher.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.GoodsOrderActivity;
import teacher.longke.com.teacher.activity.OrderBuyActivity;
import teacher.longke.com.teacher.activity.OrderCommentActivity;
import teacher.longke.com.teacher.activity.OrderDetailsActivity;
import teacher.longke.com.teacher.activity.OrderSuerReceivActivity;
import teacher.longke.com.teacher.activity.PayActivity;
import teacher.longke.com.teacher.activity.RequestReturnGoodsActivity;
import teacher.longke.com.teacher.activity.RequestReturnReasonActivity;
import teacher.longke.com.teacher.activity.VideoPayActivity;
import teacher.longke.com.teacher.fragment.HistoryOrderFragment;
import teacher.longke.com.teacher.fragment.OrderCommentFragment;
import teacher.longke.com.teacher.fragment.PayingFragment;
import teacher.longke.com.teacher.fragment.ReturnFragment;
import teacher.longke.com.teacher.fragment.SendingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teacher.longke.com.teacher.shop.ShopPagesTest.order;
import static teacher.longke.com.teacher.shop.ShopPagesTest.payRequests;

/** The order jobs S7–S14, run through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() {
        // Signing in comes first, so every screen built afterwards finds a signed-in user.
        TestSupport.signIn();
        // The five tabs are process-wide singletons; each test's order screen gets its own.
        PayingFragment.payingFragment = null;
        SendingFragment.sendingFragment = null;
        OrderCommentFragment.orderCommentFragment = null;
        ReturnFragment.returnFragment = null;
        HistoryOrderFragment.historyOrderFragment = null;
    }

    /** My orders opened on a tab (1 待付款 … 5 历史订单) as the My tab's rows open it. */
    static GoodsOrderActivity orders(int position) {
        // setup() takes the activity through create, start and resume before returning it. The
        // position extra counts from 1, as the Javadoc above shows.
        return Robolectric.buildActivity(GoodsOrderActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** The tab's list once its rows are laid out. */
    static RecyclerView list(final android.support.v4.app.Fragment tab) throws Exception {
        // The view is checked before findViewById is called on it, so the poll never dereferences
        // null. The adapter is waited for as well, because rows can only be laid out once one is
        // set.
        TestSupport.waitFor(() -> tab.getView() != null
                && ((RecyclerView) tab.getView().findViewById(R.id.recycler)).getAdapter() != null);
        RecyclerView recycler = (RecyclerView) tab.getView().findViewById(R.id.recycler);
        // The recycler is measured and laid out by hand with a large fixed height. This makes its
        // rows attached children, and row() relies on that because it only searches attached
        // children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 8000);
        return recycler;
    }

    /** The row of a list that shows the text, or null. */
    static View row(RecyclerView recycler, String text) {
        // Only views currently attached are scanned, not the adapter's data, so a row outside the
        // laid-out area yields null. When several rows match, the first one wins.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (TestSupport.texts(recycler.getChildAt(i)).contains(text)) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /** The visible TextView showing exactly this text. */
    static View withText(View view, String text) {
        // The search is depth-first: the view itself is checked before its children, and the first
        // TextView whose whole text equals the argument is returned. Partial matches do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        // If no view carries exactly this text, withText returns null and this line throws, which
        // fails the test at the tap.
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    static Intent next(final Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so the one seen inside the poll is
        // kept in this one-element array rather than read a second time.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** S7: each tab lists the user's orders of its state, with store, goods and totals. */
    @Test
    public void s7OrdersListedByState() throws Exception {
        // Position 1 opens the unpaid tab. The activity fills PayingFragment.payingFragment, which
        // list() then reads.
        GoodsOrderActivity activity = orders(1);
        RecyclerView paying = list(PayingFragment.payingFragment);
        String row = TestSupport.texts(row(paying, "待付款小店"));
        // The row's texts are joined into one string, which also serves as the failure message.
        // Two pairs at ¥89.0 each give the total of 178.00 checked on the next line.
        assertTrue(row, row.contains("舞蹈鞋") && row.contains("白色 36码") && row.contains("¥89.0") && row.contains("x2"));
        assertTrue(row, row.contains("共2件商品   合计:178.00"));
        // The rows of another state and of another user's store must be absent from this tab.
        assertNull(row(paying, "待收货小店"));
        assertNull(row(paying, "别人的小店"));

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        // Pager items count from 0, so item 3 set above is the fourth tab, the returns list.
        RecyclerView returns = list(ReturnFragment.returnFragment);
        assertTrue(TestSupport.texts(row(returns, "退货中小店")).contains("合计:256.00"));
        assertNull(row(returns, "待付款小店"));
    }

    /** S8: the pay button of an unpaid order opens the pay screen; paying hands over to Alipay, unpaid. */
    @Test
    public void s8PayUnpaidOrderFromList() throws Exception {
        GoodsOrderActivity activity = orders(1);
        // The pay button belongs to the row itself, so it is found within that row rather than in
        // the whole window.
        row(list(PayingFragment.payingFragment), "待付款小店").findViewById(R.id.tv_order_pay).performClick();
        Intent buy = next(activity);
        assertEquals(OrderBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The price goes across as the string "178.0", not as a number.
        assertEquals("7101", buy.getStringExtra("orderId"));
        assertEquals("178.0", buy.getStringExtra("price"));

        OrderBuyActivity screen = Robolectric.buildActivity(OrderBuyActivity.class, buy).setup().get();
        assertTrue(TestSupport.texts(screen).contains("¥178.0"));
        // The pay requests are counted before paying, so the check below looks for exactly one new
        // request, whatever earlier tests have sent.
        int before = payRequests("7101", "alipay");
        click(screen, "确认支付");
        assertEquals(PayActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(before + 1, payRequests("7101", "alipay"));
        // The status is still "10" after paying, because handing over to the pay screen does not
        // change the order.
        assertEquals("10", order("7101").get("status").getAsString());
    }

    /** S9: deleting an order after confirming removes its row and the server's order. */
    @Test
    public void s9DeleteOrder() throws Exception {
        orders(1);
        final RecyclerView paying = list(PayingFragment.payingFragment);
        row(paying, "删除测试店").findViewById(R.id.tv_order_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("确定要删除该订单吗?"));
        // tv_sure is the confirm button of the dialog that asks about deleting.
        dialog.findViewById(R.id.tv_sure).performClick();
        // The toast is the only signal that the delete request has been answered, so the test
        // waits for it before checking the server.
        TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("7102"));
        // Counting runs over the adapter's data, not the attached views, so rows outside the
        // laid-out area are counted too.
        assertEquals(1, countWithStore(paying, "待付款小店"));
        assertEquals(0, countWithStore(paying, "删除测试店"));
    }

    /**
     * Each adapter entry is cast to IDataBean. An entry of another type raises ClassCastException
     * and fails the test.
     */
    private static int countWithStore(RecyclerView recycler, String store) {
        int n = 0;
        for (Object o : ((java.util.List<?>) listOf(recycler))) {
            n += store.equals(((teacher.longke.com.teacher.model.OrderShopBean.DataBean.IDataBean) o).getStoreName()) ? 1 : 0;
        }
        return n;
    }

    private static Object listOf(RecyclerView recycler) {
        try {
            // The adapter's field named "list" is read by reflection. getDeclaredField looks only
            // in the adapter's own class, not its superclasses. Any reflection failure is turned
            // into an AssertionError, so it shows up as a test failure.
            java.lang.reflect.Field f = recycler.getAdapter().getClass().getDeclaredField("list");
            f.setAccessible(true);
            return f.get(recycler.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** S10: an unpaid order's details, and its pay button. */
    @Test
    public void s10OrderDetails() throws Exception {
        // The flag "1" marks the unpaid tab as the screen's origin, and the price travels as a
        // string extra.
        final OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
                .putExtra("orderId", "7101").putExtra("flag", "1").putExtra("price", "178.0")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("待付款小店"));
        String texts = TestSupport.texts(activity);
        // Each expected text is used as its own failure message, so a failure names the missing
        // value.
        for (String s : new String[]{"7101", "待付款", "顺丰", "SF7101", "王老师", "13800000001", "某路1号", "请尽快发货"}) {
            assertTrue(s, texts.contains(s));
        }
        // "支付" has to match a TextView's whole text. The pay screen it opens receives the amount
        // under the key "sum", not "price".
        click(activity, "支付");
        Intent pay = next(activity);
        assertEquals(VideoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("178.0", pay.getStringExtra("sum"));
        assertEquals("7101", pay.getStringExtra("orderId"));
    }

    /** S11: confirming receipt moves the order to 待评价 and opens the comment screen. */
    @Test
    public void s11ConfirmReceipt() throws Exception {
        final OrderSuerReceivActivity activity = Robolectric.buildActivity(OrderSuerReceivActivity.class,
                new Intent().putExtra("orderId", "7104")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("收货测试店"));
        assertTrue(TestSupport.texts(activity).contains("待收货") && TestSupport.texts(activity).contains("SF7104"));
        click(activity, "确认收货");
        // The confirm dialog's tv_sure button sends the receipt request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent comment = next(activity);
        assertEquals(OrderCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("7104", comment.getStringExtra("orderId"));
        // Confirming receipt is expected to move the order's status to "40".
        assertEquals("40", order("7104").get("status").getAsString());
    }

    /** S12: rating and commenting stores the comment and closes the order. */
    @Test
    public void s12CommentOrder() throws Exception {
        final OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class,
                new Intent().putExtra("orderId", "7105")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("舞蹈鞋"));
        assertTrue(TestSupport.texts(activity).contains("评价测试店") && TestSupport.texts(activity).contains("x2"));
        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4f);
        ((EditText) activity.findViewById(R.id.et_comment)).setText("鞋子很合脚");
        // The rating of 4 set above is expected to be stored as the string "4.0".
        click(activity, "提交评价");
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject comment = comment("鞋子很合脚");
        // The comment is expected to be tied to goods 7001 and user 1001.
        assertEquals("7001", comment.get("storeGoodBaseId").getAsString());
        assertEquals("1001", comment.get("userId").getAsString());
        assertEquals("4.0", comment.get("score").getAsString());
        // Once the comment is stored, the order's status is expected to become "50".
        assertEquals("50", order("7105").get("status").getAsString());
    }

    /**
     * Returns the first entry of the server's goodComments table whose content equals the argument
     * exactly, or null if none does.
     */
    static JsonObject comment(String content) throws Exception {
        for (JsonElement e : TestSupport.table("goodComments")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** S13: asking to return an order stores the reason and moves it to the returns. */
    @Test
    public void s13RequestReturn() throws Exception {
        final RequestReturnReasonActivity activity = Robolectric.buildActivity(RequestReturnReasonActivity.class,
                new Intent().putExtra("orderId", "7106")).setup().get();
        ((EditText) activity.findViewById(R.id.et_reason)).setText("颜色和图片不一样");
        click(activity, "提交申请");
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = order("7106");
        // A submitted return moves the order to status "1000" and keeps the typed text as
        // refundReason.
        assertEquals("1000", o.get("status").getAsString());
        assertEquals("颜色和图片不一样", o.get("refundReason").getAsString());
    }

    /** S14: a submitted return shows its first step and reason. */
    @Test
    public void s14FollowReturn() throws Exception {
        final RequestReturnGoodsActivity activity = Robolectric.buildActivity(RequestReturnGoodsActivity.class,
                new Intent().putExtra("orderId", "7108")).setup().get();
        // The loading has finished once this first-step message appears.
        TestSupport.waitFor(() -> TestSupport.texts(activity).contains("您的申请已提交,请耐心等待商家处理"));
        assertEquals("尺码不合适", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());
        // At the first step the request date is shown, while the handling date is INVISIBLE, which
        // keeps its space, rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_date_request).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_date_deal).getVisibility());
        assertFalse(activity.isFinishing());
        // Following a return is only a view, so the order must still exist afterwards.
        assertNotNull(order("7108"));
    }
}
