/*
 * Shows orders awaiting payment as rows in a RecyclerView, each with a store name, a nested list
 * of goods and a computed total. Binding goes through MyHolder.setDatas, which reads the row from
 * the shared list, fills a nested OrderChildItemAdapter and points the pay, detail and row clicks
 * at activities that get the order id and total. Deleting asks for confirmation, posts the order
 * id to the server, and hands the reply to the holder's Handler, which removes the row from the
 * list and notifies the adapter. All holders share the list and the listener field.
 */
package teacher.longke.com.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderBuyActivity;
import teacher.longke.com.teacher.activity.OrderDetailsActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class IndicatorPayingAdapter extends RecyclerView.Adapter<IndicatorPayingAdapter.MyHolder> {
    private Context            context;
    private List<OrderShopBean.DataBean.IDataBean> list;

    private OnItemClickListener onItemClickListener;


    /**
     * Each holder reads this at click time, so it can be set or replaced after rows are shown;
     * null turns the row callback off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context starts activities and builds an AlertDialog, so it needs to be an Activity; an
     * application context cannot show the dialog and would need FLAG_ACTIVITY_NEW_TASK to start
     * activities.
     */
    public IndicatorPayingAdapter(Context context, List<OrderShopBean.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_paying, parent, false);
        return new MyHolder(view);
    }

    /**
     * The position argument is not passed on; setDatas finds its row through getAdapterPosition
     * instead.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    /**
     * Set up in two stages: the constructor wires the views and the delete button once per holder,
     * while setDatas rebinds the order id, the total and the click targets each time the holder is
     * reused for another row.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_status, tv_totals, tv_shop_name;
        private RecyclerView child_recycler;

        private TextView tv_order_delete;
        private TextView tv_order_pay;

        private DisplayImageOptions    options;
        private AlertDialog            alertDialog;


        /**
         * Holds the order id of the last bind; the click handlers read it when tapped, not when
         * they were set, so they act on the row last bound to this holder.
         */
        private String orderId;

        /**
         * Written by the delete callback and read by the Handler to show the server's message in
         * the success toast.
         */
        private ResponseMsgBean msgInfoBean;

        /**
         * Message codes the delete callback sends to mHandler; they only need to differ from each
         * other.
         */
        private final int MSG_SUCCESS =2000;
        private final int MSG_FAILD = 4040;


        public MyHolder(View itemView) {
            super(itemView);

            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_totals = (TextView) itemView.findViewById(R.id.tv_totals);
            tv_order_delete = (TextView) itemView.findViewById(R.id.tv_order_delete);
            tv_order_pay = (TextView)itemView.findViewById(R.id.tv_order_pay);

            child_recycler = (RecyclerView) itemView.findViewById(R.id.child_recycler);
            initChildRecycler();

            tv_order_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });

        }

        private void initChildRecycler() {
            child_recycler.setHasFixedSize(true);
            child_recycler.setItemAnimator(new DefaultItemAnimator());
            child_recycler.setLayoutManager(new LinearLayoutManager(context));
        }

        /**
         * Kept as holder fields rather than locals so the click listeners can read the last
         * computed total; sumMoney is reset at the start of each bind.
         */
        double sumMoney = 0.00;
        int goodCount;
        double goodPrice;
        public void setDatas() {

            OrderShopBean.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
            orderId = list.get(getAdapterPosition()).getId();

            List<OrderShopBean.DataBean.IDataBean.ListBean> iDataBeanList = iDataBean.getList();
            OrderChildItemAdapter orderChildItemAdapter = new OrderChildItemAdapter(iDataBeanList);

            sumMoney = 0.00;
            int sumCount = 0;
            //获取总金额
            for (int i = 0; i < iDataBeanList.size(); i++) {
                goodCount = iDataBeanList.get(i).getGoodCount();
                goodPrice = iDataBeanList.get(i).getGoodSinglePrice();
                sumMoney = sumMoney + (goodPrice * goodCount);
                sumCount = sumCount + goodCount;
            }

            // With goods (2 × 12.5) and (1 × 3.0), sumCount is 3 and sumMoney 28.0, shown as
            // "共3件商品   合计:28.00"; the "0.00" pattern keeps two decimals and a leading zero, so 0.5
            // shows as 0.50.
            tv_totals.setText("共" + sumCount +"件商品"  + "   合计:" + new DecimalFormat("0.00").format(sumMoney));

            child_recycler.setAdapter(orderChildItemAdapter);

            tv_shop_name.setText(iDataBean.getStoreName());


            // Both the row and the pay button route to onClick below; taps on the nested goods go
            // to the detail screen instead.
            itemView.setOnClickListener(this);

            orderChildItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("flag","1");
                    // The price extra is the raw double turned into a string, so 28.0 travels as
                    // "28.0", not the displayed "28.00".
                    intent.putExtra("price", ""+sumMoney);
                    context.startActivity(intent);
                    System.out.println(orderId + "adapter item");
                }
            });

            tv_order_pay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // This also runs for the pay button, so a listener sees a pay tap as a row tap before
            // OrderBuyActivity starts.
            if(onItemClickListener!=null){
                //条目点击事件，将Position回调
                onItemClickListener.onItemClick(getAdapterPosition());
            }

            // Only the pay button's id has a case; a tap on the row itself ends after the callback
            // above.
            switch (v.getId()){
                case R.id.tv_order_pay:
                    Intent intent = new Intent(context, OrderBuyActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("price", ""+sumMoney);
                    context.startActivity(intent);
                    break;
            }

        }


        /**
         * A new dialog is built on every tap and stored in alertDialog so the yes and no handlers
         * can dismiss it; the custom layout supplies the buttons and the message text.
         */
        private void showDeleteDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            alertDialog = builder.create();
            View view1 = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
            alertDialog.setView(view1);
            TextView yes = (TextView) view1.findViewById(R.id.tv_sure);
            TextView no = (TextView) view1.findViewById(R.id.tv_cancel);

             TextView content = (TextView)view1.findViewById(R.id.tv_dialog_content);
            content.setText("确定要删除该订单吗?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the dialog is gone while the request is in flight.
                    alertDialog.dismiss();
                    final OrderShopBean.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
                    FormBody body = new FormBody.Builder().add("orderId", orderId).build();
                    // The reply callbacks touch neither views nor the list; they only send
                    // messages, and mHandler applies the result on the thread it was created on.
                    HttpUtils.asyncPost(HttpUrl.Del, body, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mHandler.sendEmptyMessage(MSG_FAILD);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Reads the whole body into a string once; an OkHttp response body
                            // cannot be read a second time.
                            String result = response.body().string();
                            Log.e("aaa", result);
                            msgInfoBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
                            // A non-zero errcode sends no message, so the row stays and no toast
                            // is shown; an empty or unreadable body counts as a failure.
                            if (msgInfoBean == null) {
                                mHandler.sendEmptyMessage(MSG_FAILD);
                            } else if (msgInfoBean.getErrcode() == 0) {
                                mHandler.obtainMessage(MSG_SUCCESS, iDataBean).sendToTarget();
                            }
                        }
                    });
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * Built with the no-argument constructor, so it is bound to the Looper of the thread that
         * created the holder, the main thread when RecyclerView creates holders there.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SUCCESS:
                        // The list is the same object passed to the constructor, so the caller's
                        // list loses this entry too. The deleted order's row is found again, as
                        // this holder may show another row by now. The removal must come before
                        // the notify so that the count matches.
                        int position = list.indexOf(msg.obj);
                        list.remove(position);
                        notifyItemRemoved(position);
                        Toast.makeText(context, msgInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_FAILD:
                        // Covers both a failed request and a body that parsed to null.
                        Toast.makeText(context, context.getString(R.string.conn_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
}
