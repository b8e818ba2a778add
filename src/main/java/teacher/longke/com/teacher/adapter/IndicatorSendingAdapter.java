/*
 * Shows orders in the shipping stage as rows: store name, nested goods list and a line with the
 * item count and total. The constructor wires the confirm-receipt button once, and setDatas
 * refreshes the order id on every bind. That button and taps on the goods both open
 * OrderSuerReceivActivity for the order the row last bound.
 */
package teacher.longke.com.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderSuerReceivActivity;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class IndicatorSendingAdapter extends RecyclerView.Adapter<IndicatorSendingAdapter.MyHolder> {
    private Context                       context;
    private List<OrderShopBean.DataBean.IDataBean> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the list by reference; getItemCount and setDatas read it on each call.
     */
    public IndicatorSendingAdapter(Context context, List<OrderShopBean.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_sending, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }


    /**
     * Not a click listener itself; clicks come only from the confirm button and the nested goods
     * list.
     */
    public class MyHolder extends RecyclerView.ViewHolder  {
        private TextView tv_status, tv_totals, tv_shop_name;
        private TextView tv_sure;


        private RecyclerView child_recycler;

        private DisplayImageOptions   options;
        private AlertDialog alertDialog;



        private String orderId;

        private ResponseMsgBean msgInfoBean;
        private final int MSG_SUCCESS =2000;
        private final int MSG_FAILD = 4040;

        public MyHolder(View itemView) {
            super(itemView);

            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_totals = (TextView) itemView.findViewById(R.id.tv_totals);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);

            // Set once per holder; orderId is read at tap time, so the button follows each rebind.
            itemView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, OrderSuerReceivActivity.class);
                    intent.putExtra("orderId", orderId);
                    context.startActivity(intent);
                }
            });


            child_recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);
            initChildRecycler();
        }

        private void initChildRecycler() {
            child_recycler.setHasFixedSize(true);
            child_recycler.setItemAnimator(new DefaultItemAnimator());
            child_recycler.setLayoutManager(new LinearLayoutManager(context));
        }

        /**
         * Reads its row by getAdapterPosition and recomputes the count and total from the goods
         * list on each bind.
         */
        public void setDatas() {

            OrderShopBean.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
            orderId = list.get(getAdapterPosition()).getId();

            List<OrderShopBean.DataBean.IDataBean.ListBean> iDataBeanList = iDataBean.getList();
            OrderChildItemAdapter orderChildItemAdapter = new OrderChildItemAdapter(iDataBeanList);

            double sumMoney = 0.00;
            int sumCount = 0;
            //获取总金额
            for (int i = 0; i < iDataBeanList.size(); i++) {
                int goodCount = iDataBeanList.get(i).getGoodCount();
                double goodPrice = iDataBeanList.get(i).getGoodSinglePrice();
                sumMoney = sumMoney + (goodPrice * goodCount);
                sumCount = sumCount + goodCount;
            }

            // With goods (2 × 9.9) and (3 × 1.0), sumCount is 5 and sumMoney about 22.8, shown as
            // "共5件商品   合计:22.80" after DecimalFormat rounds away any floating-point tail.
            tv_totals.setText("共" + sumCount +"件商品"  + "   合计:" + new DecimalFormat("0.00").format(sumMoney));

            child_recycler.setAdapter(orderChildItemAdapter);

            tv_shop_name.setText(iDataBean.getStoreName());
           // Only status "40" writes tv_status; for any other value the view keeps the text it
           // already had, from the layout or from an earlier row bound to this holder.
           if("40".equals(iDataBean.getStatus())){
               tv_status.setText("待付款");
           }

            // A tap on any goods line opens the same screen as the confirm button, with the same
            // order id; the tapped position is not used.
            orderChildItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, OrderSuerReceivActivity.class);
                    intent.putExtra("orderId", orderId);
                    context.startActivity(intent);
                }
            });
        }
    }
}
