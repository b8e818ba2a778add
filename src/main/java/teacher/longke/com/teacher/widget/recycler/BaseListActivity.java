/*
 * Shows a paged list fetched by HTTP POST, with pull-to-refresh and pull-up loading, for
 * subclasses that supply the adapter, URL, request body, Gson type token and layout manager.
 * initView binds the views, configures the refresh layout and wraps mList in the adapter, and
 * initDatas then starts the first load through onRefresh. onRefresh and onLoad each set their own
 * flag (isRefreshing or isLoading) and then call getData; the response callback reads those flags
 * to choose between replacing and appending the list. mList, mPagerIndex and the two flags are
 * shared by all of these steps, so a flag must be set before getData runs.
 */
package teacher.longke.com.teacher.widget.recycler;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.MyCallListBack;

/**
 * @description 简单的构建你的带滚动列表 需要实现的接口
 * getAdapter();
 */

public abstract class BaseListActivity<T> extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,//下拉刷新
        RefreshLayout.OnLoadListener,//上拉加载更多
        OnItemChildClickListener<T> {//item点击回调
    @BindView(R.id.activity_recycler_view_title_layout)
    public RelativeLayout mTitleLayout;
    @BindView(R.id.activity_recycler_view_EditText)
    public EditText mEditText;
    @BindView(R.id.activity_recycler_view_search)
    public ImageView mSearch;
    @BindView(R.id.activity_recycler_view_menu)
    public ImageView mMenu;
    @BindView(R.id.activity_recycler_view_menu_text)
    public TextView mMenuText;
    @BindView(R.id.activity_recycler_view_search_layout)
    public LinearLayout mSearchLayout;
    @BindView(R.id.activity_recycler_view_title)
    public TextView mTitle;
    @BindView(R.id.content_list_empty_layout)
    public FrameLayout mEmptyLayout;
    @BindView(R.id.content_list_RecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.content_list_RefreshLayout)
    public RefreshLayout mRefreshLayout;
    @BindView(R.id.content_list_TextView_AddTestData)
    TextView mTvAddTestData;
    //public abstract methods

    public abstract LoadMoreAdapter<T> getAdapter(Activity context, List<T> data);

    public abstract String getHttpUrl();

    public abstract RequestBody getRequestBody();

    public abstract TypeToken getType();

    public abstract LinearLayoutManager getLayoutManager();

    //protected data
    protected int mPagerDefaultIndex = -1;

    /**
     * Counts full pages received, starting at -1; it is reset to -1 on every refresh and clear, so
     * after one full first page it is 0, and after a second full page it is 1.
     */
    protected int mPagerIndex = mPagerDefaultIndex;
    /**
     * Reset to false by clearData; nothing else in this class sets it.
     */
    protected boolean mPagerLast = false;

    public LoadMoreAdapter<T> mAdapter;
    /**
     * The one list handed to the adapter in initView; this class never reassigns it, so refresh,
     * load and setListData all change it in place.
     */
    private List<T> mList = new ArrayList<>();

    /**
     * Set by showLoad and cleared by hideLoad; the response callback checks it before
     * isRefreshing, so an append wins if both are set.
     */
    public boolean isLoading = false;
    public boolean isRefreshing = false;

    public int setLayout() {
        return R.layout.activity_recycler_view;
    }

    @Override
public void initView() {
    // ButterKnife.bind must come after setContentView, because the bound fields are looked up in
    // the inflated layout and stay null before that.
    setContentView(setLayout());
    ButterKnife.bind(this);
    mTitle.setText(getTitle());

    // Subclass hook that runs before any refresh or list setup, so it can still change what the
    // later steps read.
    onBeforeInitRecyclerView();
    //设置刷新控件
    mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setOnLoadListener(this);
    setSupportRefresh(isSupportRefresh());
    setSupportLoad(false);//默认设置false，待获取数据成功后再决定是否开启上拉加载功能
    setLoadingTriggerThreshold(loadingTriggerThreshold());
    //设置列表
    mRecyclerView.setLayoutManager(getLayoutManager());
    // The adapter is built after the layout manager is set; the empty view is installed before the
    // adapter is attached.
    mAdapter = getAdapter(getThis(), mList);
    mAdapter.setOnItemChildClickListener(this);
    setEmptyView();
    mRecyclerView.setAdapter(mAdapter);

    initRecyclerView(mRefreshLayout, mRecyclerView, mAdapter);//回调可以写一些业务逻辑的代码
}
    //显示搜索栏，隐藏标题栏
    protected void setBar_Search() {
        mTitleLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is passed through as typed; onSearch does nothing unless a
                // subclass overrides it.
                onSearch(mEditText.getText().toString());
            }
        });
    }
    protected void onSearch(String key) {

    }

    @Override
    public void initDatas() {
        if (isStartLoad()) {
            // The first load goes through the refresh path, so it starts from the reset page index
            // and a cleared list.
            onRefresh();
        }
    }

    //预初始化方法
    public void onBeforeInitRecyclerView() {
    }

    //初始化方法
    public void initRecyclerView(RefreshLayout mListRefreshLayout, RecyclerView mListRecyclerView, LoadMoreAdapter<T> mListAdapter) {
    }

    //子类可重写以提供数据为空时的布局
    public View getEmptyView() {
        return null;
    }

    //设置数据为空时布局
    public void setEmptyView() {
        // When the subclass returns null, whatever mEmptyLayout already holds from the layout file
        // stays in place.
        View emptyView = getEmptyView();
        if (emptyView != null) {
            mEmptyLayout.removeAllViews();
            mEmptyLayout.addView(emptyView);
        }
    }

    //Adapter加载更多 适配器
    public void showLoad() {
        // isLoading makes the next response append to the list instead of replacing it.
        mAdapter.setFooterState(LoadMoreAdapter.FOOTER_LOADING);
        isLoading = true;
    }

    public void hideLoad() {
        mAdapter.setFooterState(LoadMoreAdapter.FOOTER_IDLE);
        isLoading = false;
        if (mRefreshLayout != null) {
            // Stops the refresh layout's own loading state, so a later pull-up can trigger again.
            mRefreshLayout.setLoading(false);
        }
    }

    //下拉刷新
    public void showRefresh() {
        mAdapter.setFooterState(LoadMoreAdapter.FOOTER_REFRESHING);
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        isRefreshing = true;
        // Each refresh starts counting pages again from -1.
        mPagerIndex = mPagerDefaultIndex;//重置索引位置
    }

    public void hideRefresh() {
        isRefreshing = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returning false makes getData stop both indicators and return without sending a request.
     */
    public boolean checkDataAtGetData() {
        return true;
    }

    public void getData() {
        if (!checkDataAtGetData()) {
            hideRefresh();
            hideLoad();
            return;
        }

        // Both branches below run only if showRefresh or showLoad set a flag first; a response
        // that arrives with neither flag set changes nothing.
        asyncHttp4Post(getHttpUrl(), getRequestBody(), new MyCallListBack<T>() {
            @Override
            public TypeToken getType() {
                return BaseListActivity.this.getType();
            }
            //处理的分页数据
            @Override
            public void onResponse(List<T> list) {
                if (isLoading) {//处理加载更多请求
                    if (list != null) {
                        // A page is full when its size reaches getPagerNumber(). With the default
                        // of 10, a page of 10 items moves the index on and lets isSupportLoad()
                        // decide whether loading stays on; a page of 7 turns loading off.
                        if (list.size() >= getPagerNumber()) {
                            mPagerIndex++;
                            setSupportLoad(isSupportLoad());
                        } else {
                            setSupportLoad(false);//没有更多信息
                        }
                        getListData().addAll(list);
                        onListDataChanged(getListData(), list);
                        notifyDataSetChanged();
                    }
                    hideLoad();//停止加载动画
                    // A null or short page leaves the footer in FOOTER_NO_MORE, set after
                    // hideLoad so it replaces the FOOTER_IDLE that hideLoad just set.
                    if (list == null || list.size() < getPagerNumber()) {
                        //没有更多数据
                        getAdapter().setFooterState(LoadMoreAdapter.FOOTER_NO_MORE);
                    }
                } else if (isRefreshing) {//处理刷新
                    // Clears without notifying, so the old rows stay on screen until the notify
                    // below.
                    clearData(false);//清空数据
                    if (list != null) {
                        if (list.size() >= getPagerNumber()) {
                            mPagerIndex++;
                            setSupportLoad(isSupportLoad());
                        } else {
                            setSupportLoad(false);
                            getAdapter().setFooterState(LoadMoreAdapter.FOOTER_NO_MORE, false);
                        }
                        getListData().addAll(list);
                        onListDataChanged(getListData(), list);
                    }
                    //刷新页面
                    notifyDataSetChanged();
                    hideRefresh();
                }
            }
            @Override
            public void onError(String error) {
                // On failure the list is left as it was; only the indicator for the active request
                // is stopped.
                toastUtils(error);
                if (isLoading) {
                    hideLoad();
                } else if (isRefreshing) {
                    hideRefresh();
                }
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // showRefresh must run before getData, because the callback picks its branch from the
        // isRefreshing flag.
        showRefresh();
        getData();
    }
    //上拉加载更多
    @Override
    public void onLoad() {
        showLoad();
        getData();
    }

    //设置开始加载
    protected boolean isStartLoad() {
        return true;
    }

    //设置开启刷新功能   刷新开启
    protected boolean isSupportRefresh() {
        return true;
    }

    //设置开启上载功能    上拉加载更多默认开启
    protected boolean isSupportLoad() {
        return true;
    }

    /**
     * When this stays false, notifyDataSetChanged and onDataEmpty never change the visibility of
     * mEmptyLayout.
     */
    protected boolean isSupportEmptyView() {
        return false;
    }

    //触发上载时机 获取距离List底部item的数量
    protected int loadingTriggerThreshold() {
        // Passed to the refresh layout in initView; it is the number of items from the bottom at
        // which a load is triggered.
        return 2;
    }

    //设置每页加载数量
    protected int getPagerNumber() {
        // Page size, used only to decide whether a response was a full page.
        return 10;
    }

    protected void setSupportRefresh(boolean isEnable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(isEnable);//SwipeRefresh
        }
    }

    protected void setSupportLoad(boolean canLoad) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setCanLoad(canLoad);
        }
    }

    //设置触发上载时机 距离List底部item的数量
    protected void setLoadingTriggerThreshold(int loadingTriggerThreshold) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadingTriggerThreshold(loadingTriggerThreshold);
        }
    }

    //get | set
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LoadMoreAdapter<T> getAdapter() {
        return mAdapter;
    }

    public List<T> getListData() {
        return mList;
    }

    public void setListData(List<T> list) {
        // A null argument is ignored. This does not notify the adapter, so the caller must call
        // notifyDataSetChanged afterwards; the clear also resets the page index.
        if (mList != null && list != null) {
            clearData(false);
            mList.addAll(list);
        }
    }

    //刷新RecyclerView
    public void notifyDataSetChanged() {
        // With an empty list the empty layout is shown (if supported); otherwise it is hidden. The
        // adapter is notified in both cases.
        if (getListData() == null || getListData().size() == 0) {
            onDataEmpty();
        } else {
            if (getListData() != null && getListData().size() != 0) {
                if (isSupportEmptyView()) {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    //清除数据
    protected void clearData() {
        clearData(true);
    }

    //带布尔值的清楚数据 是否刷新列表
    protected void clearData(boolean isNotifyDataSetChanged) {
        // The whole reset is skipped while the adapter is null, that is, before initView has built
        // it.
        if (mAdapter != null) {
            mPagerIndex = mPagerDefaultIndex;
            mPagerLast = false;
            mList.clear();

            if (isNotifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    //数据为空时显示空布局
    protected void onDataEmpty() {
        // Only shows the layout; hiding it again happens in notifyDataSetChanged once the list has
        // items.
        if (isSupportEmptyView()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //监听事件 数据改变 回调
    public void onListDataChanged(List<T> allList, List<T> pagerList) {
    }

    @Override
    public void onItemClick(View childView, int childType, T data, int index) {

    }

    @Override
    public boolean onItemLongClick(View childView, int childType, T data, int index) {
        return false;
    }

    @Override
    public void onItemChildClick(View childView, int childType, T data, int index, View elseView, long extraFlag) {
    }

    @Override
    public boolean onItemChildLongClick(View childView, int childType, T data, int index, View elseView, long extraFlag) {
        return false;
    }

    /**
     * ButterKnife routes clicks on the test-data view here, and they are passed on to the
     * onTestClick hook, which does nothing by default.
     */
    @OnClick(R.id.content_list_TextView_AddTestData)
    void onClickTextViewAddTestData() {
        onTestClick();
    }

    public void onTestClick() {
    }
}
