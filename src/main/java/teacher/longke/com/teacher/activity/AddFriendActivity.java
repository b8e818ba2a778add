/*
 * Sends a friend request and then confirms it. Tapping the send text calls add(), which posts
 * three fields to the ApplyFriend endpoint: the stored USERID as sender, the fromUserId extra of
 * the launching intent as recipient, and the typed message as content. A successful reply opens
 * ApplyPassActivity.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_send;
    EditText ed_apply;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_friend);
        tv_send = (TextView) findViewById(R.id.tv_send);
        ed_apply = (EditText) findViewById(R.id.ed_apply);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    /**
     * Sends nothing when the message box is empty. The launching screen must put the recipient id
     * in the fromUserId extra; otherwise a null toUserId is posted.
     */
    private void add() {
        RequestParams params = new RequestParams(HttpUrl.ApplyFriend);
        if (!TextUtils.isEmpty(ed_apply.getText().toString())) {
            params.addBodyParameter("fromUserId", SharedUtil.getString(context, "USERID"));
            params.addBodyParameter("toUserId", getIntent().getStringExtra("fromUserId"));
            params.addBodyParameter("content", ed_apply.getText().toString());
            x.http().post(params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // The reply text is not read here, so any success callback opens the
                    // confirmation screen. This activity stays on the back stack beneath it.
                    super.onSuccess(result);
                    Intent intent = new Intent(context, ApplyPassActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                add();
                break;
        }
    }
}
