/*
 * Binds three views in initView, then in initDatas posts the stored USERID as teacherId to the
 * ChaXunTeacher endpoint. On success the JSON is parsed with Gson into TeacherModel, and the
 * avatar, nickname and organisation name fill the views. Network errors show a connection toast,
 * while errors thrown inside onSuccess show nothing. The screen writes nothing back to the server.
 */
package teacher.longke.com.teacher.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.TeacherModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 个人信息: the teacher's own avatar, name and studio, read from the same profile request as the
 * My tab. Read only.
 */
public class PersonMessageActivity extends BaseActivity {
    RoundImageView head;
    TextView name;
    TextView workplace;
    /**
     * Set only by the success callback and kept after the response; it stays null if the request
     * fails.
     */
    private TeacherModel teacherModel;

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_message);
        head = (RoundImageView) findViewById(R.id.img_head);
        name = (TextView) findViewById(R.id.tv_nickname);
        workplace = (TextView) findViewById(R.id.tv_workplace);
    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams(HttpUrl.ChaXunTeacher);
        params.addBodyParameter("teacherId", SharedUtil.getString(context, "USERID"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("teacher", result);
                // A body that is not valid JSON, or one with no data or userInfoBase, throws here
                // or in the next lines; xUtils then calls onError with isOnCallback true, so no
                // toast appears.
                teacherModel = new Gson().fromJson(result, TeacherModel.class);
                TeacherModel.DataBean data = teacherModel.getData();
                // Launcher icon for an empty or failed avatar; RGB_565 uses two bytes per pixel
                // instead of four; memory and disk caching avoid a refetch on the next visit.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.mipmap.ic_launcher)
                        .showImageOnFail(R.mipmap.ic_launcher)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                // The avatar path is relative to BASE_URL, as on the My tab.
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + data.getUserInfoBase().getUserPhotoHead(), head, options);
                name.setText(data.getUserInfoBase().getNickName());
                // Falls back to "暂无" when the teacher has no organisation record or its
                // legal-person name is empty, for example userInfoOrg null → "暂无".
                if (data.getUserInfoOrg() != null && !TextUtils.isEmpty(data.getUserInfoOrg().getLegalPersonName())) {
                    workplace.setText(data.getUserInfoOrg().getLegalPersonName());
                } else {
                    workplace.setText("暂无");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // isOnCallback means onSuccess itself failed, not the network.
                if (!isOnCallback) {
                    toastUtils(getString(R.string.conn_error));
                }
            }
        });
    }
}
