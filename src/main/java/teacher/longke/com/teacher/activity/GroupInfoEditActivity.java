/*
 * Shows a group's picture, name and intro and lets the teacher edit and submit the intro.
 * initDatas reads the string-array extra "datas" in the order picture path, name, intro, groupId.
 * The tv_edit_group label works as a two-state switch: the first commit() turns "编辑" into "提交" and
 * makes the intro editable. The next posts groupId and the intro, shows the server's message, and
 * replaces the open ChatGroupManageActivity with a fresh one.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.HttpCallBack;

/**
 * 群介绍
 */
public class GroupInfoEditActivity extends BaseActivity{
    private EditText et_group_intro;
    private ImageView iv_group_pic;
    private TextView tv_group_name;
    private TextView tv_edit_group;
    private String groupIntro;
    private String groupName;
    private String groupPic;
    private DisplayImageOptions options;
    /**
     * Endpoint that receives the groupId and intro form fields.
     */
    private final String commitTextUrl = HttpUrl.EditIntro;
    private String groupId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_group_edit);
        et_group_intro = (EditText) findViewById(R.id.et_group_intro);
        iv_group_pic = (ImageView) findViewById(R.id.iv_group_pic);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_edit_group = (TextView) findViewById(R.id.tv_edit_group);
        // The same placeholder shows while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_group_pic_nomal)
                .showImageOnFail(R.mipmap.ic_group_pic_nomal)
                .showImageOnLoading(R.mipmap.ic_group_pic_nomal)
                .cacheInMemory(true)
                .cacheOnDisk(true)
             .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The intro starts read-only, and the picture is not clickable; commit() later re-enables
        // touch focus on the intro only.
        et_group_intro.setFocusableInTouchMode(false);
        iv_group_pic.setClickable(false);
    }

    @Override
    public void initDatas() {
        // Needs at least four elements, at indices 0 picture path, 1 name, 2 intro, 3 groupId.
        String[] datases = getIntent().getStringArrayExtra("datas");
        groupPic = datases[0];
        groupName = datases[1];
        groupIntro = datases[2];
        groupId = datases[3];
        tv_group_name.setText(groupName);
        et_group_intro.setText(groupIntro);
        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + groupPic, iv_group_pic, options);

    }

    /**
     * Matches the View click-handler signature; the view argument is not read. The current label
     * text decides which step runs.
     */
    public void commit(View view) {
        String title = tv_edit_group.getText().toString();
        // A label other than these two makes the call do nothing.
        if ("编辑".equals(title)){
            tv_edit_group.setText("提交");
            et_group_intro.setFocusableInTouchMode(true);
        }else if ("提交".equals(title)){
            // The whole current text is sent, even if it is empty.
            groupIntro = et_group_intro.getText().toString();
            System.out.println(groupId);
            System.out.println(groupIntro);
            RequestParams requestParams = new RequestParams(commitTextUrl);
            requestParams.addBodyParameter("groupId",groupId);
            requestParams.addBodyParameter("intro",groupIntro);
            x.http().post(requestParams, new HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.e("ress",result);
                    Gson gson = new Gson();
                    ResponseMsgBean msgBean = gson.fromJson(result, ResponseMsgBean.class);
                    // The server's msg is shown whatever the outcome it reports, and the screen
                    // swap below still happens.
                    Toast.makeText(context, msgBean.getMsg(), Toast.LENGTH_SHORT).show();
                    // Reopens the manage screen so it reloads with the new intro, then closes the
                    // old instance through its static loadedInstance.
                    Intent intent = new Intent(context, ChatGroupManageActivity.class);
                    intent.putExtra("groupId",groupId);
                    startActivity(intent);

                    // loadedInstance must point to a live ChatGroupManageActivity, or this throws.
                    ChatGroupManageActivity.loadedInstance.finish();
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure the label stays "提交", so the next tap posts again.
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }
}
