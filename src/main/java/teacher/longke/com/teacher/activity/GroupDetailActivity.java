/*
 * Shows a chat group's members in a three-column grid under a header about the group, and lets the
 * teacher leave the group. initDatas posts the groupId from the launching intent and parses the
 * reply into groupDetailModel. Only on that success does it call check(), which fetches the
 * members, splits them into commonMembers and admins, and builds the adapter and header. The
 * header reads groupDetailModel, admins and the full list, so both replies must have arrived
 * before it is built. The title-right button opens a confirm dialog; confirming posts a removal
 * for the current user's own membership record and finishes the screen on success.
 */
package teacher.longke.com.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.GroupDetailAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.GroupDetailModel;
import teacher.longke.com.teacher.model.GroupPersonBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 群成员页面
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Member grid; it stays empty until check() sets its adapter.
     */
    RecyclerView recyclerView;
    /**
     * All members from the latest member reply. check() replaces it rather than appending to it.
     * The header counts and exitGroup's search for the teacher's own record both read it.
     */
    List<GroupPersonBean.DataBean.IDataBean> list = new ArrayList<>();
    /**
     * Members whose role is "common"; this list alone backs the grid, so header position p shows
     * commonMembers index p-1.
     */
    List<GroupPersonBean.DataBean.IDataBean> commonMembers = new ArrayList<>();
    /**
     * Members with any other role; only the first one is shown in the header as the manager.
     */
    List<GroupPersonBean.DataBean.IDataBean> admins = new ArrayList<>();
    /**
     * Parsed member reply; list is taken from its data.
     */
    GroupPersonBean item;
    Intent intent;
    TextView exit;
    /**
     * Group details from the first request; headerDatas reads name, intro and photo from it, so it
     * must be set before the member reply is handled.
     */
    GroupDetailModel groupDetailModel;

    @Override
    public void initView() {

        setContentView(R.layout.activity_chat_group_people);

        recyclerView= (RecyclerView) findViewById(R.id.recycler);
       // Three members per row.
       GridLayoutManager  layoutmanager= new GridLayoutManager(context, 3);
        initRecycler(recyclerView,layoutmanager);
        // Title-right text used as the leave-group button.
        exit = (TextView) findViewById(R.id.iv_title_right_msg);
        exit.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

        RequestParams params = new RequestParams(HttpUrl.MyGroupDetail);
        // The same groupId extra is sent by both requests.
        params.addBodyParameter("groupId",getIntent().getStringExtra("groupId"));
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("detail",result);
                Gson gson =new Gson();
                groupDetailModel = gson.fromJson(result, GroupDetailModel.class);
                // The members are asked for only now, since their header reads groupDetailModel.
                check();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the base callback runs, so check() is never called and the grid
                // stays empty.
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void check() {
        RequestParams params = new RequestParams(HttpUrl.Check);
        params.addBodyParameter("groupId",getIntent().getStringExtra("groupId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("sss",result);
                Gson gson = new Gson();
                item = gson.fromJson(result,GroupPersonBean.class);
                // This reply's members replace list before it is split by role.
                list = item.getData().getIData();
                // A member whose getRoleInGroup() returns null throws here; any role other than
                // "common" goes to admins.
                for (int i = 0; i <list.size() ; i++) {
                    if(list.get(i).getRoleInGroup().equals("common")){
                        commonMembers.add(list.get(i));
                    }else{
                        admins.add(list.get(i));
                    }
                }

                // The commonMembers items are appended across calls and never cleared, so a second reply
                // would add them again.
                GroupDetailAdapter adapter = new GroupDetailAdapter(context,commonMembers);
             // The item click listener and header are attached after the adapter is set on the
             // RecyclerView.
             recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        // 位置 0 是头部视图
                        Intent intent =new Intent(context, FriendDetailActivity.class);
                        // The header takes adapter position 0, so item p maps to commonMembers index p-1;
                        // for example, tapping position 3 opens commonMembers.get(2).
                        intent.putExtra("friendUserId",commonMembers.get(postion-1).getFkUserId());
                        startActivity(intent);
                    }
                });
                // Built from the full list, so the men and women counts include admins as well as
                // common members.
                adapter.setHeaderView(getHeaderView(list));

            }

            // Errors are ignored; no adapter or header is set.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Inflated with no parent, then filled by headerDatas before it is returned to the adapter.
     */
    private View getHeaderView(List<GroupPersonBean.DataBean.IDataBean> list) {
      View view =  LayoutInflater.from(this).inflate(R.layout.item_group_head,null);
        headerDatas(view,list);
        return view;
    }
    /**
     * Fills the header with group name, intro and photo from groupDetailModel, the manager from
     * admins.get(0), and male and female counts.
     */
    private void headerDatas(View view, List<GroupPersonBean.DataBean.IDataBean> list) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_group_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_group_name);
        TextView desc = (TextView) view.findViewById(R.id.tv_desc);
        RoundImageView iv_manager_pic = (RoundImageView) view.findViewById(R.id.iv_manager_pic);
        TextView tv_manager_name = (TextView) view.findViewById(R.id.tv_manager_name);
        ImageView iv_manager_sex = (ImageView) view.findViewById(R.id.iv_manager_sex);
        TextView menNum = (TextView) view.findViewById(R.id.tv_sex_men);
        TextView womenNum = (TextView) view.findViewById(R.id.tv_sex_women);

        name.setText(groupDetailModel.getData().getName());
        desc.setText(groupDetailModel.getData().getIntro());

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Throws if admins is empty, which means every member was "common".
        tv_manager_name.setText(admins.get(0).getUserInfoBase().getNickName());

        // Sex code "0" shows the women icon, and "1" or the literal string "null" shows the men
        // icon; any other value leaves the layout's own image.
        if (admins.get(0).getUserInfoBase().getSex().equals("0")){
            iv_manager_sex.setImageResource(R.mipmap.icon_women);
        } else if(admins.get(0).getUserInfoBase().getSex().equals("1")){
            iv_manager_sex.setImageResource(R.mipmap.icon_men);
        }else if(admins.get(0).getUserInfoBase().getSex().equals("null")){
            iv_manager_sex.setImageResource(R.mipmap.icon_men);
        }

        // Shared by both images. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4. An
        // empty or failed URL shows icon_chat_emoji.
        DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .build();

        tv_manager_name.setText(admins.get(0).getUserInfoBase().getNickName());
        // Photo paths in the replies are relative and are prefixed with BASE_URL.
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+admins.get(0).getUserInfoBase().getUserPhotoHead(),iv_manager_pic, options);
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+groupDetailModel.getData().getChatGroupPhotoUrl(),imageView, options);

        // 性别 "1" 为男, "0" 为女
        List<GroupPersonBean.DataBean.IDataBean> men = new ArrayList<>();
        List<GroupPersonBean.DataBean.IDataBean> women = new ArrayList<>();
        // Codes other than "1" and "0" count toward neither total; for example, codes 1, 1, 0,
        // "null", 1 give 3 men and 1 woman.
        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).getUserInfoBase().getSex().equals("1")){
                men.add(list.get(i));
            }else if(list.get(i).getUserInfoBase().getSex().equals("0")){
                women.add(list.get(i));
            }


        }
        menNum.setText(Integer.toString(men.size()));
        womenNum.setText(Integer.toString(women.size()));
    }

    @Override
    public void onClick(View v) {
        // Only the title-right button is routed here.
        switch (v.getId()){
            case R.id.iv_title_right_msg:
                showExitDialog();
                break;
        }
    }
    /**
     * Confirm dialog from the title-right button; 确定 leaves the group, 取消 only closes it.
     */
    private void showExitDialog() {
        getLayoutInflater();
        // The activity_editlogin layout supplies the tv_cancel and tv_sure buttons.
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_editlogin, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(layout);
        dialog.show();
        TextView tv_cancel = (TextView)layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView)layout.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitGroup();
            }
        });
        // Window attributes are changed after show(). With 20 px of decor padding on each side,
        // the MATCH_PARENT width still leaves a margin.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);


    }

    /**
     * 退出群组: removes the teacher's own membership record, as the member removal does, then
     * closes the screen.
     */
    private void exitGroup() {
        // Each member's fkUserId is compared with the stored USERID, and a match sends its record
        // id as a one-element JSON array; an id of 42 gives [{"id":"42"}]. If no member matches,
        // nothing is sent and the screen stays open.
        for (GroupPersonBean.DataBean.IDataBean member : list) {
            if (member.getFkUserId().equals(SharedUtil.getString(context, "USERID"))) {
                RequestParams params = new RequestParams(HttpUrl.ExitGroup);
                params.addBodyParameter("memberIdListStr", "[{\"id\":\"" + member.getId() + "\"}]");
                // Only a successful reply finishes the screen; a failure runs HttpCallBack's
                // default handling.
                x.http().post(params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        finish();
                    }
                });
            }
        }
    }
}
