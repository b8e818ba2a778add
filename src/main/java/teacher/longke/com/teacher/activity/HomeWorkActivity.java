/*
 * Lists every course of the signed-in teacher and opens the homework list for a tapped course.
 * initDatas posts the stored USERID, with a limit high enough that all courses come back in one
 * reply. It then builds the adapter from the parsed list and attaches the click listener. A tap
 * passes the course's fkCourseId to HomeWorkListActivity, both as the courseId extra and in shared
 * preferences.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.HomeWorkAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * 作业管理
 */
public class HomeWorkActivity extends BaseActivity{
    RecyclerView recyclerView;
    Course course;
List<Course.DataBean.IDataBean>list;
    @Override
    public void initView() {
        setContentView(R.layout.activity_homework);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutmanager =new LinearLayoutManager(context);
        initRecycler(recyclerView,layoutmanager);

    }

    @Override
    public void initDatas() {

        RequestParams params = new RequestParams(HttpUrl.ORG_ALL_COURSES_FOR_TEACHER);
        params.addBodyParameter("teacherId",SharedUtil.getString(context,"USERID"));
        // Integer.MAX_VALUE becomes the string "2147483647", so the server's limit does not cut
        // the list short.
        params.addBodyParameter("limit",Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                Log.e("tee",result);
                Gson gson = new Gson();
                course = gson.fromJson(result,Course.class);
                // Kept in a field because the click listener indexes it later.
                list = course.getData().getIData();
               HomeWorkAdapter homeWorkAdapter = new HomeWorkAdapter(context,list);
                recyclerView.setAdapter(homeWorkAdapter);

                homeWorkAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        Intent intent =new Intent(context,HomeWorkListActivity.class);
                        // The tapped position is used unchanged as the index into list, and the id
                        // is also saved under courseId for screens that read preferences.
                        SharedUtil.putString(context,"courseId",list.get(postion).getFkCourseId());
                        intent.putExtra("courseId",list.get(postion).getFkCourseId());
                        startActivity(intent);
                    }
                });

            }

            // Errors are ignored; the list stays empty with no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });



    }

}
