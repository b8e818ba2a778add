/*
 * Lists the courses of the teacher whose id is saved under "USERID" and opens a course's detail on
 * tap. initDatas posts that id to the course list endpoint. The reply's data list becomes both the
 * adapter's content and the list the click handler indexes into. A tap stores the course's id
 * under "courseid" and passes it as the "courseId" extra that CourseDetailActivity posts back to
 * the server.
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
import teacher.longke.com.teacher.adapter.CourseListAdapter2;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Course;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class CourseListActivity extends BaseActivity {
    RecyclerView recyclerView;
    Course course;
    /**
     * Set from the reply; the adapter's click position indexes into this same list, which keeps
     * them in step.
     */
    List<Course.DataBean.IDataBean> list;

    @Override
    public void initView() {
        setContentView(R.layout.activity_course);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // The layout manager is set now, and the adapter only once the reply arrives.
        initRecycler(recyclerView,new LinearLayoutManager(context));



    }

    @Override
    public void initDatas() {

        RequestParams requestParams=new RequestParams(HttpUrl.CourseList);

        requestParams.addBodyParameter("teacherId", SharedUtil.getString(context,"USERID"));
        // Integer.MAX_VALUE, sent as "2147483647", asks for every course in a single page.
        requestParams.addBodyParameter("limit",Integer.MAX_VALUE+"");
        x.http().post(requestParams,new HttpCallBack(){
            @Override
            public void onSuccess(String json) {
                Log.e("qqwqw",json);
                Gson gson=new Gson();

                course=gson.fromJson(json,Course.class);
                // The adapter is built only after the response arrives. A response without data
                // (an error reply) shows the server's message instead.
                if (course.getData() == null) {
                    toastUtils(course.getMsg());
                    return;
                }
                list= course.getData().getIData();
                CourseListAdapter2 adapter=new CourseListAdapter2(context,list);
                recyclerView.setAdapter(adapter);


                //监听，点击列表跳转到课程详情
                adapter.setOnItemClickListener(new OnItemClickListener() {
                   @Override
                   public void onItemClick(int postion) {
                       Intent intent=new Intent(context, CourseDetailActivity.class);
                       // Both the stored preference and the extra carry the tapped item's fk
                       // course id.
                       SharedUtil.putString(context,"courseid",list.get(postion).getFkCourseId());
                       intent.putExtra("courseId",list.get(postion).getFkCourseId());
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
