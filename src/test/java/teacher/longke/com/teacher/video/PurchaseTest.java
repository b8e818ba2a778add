/*
 * Walks the purchase screens with Robolectric and checks that buying a course, buying VIP and
 * sharing produce the expected order rows and intents, while the course stays locked and VIP stays
 * absent. The course flow chains screens by passing each started intent to the next buildActivity,
 * so every screen reads the extras the one before produced. text, withText and rows are
 * package-visible and also used by the other video tests. rows reads a table through
 * TestSupport.table and keeps the rows of one fkUserId.
 */
package teacher.longke.com.teacher.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CommitOrderActivity;
import teacher.longke.com.teacher.activity.MonthlyPaymentActivity;
import teacher.longke.com.teacher.activity.OrderBuyActivity;
import teacher.longke.com.teacher.activity.VideoCourseShareActivity;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.activity.VideoMemberActivity;
import teacher.longke.com.teacher.activity.PayActivity;
import teacher.longke.com.teacher.activity.VideoPayActivity;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V9 buy a course, V10 VIP status, V11 buy VIP, V12 share a course: orders stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Each test starts from TestSupport.signIn; the tests that switch USERID to 1002 or 2001 do so
     * afterwards.
     */
    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Casts the found view to TextView, so the id must name one; callers compare the returned
     * String whole.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order: the view itself is tested first, then each child subtree
     * in turn, and the first match wins. If two views share a label, the one earlier in the tree
     * is returned. Returns null when none matches, and callers click the result directly.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps, in table order, the rows whose fkUserId read as a string equals userId. Every row of
     * the table must carry fkUserId for getAsString to work, and callers rely on the order to find
     * a newly appended row by index.
     */
    static List<JsonObject> rows(String table, String userId) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : TestSupport.table(table)) {
            if (userId.equals(e.getAsJsonObject().get("fkUserId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    // V9: the order page shows the course and price; pay creates the course order, which stays
    // unpaid, and the course stays locked.
    @Test
    public void buyCourseCreatesUnpaidOrder() throws Exception {
        // 支付 does nothing before the course has loaded, nor after it failed to.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class).putExtra("videoCourseId", "6999");
        // Course 6999 has no data, so its load fails. Pay is clicked twice with a sleep and a
        // main-looper idle after each, covering a click before the reply and one after the
        // failure.
        CommitOrderActivity failed = Robolectric.buildActivity(CommitOrderActivity.class, unknown).setup().get();
        for (int i = 0; i < 2; i++) {
            failed.findViewById(R.id.tv_pay).performClick();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither click may have started any screen.
        assertNull(shadowOf(failed).getNextStartedActivity());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitOrderActivity.class).putExtra("videoCourseId", "6102");
        final CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, intent).setup().get();
        // The wait ends when the title shows, after which price, store and total are read without
        // further waits.
        TestSupport.waitFor(() -> "中考数学冲刺".equals(text(order, R.id.tv_name)));
        assertEquals("¥99.00", text(order, R.id.tv_price));
        assertEquals("名师数学工作室", text(order, R.id.tv_laiyuan));
        assertEquals("总额:¥99.00", text(order, R.id.tv_total));
        order.findViewById(R.id.tv_pay).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(VideoPayActivity.class.getName(), next.getComponent().getClassName());
        // The sum extra is the price without the ¥ sign: "99.00" for ¥99.00.
        assertEquals("99.00", next.getStringExtra("sum"));
        assertEquals("6102", next.getStringExtra("videoCourseId"));

        // The user's order count is taken first so the new row can be found by position. If before
        // is 3, rows returns 4 rows afterwards and the new order sits at index 3.
        int before = rows("videoOrders", "1001").size();
        final VideoPayActivity ordering = Robolectric.buildActivity(VideoPayActivity.class, next).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it below.
        TestSupport.waitFor(() -> shadowOf(ordering).peekNextStartedActivity() != null);
        assertEquals(before + 1, rows("videoOrders", "1001").size());
        JsonObject row = rows("videoOrders", "1001").get(before);
        assertEquals("6102", row.get("fkVideoCourseId").getAsString());
        // The new row must hold course 6102 and status "1", the same status the VIP order keeps
        // after its pay clicks in buyVipCreatesUnpaidOrder.
        assertEquals("1", row.get("status").getAsString());
        Intent buy = shadowOf(ordering).getNextStartedActivity();
        // The id stored in the row is the orderId the payment screen is given.
        assertEquals(row.get("id").getAsString(), buy.getStringExtra("orderId"));

        final OrderBuyActivity pay = Robolectric.buildActivity(OrderBuyActivity.class, buy).setup().get();
        assertTrue(TestSupport.texts(pay).contains("¥99.00"));
        // The confirm control is found by its label, and the wait that follows covers the reply
        // before the payment intent is started.
        withText(pay.getWindow().getDecorView(), "确认支付").performClick();
        TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), alipay.getComponent().getClassName());
        // The payment string handed to PayActivity must begin with out_trade_no= followed by the
        // new order's id.
        assertTrue(alipay.getStringExtra("result").startsWith("out_trade_no=" + row.get("id").getAsString()));

        // Reopening course 6102 after the order still shows pay and hides play, so creating the
        // order did not unlock it.
        VideoDetailActivity detail = VideoDetailTest.open("6102", "6001");
        assertTrue(VideoDetailTest.shown(detail, R.id.pay));
        assertFalse(VideoDetailTest.shown(detail, R.id.play));

        // The order screen built earlier is still live, and its tv_month control leads to the VIP
        // plans screen.
        order.findViewById(R.id.tv_month).performClick();
        assertEquals(MonthlyPaymentActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    // V10: a teacher without VIP is asked to join; a member sees the expiry and renewal.
    @Test
    public void vipStatus() throws Exception {
        // Built with no intent for the default user, who holds no VIP, so the join prompt and the
        // 立即办理 label show.
        final VideoMemberActivity none = Robolectric.buildActivity(VideoMemberActivity.class).setup().get();
        TestSupport.waitFor(() -> "您还不是会员哦!".equals(text(none, R.id.tv2)));
        assertEquals("立即办理", text(none, R.id.tv_manage));
        none.findViewById(R.id.tv_manage).performClick();
        assertEquals(MonthlyPaymentActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());

        // User 1002 holds VIP in the server data, so the second screen shows an expiry and the
        // renew label.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "1002");
        final VideoMemberActivity vip = Robolectric.buildActivity(VideoMemberActivity.class).setup().get();
        TestSupport.waitFor(() -> text(vip, R.id.tv2).startsWith("到期时间:2100"));
        assertEquals("立即续费", text(vip, R.id.tv_manage));
    }

    // V11: the first plan is shown and its VIP order created unpaid; paying by Alipay or WeChat
    // leaves the teacher without VIP.
    @Test
    public void buyVipCreatesUnpaidOrder() throws Exception {
        // User 2001 starts with no VIP orders, so exactly one row appearing means the screen
        // created it while starting.
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "USERID", "2001");
        final MonthlyPaymentActivity a = Robolectric.buildActivity(MonthlyPaymentActivity.class).setup().get();
        // One wait covers both the plan text and the order row, since either may arrive last.
        TestSupport.waitFor(() -> "30元/3个月".equals(text(a, R.id.tv_month_price)) && rows("videoVipOrders", "2001").size() == 1);
        assertEquals("总额¥:30", text(a, R.id.tv_total));
        JsonObject row = rows("videoVipOrders", "2001").get(0);
        // The order names plan 6401, the first plan, whose price the screen shows.
        assertEquals("6401", row.get("vipPriceId").getAsString());
        assertEquals("1", row.get("status").getAsString());

        // Pay is tried with the default method, then again after choosing rb_wechat. The sleep
        // gives any reply time to land before a new member screen reads the status.
        a.findViewById(R.id.tv_pay).performClick();
        a.findViewById(R.id.rb_wechat).performClick();
        a.findViewById(R.id.tv_pay).performClick();
        Thread.sleep(500);
        final VideoMemberActivity member = Robolectric.buildActivity(VideoMemberActivity.class).setup().get();
        TestSupport.waitFor(() -> "您还不是会员哦!".equals(text(member, R.id.tv2)));
        // The single order row keeps status "1" after both tries.
        assertEquals("1", rows("videoVipOrders", "2001").get(0).get("status").getAsString());
    }

    // V12: share opens from the course page with its id and title; without WeChat the user is told so.
    @Test
    public void shareCourse() throws Exception {
        VideoDetailActivity detail = VideoDetailTest.open("6101", "6001");
        // The share icon on course 6101 passes courseId and title to the share screen.
        detail.findViewById(R.id.iv_bg_share).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoCourseShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6101", next.getStringExtra("courseId"));
        assertEquals("初中代数入门", next.getStringExtra("title"));
        VideoCourseShareActivity share = Robolectric.buildActivity(VideoCourseShareActivity.class, next).setup().get();
        share.findViewById(R.id.ll_share_weixin).performClick();
        // In the test environment the messaging app is not installed, so the click only shows the
        // install-check toast.
        assertEquals("请检查您的手机是否安装了微信", ShadowToast.getTextOfLatestToast());
        // The other share option's row is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.ll_share_sina).getVisibility());
    }
}
