/*
 * Shows another user's profile, fetched with the current user's id and the "friendUserId" extra,
 * and offers delete or add depending on isFriend. isFriend 2 shows the delete row, wired to
 * delFriend. isFriend 1 shows the add row, unless the profile is the user's own, and that row
 * opens AddFriendActivity. A nonzero errcode only makes ll_all visible and leaves the profile
 * fields unset. The parsed response is kept in detail because delFriend reads it after the load.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.FriendDetail;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SharedUtil;

public class FriendDetailActivity extends BaseActivity {


    RoundImageView friend_img;
    TextView tv_name, tv_intro, tv_sex, tv_del, tv_add;
    LinearLayout ll_del, ll_add, ll_all;
    /**
     * Set in the success callback of initDatas. delFriend can only be reached through the delete
     * listener attached in that same callback, so detail is already set by then.
     */
    private FriendDetail detail;

    @Override
    public void initView() {
        setContentView(R.layout.activity_frienddetail);
        friend_img = (RoundImageView) findViewById(R.id.friend_img);
        tv_name = (TextView) findViewById(R.id.tv_nickname);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_del = (LinearLayout) findViewById(R.id.ll_del);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_del = (TextView) findViewById(R.id.tv_del_friend);
        tv_add = (TextView) findViewById(R.id.tv_add_friend);
    }

    @Override
    public void initDatas() {
        // Declared final so the callback can compare it with the profile id to spot the user's own
        // profile.
        final String userId = SharedUtil.getString(context, "USERID");
        RequestParams params = new RequestParams(HttpUrl.FriendDetail);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("friendUserId", getIntent().getStringExtra("friendUserId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("re", result);
                Gson gson = new Gson();
                detail = gson.fromJson(result, FriendDetail.class);
                if (detail.getErrcode() == 0) {
                    // Only the values 2 and 1 change visibility. Any other isFriend value leaves
                    // both rows as the layout defines them.
                    if (detail.getData().getIsFriend() == 2) {
                        ll_del.setVisibility(View.VISIBLE);
                        ll_add.setVisibility(View.GONE);
                        tv_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delFriend();
                            }
                        });
                    } else if (detail.getData().getIsFriend() == 1 && !TextUtils.equals(detail.getData().getId(), userId)) {
                        // The own-profile check keeps the add row hidden when the fetched id
                        // equals the stored user id. TextUtils.equals also treats two nulls as
                        // equal.
                        ll_add.setVisibility(View.VISIBLE);
                        ll_del.setVisibility(View.GONE);
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, AddFriendActivity.class);
                                // AddFriendActivity receives the profile's user id under the key
                                // "fromUserId".
                                intent.putExtra("fromUserId", detail.getData().getId());
                                startActivity(intent);
                            }
                        });
                    }
                    tv_name.setText(detail.getData().getNickName());
                    tv_intro.setText(detail.getData().getIntro());
                    // Only the empty-URI placeholder is set here. A failed download shows no
                    // fallback image, unlike the friend list rows.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()

                            .showImageForEmptyUri(R.mipmap.icon_chat_emoji) // 设置图片Uri为空或是错误的时候显示的图片
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                            .cacheOnDisk(true)                        // 设置下载的图片是否缓存在SD卡中
                            .build();
                    ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + detail.getData().getUserPhotoHead(), friend_img, options);
                    // "1" shows 男 (male), "2" shows 女 (female) and any other value shows 保密
                    // (private). A null value leaves the field as the layout set it.
                    if (detail.getData().getSex() != null) {
                        if (detail.getData().getSex().equals("1")) {
                            tv_sex.setText("男");
                        } else if (detail.getData().getSex().equals("2")) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("保密");
                        }
                    }
                } else {
                    ll_all.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    private void delFriend() {
        RequestParams params = new RequestParams(HttpUrl.DelFriend);
        // The delete button is only wired when isFriend is 2, so it always takes this branch and
        // sends the chat-friend record id. The else branch sends the profile's user id instead.
        if (detail.getData().getIsFriend() == 2) {
            params.addBodyParameter("chatFriendId", detail.getData().getChatFriend().getId());
        } else {
            params.addBodyParameter("chatFriendId", detail.getData().getId());
        }

        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("sss", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown whether or not the delete succeeded. The screen
                    // stays open and the rows are not updated. A reply that is not JSON only
                    // prints a stack trace.
                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
