/*
 * Lists past orders, one row per order, each row holding a nested vertical RecyclerView of its
 * goods shown through ShoppingAdapter plus a computed item count and total. Binding reads list at
 * the holder's adapter position and captures orderId for the row's actions. A single tap on the
 * nested list opens OrderDetailActivity for that order, a click elsewhere on the row reports the
 * position to the optional OnItemClickListener, and the delete button asks for confirmation before
 * posting orderId to the delete endpoint through xUtils. The xUtils callback passes the outcome to
 * the holder's Handler, which removes the order from list and notifies the adapter.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderDetailActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderModel;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.ViewHolder> {
    /**
     * Shared by all holders and replaced on every delete request.
     */
    private RequestParams requestParams;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The caller's list, kept by reference: successful deletes remove entries from it directly.
     */
    List<OrderModel.DataBean.IDataBean> list;
    Context context;

    public HistoryOrderAdapter(Context context, List<OrderModel.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Holds the orderId captured at bind time, which the detail tap and the delete request both
     * send.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AlertDialog alertDialog;
       private String orderId;
        private GestureDetector gestureDetector;
        TextView tv_store_name;
        RecyclerView recyclerView;
        TextView tv_sum;
        TextView tv_delete_order;

        TextView tv_status;
        private final int MSG_SUCCESS = 2000;
        private final int MSG_FAILD = 4040;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_sum = (TextView) itemView.findViewById(R.id.tv_sum);
            tv_delete_order = (TextView) itemView.findViewById(R.id.tv_delete_order);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            // The nested list's layout manager and animator are set once per holder; setDatas only
            // swaps its adapter.
            initRecyclerView();
            tv_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });

            // Clicks on the row outside the nested list go to onClick and from there to the
            // optional OnItemClickListener.
            itemView.setOnClickListener(this);
        }
        public void setDatas() {
            // getAdapterPosition is valid here because setDatas is called only from
            // onBindViewHolder.
            final OrderModel.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
            Log.e("po",getAdapterPosition()+" ");
            orderId = list.get(getAdapterPosition()).getId();
            List<OrderModel.DataBean.IDataBean.ListBean> iDataBeanList = iDataBean.getList();

            ShoppingAdapter orderChildItemAdapter = new ShoppingAdapter(context, iDataBeanList);
            double sumMoney = 0;
            int sumCount = 0;
            // Sums count and count times unit price over the goods, e.g. 2 at 3.5 and 1 at 10.0
            // give 3 items and 17.0; the double is printed as is.
            for (int i = 0; i < iDataBeanList.size(); i++) {
                int goodCount = iDataBeanList.get(i).getGoodCount();
                double goodPrice = iDataBeanList.get(i).getGoodSinglePrice();
                sumMoney = sumMoney + goodCount * goodPrice;
                sumCount = sumCount + goodCount;
            }
            tv_sum.setText("共" + sumCount + "件商品   合计:" + sumMoney);
            recyclerView.setAdapter(orderChildItemAdapter);
            tv_store_name.setText(iDataBean.getStoreName());
            // Status "50" clears the status text; for any other status the text view is left
            // unchanged.
            if("50".equals(iDataBean.getStatus())){
                tv_status.setText("");
            }

            // Returning true consumes every touch, so taps on the nested list go only to the
            // gesture detector and never reach the row's own click listener. The detector is
            // assigned below; the listener reads the field only when a touch arrives.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });
            // Only onSingleTapUp acts; every other gesture callback returns false or does nothing.
            gestureDetector=new GestureDetector(context, new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    Intent intent = new Intent(context,OrderDetailActivity.class);
                    Log.e("his id",orderId);
                    // The detail screen receives "index" set to "5" together with this row's
                    // orderId.
                    intent.putExtra("index","5");
                    intent.putExtra("orderId",orderId);
                    context.startActivity(intent);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }
            });
        }

        private void initRecyclerView() {
            // Fixed size lets RecyclerView skip a full layout pass when only the goods inside it
            // change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        private void showDeleteDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            alertDialog = builder.create();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
            alertDialog.setView(view);
            TextView yes = (TextView) view.findViewById(R.id.tv_sure);
            TextView no = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
            tv_content.setText("确定要删除该订单吗?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Keeps the bound item object so the Handler can find it again by indexOf once
                    // the request ends.
                    final OrderModel.DataBean.IDataBean iDataBean = list.get(getAdapterPosition());
                    requestParams = new RequestParams(HttpUrl.DeleteOrder);
                    requestParams.addBodyParameter("orderId", orderId);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("a", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only errcode "0" triggers removal; any other code, or a reply
                                // that fails to parse, shows nothing.
                                String errcode = jsonObject.getString("errcode");
                                if (errcode.equals("0")) {
                                    mHandler.obtainMessage(MSG_SUCCESS, iDataBean).sendToTarget();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A network or server error shows the failure toast and leaves the
                            // list unchanged.
                            mHandler.sendEmptyMessage(MSG_FAILD);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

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
       * Created with no arguments, so it runs on the Looper of the thread that built the holder,
       * where list changes and toasts belong.
       */
      private   Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SUCCESS:
                        // The deleted order's row is found again, as this holder may show
                        // another row by now.
                        int position = list.indexOf(msg.obj);
                        list.remove(position);
                        HistoryOrderAdapter.this.notifyItemRemoved(position);
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_FAILD:
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        @Override
        public void onClick(View view) {
            // The listener is optional; with none set, row clicks do nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    @Override
    public HistoryOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_history, parent, false);
        return new HistoryOrderAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryOrderAdapter.ViewHolder holder, int position) {
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }
}
