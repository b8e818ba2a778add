/*
 * Shows a chat group's header and member grid, fed by two xUtils POST requests keyed by the
 * "groupId" intent extra. Each reply is parsed with Gson into a field and, when its errcode is
 * "0", signalled to mHandler, which does all view work on the thread that created it.
 * Administrators go into the header, counted by sex; the other members plus a trailing placeholder
 * go to GroupPersonAdapter in a three-column grid. ll_content stays null until getHeadView runs,
 * and the details branch of mHandler checks it before building the header. Tapping the header
 * opens GroupInfoEditActivity with the group's details; disband shows a confirm dialog whose
 * cancel is handled by onClick.
 */
package teacher.longke.com.teacher.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.GroupPersonAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.GroupDetailModel;
import teacher.longke.com.teacher.model.GroupInfoDetailsBean;
import teacher.longke.com.teacher.model.GroupPersonBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.HttpCallBack;

/**
 * Group member management screen. Two requests run in parallel: one for the group details and one
 * for the member list. The member list arrives through mHandler and builds the grid. The header is
 * added by whichever of the two replies arrives last.
 */
public class ChatGroupManageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GroupPersonAdapter adapter;
    private GroupInfoDetailsBean groupInfoDetailsBean;

    /**
     * Raw member list from the last member reply, administrators included; getHeadView walks it,
     * so it must be set before the header is built.
     */
    private List<GroupPersonBean.DataBean.IDataBean> iData;
    private LinearLayout ll_content;
    private GroupDetailModel groupDetailModel;

    private ResponseMsgBean msgInfoBean;
    private String groupId;
    /**
     * Details payload cached by getHeadView; onClick reads it on a header tap, which can only
     * happen after getHeadView has set that listener.
     */
    private GroupInfoDetailsBean.DataBean detailsData;

    private AlertDialog alertDialog;

    private GroupPersonBean groupPersonBean;
    /**
     * Adapter data: non-administrator members that have user info, followed by one placeholder
     * entry at the end.
     */
    private List<GroupPersonBean.DataBean.IDataBean> datas;

    private DisplayImageOptions options;
    private DisplayImageOptions groupOptions;

    private final int MSG_REMOVE_SUCCESS = 2002;
    private final int MSG_FILL_GROUP_DETAILS_DATA = 2001;
    private final int MSG_FILL_GROUP_DATAS = 2000;

    ProgressDialog progressDialog;

    /**
     * Static references to this screen: loadedInstance is set each time getHeadView runs,
     * openedInstance when initView runs.
     */
    static ChatGroupManageActivity loadedInstance;
    static ChatGroupManageActivity openedInstance;

    /**
     *  显示群头信息
     * @return
     */
    private View getHeadView(){
        loadedInstance = this;
        // Inflating against a throwaway FrameLayout with attachToRoot false resolves the root's
        // layout params without attaching it; the adapter places the view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_group_head1,
                new FrameLayout(this),
                false);

        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        //显示群组头像的控件
        ImageView iv_group_pic = (ImageView) view.findViewById(R.id.iv_group_pic);
        //显示群组名称的控件
        TextView tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        //显示群组全是男生的人数
        TextView tv_sex_men = (TextView) view.findViewById(R.id.tv_sex_men);
        //显示群组全是女生的人数
        TextView tv_sex_women = (TextView) view.findViewById(R.id.tv_sex_women);
        //显示群组性别保密的人数
        TextView tv_sex_secret = (TextView) view.findViewById(R.id.tv_sex_secret);
        //显示群组简介
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        ll_content.setOnClickListener(this);
        detailsData = groupInfoDetailsBean.getData();
        groupInfoDetailsBean.getData().getCreateUserId();
        int men = 0;
        int women = 0;
        int secret = 0;
        LinearLayout admin = (LinearLayout) view.findViewById(R.id.item_group_persons_admin_layout);
        // Only administrators are drawn here, and only they enter the sex counts; for example
        // admins with sex "0", "1" and null give 1 woman, 1 man and 1 secret. Null entries and
        // entries without user info or role are skipped.
        for(int i = 0; i < iData.size(); i++){
            if(iData.get(i) == null) continue;
            String roleInGroup = iData.get(i).getRoleInGroup();

            GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean userInfoBase = iData.get(i).
                    getUserInfoBase();

            if(userInfoBase == null) continue;
            if(roleInGroup == null) continue;
            if(roleInGroup.equals("administrators")){
                // Inflated with no parent, so its layout params come from the addView call below;
                // the right padding copies the container's so rows keep its spacing.
                View v = LayoutInflater.from(getThis()).inflate(R.layout.item_group_persons, null);
                v.setPadding(0,0,admin.getPaddingRight(),0);

                ImageView iv_master_icon = (ImageView) v.findViewById(R.id.iv_user_pic);
                ImageView iv_master_sex = (ImageView) v.findViewById(R.id.iv_user_sex);
                TextView tv_master_name = (TextView) v.findViewById(R.id.tv_user_name);
                View iv_delete = v.findViewById(R.id.iv_delete);
                iv_delete.setVisibility(View.GONE);

                // "0" maps to women, "1" to men, anything else including null to the secret icon;
                // calling equals on the literal keeps a null sex from throwing.
                String s = userInfoBase.getSex();
                if("0".equals(s)){
                    iv_master_sex.setImageResource(R.mipmap.icon_women);
                }else if("1".equals(s)){
                    iv_master_sex.setImageResource(R.mipmap.icon_men);
                }else {
                    iv_master_sex.setImageResource(R.mipmap.icon_sex_secret);
                }
                tv_master_name.setText(userInfoBase.getNickName());
                // Photo paths are prefixed with BASE_URL; options shows the default avatar while
                // loading, on failure or for an empty URI.
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + iData.get(i).getUserInfoBase().getUserPhotoHead(), iv_master_icon, options);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                admin.addView(v,layoutParams);
                if ("0".equals(s)){
                    women++;
                }else if("1".equals(s)){
                    men++;
                }else {
                    secret++;
                }
            }
        }

        //0 -->女 ，1-->男
        tv_sex_men.setText(men + "人");
        tv_sex_women.setText(women + "人");
        tv_sex_secret.setText(secret + "人");
        tv_desc.setText(detailsData.getIntro());
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + detailsData.getChatGroupPhotoUrl(), iv_group_pic, groupOptions);
        tv_group_name.setText(detailsData.getName());
        return view;
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_chat_group_people);
        openedInstance = this;
        // The progress dialog stays up until a member reply with errcode "0" is handled in
        // mHandler; nothing else dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_load_datas));
        progressDialog.show();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // initRecycler comes from BaseActivity and the grid has three columns; recyclerView must
        // be set before mHandler fills the members.
        initRecycler(recyclerView, new GridLayoutManager(this, 3));

        // 初始化默认的头像选项
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .showImageOnLoading(R.mipmap.icon_chat_emoji)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Separate options for the group picture, so it falls back to the group placeholder rather
        // than the user avatar.
        groupOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.mipmap.ic_group_pic_nomal)
                .showImageOnFail(R.mipmap.ic_group_pic_nomal)
                .showImageOnLoading(R.mipmap.ic_group_pic_nomal)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        // The same groupId is sent with both requests, handed to the adapter and passed on to the
        // edit screen.
        groupId = intent.getStringExtra("groupId");
        // 获得群组详情信息
        RequestParams r = new RequestParams(HttpUrl.MyGroupDetail);
        r.addBodyParameter("groupId", groupId);
        x.http().post(r, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("detail",result);
                Gson gson = new Gson();
                // The field is assigned before the message is sent, so mHandler's null checks see
                // the details even when the member reply is handled first.
                groupInfoDetailsBean = gson.fromJson(result, GroupInfoDetailsBean.class);
                if("0".equals(groupInfoDetailsBean.getErrcode())){
                    mHandler.sendEmptyMessage(MSG_FILL_GROUP_DETAILS_DATA);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

        // 获得群成员部分的信息
        RequestParams rP = new RequestParams(HttpUrl.Check);
        rP.addBodyParameter("groupId", groupId);
        x.http().post(rP, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("sss", result);
                Gson gson = new Gson();
                groupPersonBean = gson.fromJson(result, GroupPersonBean.class);
                // Only errcode "0" triggers the fill; any other reply leaves the grid empty and
                // the progress dialog showing.
                if("0".equals(groupPersonBean.getErrcode())){
                    mHandler.sendEmptyMessage(MSG_FILL_GROUP_DATAS);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread creating the activity, so handleMessage
     * runs there and may touch views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_FILL_GROUP_DATAS:
                    iData = groupPersonBean.getData().getIData();
                    datas = new ArrayList<GroupPersonBean.DataBean.IDataBean>();
                    // Keeps non-null, non-administrator entries that have user info; for example
                    // [admin A, member B, null, C without user info] gives datas [B, placeholder].
                    for(int i = 0; i < iData.size(); i++){
                        GroupPersonBean.DataBean.IDataBean iDataBean = iData.get(i);
                        if(iDataBean == null || "administrators".equals(iDataBean.getRoleInGroup())){
                            continue;
                        }else{
                            if(iDataBean.getUserInfoBase() != null) {
                                datas.add(iData.get(i));
                            }
                        }
                    }

                    // 末尾追加一个用于"添加成员"的占位项
                    GroupPersonBean.DataBean.IDataBean idb = new GroupPersonBean.DataBean.IDataBean();
                    GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean ub = new GroupPersonBean.DataBean.IDataBean.UserInfoBaseBean();
                    ub.setId("");
                    ub.setNickName("");
                    ub.setSex("10000000000000");
                    ub.setRoleType("addPics");
                    idb.setUserInfoBase(ub);
                    datas.add(idb);

                    // A new adapter is built on each member fill and replaces any previous one on
                    // the RecyclerView.
                    adapter = new GroupPersonAdapter(ChatGroupManageActivity.this, datas);
                    adapter.setGroupId(groupId);
                    recyclerView.setAdapter(adapter);
                    // The header needs both the details and the member list. If the details have
                    // not arrived yet, MSG_FILL_GROUP_DETAILS_DATA adds it later; an error reply
                    // brings no details, so no header.
                    if(groupInfoDetailsBean != null && groupInfoDetailsBean.getData() != null){
                        View headView = getHeadView();
                        adapter.setHeadView(headView);
                    }
                    progressDialog.dismiss();
                    break;
                case MSG_FILL_GROUP_DETAILS_DATA:
                    // Only when the members came first and their fill found no details.
                    if(adapter != null && ll_content == null){
                        adapter.setHeadView(getHeadView());
                    }
                    break;
                case MSG_REMOVE_SUCCESS:

                    break;
            }
        }
    };

    /**
     * Each call builds a new dialog and stores it in alertDialog, so the cancel case in onClick
     * dismisses the latest one; both buttons report to onClick.
     */
    public void disband(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();

        View viewE = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null);
        TextView tv = (TextView) viewE.findViewById(R.id.tv_dialog_content);
        TextView tv_cancel = (TextView) viewE.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) viewE.findViewById(R.id.tv_sure);
        alertDialog.setView(viewE);
        tv.setText("你确定要解散该群组吗?");

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.ll_content:
                Intent intent = new Intent(this, GroupInfoEditActivity.class);
                // Positions 0 to 3 hold photo URL, name, intro and groupId, and any reader of the
                // "datas" extra must use this order; this local shadows the field of the same
                // name.
                String[] datas = new String[4];
                datas[0] = detailsData.getChatGroupPhotoUrl();
                datas[1] = detailsData.getName();
                datas[2] = detailsData.getIntro();
                datas[3] = groupId;
                intent.putExtra("datas", datas);
                startActivity(intent);
                break;
        }
    }


}
