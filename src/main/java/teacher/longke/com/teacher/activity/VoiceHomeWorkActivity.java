/*
 * Inflates the voice homework submission layout and sends taps on its image view to this
 * activity's onClick, which dispatches by view id.
 */
package teacher.longke.com.teacher.activity;

import android.view.View;
import android.widget.ImageView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

public class VoiceHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    ImageView voice;

    @Override
    public void initView() {
        setContentView(R.layout.activity_commit_voicehomework);
        // The content view must be set first, because findViewById searches the inflated layout
        // for the view with id img.
        voice = (ImageView) findViewById(R.id.img);

        voice.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
