/*
 * Robolectric tests for the My tab, the teacher's details, the account balance, withdrawals and
 * their records. Expected values come from server tables read with TestSupport.table, and writes
 * are confirmed by reading those tables again after the UI acts. The balance travels between
 * screens through the "money" preference: the account screen stores it, and the withdrawal screen
 * checks amounts against it. For that reason openWithdrawal goes through the account screen. The
 * row, balance and cashes helpers search those tables by one field.
 */
package teacher.longke.com.teacher.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.CapitalDetailActivity;
import teacher.longke.com.teacher.activity.GoodsOrderActivity;
import teacher.longke.com.teacher.activity.JiFenActivity;
import teacher.longke.com.teacher.activity.MyAccountActivity;
import teacher.longke.com.teacher.activity.PersonMessageActivity;
import teacher.longke.com.teacher.activity.SettingActivity;
import teacher.longke.com.teacher.activity.ShoppingCarActivity;
import teacher.longke.com.teacher.activity.TeachVideoActivity;
import teacher.longke.com.teacher.activity.TiXianActivity;
import teacher.longke.com.teacher.activity.VideoMemberActivity;
import teacher.longke.com.teacher.utils.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab (C6), own details (C19), the balance (C7), withdrawals (C8) and their records (C9). */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * This application context is used for SharedUtil reads and writes, and those preferences are
     * shared by every activity in the test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Consumes the next started intent and checks its target. Calls must follow the order of the
     * clicks, and a missing intent throws.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * This throws if the id is not in the activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first row whose field, read as a string, equals value. Rows without the field,
     * or where it is JSON null, are skipped, and the method returns null if no row matches. For
     * example, with field "bankCard" and value "6228480000000001", it returns the record saved by
     * the bank-card test.
     */
    private static JsonObject row(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String balance(String userId) throws Exception {
        // The balance is kept as the stored string, so callers compare it with BigDecimal rather
        // than by text. A user with no account row makes this throw.
        return row(TestSupport.table("userAccounts"), "userId", userId).get("balance").getAsString();
    }

    private static int cashes(String userId) throws Exception {
        int n = 0;
        // Counts the withdrawal records of one user. Every row is assumed to have fkUserId.
        for (JsonElement e : TestSupport.table("userAccountCashes")) {
            n += e.getAsJsonObject().get("fkUserId").getAsString().equals(userId) ? 1 : 0;
        }
        return n;
    }

    /** Opens My → 我的账户, waits for the balance, then taps 提现: the withdrawal screen as the user reaches it. */
    private TiXianActivity openWithdrawal() throws Exception {
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        // The wait lasts until the account screen has stored the balance, because the withdrawal
        // screen measures amounts against that stored value.
        TestSupport.waitFor(() -> !SharedUtil.getString(app, "money").isEmpty());
        account.findViewById(R.id.ll_tixian).performClick();
        // The withdrawal screen is built from the intent the tap produced, just as a user would
        // reach it.
        return Robolectric.buildActivity(TiXianActivity.class, next(account, TiXianActivity.class)).setup().get();
    }

    /** C6: the tab shows the teacher's name and studio; each row opens its screen. */
    @Test
    public void c6MyTab() throws Exception {
        TestSupport.signIn();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_my).performClick();
        // The My tab's views may not exist right after the click, so the wait checks both that the
        // view is there and that its text has loaded.
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_gongzuoshi) != null && text(main, R.id.tv_gongzuoshi).equals("育才教育工作室"));
        assertEquals("王老师", text(main, R.id.tv_name));
        // Rows and screens are paired by index. ll_pay and ll_history both open
        // GoodsOrderActivity, and only the "position" extra tells them apart.
        int[] rows = {R.id.img, R.id.ll_pay, R.id.ll_history, R.id.ll_shopping, R.id.ll_account, R.id.ll_video, R.id.ll_vip, R.id.ll_point, R.id.ll_setting};
        Class<?>[] screens = {PersonMessageActivity.class, GoodsOrderActivity.class, GoodsOrderActivity.class, ShoppingCarActivity.class,
                MyAccountActivity.class, TeachVideoActivity.class, VideoMemberActivity.class, JiFenActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = next(main, screens[i]);
            if (rows[i] == R.id.ll_history) {
                // The default is 0, so an intent without the extra fails here instead of passing.
                assertEquals(5, intent.getIntExtra("position", 0));
            }
        }
    }

    /** C19: the avatar's page shows the teacher's own details from the server. */
    @Test
    public void c19OwnDetails() throws Exception {
        TestSupport.signIn();
        final PersonMessageActivity page = Robolectric.buildActivity(PersonMessageActivity.class, new Intent()).setup().get();
        // A non-empty nickname shows that the details request has answered.
        TestSupport.waitFor(() -> text(page, R.id.tv_nickname).length() > 0);
        assertEquals("王老师", text(page, R.id.tv_nickname));
        assertEquals("育才教育工作室", text(page, R.id.tv_workplace));
    }

    /** C7: the account shows the stored balance and keeps it for the withdrawal screen; its rows open. */
    @Test
    public void c7Balance() throws Exception {
        TestSupport.signIn();
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        TestSupport.waitFor(() -> !SharedUtil.getString(app, "money").isEmpty());
        // The label is "¥" followed by the stored string exactly, so a balance stored as "100.00"
        // must show "¥100.00".
        assertEquals("¥" + balance("1001"), text(account, R.id.tv_money));
        assertEquals(balance("1001"), SharedUtil.getString(app, "money"));
        account.findViewById(R.id.ll_capital_details).performClick();
        next(account, CapitalDetailActivity.class);
    }

    /** C8: an Alipay withdrawal is recorded for the user and taken off the balance. */
    @Test
    public void c8WithdrawToAlipay() throws Exception {
        TestSupport.signIn();
        TiXianActivity tixian = openWithdrawal();
        // The balance and record count are read after the screen opens, and they are the baseline
        // for the checks below.
        BigDecimal before = new BigDecimal(balance("1001"));
        final int records = cashes("1001");
        tixian.findViewById(R.id.radio_zhifubao).performClick();
        type(tixian, R.id.Tixian_EditText_Zhifubaozhanghao, "pay1001@example.com");
        type(tixian, R.id.Tixian_EditText_ZhifubaoName, "王老师");
        type(tixian, R.id.Tixian_EditText_ZhifubaoMoney, "12.5");
        tixian.findViewById(R.id.tixian_money).performClick();
        // The record can land before the toast shows, so the wait covers both.
        TestSupport.waitFor(() -> cashes("1001") == records + 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject cash = row(TestSupport.table("userAccountCashes"), "userAliAccount", "pay1001@example.com");
        assertEquals("1", cash.get("cashType").getAsString());
        // compareTo ignores scale, so a stored 12.50 matches the amount typed as 12.5.
        assertEquals(0, new BigDecimal("12.5").compareTo(cash.get("money").getAsBigDecimal()));
        // The new balance must equal the old one minus the amount; for example, 100 becomes 87.5.
        assertEquals(0, before.subtract(new BigDecimal("12.5")).compareTo(new BigDecimal(balance("1001"))));
    }

    /** C8 rule: withdrawing the whole balance to a bank card goes through (it did nothing before). */
    @Test
    public void c8WholeBalanceToBankCard() throws Exception {
        // User 1002 is made current by storing the id alone, without calling TestSupport.signIn.
        SharedUtil.putString(app, "USERID", "1002");
        // The balance is read before opening, so the exact stored string is typed as the amount.
        String whole = balance("1002");
        TiXianActivity tixian = openWithdrawal();
        tixian.findViewById(R.id.radio_yinhangka).performClick();
        tixian.findViewById(R.id.select_bank).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("中国农业银行", text(tixian, R.id.tv_bank));
        type(tixian, R.id.Tixian_EditText_Yinhangkahao, "6228480000000001");
        type(tixian, R.id.Tixian_EditText_YinhangkName, "李老师");
        type(tixian, R.id.Tixian_EditText_Yinhangkakaihuhang, "农行海淀支行");
        type(tixian, R.id.Tixian_EditText_Yinhangkamoney, whole);
        tixian.findViewById(R.id.tixian_money).performClick();
        TestSupport.waitFor(() -> row(TestSupport.table("userAccountCashes"), "bankCard", "6228480000000001") != null);
        JsonObject cash = row(TestSupport.table("userAccountCashes"), "bankCard", "6228480000000001");
        assertEquals("1002", cash.get("fkUserId").getAsString());
        assertEquals("ABC", cash.get("bankType").getAsString());
        // Withdrawing the whole balance leaves exactly zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(new BigDecimal(balance("1002"))));
    }

    /** C8 rule: an amount over the balance, or any while no balance is stored, or a lone "." is refused on the screen and nothing is recorded. */
    @Test
    public void c8OverTheBalanceIsRefused() throws Exception {
        TestSupport.signIn();
        TiXianActivity tixian = openWithdrawal();
        int records = cashes("1001");
        tixian.findViewById(R.id.radio_zhifubao).performClick();
        type(tixian, R.id.Tixian_EditText_Zhifubaozhanghao, "pay1001@example.com");
        // A lone "." is refused as an invalid amount before any comparison with the balance.
        type(tixian, R.id.Tixian_EditText_ZhifubaoMoney, ".");
        tixian.findViewById(R.id.tixian_money).performClick();
        assertEquals("提现金额不正确", ShadowToast.getTextOfLatestToast());
        // One more than the stored balance is over it; for example, a balance of 50 gives 51.
        type(tixian, R.id.Tixian_EditText_ZhifubaoMoney, new BigDecimal(balance("1001")).add(BigDecimal.ONE).toPlainString());
        tixian.findViewById(R.id.tixian_money).performClick();
        assertEquals("提现金额不能大于账户金额", ShadowToast.getTextOfLatestToast());
        // With the stored balance removed, even 1 is refused with the over-balance toast.
        SharedUtil.clearData(app, "money");
        type(tixian, R.id.Tixian_EditText_ZhifubaoMoney, "1");
        tixian.findViewById(R.id.tixian_money).performClick();
        assertEquals("提现金额不能大于账户金额", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to land before checking that no record was added.
        Thread.sleep(300);
        assertEquals(records, cashes("1001"));
    }

    /** C9: the records list shows the user's withdrawals. */
    @Test
    public void c9WithdrawalRecords() throws Exception {
        TestSupport.signIn();
        CapitalDetailActivity records = Robolectric.buildActivity(CapitalDetailActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The list holds exactly this user's records, and the empty-state view (tv) is hidden.
        assertEquals(cashes("1001"), list.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.tv).getVisibility());
        // The list is measured and laid out so its rows exist for texts to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String texts = TestSupport.texts(list);
        assertTrue(texts, texts.contains("teacher1@example.com"));
        assertTrue(texts.contains("-¥20.00"));
        // Loading the records starts no other screen.
        assertNull(shadowOf(records).getNextStartedActivity());
    }
}
