/*
 * Sets up the video screen's RecyclerView with a vertical LinearLayoutManager. initDatas requests
 * nothing and no adapter is attached, so the list shows no rows.
 */
package teacher.longke.com.teacher.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.model.VideoInfo;

public class GetAllVideos extends BaseActivity {

    RecyclerView recyclerView;
    List<VideoInfo> list;
    @Override
    public void initView() {
        setContentView(R.layout.activity_videos);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initRecycler(recyclerView, new LinearLayoutManager(this));

    }

    @Override
    public void initDatas() {

    }
}
