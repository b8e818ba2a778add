/*
 * Shows the signed-in user's account balance and opens the withdrawal and fund-detail screens.
 * initView binds the views and routes both row clicks to onClick. initDatas posts the stored
 * USERID to the account endpoint and, when errcode is "0", displays the balance and saves it under
 * the shared key money.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Account;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

   LinearLayout ll_tixian, ll_capital_details;
    TextView money;
    /**
     * Shared by both click branches; each click overwrites it before starting the activity.
     */
    Intent intent;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myaccount);
        ll_tixian=(LinearLayout)findViewById(R.id.ll_tixian);
        ll_capital_details=(LinearLayout)findViewById(R.id.ll_capital_details);
        money=(TextView)findViewById(R.id.tv_money);

        setLister();
    }

    private void setLister() {
        ll_tixian.setOnClickListener(this);
        ll_capital_details.setOnClickListener(this);
    }

    private Account account;

    @Override
    public void initDatas() {
        RequestParams requestParams=new RequestParams(HttpUrl.MyAccount);
        requestParams.addBodyParameter("userId", SharedUtil.getString(context,"USERID"));
        x.http().post(requestParams, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("ss",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // optString gives an empty string when errcode is missing, so such replies are
                    // ignored and the balance text stays as laid out.
                    if (jsonObject.optString("errcode").equals("0")){
                    JSONObject data=jsonObject.getJSONObject("data");
                        String balance=data.optString("balance");
                        // An empty balance is shown as ¥0 and stored as "0". Otherwise, with a
                        // balance of 12.5 for example, the text reads ¥12.5 and 12.5 is stored.
                        if (balance.equals("")||balance==null){
                            SharedUtil.putString(getApplicationContext(),"money","0");
                            money.setText("¥0");
                        }else {
                            money.setText("¥"+balance);
                            SharedUtil.putString(getApplicationContext(),"money",balance);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two rows registered in setLister reach this switch. Any other id matches no
        // case and does nothing.
        switch (view.getId()){
            case R.id.ll_tixian://提现
                intent=new Intent(getApplicationContext(),TiXianActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_capital_details://资金明细
                intent=new Intent(getApplicationContext(),CapitalDetailActivity.class);
                startActivity(intent);
                break;
        }
    }


}
