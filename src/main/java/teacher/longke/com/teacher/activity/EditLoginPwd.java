/*
 * Changes the teacher's login password. Tapping confirm checks that all three fields are non-empty
 * and that the two new entries match, then posts the stored user name, both passwords and role
 * "teacher" through xUtils. The server's "msg" is always toasted, and the screen closes unless
 * that message is the wrong-old-password text.
 */
package teacher.longke.com.teacher.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;

public class EditLoginPwd extends BaseActivity implements View.OnClickListener {
    TextView sure;
    /**
     * ed_oldpwd holds the current password; ed_newpwd1 and ed_newpwd2 hold the new one and its
     * repeat.
     */
    EditText ed_oldpwd,ed_newpwd1,ed_newpwd2;
    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_loginpwd);
        sure= (TextView) findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        ed_oldpwd= (EditText) findViewById(R.id.ed_oldpwd);
        ed_newpwd1= (EditText) findViewById(R.id.ed_newpwd1);
        ed_newpwd2= (EditText) findViewById(R.id.ed_newpwd2);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sure:
                // The empty check uses the raw text, so a field containing only spaces passes.
                if(TextUtils.isEmpty(ed_oldpwd.getText().toString())||TextUtils.isEmpty(ed_newpwd1.getText().toString())||TextUtils.isEmpty(ed_newpwd2.getText().toString())){
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // An exact, case-sensitive comparison; "Abc" and "abc" count as different and
                    // trigger the must-match toast.
                    if(ed_newpwd1.getText().toString().equals(ed_newpwd2.getText().toString())){

                        RequestParams requestParams=new RequestParams(HttpUrl.EDITPWD);
                        // The account comes from SharedUtil key "USERNAME", not from any field on
                        // this screen.
                        requestParams.addBodyParameter("userName",SharedUtil.getString(getApplicationContext(), "USERNAME"));
                        requestParams.addBodyParameter("newPassword",ed_newpwd1.getText().toString());
                        requestParams.addBodyParameter("oldPassword",ed_oldpwd.getText().toString());
                        requestParams.addBodyParameter("roleType","teacher");
                        x.http().post(requestParams,new HttpCallBack(){
                            @Override
                            public void onSuccess(String result) {
                                Log.e("sss",result);
                                try {
                                    JSONObject object=new JSONObject(result);
                                    // Only this exact message keeps the screen open; any other msg
                                    // is shown and the activity finishes.
                                    if (object.getString("msg").equals("旧密码不正确")){

                                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                }  catch ( JSONException e1) {
                                    // A reply that isn't valid JSON or lacks "msg" is only
                                    // printed; no toast appears and the screen stays open.
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }
                        });

                    }else{
                        Toast.makeText(getApplicationContext(), "两次输入必须一致", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }
    }
}
