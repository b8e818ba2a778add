/*
 * Lists the signed-in teacher's own courses and opens the homework list for the one tapped. After
 * the RecyclerView is configured, initData posts teacherId and an unbounded limit to CourseList
 * through xUtils. The reply is parsed with Gson into Course, and its data.iData rows go to a
 * HomeWorkAdapter. A tap saves that row's fkCourseId and opens HomeWorkListActivity with it and a
 * "fabu" flag set to true.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.HomeWorkListActivity;
import teacher.longke.com.teacher.adapter.HomeWorkAdapter;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HomeWorkMyCourseFragment extends Fragment {
    RecyclerView recyclerView;
    Course course;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.unfinish_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called after recyclerView is assigned, since the success callback sets the adapter on
        // it.
        initData();
    }

    private void initData() {

        RequestParams requestParams = new RequestParams(HttpUrl.CourseList);
        requestParams.addBodyParameter("teacherId",SharedUtil.getString(getContext(),"USERID"));
        // Integer.MAX_VALUE as the limit requests all rows at once.
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("tee", result);
                Gson gson = new Gson();
                // The parsed reply is kept in the course field, while the rows used for clicks
                // come from the final local list below.
                course = gson.fromJson(result, Course.class);
                final List<Course.DataBean.IDataBean> list = course.getData().getIData();
                HomeWorkAdapter homeWorkAdapter = new HomeWorkAdapter(getContext(), list);
                recyclerView.setAdapter(homeWorkAdapter);
                homeWorkAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent = new Intent(getContext(), HomeWorkListActivity.class);

                        // Uses the row's fkCourseId, not getId as the all-courses list does. The
                        // same value is saved under "courseId" and sent as an extra.
                        SharedUtil.putString(getContext(), "courseId", list.get(postion).getFkCourseId());
                        intent.putExtra("courseId", list.get(postion).getFkCourseId());

                        //标识从课程页面跳转
                        intent.putExtra("fabu",true);

                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
