/*
 * Video screen with three tabs (watched, bought, downloaded) that share one fragment container.
 * initView shows the watched fragment first, and initDatas highlights tab 0 through
 * Utils.selectorUtils, which indexes into textViewList. onClick highlights the tapped tab and
 * swaps its fragment into the container, creating each fragment once and reusing it afterwards.
 */
package teacher.longke.com.teacher.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.fragment.BuyTeachVideoFragment;
import teacher.longke.com.teacher.fragment.DownloadTeachVideoFragment;
import teacher.longke.com.teacher.fragment.WatchTeachVideoFragment;
import teacher.longke.com.teacher.utils.Utils;

/**
 * 教学视频
 */
public class TeachVideoActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_watch;//我看过的
    TextView tv_downland;//下载列表
    TextView tv_buy;//购买列表
    FragmentManager fragmentManager;
    /**
     * Order matters: index 0 is watched, 1 is bought and 2 is downloaded, matching the indexes
     * passed to selectorUtils.
     */
    List<TextView> textViewList;
    WatchTeachVideoFragment watchTeachVideoFragment;
    DownloadTeachVideoFragment downloadTeachVideoFragment;
    BuyTeachVideoFragment buyTeachVideoFragment;
    @Override
    public void initView() {
        setContentView(R.layout.activity_teach_video);
         tv_watch= (TextView) findViewById(R.id.tv_watched);
        tv_buy= (TextView) findViewById(R.id.tv_buy);
        tv_downland= (TextView) findViewById(R.id.tv_downland);
        setLister();
        fragmentManager = getSupportFragmentManager();
        watchTeachVideoFragment = new WatchTeachVideoFragment();
        // replace rather than add, so only one tab's fragment sits in the container at a time.
        fragmentManager.beginTransaction().replace(R.id.frameLayout_container, watchTeachVideoFragment).commit();
    }

    @Override
    public void initDatas() {
        textViewList = new ArrayList<TextView>();
        textViewList.add(tv_watch);
        textViewList.add(tv_buy);
        textViewList.add(tv_downland);
        Utils.selectorUtils(textViewList, 0);
    }

    private void setLister() {
        tv_watch.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_downland.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_watched://我看过的
                Utils.selectorUtils(textViewList, 0);
                // Fragments are created on the first tap and kept in fields, so later taps put the
                // same instance back; replace removes whichever fragment was showing before.
                if (watchTeachVideoFragment == null) {
                    watchTeachVideoFragment = new WatchTeachVideoFragment();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, watchTeachVideoFragment).commit();
                break;
            case R.id.tv_buy://购买列表
                Utils.selectorUtils(textViewList, 1);
                if (buyTeachVideoFragment == null) {
                    buyTeachVideoFragment = new BuyTeachVideoFragment();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, buyTeachVideoFragment).commit();
                break;
            case R.id.tv_downland://下载列表
                Utils.selectorUtils(textViewList, 2);
                if (downloadTeachVideoFragment == null) {
                    downloadTeachVideoFragment = new DownloadTeachVideoFragment();
                }
                fragmentManager.beginTransaction().replace(R.id.frameLayout_container, downloadTeachVideoFragment).commit();
                break;
        }
    }
}
