/*
 * Searches users by keyword and lists them. Tapping the search icon reads the text field and posts
 * the keyword to the user-search endpoint, asking for page 0 with the largest int as the limit.
 * The callback fills the list and toggles the empty-state view. Tapping a row opens
 * FriendDetailActivity for that user. The progress dialog is created in initView and given its
 * message in initDatas. requestSearch shows it, and onAfter dismisses it.
 */
package teacher.longke.com.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.UserInfoAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.MyCallListBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallListModel;
import teacher.longke.com.teacher.model.UserInfoModel;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener  {

    private final int MSG_FILL_DATA = 2000;

    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    private ListView mListView;
    private TextView popText;
    private TextView lessonChoose;
    private LinearLayout ll_no_datas;

    EditText query;
    ImageView search;
    private LinearLayout ll_sort;


    @Override
    public void initView() {
        setContentView(R.layout.activity_search_user);
        mListView = (ListView) findViewById(R.id.content_list_listview);
        lessonChoose = (TextView) findViewById(R.id.tv_free_video);
        query = (EditText) findViewById(R.id.edit_query);
        search = (ImageView) findViewById(R.id.search);
        ll_no_datas = (LinearLayout) findViewById(R.id.ll_no_datas);
        progressDialog = new ProgressDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; setOnClickListener replaces the previous one,
        // so clicks are not handled twice.
        search.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        progressDialog.setMessage("正在加载...");
    }

    private void requestSearch(){
        String searchContent = query.getText().toString();

        // TextUtils.isEmpty only catches null or zero length, so a keyword of spaces is still
        // sent. On empty input no dialog is shown and no request is made.
        if (TextUtils.isEmpty(searchContent)){
            toastUtils("请输入搜索内容");
            return;
        }

        progressDialog.show();
        // The limit is sent as the string "2147483647", so the whole result set comes back in one
        // page.
        asyncHttp4Post(
                HttpUrl.SearchUser ,
                MyParams.create("keyword",searchContent)
                        .add("page","0")
                        .add("limit",Integer.MAX_VALUE + "")
                        .build(),
                new MyCallListBack<UserInfoModel>() {
                    @Override
                    public TypeToken getType() {
                        // The anonymous TypeToken subclass keeps the generic type
                        // CallListModel<UserInfoModel> at runtime, which Gson needs to build the
                        // parameterised reply.
                        return new TypeToken<CallListModel<UserInfoModel>>() {
                        };
                    }

                    @Override
                    public void onResponse(final List<UserInfoModel> data) {

                        // A null list leaves the previous results and the empty-state view as they
                        // were.
                        if (data != null) {

                            if (data.size() > 0){
                                ll_no_datas.setVisibility(View.GONE);
                            }else{
                                ll_no_datas.setVisibility(View.VISIBLE);
                            }

                            // Each search builds a new adapter, replacing the earlier results
                            // instead of appending to them.
                            final UserInfoAdapter adapter = new UserInfoAdapter(getThis(), data);
                            mListView.setAdapter(adapter);
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    Intent intent = new Intent(context, FriendDetailActivity.class);
                                    // The click reads from the same final list the adapter was
                                    // built on, so the position always maps to the row the user
                                    // tapped.
                                    intent.putExtra("friendUserId", data.get(position).getId());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        toastUtils(msg);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                        // Dismisses only when the dialog is showing, so calling this a second time
                        // does nothing.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search:
                requestSearch();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog = null;
    }
}
