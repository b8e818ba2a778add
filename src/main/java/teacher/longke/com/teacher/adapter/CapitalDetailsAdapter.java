/*
 * Binds the list object passed in by the caller, so later changes show after the caller notifies
 * the adapter. In each row, cashType chooses between the Alipay text with its account and the bank
 * text with the bank name and card. The amount gets a "-¥" prefix, and createTime is formatted by
 * Utils.timeFormat.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.model.TiXianModel;
import teacher.longke.com.teacher.utils.Utils;

/**
 * Withdrawal records (资金明细): way and account, amount and time of each withdrawal.
 */
public class CapitalDetailsAdapter extends RecyclerView.Adapter<CapitalDetailsAdapter.ViewHolder> {
    Context context;
    List<TiXianModel.DataBean.IDataBean> list;

    public CapitalDetailsAdapter(Context context, List<TiXianModel.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TiXianModel.DataBean.IDataBean item = list.get(position);
        // cashType "1" is Alipay, "2" bank card, as TiXianActivity posts them.
        if ("1".equals(item.getCashType())) {
            holder.type.setText("支付宝提现");
            holder.account.setText(item.getUserAliAccount());
        } else {
            holder.type.setText("银行卡提现");
            // For example bankType "ICBC" with card "6222…" shows "中国工商银行 6222…"; an unknown code
            // leaves only a leading space before the card.
            holder.account.setText(bankName(item.getBankType()) + " " + item.getBankCard());
        }
        // The minus sign is added here: money "100" shows "-¥100".
        holder.money.setText("-¥" + item.getMoney());
        holder.time.setText(Utils.timeFormat(item.getCreateTime()));
    }

    /**
     * Bank codes as TiXianActivity sends them: ICBC, ABC, BOC.
     */
    private String bankName(String bankType) {
        if ("ICBC".equals(bankType)) {
            return "中国工商银行";
        } else if ("ABC".equals(bankType)) {
            return "中国农业银行";
        } else if ("BOC".equals(bankType)) {
            return "中国银行";
        }
        // Unknown or null codes give an empty name.
        return "";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView account;
        TextView money;
        TextView time;

        public ViewHolder(View v) {
            super(v);
            type = (TextView) v.findViewById(R.id.tv_type);
            account = (TextView) v.findViewById(R.id.tv_account);
            money = (TextView) v.findViewById(R.id.tv_money);
            time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
