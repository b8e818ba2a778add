/*
 * Loads the comments for one course and shows them in a list with dividers. findView configures
 * the RecyclerView and calls initData. initData reads the course id saved under "courseid" and
 * posts it to CommentList. The reply is walked with org.json: each element of data.iData is turned
 * back into a string and parsed by Gson into a PingLun. The adapter is then set on the list.
 */
package teacher.longke.com.teacher.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.LessonCommentAdapter;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.PingLun;
import teacher.longke.com.teacher.utils.DividerItemDecoration;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class LessonComment extends BaseFragment {
    LessonCommentAdapter adapter;
    List<PingLun> list;
    RecyclerView evaluateRecycleview;

    @Override
    public void findView(View view) {
        evaluateRecycleview = (RecyclerView) view.findViewById(R.id.evaluateRecycleview);
        initRecycler(evaluateRecycleview, new LinearLayoutManager(getContext()));
        initData();
    }

    private void initData() {
        // A new list on each load, so a repeated call does not append to old comments.
        list = new ArrayList<>();
        RequestParams requestParams = new RequestParams(HttpUrl.CommentList);
        Log.e("comm", SharedUtil.getString(context, "courseid"));
        // Read under the lowercase key "courseid"; an id saved under any other spelling is not
        // found here.
        requestParams.addBodyParameter("courseId", SharedUtil.getString(context, "courseid"));
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("ping", result);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Throws JSONException if "data" or "iData" is missing; the catch below then
                    // leaves the list without an adapter.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("iData");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is re-serialized and parsed on its own, so PingLun only
                        // needs to match one comment object.
                        list.add(gson.fromJson(array.get(i).toString(), PingLun.class));
                    }

                    LessonCommentAdapter adapter = new LessonCommentAdapter(context, list);
                    evaluateRecycleview.setAdapter(adapter);
                    //分割线
                    evaluateRecycleview.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

                } catch (JSONException e1) {
                    // A malformed reply is only logged; nothing is shown to the user.
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_lesson_evaluate, null, false);
    }
}
