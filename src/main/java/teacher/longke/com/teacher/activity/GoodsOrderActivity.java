/*
 * Shows the goods orders in five swipeable tabs, one fragment per order state, and opens on the
 * tab the caller asks for. initView reads the 1-based "position" extra and gets the five fragment
 * instances; initDatas then builds the adapter in pagerDatas before linking the TabLayout to the
 * ViewPager. The order of names must match the order in which fragments are added to fragmentList,
 * because titles and pages are paired by index.
 */
package teacher.longke.com.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.IndicatorPagerAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.fragment.HistoryOrderFragment;
import teacher.longke.com.teacher.fragment.OrderCommentFragment;
import teacher.longke.com.teacher.fragment.PayingFragment;
import teacher.longke.com.teacher.fragment.ReturnFragment;
import teacher.longke.com.teacher.fragment.SendingFragment;

/**
 * 商品订单页面
 */
public class GoodsOrderActivity extends BaseActivity {
    private TextView titleName;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int pager;
    /**
     * Tab titles in the same order as the fragments added in pagerDatas; index 0 is the paying
     * tab, index 4 the history tab.
     */
    private String[] names={"待付款","待收货","待评价","退货","历史订单"};
    private PayingFragment payingFragment;
    private SendingFragment sendingFragment;
    private OrderCommentFragment orderCommentFragment;
    private ReturnFragment returnFragment;
    private HistoryOrderFragment historyOrderFragment;



    private String status;
    private String userId;

    List<Fragment> fragmentList;
    List<String> titleList;


    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_order);
        titleName= (TextView) findViewById(R.id.tv_title);
        viewPager= (ViewPager) findViewById(R.id.pager);
        tabLayout= (TabLayout) findViewById(R.id.tablayout);
        // The extra is 1-based and turned into a page index here: position 1 opens index 0,
        // position 5 opens index 4.
        pager=getIntent().getExtras().getInt("position");
        pager--;

        payingFragment=PayingFragment.getInstance();
        sendingFragment=SendingFragment.getInstance();
        orderCommentFragment=OrderCommentFragment.getInstance();
        returnFragment=ReturnFragment.getInstance();
        historyOrderFragment=HistoryOrderFragment.getInstance();
    }

    @Override
    public void initDatas() {
        boolean isCurrent;
        // Runs first so the ViewPager has its adapter before the tabs are linked to it.
        pagerDatas();
        for (int postion = 0; postion < titleList.size(); postion++) {
            //判断是否是当前栏目
            if (postion == pager) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
            // Adds each title as a tab and selects the one whose index equals pager; if pager
            // falls outside 0–4, none is selected here.
            tabLayout.addTab(tabLayout.newTab().setText(names[postion]),isCurrent);
        }
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, and setCurrentItem
        // then shows the requested page and selects its tab.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(pager);
    }

    private void pagerDatas() {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            titleList.add(names[i]);
        }
        fragmentList.add(payingFragment);
        fragmentList.add(sendingFragment);
        fragmentList.add(orderCommentFragment);
        fragmentList.add(returnFragment);
        fragmentList.add(historyOrderFragment);

        // The adapter gets the fragment and title lists built just above; both hold five entries
        // in matching order.
        viewPager.setAdapter(new IndicatorPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
    }


}
