/*
 * Chat screen for one friend. The only click handled is the friend-info icon, which opens
 * FriendDetailActivity and passes on the friendUserId extra that started this screen.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;

/**
 * 好友聊天页面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout speak;
    ImageView  details;

    @Override
    public void initView() {
        setContentView(R.layout.activity_chat);
        // The press-to-speak view is looked up but gets no listener here.
        speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);//语音
        details = (ImageView) findViewById(R.id.iv_friend_msg);
        details.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_friend_msg:
                Intent intent=new Intent(context,FriendDetailActivity.class);
                // Passed through unchanged; if the extra is absent, null is forwarded to the
                // details screen.
                intent.putExtra("friendUserId",getIntent().getStringExtra("friendUserId"));
                startActivity(intent);
                break;
        }
    }
}
