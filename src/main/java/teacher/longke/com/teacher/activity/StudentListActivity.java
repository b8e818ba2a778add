/*
 * Screen for one course: start passes the course id as an extra, initView reads it together with
 * the stored user id, and initDatas shows an error toast when either of them is empty.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.utils.SharedUtil;

public class StudentListActivity extends BaseActivity {
    private String mCourseId;
    private String mUserId;


    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context, String courseId) {
        if (context != null) {
            Intent intent = new Intent(context, StudentListActivity.class);
            intent.putExtra("courseId", courseId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initView() {
        mCourseId = getStringExtra("courseId", null);
        mUserId = SharedUtil.getString(context, "USERID");
    }

    @Override
    public void initDatas() {
        // Only warns; the screen stays open either way.
        if (TextUtils.isEmpty(mCourseId) || TextUtils.isEmpty(mUserId)) {
            toastUtils("信息有误");
        }
    }
}
