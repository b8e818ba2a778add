/*
 * Lists the current user's records from the TiXianList endpoint. initView sets up the RecyclerView
 * with a vertical layout manager. initDatas posts the stored USERID, parses the JSON reply into
 * TiXianModel with Gson, and hands data.iData to CapitalDetailsAdapter. The tv view is an
 * empty-state placeholder, and initDatas relies on initView having already found both views.
 */
package teacher.longke.com.teacher.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.CapitalDetailsAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.TiXianModel;
import teacher.longke.com.teacher.utils.DividerItemDecoration;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class CapitalDetailActivity extends BaseActivity {
    RecyclerView recyclerview;
    TextView tv;
    /**
     * Hold the last parsed reply and its record list, replaced on each successful load.
     */
    List<TiXianModel.DataBean.IDataBean> list;
    TiXianModel tiXianModel;

    @Override
    public void initView() {
        setContentView(R.layout.activity_capital_detail);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv = (TextView) findViewById(R.id.tv);
        initRecycler(recyclerview, new LinearLayoutManager(this));
    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams(HttpUrl.TiXianList);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("qwa", result);
                Gson gson = new Gson();
                tiXianModel = gson.fromJson(result, TiXianModel.class);
                list = tiXianModel.getData().getIData();
                // Hides the placeholder when there is at least one record and shows it for zero
                // records. The adapter is still set either way, so an empty list simply shows no
                // rows.
                if (list.size() > 0) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                }
                CapitalDetailsAdapter adapter = new CapitalDetailsAdapter(context, list);
                recyclerview.setAdapter(adapter);
                // Draws a divider between rows, matching the vertical layout manager given in
                // initView.
                recyclerview.addItemDecoration(new DividerItemDecoration(context,LinearLayoutManager.VERTICAL));

            }

            // Errors are ignored. The list keeps no adapter, and the placeholder keeps whatever
            // visibility the layout gave it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
