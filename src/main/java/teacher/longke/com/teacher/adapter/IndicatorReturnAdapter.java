/*
 * Shows return orders as rows, each with a store name, a nested list of goods from
 * OrderChildItemAdapter and the summed amount. setDatas rebinds a row from the shared list each
 * time a holder is reused and stores the order id that the click handlers read later. Tapping a
 * goods line opens the order details, the return-reason view opens the return request screen, and
 * a tap on the row reports its position to the optional listener.
 */
package teacher.longke.com.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderDetailsActivity;
import teacher.longke.com.teacher.activity.RequestReturnGoodsActivity;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class IndicatorReturnAdapter extends RecyclerView.Adapter<IndicatorReturnAdapter.MyHolder> {
    private Context                       context;
    private List<OrderShopBean.DataBean.IDataBean> list;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself, so changes the caller makes appear once the adapter is
     * notified.
     */
    public IndicatorReturnAdapter(Context context, List<OrderShopBean.DataBean.IDataBean> iData) {
        this.context = context;
        this.list=iData;

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_return, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return  list!=null?list.size():0;
    }


    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView goodsPic;
        private TextView tv_status, tv_totals, tv_shop_name;
        private RecyclerView child_recycler;
        private AlertDialog            alertDialog;

        private String orderId;

        private ResponseMsgBean     msgInfoBean;
        private DisplayImageOptions options;

        private final int MSG_SUCCESS =2000;
        private final int MSG_FAILD = 4040;


        /**
         * View lookups, the nested list setup and the row click are done once here; per-row data
         * comes in setDatas.
         */
        public MyHolder(View itemView) {
            super(itemView);

            goodsPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_totals = (TextView) itemView.findViewById(R.id.tv_totals);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);

            child_recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);
            initChildRecycler();

            options = new DisplayImageOptions.Builder().cacheInMemory(true)
                                                       .cacheOnDisk(true)
                                                       .bitmapConfig(Bitmap.Config.RGB_565)
                                                       .build();//构建完成

            itemView.setOnClickListener(this);
        }

        /**
         * Reads the row by getAdapterPosition, not the bind position; the bean and its id come
         * from the same index.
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

            // Only the amount is shown here: goods (3 × 4.5) and (1 × 10.0) give 23.5, displayed
            // as "合计:23.50".
            tv_totals.setText("合计:" + new DecimalFormat("0.00").format(sumMoney));

            child_recycler.setAdapter(orderChildItemAdapter);

            tv_shop_name.setText(iDataBean.getStoreName());


            itemView.setOnClickListener(this);

            // This screen passes flag "4" to OrderDetailsActivity where the paying list passes
            // "1", and it sends no price extra.
            orderChildItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("flag","4");
                    context.startActivity(intent);
                }
            });

            // Looked up on every bind; the listener reads orderId when tapped, so it uses the last
            // bound order.
            itemView.findViewById(R.id.tv_return_reason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RequestReturnGoodsActivity.class);
                    intent.putExtra("orderId",orderId);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Reports getAdapterPosition, which is RecyclerView.NO_POSITION (-1) when the row is no
         * longer in the adapter, for example during a removal animation.
         */
        @Override
        public void onClick(View v) {

            if(onItemClickListener!=null){
                //条目点击事件，将Position回调
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * A vertical LinearLayoutManager stacks the goods one under another; setHasFixedSize tells
         * RecyclerView that its own size does not change with the item count.
         */
        private void initChildRecycler() {
            child_recycler.setHasFixedSize(true);
            child_recycler.setItemAnimator(new DefaultItemAnimator());
            child_recycler.setLayoutManager(new LinearLayoutManager(context));
        }

    }
}
