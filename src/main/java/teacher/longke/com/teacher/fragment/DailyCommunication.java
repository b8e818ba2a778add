/*
 * Hosts a two-page pager with group and friend chat lists, plus buttons that open notices, group
 * creation and user search. findView looks up the views, then runs initData, setAdapter and
 * setLister in that order. textList must hold the two tab labels before setAdapter calls
 * Utils.selectorUtils, and the pager must have its adapter before the label clicks switch pages.
 * Labels and pages share one index: position 0 is Group and its label, and position 1 is Friend.
 * Swiping updates the labels through the page listener, and tapping a label updates both the
 * labels and the pager.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.CreateGroupActivity;
import teacher.longke.com.teacher.activity.FriendNoticeActivity;
import teacher.longke.com.teacher.activity.SearchUserActivity;
import teacher.longke.com.teacher.adapter.FragmentAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.utils.LazyViewPager;
import teacher.longke.com.teacher.utils.Utils;

//日常交流的Fragment
public class DailyCommunication extends BaseFragment implements View.OnClickListener {
    LazyViewPager viewPager;
    TextView chuanjian;
    TextView group;
    TextView friend;
    ImageView notice;
    ImageView search;
    /**
     * Label order must match the page order in list, because selectorUtils and setCurrentItem
     * receive the same index.
     */
    List<TextView> textList;
    ArrayList<Fragment> list;
    @Override
    public void findView(View view) {
        viewPager = (LazyViewPager) view.findViewById(R.id.viewpage);
        chuanjian = (TextView) view.findViewById(R.id.chuanjian);
        group = (TextView) view.findViewById(R.id.txt_group);
        friend = (TextView) view.findViewById(R.id.txt_friend);
        notice = (ImageView)view.findViewById(R.id.tongzhi);
        search = (ImageView)view.findViewById(R.id.icon_search);
        initData();
        setAdapter();
        setLister();
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.communicationfragment, null, false);
    }

    //初始化数据
    private void initData() {
        textList = new ArrayList<>();
        textList.add(group);
        textList.add(friend);
    }
    //设置Adapter
    private void setAdapter() {
        // Uses the child fragment manager, so the Group and Friend pages are held as children of
        // this fragment rather than of the activity.
        FragmentManager manager = getChildFragmentManager();
        //构造适配器
        list = new ArrayList<>();
        list.add(new Group());
        list.add(new Friend());
        FragmentAdapter adapter = new FragmentAdapter(manager,list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Utils.selectorUtils(textList, position);
            }
        });
        // Marks the first label at startup, so the labels match the pager's initial page 0 without
        // waiting for a page change.
        Utils.selectorUtils(textList, 0);
    }

    //设置监听
    private void setLister() {
        group.setOnClickListener(this);
        friend.setOnClickListener(this);
        notice.setOnClickListener(this);
        chuanjian.setOnClickListener(this);
        search.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转到通知界面
            case R.id.tongzhi:
                startActivity(new Intent(getContext(), FriendNoticeActivity.class));
                break;
            case R.id.chuanjian:
                startActivity(new Intent(getContext(), CreateGroupActivity.class));
                break;
            //跳转到搜索好友
            case R.id.icon_search:
                startActivity(new Intent(getContext(), SearchUserActivity.class));
                break;
            case R.id.txt_group:
                // Sets the label state directly before moving the pager, so the highlight is also
                // correct when page 0 is already showing.
                Utils.selectorUtils(textList, 0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_friend:
                Utils.selectorUtils(textList, 1);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

}
