/*
 * Robolectric tests for the Home tab, the system notifications list, the static pages and the web
 * screen's JavaScript bridge. Each test builds real activities, uses TestSupport.waitFor to poll
 * until loads finish, and compares what the screens show with server rows read through
 * TestSupport.table. Navigation is checked by taking intents one at a time, in order, from each
 * activity's queue of started activities. The bridge test calls the object registered on the
 * WebView directly and drains the main looper before each check, so UI work the bridge posted has
 * run. It also reads the static WeChatStatus, which is shared across activities.
 */
package teacher.longke.com.teacher.core;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import teacher.longke.com.teacher.MainActivity;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.TestSupport;
import teacher.longke.com.teacher.activity.AboutUsActivity;
import teacher.longke.com.teacher.activity.CourseListActivity;
import teacher.longke.com.teacher.activity.HelpActivity;
import teacher.longke.com.teacher.activity.HomeWorkActivity2;
import teacher.longke.com.teacher.activity.LawStatementActivity;
import teacher.longke.com.teacher.activity.MessageNotifyActivity;
import teacher.longke.com.teacher.activity.OnlineEducationActivity;
import teacher.longke.com.teacher.activity.SettingActivity;
import teacher.longke.com.teacher.activity.VideoCourseShareActivity;
import teacher.longke.com.teacher.activity.WebFenxiaoActivity;
import teacher.longke.com.teacher.widget.SlideShowView;
import teacher.longke.com.teacher.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (C4), system notifications (C5), the static pages (C16) and the web page's bridge (C17). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Takes the oldest intent not yet read from the activity's started queue and checks its target
     * class. Each call consumes one intent, so calls must follow the order of the clicks. If
     * nothing was started, getComponent on a null intent throws.
     */
    private static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** C4: the carousel holds the server's ads; the four shortcuts, help and the bell open their screens. */
    @Test
    public void c4HomeTab() throws Exception {
        // The user is signed in before the activity is built, so its setup runs as that teacher.
        TestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlideShowView show = (SlideShowView) main.findViewById(R.id.showview);
        // The pager is reached by position, so this relies on it being the carousel's first child.
        final ViewPager pager = (ViewPager) show.getChildAt(0);
        // The ads load asynchronously, so the wait lasts until the adapter exists and holds as
        // many pages as the circleAds table has rows.
        final int ads = TestSupport.table("circleAds").size();
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == ads);
        // Without this check, an empty table would match an empty adapter and the test would pass
        // with nothing shown.
        assertTrue(ads > 0);

        GridView grid = (GridView) main.findViewById(R.id.grid);
        // The two arrays are paired by index: shortcut i must carry names[i] and open screens[i],
        // in grid order.
        String[] names = {"学生作业", "在线教育", "我的课程", "热点项目"};
        Class<?>[] screens = {HomeWorkActivity2.class, OnlineEducationActivity.class, CourseListActivity.class, WebFenxiaoActivity.class};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Each grid item is a map whose "name" entry is the label shown.
            assertEquals(names[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"));
            // The view argument is null, so the click listener is expected to use only the
            // position.
            grid.performItemClick(null, i, i);
            Intent intent = next(main, screens[i]);
            // Only the fourth shortcut (index 3) passes a page address, as the "url" extra.
            if (i == 3) {
                assertEquals("http://www.teacher-app.example:8080/fenxiao/", intent.getStringExtra("url"));
            }
        }
        // The header image opens help, and the bell (tongzhi) opens the notifications screen.
        main.findViewById(R.id.bg_img).performClick();
        next(main, HelpActivity.class);
        main.findViewById(R.id.tongzhi).performClick();
        next(main, MessageNotifyActivity.class);
    }

    /** C5: the bell's screen lists the teacher's own and the general teacher messages, not others'. */
    @Test
    public void c5SystemNotifications() throws Exception {
        TestSupport.signIn();
        MessageNotifyActivity activity = Robolectric.buildActivity(MessageNotifyActivity.class, new Intent()).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // The adapter is set once the message load has answered.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The expected count applies the screen's rule to the table. A row counts if it is
        // addressed to no one (empty userId) or to 1001, the signed-in teacher, and if its type is
        // messageTypeTeacher. A row for 1002, or one of another type, is skipped.
        int expected = 0;
        for (JsonElement e : TestSupport.table("sysMessages")) {
            JsonObject row = e.getAsJsonObject();
            String to = row.get("userId").getAsString();
            if ((to.isEmpty() || to.equals("1001")) && row.get("type").getAsString().equals("messageTypeTeacher")) {
                expected++;
            }
        }
        assertEquals(expected, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it has been measured and laid out, and
        // without them texts would find no item text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String texts = TestSupport.texts(list);
        // The collected text is the failure message, so a miss shows what was actually rendered.
        assertTrue(texts, texts.contains("您的课程“数学提高班”已审核通过。"));
        assertTrue(texts.contains("系统维护通知"));
        // These texts belong to messages outside the rule (another user's, or another type), so
        // they must be absent.
        assertFalse(texts.contains("英语口语班"));
        assertFalse(texts.contains("学生活动"));
    }

    /** C16: help, about-us and the legal statement show their texts (all three from Settings too). */
    @Test
    public void c16StaticPages() {
        assertTrue(TestSupport.texts(Robolectric.buildActivity(HelpActivity.class).setup().get()).contains("帮助中心"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.help).performClick();
        next(settings, HelpActivity.class);
        settings.findViewById(R.id.about).performClick();
        // The intent captured from Settings is used to build the page, so the page gets the same
        // extras as in real navigation.
        Intent about = next(settings, AboutUsActivity.class);
        assertTrue(TestSupport.texts(Robolectric.buildActivity(AboutUsActivity.class, about).setup().get()).contains("关于我们"));
        settings.findViewById(R.id.shengming).performClick();
        Intent law = next(settings, LawStatementActivity.class);
        assertTrue(TestSupport.texts(Robolectric.buildActivity(LawStatementActivity.class, law).setup().get()).contains("未经书面许可"));
    }

    /** C17: the page loads, its own links in place and others outside; with no WeChat here pay is refused and the page told it is unpaid; share opens the share screen with the address and title whole; a cancelled or denied WeChat sign-in closes and is told to the page once; given HTML shows. */
    @Test
    public void c17WebPageBridge() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://www.teacher-app.example:8080/fenxiao/");
        ActivityController<WebFenxiaoActivity> screen = Robolectric.buildActivity(WebFenxiaoActivity.class, intent).setup();
        WebFenxiaoActivity web = screen.get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Setup should already have loaded the address passed in the "url" extra.
        assertEquals("http://www.teacher-app.example:8080/fenxiao/", shadowOf(view).getLastLoadedUrl());
        String own = "http://www.teacher-app.example:8080/fenxiao/item?id=77";
        // A link under the page's own address stays in the WebView. Any other link is handed to an
        // outside activity instead, so the last loaded URL stays on the own link.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        assertEquals("http://other.example/", shadowOf(web).getNextStartedActivity().getDataString());
        // This is the bridge object the page reaches under the name "app".
        WebFenxiaoActivity.JavaScriptObject app = (WebFenxiaoActivity.JavaScriptObject) shadowOf(view).getJavascriptInterface("app");

        // The pay JSON is well formed with errcode "0", so the refusal comes from WeChat being
        // unavailable here and not from the data.
        app.wxPay2("{\"errcode\":\"0\",\"msg\":\"ok\",\"data\":{\"appId\":\"a\",\"partnerId\":\"p\",\"prepayId\":\"x\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        // The main looper is drained so anything the bridge posted has run before the toast and
        // page are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("微信版本过低"));
        // The page is told the result by loading a javascript: URL; '1' is what the test expects
        // when the payment is refused.
        assertEquals("javascript:payResult('1')", shadowOf(view).getLastLoadedUrl());

        // The title mixes a dash with CJK text, to check that it reaches the share screen unsplit.
        app.share(own, "暑期教研营-第一期");
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = next(web, VideoCourseShareActivity.class);
        assertEquals(own, share.getStringExtra("url"));
        assertEquals("暑期教研营-第一期", share.getStringExtra("title"));

        app.loginWX();
        shadowOf(Looper.getMainLooper()).idle();
        // loginWX records "login" in the static status that the sign-in path later reads.
        assertEquals("login", WebFenxiaoActivity.WeChatStatus);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // This uses the SDK's named cancel code; the entry screen must show its toast and finish.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        WXEntryActivity denied = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The same response object is reused with code -4, the denied case, on a new entry screen.
        cancelled.errCode = -4;
        denied.onResp(cancelled);
        assertTrue(denied.isFinishing());
        // Resuming the web screen is what hands the pending sign-in result to the page.
        screen.pause().resume();
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:loginResult("));
        // After loading its own page again, a second resume must leave that load in place. So the
        // two responses above reach the page only once.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        screen.pause().resume();
        assertEquals(own, shadowOf(view).getLastLoadedUrl());

        // startHtml starts another instance of this screen. That intent is built into a fresh
        // activity, whose WebView must show the given HTML via loadDataWithBaseURL.
        WebFenxiaoActivity.startHtml(web, "公告", "<p>暑期公告</p>");
        WebFenxiaoActivity page = Robolectric.buildActivity(WebFenxiaoActivity.class, next(web, WebFenxiaoActivity.class)).setup().get();
        assertEquals("<p>暑期公告</p>", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }
}
