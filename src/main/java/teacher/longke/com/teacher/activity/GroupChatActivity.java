/*
 * Shows a group chat screen whose header icon opens GroupDetailActivity for the same group,
 * passing on the "groupId" extra this activity was started with.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

public class GroupChatActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout speak;
    ImageView details;
    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_group);
        speak= (LinearLayout) findViewById(R.id.btn_press_to_speak);
        details= (ImageView) findViewById(R.id.iv_friend_msg);
        details.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_friend_msg:
                Intent intent=new Intent(context,GroupDetailActivity.class);
                // The group id is copied from this activity's own intent; if that extra is
                // missing, null is passed on.
                intent.putExtra("groupId",getIntent().getStringExtra("groupId"));
                startActivity(intent);
                break;
        }
    }
}
