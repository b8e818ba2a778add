/*
 * Shows the homework list of one course and lets the teacher delete entries or open a dialog to
 * publish a new image or video homework. The boolean launch extra "fabu" decides whether the
 * publish button is shown. It is also copied into the static CommitActivity.isReply for the
 * screens opened from here. initDatas fetches the list and fills the adapter. It runs again on
 * every resume and after each delete, so the list stays current after returning from a publish
 * screen. Row clicks open HomeWorkTableActivity for that homework, and delete clicks come back
 * through onDeleteClick.
 */
package teacher.longke.com.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.HomeWorkListAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.HomeWork;
import teacher.longke.com.teacher.utils.HttpCallBack;

public class HomeWorkListActivity extends BaseActivity implements View.OnClickListener, HomeWorkListAdapter.OnDeleteClickListener {

    /**
     * True when this screen was opened in publish mode. It controls the button and is copied into
     * CommitActivity.isReply.
     */
    boolean isFabu = false;

    RecyclerView recyclerView;
    HomeWorkListAdapter homeWorkAdapter;
    private HomeWork homeWork;
    /**
     * Holds the rows from the latest list response. Click and delete positions index into it, so
     * it must match what the adapter shows.
     */
    private List<HomeWork.DataBean.IDataBean> list1;
    Intent intent;
    TextView fabu;

    @Override
    public void initView() {
        isFabu = getBooleanExtra("fabu");
        setContentView(R.layout.activity_homeworklist);
        fabu = (TextView) findViewById(R.id.tv_fabu);
        fabu.setOnClickListener(this);
        if (isFabu) {
            fabu.setVisibility(View.VISIBLE);
        }
        // Static state read by CommitActivity. It is set again on each row click, in case another
        // screen changed it in the meantime.
        CommitActivity.isReply = isFabu;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(recyclerView, new LinearLayoutManager(context));
    }

    @Override
    public void initDatas() {

        RequestParams requestParams = new RequestParams(HttpUrl.HomeWorkList);
        requestParams.addBodyParameter("courseId", (getIntent().getStringExtra("courseId")));
        // The limit is sent exactly as written, trailing space included.
        requestParams.addBodyParameter("limit", "2147483647 ");

        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("aaa", result);
                Gson gson = new Gson();
                homeWork = gson.fromJson(result, HomeWork.class);
                list1 = homeWork.getData().getIData();
                // The adapter is created and its listeners attached only once. Later refreshes
                // just swap in the new list.
                if (homeWorkAdapter == null) {
                    homeWorkAdapter = new HomeWorkListAdapter(context, list1);
                    recyclerView.setAdapter(homeWorkAdapter);
                    homeWorkAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int postion) {
                            CommitActivity.isReply = isFabu;
                            intent = new Intent(context, HomeWorkTableActivity.class);
                            // Passes the id of the clicked row to the detail screen as
                            // "homeworkId".
                            intent.putExtra("homeworkId", list1.get(postion).getId());
                            startActivity(intent);
                        }
                    }, HomeWorkListActivity.this);
                } else {
                    homeWorkAdapter.setData(list1);
                    homeWorkAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fabu:
                showShareDialog();
                break;

        }
    }

    /**
     * 底部弹出窗体
     */
    @SuppressWarnings("deprecation")
    private void showShareDialog() {
        getLayoutInflater();
        View view = LayoutInflater.from(this).inflate(R.layout.homework_type_dialog, null);
        // A plain Dialog with the common_dialog style, filled with the two-choice layout.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        LinearLayout image = (LinearLayout) view.findViewById(R.id.commit_img);
        LinearLayout video = (LinearLayout) view.findViewById(R.id.commit_video);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), HomeWorkImgActivity.class);
                // The course id is forwarded unchanged so the publish screen posts to the same
                // course.
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                startActivity(intent);
                dialog.dismiss();

            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), HomeWorkVideoActivity.class);
                intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
                startActivity(intent);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        // Zero padding, full width and bottom gravity together make the dialog fill the width at
        // the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        // 宽度铺满屏幕，显示在底部
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is always followed by onResume, so a return from the stopped state sends two
        // list requests.
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    public void onDeleteClick(int position) {
        deleteItem(position);
    }


    public void deleteItem(int pos) {
        // The id is read from list1 before the request, so list1 must still hold the row at that
        // position.
        String id = list1.get(pos).getId();
        //删除数据
        RequestParams requestParams = new RequestParams(HttpUrl.DelHomeWork);
        requestParams.addBodyParameter("id", id);
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.e("aaa", result);
                Gson gson = new Gson();
                // The toast and the reload follow any onSuccess callback. The response body is
                // only logged.
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                initDatas();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
