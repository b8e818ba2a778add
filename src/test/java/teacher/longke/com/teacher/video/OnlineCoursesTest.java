/*
 * Robolectric tests cover the online course list and its search screen, checking results mostly
 * through getListData and the ids helper rather than the views. The hot list must load a first
 * page of ten courses and add an eleventh when onLoad runs. A tap must open the course detail with
 * the course and store ids. search() builds the search screen from the eduType, keyword and
 * hasSearch extras and returns once its first page has items. select() then taps tabs by their
 * label, and the tests wait for the list to reflect each filter. One test empties the server's
 * course groups in place through reflection and restores them in finally.
 */
package teacher.longke.com.teacher.video;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import teacher.longke.com.teacher.activity.OnlineEducationActivity;
import teacher.longke.com.teacher.activity.OnlineEducationSearchActivity;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.widget.recycler.BaseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1 hot online courses (paging from page 0) and V2 search with type, group, free/VIP and keyword filters. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCoursesTest {

    /**
     * Signs in before each test, so the course lists load as the signed-in user.
     */
    @Before
    public void setUp() {
        TestSupport.signIn();
    }

    /**
     * Collects the course ids in list order, which lets tests check both membership and position;
     * both activities pass through the shared BaseListActivity type.
     */
    static List<String> ids(BaseListActivity<Video.DataBean.IDataBean> a) {
        List<String> out = new ArrayList<>();
        for (Video.DataBean.IDataBean d : a.getListData()) {
            out.add(d.getId());
        }
        return out;
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 1920 so that view holders exist for
     * findViewHolderForAdapterPosition and for reading text.
     */
    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    // V1: the first page (page 0) holds the ten best sellers; loading more brings the eleventh;
    // a tap opens the course with its id and store.
    @Test
    public void hotCoursesPageFromZeroAndOpenDetail() throws Exception {
        final OnlineEducationActivity a = Robolectric.buildActivity(OnlineEducationActivity.class).setup().get();
        // A first page holds ten courses; 6111 and 6112 are checked as absent, so the page covers
        // only the top ten.
        TestSupport.waitFor(() -> a.getListData().size() == 10);
        assertEquals("6101", ids(a).get(0));
        assertFalse(ids(a).contains("6111"));
        assertFalse(ids(a).contains("6112"));
        // onLoad asks for the next page, and exactly one more course arrives, landing at index 10
        // as 6111.
        a.onLoad();
        TestSupport.waitFor(() -> a.getListData().size() == 11);
        assertEquals("6111", ids(a).get(10));

        layout(a.getRecyclerView());
        assertTrue(TestSupport.texts(a.getRecyclerView()).contains("中考数学冲刺"));
        // The holder at adapter position 2 must open course 6102 with store 6001 as extras.
        a.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6102", next.getStringExtra("videoCourseId"));
        assertEquals("6001", next.getStringExtra("orgDetailId"));
    }

    // V1: the header shortcuts and the search box open the search screen with the type and keyword.
    @Test
    public void shortcutsAndEmptySearch() throws Exception {
        OnlineEducationActivity a = Robolectric.buildActivity(OnlineEducationActivity.class).setup().get();
        // With an empty search box the button only shows a toast; after the keyword is typed, it
        // starts the search screen.
        a.findViewById(R.id.activity_recycler_view_search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.activity_recycler_view_EditText)).setText("英语");
        a.findViewById(R.id.activity_recycler_view_search).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlineEducationSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("英语", next.getStringExtra("keyword"));
        // The default of 0 differs from the -1 the screen sends, so this check fails if the extra
        // is missing.
        assertEquals(-1, next.getIntExtra("eduType", 0));
    }

    private OnlineEducationSearchActivity search(int type, String keyword) throws Exception {
        // hasSearch is true only when no keyword is given, so keyword searches and browsing by
        // type open the screen differently.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineEducationSearchActivity.class)
                .putExtra("eduType", type).putExtra("keyword", keyword).putExtra("hasSearch", keyword == null);
        final OnlineEducationSearchActivity a = Robolectric.buildActivity(OnlineEducationSearchActivity.class, intent).setup().get();
        // Returns only once the first page has items, so a filter that matched nothing would make
        // this wait fail, not return an empty screen.
        TestSupport.waitFor(() -> a.getListData().size() > 0);
        return a;
    }

    /**
     * Matches tabs by label; a missing tab throws AssertionError naming it.
     */
    private static void select(OnlineEducationSearchActivity a, int tabLayout, String text) throws Exception {
        TabLayout tabs = (TabLayout) a.findViewById(tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (text.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    // V2: video courses; the free tab keeps only free ones, the VIP tab only paid ones;
    // group and classify narrow the list.
    @Test
    public void searchFiltersFreeVipGroupAndClassify() throws Exception {
        // Type 1 lists video courses, so audio course 6103 is left out.
        final OnlineEducationSearchActivity a = search(1, null);
        assertTrue(ids(a).contains("6101"));
        assertFalse(ids(a).contains("6103")); // audio
        // The group tabs load separately from the list, so the test waits for both group tabs
        // before selecting one.
        TestSupport.waitFor(() -> ((TabLayout) a.findViewById(R.id.activity_online_edu_search_group_type)).getTabCount() == 2);

        select(a, R.id.activity_online_edu_search_payment_type, "免费");
        // Each wait checks one id present and one absent, so the list from before the tap cannot
        // satisfy it.
        TestSupport.waitFor(() -> ids(a).contains("6101") && !ids(a).contains("6102"));
        for (Video.DataBean.IDataBean d : a.getListData()) {
            assertEquals("1", d.getStatus());
        }
        select(a, R.id.activity_online_edu_search_payment_type, "VIP");
        TestSupport.waitFor(() -> ids(a).contains("6102") && !ids(a).contains("6101"));
        for (Video.DataBean.IDataBean d : a.getListData()) {
            assertEquals("2", d.getStatus());
        }
        // Group and classify narrow the list while VIP stays selected; with both applied, only
        // 6102 and 6105 remain.
        select(a, R.id.activity_online_edu_search_group_type, "数学");
        TestSupport.waitFor(() -> !ids(a).contains("6109"));
        select(a, R.id.activity_online_edu_search_classify_type, "几何");
        TestSupport.waitFor(() -> ids(a).size() == 2);
        assertTrue(ids(a).contains("6102") && ids(a).contains("6105"));
    }

    // V2: with no course groups on the server the list still loads.
    @Test
    @SuppressWarnings("unchecked")
    public void listLoadsWithoutGroups() throws Exception {
        // Reaches the in-process server through the system class loader, then gets its single
        // instance with get() and the live list of videoCourseGroups rows with rows().
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer");
        List<Object> groups = (List<Object>) server.getMethod("rows", String.class).invoke(server.getMethod("get").invoke(null), "videoCourseGroups");
        // The rows are copied before the list is cleared, and finally adds them back so later
        // tests still see the groups.
        List<Object> kept = new ArrayList<>(groups);
        groups.clear();
        try {
            assertTrue(ids(search(1, null)).contains("6101"));
        } finally {
            groups.addAll(kept);
        }
    }

    // V2: a keyword search over all types shows the type tabs and finds audio courses too.
    @Test
    public void keywordSearchAcrossTypes() throws Exception {
        // Type -1 with a keyword searches all types, so the keyword match 6106 appears while 6101
        // does not.
        final OnlineEducationSearchActivity a = search(-1, "英语");
        assertTrue(ids(a).contains("6106"));
        assertFalse(ids(a).contains("6101"));
        // Choosing the audio tab narrows the same keyword search to the single audio course 6103.
        select(a, R.id.activity_online_edu_search_edu_type, "音频");
        TestSupport.waitFor(() -> ids(a).size() == 1 && ids(a).contains("6103"));
    }
}
