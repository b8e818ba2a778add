/*
 * Switches the container ll2 between two course fragments with two text tabs. onCreate inflates
 * the layout, binds the views, attaches the listeners and shows HomeWorkMyCourseFragment first.
 * Each tab click replaces the container with a new fragment instance. It also recolors both tabs,
 * bg_title for the selected one and grey for the other.
 */
package teacher.longke.com.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.fragment.HomeWorkAllCourseFragment;
import teacher.longke.com.teacher.fragment.HomeWorkMyCourseFragment;

public class HomeWorkActivity2  extends FragmentActivity{

    /**
     * Tab for HomeWorkMyCourseFragment. As a field it does not clash with the finish() method, so
     * the back listener's finish() still closes the activity.
     */
    private TextView finish;
    /**
     * Tab for HomeWorkAllCourseFragment.
     */
    private TextView unfinish;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_2);


        // Must run before setListener, which calls methods on these fields.
        initview();
        setListener();
        FragmentManager fm=getSupportFragmentManager();//获取fragment管理器
        FragmentTransaction ft=fm.beginTransaction();//获取事务管理器
        // The first tab is shown at start; its colors come from the layout until a tab is tapped.
        ft.replace(R.id.ll2,new HomeWorkMyCourseFragment());//把Fragment添加到framlayout中
        ft.commit();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm=getSupportFragmentManager();//获取fragment管理器
                FragmentTransaction ft=fm.beginTransaction();//获取事务管理器
                // A new instance each tap, so tapping the current tab again rebuilds its fragment
                // and drops its state.
                ft.replace(R.id.ll2,new HomeWorkMyCourseFragment());//把Fragment添加到framlayout中
                ft.commit();
                finish.setTextColor(getResources().getColor(R.color.bg_title));
                unfinish.setTextColor(getResources().getColor(R.color.grey));

            }
        });
        unfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm=getSupportFragmentManager();//获取fragment管理器
                FragmentTransaction ft=fm.beginTransaction();//获取事务管理器
                // The same container is used, so this fragment replaces whichever one is showing.
                ft.replace(R.id.ll2,new HomeWorkAllCourseFragment());//把Fragment添加到framlayout中
                ft.commit();
                finish.setTextColor(getResources().getColor(R.color.grey));
                unfinish.setTextColor(getResources().getColor(R.color.bg_title));
            }
        });
    }

    private void initview() {
        finish = (TextView) findViewById(R.id.finish);
        unfinish = (TextView) findViewById(R.id.unfinish);
        back = (ImageView) findViewById(R.id.back);
    }
}
