/*
 * Shows the user's membership state and leads to the payment screen. initView binds three text
 * views and routes tv_manage clicks to MonthlyPaymentActivity. initDatas posts the stored user id
 * to MyVip; from the JSON reply it sets tv1's left icon, tv2's text and the button label. An
 * errcode other than 0 shows the same non-member state as isVip "2".
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.Utils;

public class VideoMemberActivity extends BaseActivity implements View.OnClickListener{
    TextView tv1;
    TextView tv2;
    TextView tv3;
    @Override
    public void initView() {
        setContentView(R.layout.activityvideomembers);

        tv1= (TextView) findViewById(R.id.tv1);
        tv2= (TextView) findViewById(R.id.tv2);
        tv3= (TextView) findViewById(R.id.tv_manage);
        tv3.setOnClickListener(this);
        }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams(HttpUrl.MyVip);
        params.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // data is read only when errcode is 0.
                    if(json.getInt("errcode")==0){
                        JSONObject data = json.getJSONObject("data");
                        // isVip is compared as a string. "1" shows the expiry from expireTime
                        // through Utils.timeFormat; any value other than "1" or "2" leaves the
                        // views as the layout sets them.
                        if(data.getString("isVip").equals("1")){
                            Drawable vip= getResources().getDrawable(R.mipmap.icon_yiban_members);
                            // setCompoundDrawables draws nothing unless bounds are set, so the
                            // drawable gets its minimum size first.
                            vip.setBounds(0,0,vip.getMinimumWidth(),vip.getMinimumHeight());
                            tv1.setCompoundDrawables(vip,null,null,null);
                            tv2.setText("到期时间:"+ Utils.timeFormat(data.getLong("expireTime")));

                            tv3.setText("立即续费");
                        }else if(data.getString("isVip").equals("2")){

                            Drawable vip= getResources().getDrawable(R.mipmap.icon_member);
                            vip.setBounds(0,0,vip.getMinimumWidth(),vip.getMinimumHeight());
                            tv1.setCompoundDrawables(vip,null,null,null);
                            tv2.setText("您还不是会员哦!");

                            tv3.setText("立即办理");
                        }

                    }else{

                        Drawable vip= getResources().getDrawable(R.mipmap.icon_member);
                        vip.setBounds(0,0,vip.getMinimumWidth(),vip.getMinimumHeight());
                        tv1.setCompoundDrawables(vip,null,null,null);
                        tv2.setText("您还不是会员哦!");

                        tv3.setText("立即办理");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_manage:
                // Members and non-members reach the same screen; only the label differs.
                startActivity(new Intent(getApplicationContext(),MonthlyPaymentActivity.class));
                break;
        }
    }
}
