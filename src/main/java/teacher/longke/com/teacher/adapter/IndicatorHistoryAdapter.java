/*
 * Shows a list of past shop orders, each row with its store name, a nested goods list, totals and
 * a delete action. Deleting first asks for confirmation in a dialog, then posts the order id to
 * the delete endpoint through OkHttp. The network callback runs off the main thread and hands its
 * outcome to the holder's Handler, which removes the entry from the shared list and notifies the
 * adapter, or shows a connection-error toast. The entry being deleted travels inside the message,
 * so its row is looked up again when the reply arrives. Tapping a goods item opens
 * OrderDetailsActivity with the order id and a flag of 5.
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderDetailsActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class IndicatorHistoryAdapter extends RecyclerView.Adapter<IndicatorHistoryAdapter.MyHolder> {
	/**
	 * Shared with the caller by reference; a successful delete removes entries from it directly.
	 */
	private List<OrderShopBean.DataBean.IDataBean> datas;
	private int layoutId;
	private Context context;
	private OnItemClickListener onItemClickListener;
	private int flag;

	public IndicatorHistoryAdapter(Context context, List<OrderShopBean.DataBean.IDataBean> iData){
		this.context=context;
		this.datas=iData;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}


	public IndicatorHistoryAdapter(List<OrderShopBean.DataBean.IDataBean> list){
		this.datas=list;
	}

	public void setFlag(int flag){
		this.flag=flag;
	}

	@Override
	public IndicatorHistoryAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_history, parent, false);
		return new IndicatorHistoryAdapter.MyHolder(view);
	}

	@Override
	public void onBindViewHolder(MyHolder holder, int position) {
		holder.setDatas();
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return datas!=null?datas.size():0;
	}

	public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private final int MSG_SUCCESS=2000;
		private final int MSG_FAILD=4040;
		private TextView tv_shop_name,tv_status,tv_totals,tv_order_delete;
		private RecyclerView child_recycler;
		private DisplayImageOptions options;
		private String orderId;
		/**
		 * Kept in a field so both dialog buttons can dismiss the same dialog.
		 */
		private AlertDialog alertDialog;
		/**
		 * Written on the OkHttp callback thread, then read on the main thread when the success
		 * message is handled.
		 */
		private ResponseMsgBean msgInfoBean;
		/**
		 * Bound to the looper of the thread that builds the holder, normally the main thread, so
		 * list changes and toasts happen there and not on the network thread.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case MSG_SUCCESS:
						// The deleted order's row is found again, as this holder may show another
						// row by now; it is dropped from the shared list before notifying, keeping
						// the adapter's count consistent with the animation.
						int position = datas.indexOf(msg.obj);
						datas.remove(position);
						notifyItemRemoved(position);
						Toast.makeText(context,msgInfoBean.getMsg(),Toast.LENGTH_SHORT).show();
						break;
					case MSG_FAILD:
						Toast.makeText(context, context.getString(R.string.conn_error),Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};

		public MyHolder(View itemView) {
			super(itemView);
			tv_shop_name=(TextView)itemView.findViewById(R.id.tv_shop_name);
			tv_status=(TextView)itemView.findViewById(R.id.tv_status);
			tv_totals=(TextView)itemView.findViewById(R.id.tv_totals);
			tv_order_delete=(TextView)itemView.findViewById(R.id.tv_delete_order);

			child_recycler=(RecyclerView)itemView.findViewById(R.id.child_recycler);

			initChildRecycler();

			//点击事件 删除订单
			tv_order_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog();
				}
			});
		}

		//初始化
		private void initChildRecycler(){
			//设置固定大小
			child_recycler.setHasFixedSize(true);
			//创建默认的线性LayoutManager
			child_recycler.setItemAnimator(new DefaultItemAnimator());
			child_recycler.setLayoutManager(new LinearLayoutManager(context));
		}


		/**
		 * Rebuilds the row from the entry at the holder's current position: goods adapter, totals,
		 * store name and listeners.
		 */
		public void setDatas(){
			OrderShopBean.DataBean.IDataBean iDataBean=datas.get(getAdapterPosition());
			orderId=datas.get(getAdapterPosition()).getId();
			List<OrderShopBean.DataBean.IDataBean.ListBean> iDataBeanList=iDataBean.getList();
			// getList() must not return null, as the loop below reads its size.
			OrderChildItemAdapter orderChildItemAdapter=new OrderChildItemAdapter(iDataBeanList);
			double sumMoney=0;
			int sumCount=0;
			// Sums over every goods line, e.g. 2 items at 3.5 and 1 at 10 give a count of 3 and
			// 17.00; with no lines both totals are zero.
			for (int i=0;i<iDataBeanList.size();i++){
				int goodCount=iDataBeanList.get(i).getGoodCount();
				double goodPrice=iDataBeanList.get(i).getGoodSinglePrice();
				sumMoney+=goodCount*goodPrice;
				sumCount+=goodCount;
			}
			// The 0.00 pattern always prints two decimals, rounding half-even by default.
			tv_totals.setText("共"+sumCount+"件商品   合计:"+new DecimalFormat("0.00").format(sumMoney));
			child_recycler.setAdapter(orderChildItemAdapter);
			tv_shop_name.setText(iDataBean.getStoreName());
			itemView.setOnClickListener(this);
			// The listener reads the orderId field at click time, so it follows the order bound
			// last.
			orderChildItemAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent=new Intent(context,OrderDetailsActivity.class);
					intent.putExtra("orderId",orderId);
					// The flag extra is sent as the string "5", not as an int.
					intent.putExtra("flag","5");
					context.startActivity(intent);
				}
			});
		}


		@Override
		public void onClick(View v) {
			if (IndicatorHistoryAdapter.this.onItemClickListener != null) {
				// 这里加上一个getPosition()方法，方便在Activity中进行点击事件处理
				IndicatorHistoryAdapter.this.onItemClickListener.onItemClick(getAdapterPosition());
			}
		}

		//确认是否要删除
		private void showDeleteDialog() {
			// The dialog is created before setView so the custom layout replaces the default
			// content before it is shown.
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			alertDialog=builder.create();
			// Inflated with a null root because the dialog supplies the container.
			View view=LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
			alertDialog.setView(view);

			TextView yes=(TextView)view.findViewById(R.id.tv_sure);
			TextView no=(TextView)view.findViewById(R.id.tv_cancel);
			TextView txtContent=(TextView)view.findViewById(R.id.tv_dialog_content);
			txtContent.setText("确定要删除该订单吗?");

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					// The order id is sent as the form field orderId; the entry is captured now so
					// the reply can find it even if rows shift in the meantime.
					FormBody body=new FormBody.Builder().add("orderId",orderId).build();
					requestHttp(body, datas.get(getAdapterPosition()));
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

		//网络异步操作
		private void requestHttp(FormBody body, final OrderShopBean.DataBean.IDataBean iDataBean){
			// A new client is built for each delete request.
			OkHttpClient okHttpClient=new OkHttpClient();
			Request request=new Request.Builder().url(HttpUrl.Del)
					.post(body)
					.build();

			// enqueue runs the call on an OkHttp worker thread, so no view is touched in these
			// callbacks; every result goes through mHandler.
			okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Network errors, including timeouts, show the connection-error toast.
					mHandler.sendEmptyMessage(MSG_FAILD);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// string() reads the whole body and closes it, so the body can be read only
					// once.
					String result=response.body().string();
					msgInfoBean=HttpUtils.fromJson(result,ResponseMsgBean.class);
					// Only errcode 0 removes the row; other server codes send no message, so no
					// toast appears. An empty or unreadable body counts as a failure.
					if (msgInfoBean==null){
						mHandler.sendEmptyMessage(MSG_FAILD);
					} else if (msgInfoBean.getErrcode()==0){
						mHandler.obtainMessage(MSG_SUCCESS, iDataBean).sendToTarget();
					}
				}
			});
		}

	}
}
