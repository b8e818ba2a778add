/*
 * Lists the courses returned for the signed-in teacher and opens the homework list for the tapped
 * course. onCreateView inflates the layout. onViewCreated configures the RecyclerView and only
 * then calls initData, so the field is set before any response uses it. initData posts the stored
 * user id as teacherId with an unbounded limit. MyCallListBack parses the reply into CourseBean
 * items through getType, and onResponse installs a HomeWorkAdapter2 whose clicks pass that item's
 * id on.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.HomeWorkListActivity;
import teacher.longke.com.teacher.adapter.HomeWorkAdapter2;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.SharedUtil;

public class HomeWorkAllCourseFragment extends Fragment {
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
        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must follow the recyclerView assignment, because onResponse sets the adapter on that
        // field.
        initData();
    }

    private void initData() {
        HttpUtils.asyncHttp4Post(HttpUrl.ORG_ALL_COURSES_FOR_TEACHER,
                MyParams.create("teacherId", SharedUtil.getString(getContext(), "USERID"))
                        .add("limit", Integer.MAX_VALUE+"")
                        .build(),
                new MyCallListBack<Course.DataBean.IDataBean.CourseBean>() {
                    @Override
                    public TypeToken getType() {
                        // Passes the full generic type, CallListModel of CourseBean, so Gson keeps
                        // the element type when parsing the list.
                        return new TypeToken<CallListModel<Course.DataBean.IDataBean.CourseBean>>(){};
                    }

                    @Override
                    public void onResponse(final List<Course.DataBean.IDataBean.CourseBean> data) {
                        // data is final so the click listener below can capture it; adapter
                        // positions index this same list.
                        HomeWorkAdapter2 homeWorkAdapter = new HomeWorkAdapter2(getContext(), data);
                        recyclerView.setAdapter(homeWorkAdapter);
                        homeWorkAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                Intent intent = new Intent(getContext(), HomeWorkListActivity.class);
                                // The id is both saved under "courseId" and sent as an extra, so
                                // HomeWorkListActivity can read either.
                                SharedUtil.putString(getContext(), "courseId", data.get(postion).getId());
                                intent.putExtra("courseId", data.get(postion).getId());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }
}
