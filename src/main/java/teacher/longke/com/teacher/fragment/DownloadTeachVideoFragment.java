/*
 * Lists the user's downloaded videos, filtered by a download folder chosen from a tab row.
 * findView registers the tab listener and sets up the list. It then starts two independent
 * requests: getData_GroupType loads the folder list into tabs, and data(null) loads the videos
 * with no folder filter. Selecting a tab stores its tag in mGroupType and reloads the videos for
 * that folder through data; the "全部" tab carries a null tag, meaning no filter. Each request shows
 * the progress dialog when it starts and closes it when it completes.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.VideoDetailActivity;
import teacher.longke.com.teacher.adapter.DownloadVideoAdapter;
import teacher.longke.com.teacher.android.SelectedOnTabSelectedListener;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.DownloaDirBean;
import teacher.longke.com.teacher.model.VideoCourse;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

//已下载视频界面
public class DownloadTeachVideoFragment extends BaseFragment {
    RecyclerView recyclerview;
    VideoCourse course;
    List<VideoCourse.DataBean.IDataBean> list;
    String userid;
    TabLayout mSearchGroupType;
    /**
     * Holds the folders from the last folder response. It is cleared at the start of every
     * response and refilled only when the server sends at least one entry.
     */
    List<DownloaDirBean> mGroupList = new ArrayList<>();
    /**
     * Tag of the selected tab: null for "全部", otherwise a folder id taken from
     * DownloaDirBean.getId().
     */
    String mGroupType = null;
    @Override
    public void findView(View view) {
        userid = SharedUtil.getString(context, "USERID");
        recyclerview = (RecyclerView)view.findViewById(R.id.recyclerview);
        mSearchGroupType = ((TabLayout) view.findViewById(R.id.activity_online_edu_search_group_type));
        mSearchGroupType.addOnTabSelectedListener(new SelectedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
                mGroupType = (String)tab.getTag();
                // Reloads only once the list view has been found, so a selection can't reach data
                // before recyclerview is set.
                if (recyclerview != null)
                    data(mGroupType);
            }
        });

        initRecycler(recyclerview, new LinearLayoutManager(getActivity()));

        getData_GroupType();
        data(null);
    }

    private void data(String dir) {
        RequestParams params = new RequestParams(HttpUrl.MyVideo);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        // Value "3" selects downloaded videos on the same URL that BuyTeachVideoFragment queries
        // with "2".
        params.addBodyParameter("condition", "3");
        params.addBodyParameter("dirName", dir);
        params.addBodyParameter("limit", Integer.MAX_VALUE+"");
        // Paired with closeProgressDialog in both onSuccess and onError, so the dialog is
        // dismissed whichever way the request ends.
        showProgressDialog();
        x.http().post(params,new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                Log.e("text3",result);
                closeProgressDialog();
                Gson gson = new Gson();
                course = gson.fromJson(result, VideoCourse.class);
                list = course.getData().getIData();
                DownloadVideoAdapter adapter = new DownloadVideoAdapter(context,list);
                // A new adapter replaces the old one on every load, so switching folders rebuilds
                // the list from the fresh response.
                recyclerview.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(int postion) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        // Passes the nested video course's id, not the item's fkVideoId as the
                        // purchased screen does.
                        intent.putExtra("videoCourseId",list.get(postion).getVideoCourse().getId());
                        intent.putExtra("orgDetailId", list.get(postion).getVideoCourse().getFkVideoStoreId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeProgressDialog();
                toastUtils("获取失败");
            }
        });
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_teachvideo_download, null);
    }

    /**
     * Rebuilds the tab row from mGroupList. It resets the filter to null and adds a selected "全部"
     * tab tagged null. It then adds one tab per folder, in server order, labeled with the folder's
     * name and tagged with its id.
     */
    public void setData_GroupType() {

        mGroupType = null;
        mSearchGroupType.removeAllTabs();
        mSearchGroupType.addTab(mSearchGroupType.newTab().setText("全部").setTag(null), true);


        for (DownloaDirBean bean : mGroupList) {
            mSearchGroupType.addTab(mSearchGroupType.newTab().setText(bean.getName()).setTag(bean.getId()));
        }
    }

    /**
     * 异步获取下载目录列表
     */
    public void getData_GroupType() {
        showProgressDialog();

        HttpUtils.asyncHttp4Post(HttpUrl.DownloadDirList
                , MyParams
                        .create("userId", userid)
                        .build(), new MyCallListBack<DownloaDirBean>() {
            @Override
            public TypeToken getType() {
                // The anonymous TypeToken subclass keeps the full generic type
                // CallListModel<DownloaDirBean> readable at runtime, which a plain class literal
                // could not carry.
                return new TypeToken<CallListModel<DownloaDirBean>>() {
                };
            }

            @Override
            public void onResponse(List<DownloaDirBean> data) {

                mGroupList.clear();
                // On null or empty data no tabs are built, because setData_GroupType is skipped;
                // the tab row stays as it was, while mGroupList is already empty.
                if (data == null || data.size() == 0) {
                    return;
                }
                mGroupList.addAll(data);

                setData_GroupType();
            }

            @Override
            public void onError(String msg) {
                toastUtils("获取失败");
            }


            @Override
            public void onAfter() {
                // Closes the dialog shown at the start of getData_GroupType.
                super.onAfter();
                closeProgressDialog();
            }
        });

    }
}
