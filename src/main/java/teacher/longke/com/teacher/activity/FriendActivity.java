/*
 * Shows the user's friend list and makes a tap do one of three things, chosen by the "Tag" extra.
 * Tag "1" picks a group admin, Tag "0" adds a member to a chat group and Tag "2" changes the group
 * admin. initData fetches every friend in one request, keeps the rows in list and gives the
 * adapter the same Tag so each row's label matches its tap action. Tag "1" returns the chosen
 * friend to the caller through setResult. Tags "0" and "2" post to the server with the "groupId"
 * extra, and on success reopen ChatGroupManageActivity and close this screen. With any other Tag
 * the rows show no label and a tap does nothing.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.AbsBaseAdapter;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.FriendModel;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.Utils;

public class FriendActivity extends Activity {

    private ImageView back;
    private ListView recyclerview;
    FriendModel friendModel;
    /**
     * Filled only in the list request's success callback. The click listener indexes into it by
     * row position, which matches because the same list is given to the adapter.
     */
    List<FriendModel.DataBean.IDataBean> list;
    /**
     * Used as the result code, not a request code, when Tag is "1". The calling screen must check
     * for 1001 in its result handler to read the chosen friend.
     */
    private final int CODE_GROUP = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initview();
        initData();
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        recyclerview = (ListView) findViewById(R.id.recyclerview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initData() {
        RequestParams params = new RequestParams(HttpUrl.FriendsList);
        params.addBodyParameter("userId", SharedUtil.getString(getApplicationContext(), "USERID"));
        params.addBodyParameter("type", "1");
        // Integer.MAX_VALUE becomes "2147483647", which asks for the whole list in a single page.
        // No further pages are requested.
        params.addBodyParameter("limit", Integer.MAX_VALUE + "");
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                friendModel = gson.fromJson(result, FriendModel.class);
                list = friendModel.getData().getIData();
                // Callers must pass a "Tag" extra, because both the adapter and the click listener
                // call equals on it. The adapter is built only here, so rows exist only after a
                // successful load.
                CityAdapter adapter = new CityAdapter(FriendActivity.this,getIntent().getStringExtra("Tag"));
                adapter.addDatas(list);
                recyclerview.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
        //按 Tag 选择管理员、添加群成员或更换管理员
        recyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (getIntent().getStringExtra("Tag").equals("1")) {
                    Intent intent = new Intent();
                    // The result carries two extras: "friend", the friend's user id from
                    // fkFriendUserId, and "name", the nickname.
                    intent.putExtra("friend", list.get(i).getFkFriendUserId());
                    intent.putExtra("name", list.get(i).getUserInfoBase().getNickName());
                    setResult(CODE_GROUP, intent);
                    finish();
                } else if (getIntent().getStringExtra("Tag").equals("0")) {
                    //组装json 数据
                    String userIdListStr = "[{\"id\":" + "\"" + list.get(i).getUserInfoBase().getId() + "\"}]";
                    // Tag "0" builds a one-element JSON array from the user info id. For example,
                    // id "u7" gives [{"id":"u7"}]. The id is inserted without escaping, so it must
                    // not contain quote characters.
                    RequestParams params = new RequestParams(HttpUrl.Add);
                    params.addBodyParameter("groupId", getIntent().getStringExtra("groupId"));
                    params.addBodyParameter("userIdListStr", userIdListStr);

                    x.http().post(params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Gson gson = new Gson();
                            ResponseMsgBean msgInfoBean = gson.fromJson(result, ResponseMsgBean.class);
                            // Only errcode 0 is handled. Any other code leaves this screen open
                            // with no message.
                            if (msgInfoBean.getErrcode() == 0) {
                                Toast.makeText(getApplicationContext(), msgInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), ChatGroupManageActivity.class);
                                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                                startActivity(intent);
                                // The existing ChatGroupManageActivity instance is reached through
                                // its static field openedInstance and closed. This happens after a fresh one
                                // is started with the same groupId, so the group screen reloads.
                                // If openedInstance is null here, this line throws.
                                ChatGroupManageActivity.openedInstance.finish();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (getIntent().getStringExtra("Tag").equals("2")) {
                    // Tag "2" sends the tapped friend's id, as Tag "1" does, with the array under
                    // "userId".
                    String userIdListStr = "[{\"id\":" + "\"" + list.get(i).getFkFriendUserId() + "\"}]";
                    // Unlike the other requests, the URL here is built from BASE_URL and a fixed
                    // path.
                    RequestParams params = new RequestParams(HttpUrl.BASE_URL + "/chat/updateChatGroupAdmin");
                    params.addBodyParameter("groupId", getIntent().getStringExtra("groupId"));
                    params.addBodyParameter("userId", userIdListStr);

                    x.http().post(params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Gson gson = new Gson();
                            ResponseMsgBean msgInfoBean = gson.fromJson(result, ResponseMsgBean.class);
                            if (msgInfoBean.getErrcode() == 0) {
                                Toast.makeText(getApplicationContext(), msgInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), ChatGroupManageActivity.class);
                                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                                startActivity(intent);
                                // The same order as the add path: start a fresh group screen, then
                                // close the old instance, then close this one.
                                ChatGroupManageActivity.openedInstance.finish();
                                finish();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // String.valueOf turns a null exception message into the text "null"
                            // for the log. The toast gets the raw message.
                            Log.e("444", String.valueOf(ex.getMessage()));
                            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 适配器
     */
    public class CityAdapter extends AbsBaseAdapter<FriendModel.DataBean.IDataBean> {
        /**
         * These view fields are reassigned on every bindDatas call, so they only hold the views of
         * the most recently bound row.
         */
        public TextView name, time,guanli;
        public RoundImageView mImageView;
        private final int CODE_GROUP = 1001;
        /**
         * Holds the Tag passed by the activity and is compared with "1", "0" and "2".
         */
        String s;

        public CityAdapter(Context context,String s) {
            super(context, R.layout.jiaoliu_item);
            this.s=s;
        }

        @Override
        public void bindDatas(ViewHolder viewHolder, final FriendModel.DataBean.IDataBean item) {
            // indexOf scans the data list on every bind and returns the first equal item's
            // position. The value only feeds the log line below.
            int i = getDatas().indexOf(item);
            Log.e("444", i + "oooo");
            name = (TextView) viewHolder.getView(R.id.name);
            time = (TextView) viewHolder.getView(R.id.time);
            guanli = (TextView) viewHolder.getView(R.id.guanli);
            mImageView = (RoundImageView) viewHolder.getView(R.id.img);
            name.setText(item.getUserInfoBase().getNickName());
            time.setText(Utils.timeFormat(item.getUserInfoBase().getCreateTime()));
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.icon_chat_emoji) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.mipmap.icon_chat_emoji) // 设置图片加载或解码过程中发生错误显示的图片
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                        // 设置下载的图片是否缓存在SD卡中
                    .build();
            // The photo path from the server is relative and is prefixed with BASE_URL. Java turns
            // a null path into the text "null", so the URL is never empty.
            String url = HttpUrl.BASE_URL + item.getUserInfoBase().getUserPhotoHead();
            ImageLoader.getInstance().displayImage(url, mImageView, options);
            // Each label names what a tap does for that Tag. The else branch sets GONE so a
            // recycled row view does not keep a label from an earlier bind.
            if (s.equals("1")){
                guanli.setVisibility(View.VISIBLE);
                guanli.setText("选择管理员");
            }else if (s.equals("0")){
                guanli.setVisibility(View.VISIBLE);
                guanli.setText("添加");
            }else if (s.equals("2")){
                guanli.setVisibility(View.VISIBLE);
                guanli.setText("更换管理员");
            }else {
                guanli.setVisibility(View.GONE);
            }
        }

    }
}
