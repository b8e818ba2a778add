/*
 * Shows a group's members in a RecyclerView, optionally preceded by a caller-supplied header view
 * that takes position 0 and, under a GridLayoutManager, a whole row. Each MyHolder binds one entry
 * of datas, using getRealPosition to subtract the header offset, loads the avatar through
 * ImageLoader and handles its own clicks. Tapping the delete icon opens a confirm dialog whose
 * confirm button posts the member's membership id to the remove endpoint; the OkHttp callback
 * hands the outcome to the holder's Handler, which removes the entry from datas and notifies the
 * adapter. A row whose role type is "addPics" acts as an add tile and opens a dialog that starts a
 * picker activity with groupId, so setGroupId must be called before that tile is used.
 */
package teacher.longke.com.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.FriendActivity;
import teacher.longke.com.teacher.activity.FriendDetailActivity;
import teacher.longke.com.teacher.activity.UnJoinStudentActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.GroupPersonBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

/**
 * 群详情适配器
 */

public class GroupPersonAdapter extends RecyclerView.Adapter<GroupPersonAdapter.MyHolder> {
    /**
     * The caller's list, kept by reference: successful removals in MyHolder's Handler delete
     * entries from it directly.
     */
    private List<GroupPersonBean.DataBean.IDataBean> datas;
    private List<GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean> data = new ArrayList<>();
    private Context context;
    /**
     * Null means no header. Once set, every position shifts by one: getItemCount adds one and
     * getRealPosition subtracts one.
     */
    private View headView;
    /**
     * Passed as the "groupId" extra to both activities started from the add-member dialog.
     */
    private String groupId;
    private OnItemClickListener onItemClickListener;
    /**
     * View types. Position 0 is ITEM_HEAD once a header has been set.
     */
    private final int ITEM_HEAD = 0;
    private final int ITEM_CONTENT = 1;
    /**
     * Shared by all holders and overwritten by every setDatas call, so it holds the most recently
     * bound member; click handling relies on each holder's own userId and groupUserId instead.
     */
    private GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean userInfoBase;
    private View.OnClickListener onClickListener;
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Overload with the same name that takes a plain View.OnClickListener and stores it separately
     * from the OnItemClickListener.
     */
    public void setOnItemClickListener( View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //设置头部视图
    public void setHeadView(View headView) {
        this.headView = headView;
        // Reports position 0 as newly inserted, so the rows already shown shift down by one
        // without a full reload.
        notifyItemInserted(0);
    }

    public GroupPersonAdapter(Context context, List<GroupPersonBean.DataBean.IDataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder;
        // The header holder wraps the one headView instance; MyHolder's constructor recognises it
        // by identity and skips the member widget lookups.
        if (headView != null && viewType == ITEM_HEAD) {
            holder = new MyHolder(headView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_persons, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The header has nothing to bind. Returning here also keeps getRealPosition from mapping
        // position 0 to index -1.
        if (getItemViewType(position) == ITEM_HEAD) {
            return;
        }
        if (holder instanceof MyHolder) {
            holder.setDatas();
        }
    }


    /**
     * Holds the ids captured at bind time, its own dialogs and its own Handler, so a removal
     * request acts on the member this holder showed when confirm was pressed.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_user_pic;
        private ImageView iv_remove;
        private TextView tv_user_name;
        private ImageView iv_user_sex;
        private DisplayImageOptions options;
        private AlertDialog alertDialog;
        private String userId;
        private String groupUserId;
        private String sex;
        /**
         * Message codes that let mHandler tell a parsed server reply from a failed request.
         */
        private final int MSG_SUCCCESS = 2000;
        private final int MSG_FAILED = 4040;
        RelativeLayout rl_content;
        private ResponseMsgBean msgInfoBean;
        private GroupPersonBean.DataBean.IDataBean iDataBean;

        public MyHolder(View itemView) {
            super(itemView);
            // The header holder has no member widgets, so these fields stay null and no listeners
            // are set; setDatas must never run on it.
            if (itemView != headView) {
                iv_user_pic = (ImageView) itemView.findViewById(R.id.iv_user_pic);
                iv_remove = (ImageView) itemView.findViewById(R.id.iv_delete);
                iv_user_sex = (ImageView) itemView.findViewById(R.id.iv_user_sex);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving avatar
                // memory. The same placeholder covers the empty-URI, failure and loading states.
                options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                        .showImageOnFail(R.mipmap.icon_chat_emoji)
                        .showImageOnLoading(R.mipmap.icon_chat_emoji)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // All three views route to onClick, which dispatches on the clicked view's id.
                iv_remove.setOnClickListener(this);
                rl_content.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
        }

        public void setDatas() {
            // Converts the layout position to a datas index, e.g. with a header set, layout
            // position 3 reads datas index 2.
            int realPosition = getRealPosition(this);
            iDataBean = datas.get(realPosition);
            System.out.println(iDataBean.toString());
            Log.e("444",iDataBean.toString());
            userInfoBase = iDataBean.getUserInfoBase();
            data.add(iDataBean.getUserInfoBase());
            Log.e("444",userInfoBase.toString());
            // groupUserId is the membership record's id, sent when removing; userId is the
            // member's own id, sent when opening the profile.
            groupUserId = iDataBean.getId();
            userId = userInfoBase.getId();
            tv_user_name.setText(userInfoBase.getNickName());
            sex = userInfoBase.getSex();
            // Sex code "0" shows the women icon, "1" the men icon; any other value or null shows
            // the secret icon.
            if (sex != null) {
                iv_user_sex.setVisibility(View.VISIBLE);
                if ("0".equals(sex)) {
                    iv_user_sex.setImageResource(R.mipmap.icon_women);
                } else if ("1".equals(sex)) {
                    iv_user_sex.setImageResource(R.mipmap.icon_men);
                } else {
                    iv_user_sex.setImageResource(R.mipmap.icon_sex_secret);
                }
            } else {
                //若未设置性别，默认为保密
                iv_user_sex.setVisibility(View.VISIBLE);
                iv_user_sex.setImageResource(R.mipmap.icon_sex_secret);
            }
            // The add tile hides the delete and sex icons. The else branch shows them again
            // because a recycled holder may still carry the add tile's GONE state.
            if ("addPics".equals(userInfoBase.getRoleType())) {
                iv_remove.setVisibility(View.GONE);
                iv_user_sex.setVisibility(View.GONE);
                iv_user_pic.setImageResource(R.mipmap.icon_group_add_person);
            }else {
                iv_user_sex.setVisibility(View.VISIBLE);
                iv_remove.setVisibility(View.VISIBLE);
                // The avatar path from the server is appended to BASE_URL to form the full image
                // URL.
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + userInfoBase.getUserPhotoHead(), iv_user_pic, options);
            }
        }


        @Override
        public void onClick(View view) {
            // tv_sure and tv_cancel reach this switch because showDeleteDialog registers this
            // holder as their listener.
            switch (view.getId()) {
                case R.id.iv_delete:
                    showDeleteDialog();
                    break;
                case R.id.tv_sure:
                    alertDialog.dismiss();
                    System.out.println(userId);
                    if (!"".equals(userId)) {
                        // Builds a JSON array holding one object, e.g. groupUserId g7 becomes
                        // [{"id":"g7"}], sent as the memberIdListStr form field.
                        String memberIdListStr = "[" + "{\"id\":\""+groupUserId+"\"}" + "]" ;
                        FormBody body = new FormBody.Builder().add("memberIdListStr", memberIdListStr).build();
                        System.out.println(memberIdListStr + "memberIdList");
                        // The outcome is passed to mHandler so that list changes and toasts run on
                        // the thread the holder was created on.
                        HttpUtils.asyncPost(HttpUrl.DISCUSS_GROUP_REMOVE, body, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                mHandler.sendEmptyMessage(MSG_FAILED);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // A reply with a non-success HTTP status sends no message, so
                                // nothing is shown.
                                if (response.isSuccessful()) {
                                    String result = response.body().string();
                                    ResponseMsgBean responseMsgBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
                                    Message message = Message.obtain();
                                    message.obj = responseMsgBean;
                                    // An empty or unreadable reply is shown as a failed connection.
                                    message.what = responseMsgBean != null ? MSG_SUCCCESS : MSG_FAILED;
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
                    }
                    break;
                case R.id.tv_cancel:
                    alertDialog.dismiss();
                    break;

                case R.id.rl_content:
                    // The add tile is recognised only as the last entry whose role type is
                    // "addPics"; every other row opens the member's profile with userId as
                    // "friendUserId".
                    if (getRealPosition(this) == datas.size() - 1) {
                        //若为增加群成员按钮，则弹出添加成员的选择框
                        if("addPics".equals(iDataBean.getUserInfoBase().getRoleType())){
                            showAddPersonDialog();
                            System.out.println("*****************");
                        }
                    } else {
                        //若为群成员，则点击条目，跳转进个人主页
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("friendUserId",userId);
                        context.startActivity(intent);
                    }
                    break;


            }
        }
        AlertDialog addPersonDialog;

        private void showDeleteDialog() {
            // A new dialog is built on each tap; the alertDialog field is what the confirm and
            // cancel branches of onClick dismiss.
            alertDialog = new AlertDialog.Builder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
            alertDialog.setView(view);
            TextView tv_yes = (TextView) view.findViewById(R.id.tv_sure);
            TextView tv_no = (TextView)view.findViewById(R.id.tv_cancel);
            TextView tv_content = (TextView)view.findViewById(R.id.tv_dialog_content);
            tv_content.setText("确定要移除该成员吗?");
            tv_yes.setOnClickListener(this);
            tv_no.setOnClickListener(this);
            alertDialog.show();
        }

        /**
         * Reuses the photo-picker dialog layout and relabels its two text buttons as the two ways
         * of adding members.
         */
        private void showAddPersonDialog(){
            addPersonDialog = new AlertDialog.Builder(context).create();
            View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_pick_pic, null);
            addPersonDialog.setView(v);
            TextView tv_camera = (TextView) v.findViewById(R.id.tv_camera);
            TextView tv_album = (TextView) v.findViewById(R.id.tv_pick);
            ImageView iv_close = (ImageView) v.findViewById(R.id.cancel);

            tv_camera.setText("添加未加入学员");
            tv_album.setText("添加好友");
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPersonDialog.dismiss();
                }
            });


            tv_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加未加入学员
                    Intent unJoinIntent = new Intent(context, UnJoinStudentActivity.class);
                    unJoinIntent.putExtra("groupId", groupId);
                    Log.e("dsadas",groupId);
                    context.startActivity(unJoinIntent);
                    addPersonDialog.dismiss();
                }
            });
            tv_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加好友
                    Intent unJoinIntent = new Intent(context, FriendActivity.class);
                    // Both picker activities receive the same groupId; FriendActivity also gets a
                    // "Tag" extra of "0".
                    unJoinIntent.putExtra("groupId", groupId);
                    unJoinIntent.putExtra("Tag", "0");
                    context.startActivity(unJoinIntent);
                    addPersonDialog.dismiss();
                }
            });
            addPersonDialog.show();
        }
        /**
         * A Handler built with no arguments runs on the Looper of the thread that creates the
         * holder. On success it removes the datas entry at this holder's current real position and
         * notifies at its adapter position, e.g. with a header, adapter position 4 removes datas
         * index 3 and notifies position 4.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SUCCCESS:
                        msgInfoBean = (ResponseMsgBean) msg.obj;
                        datas.remove(getRealPosition(MyHolder.this));
                        notifyItemRemoved(getAdapterPosition());
                        // The toast shows the server's message from the parsed reply.
                        Toast.makeText(context, msgInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_FAILED:
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private int getRealPosition(MyHolder holder) {
        // Uses the layout position, the row's place as currently drawn.
        int position = holder.getLayoutPosition();
        return headView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        System.out.println(datas.size() + "----------------------------------------");
        // With a header the count is one above datas, e.g. 5 members give 6 rows.
        return headView == null ? datas.size() : datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only while a header is set, uses the header type.
        return position == 0 && headView != null ? ITEM_HEAD : ITEM_CONTENT;
    }

    //GridLayoutManager下让头部视图占满一行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header spans every column, e.g. with a span count of 4 it takes 4 and each
            // member takes 1. This is installed only when the manager is a GridLayoutManager at
            // attach time.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM_HEAD ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public interface onclik {
        void tiao(View view);
    }

}
