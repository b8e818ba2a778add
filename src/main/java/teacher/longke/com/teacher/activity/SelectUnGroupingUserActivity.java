/*
 * Lists a course's students from the points endpoint and assigns the chosen ones to a group. start
 * launches the screen for a result, and only when the activity, course id and group id are all
 * present. initView reads the ids and, if a course id exists, binds the adapter to the shared
 * mStudentList. initDatas fills mStudentList in place. ok joins the selected user ids with commas
 * and hands them to http_usersGrouping, which on success sets RESULT_OK and finishes.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.UnGroupingUserAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.MyCallBack;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallBaseModel;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.UserPointsBean;

public class SelectUnGroupingUserActivity extends BaseActivity{

    private String mCourseId;
    private String mGroupId;

    private ListView mStudents;
    private UnGroupingUserAdapter mStudentsAdapter;
    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private List<UserPointsBean> mStudentList = new ArrayList<>();

    public static void start(Activity context, String courseId, String groupId, int requestCode) {

        if (context == null || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(groupId))
            return;

        Intent intent = new Intent(context, SelectUnGroupingUserActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_course_ungrouping_user);

        mStudents = (ListView) findViewById(R.id.activity_course_ungrouping_user_list_view);

        mCourseId = getStringExtra("courseId");
        mGroupId = getStringExtra("groupId");

        // Without a course id the adapter stays null, and ok then simply finishes.
        if (!TextUtils.isEmpty(mCourseId)) {
            mStudentsAdapter = new UnGroupingUserAdapter(getThis(), mStudentList);
            mStudents.setAdapter(mStudentsAdapter);
        }
    }

    @Override
    public void initDatas() {

        // This guard also ensures mStudentsAdapter is non-null inside the callback, since initView
        // created it under the same course-id condition.
        if (TextUtils.isEmpty(mCourseId) || TextUtils.isEmpty(mGroupId)) {
            toastUtils("信息有误");
            return;
        }

        showProgressDialog();

        // The list request sends an empty groupId rather than mGroupId.
        asyncHttp4Post(
                HttpUrl.UserPointsList,
                MyParams.create("courseId", mCourseId)
                        .add("groupId", "")
                        .build(),
                new MyCallListBack<UserPointsBean>() {
                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallListModel<UserPointsBean>>() {
                        };
                    }

                    @Override
                    public void onResponse(List<UserPointsBean> data) {

                        // Clearing comes before the empty check, so a null or empty reply leaves
                        // the backing list empty.
                        mStudentList.clear();

                        if (data == null || data.size() == 0) {
                            return;
                        }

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
                        closeProgressDialog();
                    }
                });
    }

    public void ok(View view) {
        if (mStudentsAdapter == null) {
            finish();
            return;
        }

        // An empty selection shows a toast asking for students and keeps the screen open.
        List<UserPointsBean> list = mStudentsAdapter.getSelected();
        if (list.size() == 0) {
            toastUtils("请选择学生");
            return;
        }

        String userIds = "";

        // Entries without user info or an id are skipped. For example, ids a1 and b2 build
        // "a1,b2,", which the trim below turns into "a1,b2". If every entry is skipped, an empty
        // string is still posted.
        for (int i = 0; i < list.size(); i++) {

            UserPointsBean.UserInfoBaseBean userInfoBase = list.get(i).getUserInfoBase();
            if (userInfoBase == null)
                continue;

            String id = userInfoBase.getId();
            if (TextUtils.isEmpty(id))
                continue;

            userIds += id + ",";
        }

        if (userIds.length() > 0) {
            userIds = userIds.substring(0, userIds.length() - 1);
        }

        http_usersGrouping(userIds);
    }

    public void http_usersGrouping(String userIds) {

        showProgressDialog();

        asyncHttp4Post(
                HttpUrl.UsersGrouping,
                MyParams.create("courseId", mCourseId)
                        .add("userIds", userIds)
                        .add("groupId", mGroupId)
                        .build(),
                new MyCallBack<String>() {

                    @Override
                    public TypeToken getType() {
                        return new TypeToken<CallBaseModel<String>>() {
                        };
                    }

                    @Override
                    public void onResponse(String data) {

                        // RESULT_OK tells the activity that called startActivityForResult that the
                        // grouping succeeded.
                        closeProgressDialog();

                        setResult(RESULT_OK);
                        toastUtils("操作成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        // On error the screen stays open with the selection intact, so the user
                        // can try again.
                        closeProgressDialog();
                        toastUtils(msg);
                    }
                });
    }
}
