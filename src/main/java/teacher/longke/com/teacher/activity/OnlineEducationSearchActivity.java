/*
 * Lists online courses of one teaching type (video, audio or document) and filters them with four
 * rows of tabs: type, group, classify and payment. Each tab listener writes one filter field, and
 * getRequestBody reads those fields when the base list class asks for a page. Group data is
 * fetched once from the server and filtered by type on the client. A group reply rebuilds the
 * group tabs, then the classify tabs, and the classify tab selection reloads the list. A new
 * search opens another instance of this screen with the keyword.
 */
package teacher.longke.com.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.OnlineEducationAdapter;
import teacher.longke.com.teacher.android.SelectedOnTabSelectedListener;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.model.VideoCourseGroup;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.widget.recycler.BaseListActivity;
import teacher.longke.com.teacher.widget.recycler.LoadMoreAdapter;
import teacher.longke.com.teacher.widget.recycler.OffsetDecoration;
import teacher.longke.com.teacher.widget.recycler.RefreshLayout;

/**
 * use for 在线教育搜索列表
 */

public class OnlineEducationSearchActivity extends BaseListActivity<Video.DataBean.IDataBean>{

    /**
     * Each of these four tab rows drives one request filter. Their listeners are attached in
     * onBeforeInitRecyclerView, and they write the fields below and reload the list.
     */
    @BindView(R.id.activity_online_edu_search_edu_type)         TabLayout mSearchEduType;//视频/音频/文档
    @BindView(R.id.activity_online_edu_search_group_type)       TabLayout mSearchGroupType;//分组，包括所有类目
    @BindView(R.id.activity_online_edu_search_classify_type)    TabLayout mSearchClassifyType;//分类，包括所有视频
    @BindView(R.id.activity_online_edu_search_payment_type)     TabLayout mSearchPaymentType;//免费，VIP


    /**
     * Holds every group from the last server reply, across all types, so setData_GroupType can
     * filter again after a type change without another request.
     */
    List<VideoCourseGroup>          mGroupList = new ArrayList<>();
    /**
     * It is -1 only until onBeforeInitRecyclerView runs. When no type was passed, it becomes 1
     * there before any request is made.
     */
    int                             mEduType = -1;//1视频，2音频，3文档
    /**
     * Null stands for the "全部" tab. Otherwise it holds the id stored as the tag of the chosen
     * group tab.
     */
    String                          mGroupType = null;//组ID
    String                          mPaymentType = null;//null全部，1免费，2VIP
    String                          mKeyword = null;
    /**
     * Follows the same convention as mGroupType, for the classify tabs. It is reset to null each
     * time the classify tabs are rebuilt.
     */
    String                          mClassifyType = null;


    /**
     * Both managers are built once and handed out by getLayoutManager, so switching type back and
     * forth reuses the same instances.
     */
    private GridLayoutManager mGridLayoutManager = new GridLayoutManager(getThis(),2);
    private LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getThis());


    //------------------------------------------------------------------------------//


    public static void start(Context context, int eduType, String keyword, boolean hasSearch){
        // A null context is ignored. The extras use the keys that onBeforeInitRecyclerView reads
        // back, and an eduType of -1 makes the new screen show its own type tabs.
        if(context != null){
            context.startActivity(new Intent(context, OnlineEducationSearchActivity.class)
                    .putExtra("eduType",eduType)
                    .putExtra("keyword",keyword)
                    .putExtra("hasSearch",hasSearch));
        }
    }


    //------------------------------------------------------------------------------//


    @Override
    public int setLayout() {
        return R.layout.activity_online_edu_search;
    }


    @Override
    public void onBeforeInitRecyclerView() {
        super.onBeforeInitRecyclerView();

        // Example: start(ctx, 2, "x", false) gives the title 音频, no type tabs, no search bar, and
        // "x" sent as the name filter.
        mEduType = getIntExtra("eduType",-1);
        mKeyword = getStringExtra("keyword", null);
        boolean hasSearch = getBooleanExtra("hasSearch");

        if(hasSearch){
            setBar_Search();
            mEditText.setHint("搜索文件关键词");
        }

        if(mEduType == 1){
            mTitle.setText("视频");
        }else if(mEduType == 2){
            mTitle.setText("音频");
        }else if(mEduType == 3){
            mTitle.setText("文档");
        }


        //未指定类型时显示类型选项，默认视频
        if(mEduType == -1){
            // The type tabs appear only when no type was given. The first tab is preselected,
            // which matches mEduType being set to 1 below.
            mSearchEduType.addTab(mSearchEduType.newTab().setText("视频"),true);
            mSearchEduType.addTab(mSearchEduType.newTab().setText("音频"));
            mSearchEduType.addTab(mSearchEduType.newTab().setText("文档"));
            mSearchEduType.setVisibility(View.VISIBLE);
            mEduType = 1;
        }

        // These tabs are added before any listener is attached, so their preselection fires no
        // callback and starts no load.
        mSearchGroupType.addTab(mSearchGroupType.newTab().setText("全部").setTag(null),true);
        mSearchClassifyType.addTab(mSearchClassifyType.newTab().setText("全部").setTag(null),true);

        mSearchPaymentType.addTab(mSearchPaymentType.newTab().setText("全部"),true);
        mSearchPaymentType.addTab(mSearchPaymentType.newTab().setText("免费"));
        mSearchPaymentType.addTab(mSearchPaymentType.newTab().setText("VIP"));

        // The first child of the TabLayout is the strip that holds the tab views, so setting its
        // dividers draws separators between the three payment tabs.
        LinearLayout typePayment = (LinearLayout)mSearchPaymentType.getChildAt(0);
        typePayment.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        typePayment.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.layout_divider_vertical));


        // Tab position maps to type as 0→1, 1→2 and 2→3. Rebuilding the group tabs resets the
        // group and classify filters, and the layout manager is then swapped for the new type.
        mSearchEduType.addOnTabSelectedListener(new SelectedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
                mEduType = position+1;
                setData_GroupType();
                resetRecyclerLayoutManager();
            }
        });

        // The tag of the chosen group tab becomes the group filter. Rebuilding the classify tabs
        // then selects their "全部" tab, and that selection reloads the list.
        mSearchGroupType.addOnTabSelectedListener(new SelectedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
                mGroupType = (String)tab.getTag();
                setData_ClassifyType();
            }
        });

        mSearchClassifyType.addOnTabSelectedListener(new SelectedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
                mClassifyType = (String)tab.getTag();
                // A tab can be selected before the recycler view exists, so the refresh is skipped
                // until it does.
                if(getRecyclerView() != null){
                    onRefresh();
                }
            }
        });

        mSearchPaymentType.addOnTabSelectedListener(new SelectedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int position) {
                // Position 0 sends no status, position 1 sends "1" (free) and position 2 sends "2"
                // (VIP).
                if(position == 0){
                    mPaymentType = null;
                }else{
                    mPaymentType = ""+position;
                }
                if(getRecyclerView() != null){
                    onRefresh();
                }
            }
        });

        // This fetch starts the first list load: the group reply rebuilds the group tabs, their
        // selected "全部" tab rebuilds the classify tabs, and the selected classify tab calls
        // onRefresh.
        getData_GroupType();
    }

    @Override
    protected boolean isStartLoad() {
        return false;
    }


    @Override
    protected void onSearch(String text) {
        super.onSearch(text);
        // Empty text only shows a toast. Otherwise a new instance of this screen opens with the
        // current type, the text as its keyword, and no search bar.
        if(text.length() == 0){
            toastUtils("请输入关键字");
        }else{
            start(getThis(),mEduType,text,false);
        }
    }


    public void getData_GroupType(){
        showProgressDialog();
        // The request carries no parameters, and groups of every type are kept for client-side
        // filtering.
        HttpUtils.asyncHttp4Post(HttpUrl.VideoCourseGroup, MyParams.create().build(), new MyCallListBack<VideoCourseGroup>() {

            @Override
            public void onResponse(List<VideoCourseGroup> data) {
                // The list is cleared before the empty check, so an empty reply leaves only the
                // "全部" group tab, whose selection still loads the list.
                mGroupList.clear();
                if(data == null || data.size() ==0){
                    setData_GroupType();
                    return;
                }
                mGroupList.addAll(data);
                setData_GroupType();
            }

            @Override
            public void onError(String msg) {
                // On failure, setData_GroupType is not called, so the group and classify tabs stay
                // as they were.
                toastUtils("获取失败");
            }

            @Override
            public TypeToken getType() {
                return new TypeToken<CallListModel<VideoCourseGroup>>() {};
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Closes the progress dialog that was opened before the request.
                closeProgressDialog();
            }
        });

    }



    /**
     * The tabs are cleared and then re-added with the first tab selected, and that selection fires
     * the group listener, so each rebuild also resets the classify tabs. Example: with mEduType 2,
     * only groups whose teachingType is 2 get a tab, and groups with a null teachingType never
     * appear.
     */
    public void setData_GroupType(){
        mGroupType = null;
        mSearchGroupType.removeAllTabs();
        mSearchGroupType.addTab(mSearchGroupType.newTab().setText("全部").setTag(null),true);
        for(VideoCourseGroup videoCourseGroup : mGroupList){
            if(videoCourseGroup.getTeachingType() != null && videoCourseGroup.getTeachingType().intValue() == mEduType){
                mSearchGroupType.addTab(mSearchGroupType.newTab().setText(videoCourseGroup.getName()).setTag(videoCourseGroup.getId()));
            }
        }
    }

    /**
     * When the "全部" group is chosen (a null id), only the "全部" classify tab exists. Otherwise the
     * matching group's classifies are appended after it, and a group with an empty or null list
     * also leaves just "全部". Selecting the first tab fires the classify listener, which reloads
     * the list.
     */
    public void setData_ClassifyType(){
        mClassifyType = null;
        mSearchClassifyType.removeAllTabs();
        mSearchClassifyType.addTab(mSearchClassifyType.newTab().setText("全部").setTag(null),true);
        if(mGroupType == null) return;
        for(int i=0; i<mGroupList.size(); i++){
            if(mGroupType.equals(mGroupList.get(i).getId())){
                List<VideoCourseGroup.VideoCourseClassify> classifies = mGroupList.get(i).getList();
                if(classifies == null || classifies.size() == 0){
                    return;
                }
                for(VideoCourseGroup.VideoCourseClassify classify : classifies){
                    mSearchClassifyType.addTab(mSearchClassifyType.newTab().setText(classify.getName()).setTag(classify.getId()));
                }
                return;
            }
        }
    }


    @Override
    public void onRefresh() {
        // Rows from the previous filter are cleared before the base refresh runs.
        clearData();
        super.onRefresh();
    }

    /**
     * Runs on a type change: it attaches the manager that fits the new type and reloads the list.
     */
    public void resetRecyclerLayoutManager(){
        if(getRecyclerView() != null){
            getRecyclerView().setLayoutManager(getLayoutManager());
            onRefresh();
        }
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Video (1) gets the two-column grid; audio, documents and any other value get the
        // single-column list. GridLayoutManager extends LinearLayoutManager, so both fit this
        // return type.
        return mEduType == 1 ? mGridLayoutManager
                : mEduType == 2 ? mLinearLayoutManager
                : mEduType == 3 ? mLinearLayoutManager
                : mLinearLayoutManager;
    }





    @Override
    public void initRecyclerView(RefreshLayout refreshLayout, RecyclerView recyclerView, LoadMoreAdapter<Video.DataBean.IDataBean> adapter) {
        super.initRecyclerView(refreshLayout, recyclerView, adapter);
        // Adds spacing between items on top of the base setup.
        recyclerView.addItemDecoration(new OffsetDecoration(getThis(),5));
    }

    @Override
    public void onItemClick(View view, int viewType, Video.DataBean.IDataBean data, int position) {
        super.onItemClick(view, viewType, data, position);
        // The course id reaches the detail screen twice, as an extra and in shared preferences
        // under the same key. The store id is passed as orgDetailId.
        Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
        intent.putExtra("videoCourseId",data.getId());
        intent.putExtra("orgDetailId",data.getFkVideoStoreId());
        SharedUtil.putString(getApplicationContext(), "videoCourseId", data.getId());
        startActivity(intent);
    }

    @Override
    public LoadMoreAdapter<Video.DataBean.IDataBean> getAdapter(Activity context, List<Video.DataBean.IDataBean> list) {
        return new OnlineEducationAdapter(context,list,false);
    }

    @Override
    public String getHttpUrl() {
        return HttpUrl.VideoRoomList;
    }

    @Override
    public RequestBody getRequestBody() {
        // mPagerIndex counts from zero while the page number counts from one, so index 0 sends
        // page "1". The other values come from the tab filter fields and the keyword.
        return MyParams.create("page",""+(mPagerIndex+1))
                .add("limit",""+getPagerNumber())
                .add("name",mKeyword)
                .add("groupId",mGroupType)
                .add("teachingType",""+mEduType)
                .add("status",mPaymentType)
                .add("classifyId",mClassifyType)
                .build();
    }

    @Override
    public TypeToken getType() {
        // The reply is parsed into a list model of the same item type the adapter shows.
        return new TypeToken<CallListModel<Video.DataBean.IDataBean>>() {};
    }
}
