/*
 * Fetches the points ranking of one course and shows it as a list, in the order the server returns
 * it. initView reads the course id from the intent and binds the adapter to mStudentList.
 * initDatas then posts the request and refills that same list. Row operations are turned off and
 * no operation listener is attached.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.UserPointsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.UserPointsBean;

public class CourseUserPointsRankingActivity extends BaseActivity {


    /**
     * Opens the screen only for a non-null context and a non-empty course id, passed as the
     * "courseId" extra.
     */
    public static void start(Context context, String courseId) {
        if (context == null || TextUtils.isEmpty(courseId))
            return;
        Intent intent = new Intent(context, CourseUserPointsRankingActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    private ListView mStudents;
    private UserPointsAdapter mStudentsAdapter;
    private String mCourseId;
    /**
     * Shared with mStudentsAdapter and refilled in place, so notifyDataSetChanged is enough to
     * show new rows.
     */
    private List<UserPointsBean> mStudentList = new ArrayList<UserPointsBean>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_course_user_points_ranking);
        mStudents = (ListView) findViewById(R.id.activity_course_user_points_ranking_list_view);
        mCourseId = getStringExtra("courseId");
        // An empty id leaves the adapter unset; initDatas checks the same condition and stops
        // before any request.
        if (TextUtils.isEmpty(mCourseId))
            return;

        mStudentsAdapter = new UserPointsAdapter(getThis(), mStudentList);
        // setOperation(false) is set here, whereas the course screen attaches an operation
        // listener instead.
        mStudentsAdapter.setOperation(false);
        mStudents.setAdapter(mStudentsAdapter);

    }

    @Override
    public void initDatas() {
        if (TextUtils.isEmpty(mCourseId)) {
            toastUtils("信息有误");
            return;
        }

        showProgressDialog();
        asyncHttp4Post(HttpUrl.PointsRankingForCourse, MyParams.create("courseId", mCourseId).build(),
                new MyCallListBack<UserPointsBean>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallListModel<UserPointsBean>>() {
                        };
                    }

                    @Override
                    public void onResponse(List<UserPointsBean> data) {
                        // Drops old rows before adding the response in server order; no sorting is
                        // done on this side.
                        mStudentList.clear();
                        if (data == null || data.size() == 0)
                            return;
                        mStudentList.addAll(data);
                        mStudentsAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg) {
                        toastUtils(msg);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The progress dialog is closed in onAfter, not in onResponse or onError.
                        closeProgressDialog();
                    }
                });
    }
}
