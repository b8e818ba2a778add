/*
 * Lists the entries for one homework, fetched from the unfinished-homework endpoint. A plain
 * support Fragment inflates the layout, sets up the RecyclerView in onViewCreated and then posts
 * the request. On success each entry's content is overwritten with its nickname before the list
 * goes to HomeWorkTableAdapter.
 */
package teacher.longke.com.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.HomeWorkTableAdapter;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.HomeWork;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class UnFinishFragment  extends Fragment{
    RecyclerView recyclerView;
    private List<HomeWork.DataBean.IDataBean> list1;
    private HomeWork homeWork;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.unfinish_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        // Fixed size lets the RecyclerView skip a relayout of itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
    }

    private void initData() {
        RequestParams requestParams = new RequestParams(HttpUrl.unfinish);
        // The homework id comes from shared preferences under "id", so it must be saved there
        // before this fragment is shown.
        requestParams.addBodyParameter("homeworkId", SharedUtil.getString(getActivity(),"id"));
        // Asks for all entries in one page by sending "2147483647" as the limit.
        requestParams.addBodyParameter("limit", Integer.MAX_VALUE+"");
        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("resulta", result);
                Gson gson = new Gson();
                homeWork = gson.fromJson(result,HomeWork.class);
                 // The list can be null or empty; the copy loop is then skipped and the adapter
                 // gets the list as it is.
                 list1 = homeWork.getData().getIData();
                if (list1!=null&&list1.size()>0){
                    for (int i=0;i<list1.size();i++){
                        // Content is replaced by the nickname, e.g. an entry with nickName "Lee"
                        // ends with content "Lee", and its old content is lost.
                        list1.get(i).setContent(list1.get(i).getNickName());
                    }
                }
                // A new adapter is set on each successful reply.
                HomeWorkTableAdapter adapter = new HomeWorkTableAdapter(getActivity(),list1);
                recyclerView.setAdapter(adapter);
            }

            // Errors are ignored, so a failed request leaves the list without an adapter.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

}
