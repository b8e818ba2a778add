/*
 * Withdrawal form with two modes, Alipay account or bank card, chosen by two radio buttons that
 * also swap which input panel is visible. The submit button runs the commit method for the checked
 * mode. Each one checks the typed amount against the balance stored under money in SharedUtil,
 * then posts to HttpUrl.Commit with cashType 1 for Alipay or 2 for card. The bank comes from a
 * single-choice dialog that writes a code into bankType. The server's msg is shown as a toast, and
 * network errors produce no message.
 */
package teacher.longke.com.teacher.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class TiXianActivity extends BaseActivity implements View.OnClickListener {
    RadioButton alipay, bank;//支付宝或银行卡
    LinearLayout ll_alipay, ll_bank;
    TextView tixian, money;//提现和余额
    EditText Tixian_EditText_Zhifubaozhanghao,//支付宝账号
            Tixian_EditText_ZhifubaoName,//支付宝名字
            Tixian_EditText_ZhifubaoMoney,//支付宝提现金额
            Tixian_EditText_Yinhangkahao,//银行卡号码
            Tixian_EditText_YinhangkName,//银行卡姓名
            Tixian_EditText_Yinhangkakaihuhang,//银行卡开户行
            Tixian_EditText_Yinhangkamoney;//银行卡提现金额
    LinearLayout select_bank;
    TextView tv_bank;
    AlertDialog alertDialog;
    /**
     * Display names indexed by dialog position; banckChoose maps the same index to a code, so the
     * array and the switch must stay in the same order.
     */
    final String[] banks = {"中国工商银行", "中国农业银行", "中国银行"};
    /**
     * Starts as the code for index 0, matching the dialog's preselected item, so submitting
     * without opening the dialog sends that code.
     */
    String bankType = "ICBC";

    @Override
    public void initView() {
        setContentView(R.layout.myaccounttixian);
        alipay = (RadioButton) findViewById(R.id.radio_zhifubao);
        bank = (RadioButton) findViewById(R.id.radio_yinhangka);
        ll_bank = (LinearLayout) findViewById(R.id.Tixian_layout_yinhangka);
        ll_alipay = (LinearLayout) findViewById(R.id.Tixian_layout_zhifubao);
        tixian = (TextView) findViewById(R.id.tixian_money);
        money = (TextView) findViewById(R.id.tv_account_money);
        select_bank = (LinearLayout) findViewById(R.id.select_bank);
        Tixian_EditText_Zhifubaozhanghao = (EditText) findViewById(R.id.Tixian_EditText_Zhifubaozhanghao);
        Tixian_EditText_ZhifubaoName = (EditText) findViewById(R.id.Tixian_EditText_ZhifubaoName);
        Tixian_EditText_ZhifubaoMoney = (EditText) findViewById(R.id.Tixian_EditText_ZhifubaoMoney);

        tv_bank = (TextView) findViewById(R.id.tv_bank);
        Tixian_EditText_Yinhangkahao = (EditText) findViewById(R.id.Tixian_EditText_Yinhangkahao);
        Tixian_EditText_YinhangkName = (EditText) findViewById(R.id.Tixian_EditText_YinhangkName);
        Tixian_EditText_Yinhangkakaihuhang = (EditText) findViewById(R.id.Tixian_EditText_Yinhangkakaihuhang);
        Tixian_EditText_Yinhangkamoney = (EditText) findViewById(R.id.Tixian_EditText_Yinhangkamoney);

        // The balance shown is the stored string; CommitByCard reads it back both from this label
        // and from storage.
        money.setText(SharedUtil.getString(getApplicationContext(), "money"));

        setLister();

    }

    @Override
    public void initDatas() {

    }

    /**
     * 选择银行卡类型
     */
    DialogInterface.OnClickListener banckChoose = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Picking an item applies at once and closes the dialog; there is no confirm button.
            switch (which) {
                case 0:
                    bankType = "ICBC";
                    break;
                case 1:
                    bankType = "ABC";
                    break;
                case 2:
                    bankType = "BOC";
                    break;

                default:
                    break;
            }
            tv_bank.setText(banks[which]);
            alertDialog.dismiss();
        }
    };

    private void chooseBankType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TiXianActivity.this);
        // Preselects index 0 every time, not the bank chosen earlier.
        builder.setSingleChoiceItems(banks, 0, banckChoose);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void setLister() {
        alipay.setOnClickListener(this);
        bank.setOnClickListener(this);
        tixian.setOnClickListener(this);
        select_bank.setOnClickListener(this);
    }

    /**
     * An amount or the stored balance as a number; -1 when the text holds none (a lone "." typed,
     * or no balance stored yet), so no amount passes as within it.
     */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 支付宝提现
     */
    private void CommitByZhi() {
        RequestParams requestParams = new RequestParams(HttpUrl.Commit);
        // Checks run in order: empty, not a number, more than the balance. Example with a stored
        // balance of "100": "150" gives 150 > 100 and is rejected, while "80" passes. A
        // non-numeric stored balance counts as -1, so every amount fails the last check.
        if (TextUtils.isEmpty(Tixian_EditText_ZhifubaoMoney.getText().toString()) || Tixian_EditText_ZhifubaoMoney.getText().toString().equals("")) {
            Toast.makeText(context, "提现金额不能为空", Toast.LENGTH_SHORT).show();
        } else if (number(Tixian_EditText_ZhifubaoMoney.getText().toString()) < 0) {
            Toast.makeText(context, "提现金额不正确", Toast.LENGTH_SHORT).show();
        }  else if (number(Tixian_EditText_ZhifubaoMoney.getText().toString()) > number(SharedUtil.getString(getApplicationContext(), "money"))) {
            Toast.makeText(context, "提现金额不能大于账户金额", Toast.LENGTH_SHORT).show();
        } else {
            requestParams.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
            // The amount is sent as the raw typed text, not as the parsed number.
            requestParams.addBodyParameter("money", Tixian_EditText_ZhifubaoMoney.getText().toString());
            requestParams.addBodyParameter("cashType", "1");
            requestParams.addBodyParameter("userAliAccount", Tixian_EditText_Zhifubaozhanghao.getText().toString());
            // Only the reply's msg is shown; a reply without msg is logged and shows nothing.
            x.http().post(requestParams, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("qazx", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }
            });
        }

    }

    /**
     * 银行卡提现
     */
    public void CommitByCard() {
        RequestParams requestParams = new RequestParams(HttpUrl.Commit);

        Log.e("aaa", bankType);
        // The amount must be at most both the label's balance and the stored balance. Example:
        // label "100", stored "100", amount "100" passes, since equal is allowed; "100.01" fails
        // the label check. If the label check passes but the stored check fails, no branch matches
        // and nothing is sent.
        if (TextUtils.isEmpty(Tixian_EditText_Yinhangkamoney.getText().toString())) {
            Toast.makeText(context, "提现金额不能为空", Toast.LENGTH_SHORT).show();
        } else if (number(Tixian_EditText_Yinhangkamoney.getText().toString()) < 0) {
            Toast.makeText(context, "提现金额不正确", Toast.LENGTH_SHORT).show();
        } else if (number(money.getText().toString()) < number(Tixian_EditText_Yinhangkamoney.getText().toString())) {
            Toast.makeText(context, "提现金额不能大于余额", Toast.LENGTH_SHORT).show();
        } else if (number(SharedUtil.getString(getApplicationContext(), "money")) >= number(Tixian_EditText_Yinhangkamoney.getText().toString())) {
            requestParams.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
            requestParams.addBodyParameter("money", Tixian_EditText_Yinhangkamoney.getText().toString());
            requestParams.addBodyParameter("cashType", "2");
            // bankType is the code chosen in the dialog, not the displayed bank name.
            requestParams.addBodyParameter("bankType", bankType);
            requestParams.addBodyParameter("bankCard", Tixian_EditText_Yinhangkahao.getText().toString());
            requestParams.addBodyParameter("bankName", Tixian_EditText_YinhangkName.getText().toString());
            requestParams.addBodyParameter("bankAccount", Tixian_EditText_Yinhangkakaihuhang.getText().toString());
            x.http().post(requestParams, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("qaszx", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Checking one radio explicitly unchecks the other, so only one mode is active when the
        // submit branch runs.
        switch (v.getId()) {
            case R.id.radio_zhifubao://支付宝
                alipay.setChecked(true);
                bank.setChecked(false);
                ll_alipay.setVisibility(View.VISIBLE);
                ll_bank.setVisibility(View.GONE);
                break;
            case R.id.radio_yinhangka://银行卡
                bank.setChecked(true);
                alipay.setChecked(false);
                ll_bank.setVisibility(View.VISIBLE);
                ll_alipay.setVisibility(View.GONE);
                break;
            case R.id.select_bank://开户行
                chooseBankType();
                break;
            case R.id.tixian_money://提现
                // Alipay is tried first; if neither radio is checked, submit does nothing.
                if (alipay.isChecked()) {
                    CommitByZhi();
                } else if (bank.isChecked()) {
                    CommitByCard();
                }
                break;

        }
    }
}
