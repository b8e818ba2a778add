/*
 * Shows a homework record's finished and unfinished lists as two tabs that swap a fragment inside
 * the ll2 container. onCreate runs initview, which looks up the views and stores the incoming
 * homeworkId under the shared key "id", then setListener, then shows FinishFragment first.
 * initview must run before setListener because the listeners are set on the views it finds. Each
 * tab click replaces the container's fragment with a new instance and recolours both labels: the
 * chosen one gets bg_title and the other grey.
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
import teacher.longke.com.teacher.fragment.FinishFragment;
import teacher.longke.com.teacher.fragment.UnFinishFragment;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HomeWorkTableActivity extends FragmentActivity{

    private TextView  finish, unfinish;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        initview();
        setListener();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever ll2 held, so the finished list is the default. This code sets
        // no label colours at start.
        transaction.replace(R.id.ll2, new FinishFragment());
        transaction.commit();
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
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A new fragment is built on every tap, so tapping the tab that is already active
                // rebuilds its list.
                transaction.replace(R.id.ll2, new FinishFragment());
                transaction.commit();
                finish.setTextColor(getResources().getColor(R.color.bg_title));
                unfinish.setTextColor(getResources().getColor(R.color.grey));
            }
        });
        unfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The two listeners differ only in the fragment they create and which label gets
                // bg_title.
                transaction.replace(R.id.ll2, new UnFinishFragment());
                transaction.commit();
                finish.setTextColor(getResources().getColor(R.color.grey));
                unfinish.setTextColor(getResources().getColor(R.color.bg_title));
            }
        });
    }

    private void initview() {
        finish = (TextView) findViewById(R.id.finish);
        unfinish = (TextView) findViewById(R.id.unfinish);
        back = (ImageView) findViewById(R.id.back);
        //保存默认的id
        SharedUtil.putString(getApplicationContext(), "id", getIntent().getStringExtra("homeworkId"));
    }
}
