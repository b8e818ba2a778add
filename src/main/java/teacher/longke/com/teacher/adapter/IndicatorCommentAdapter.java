/*
 * Shows a list of shop orders, each row with its store name, a nested list of goods and totals
 * summed from them. Binding goes through MyHolder.setDatas, which reads its entry by the holder's
 * adapter position and keeps that order's id for the row's buttons. The comment button and any
 * goods item open OrderCommentActivity, and the return button opens RequestReturnReasonActivity,
 * each given the id as the orderId extra. A click on the row itself goes to the optional listener
 * with the row's position.
 */
package teacher.longke.com.teacher.adapter;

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

import java.text.DecimalFormat;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.OrderCommentActivity;
import teacher.longke.com.teacher.activity.RequestReturnReasonActivity;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;

public class IndicatorCommentAdapter extends RecyclerView.Adapter<IndicatorCommentAdapter.MyHolder> {
	/**
	 * A null list counts as empty in getItemCount.
	 */
	private List<OrderShopBean.DataBean.IDataBean> list;
	private OnItemClickListener onItemClickListener;
	private Context context;

	public IndicatorCommentAdapter(Context context,List<OrderShopBean.DataBean.IDataBean> iData){
		this.list=iData;
		this.context=context;
	}


	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
	}
	@Override
	public IndicatorCommentAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_comment, parent, false);
		return new IndicatorCommentAdapter.MyHolder(view);
	}

	@Override
	public void onBindViewHolder(IndicatorCommentAdapter.MyHolder holder, int position) {
		// The holder takes its entry by getAdapterPosition rather than by the position passed in
		// here.
		holder.setDatas();
	}

	@Override
	public int getItemCount() {
		return list!=null?list.size():0;
	}

	public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private final int MSG_SUCCESS=2000;
		private final int MSG_FAILD=4040;
		private TextView tv_shop_name,tv_totals,tv_comment,tv_request_return;
		private RecyclerView child_recycler;
		private DisplayImageOptions options;
		private ResponseMsgBean msgInfoBean;
		private String orderId;
		/**
		 * The no-argument Handler binds to the looper of the thread that builds the holder,
		 * normally the main thread, so its toasts run there.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case MSG_SUCCESS:
						list.remove(getAdapterPosition());
						notifyItemRemoved(getAdapterPosition());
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
			tv_totals=(TextView)itemView.findViewById(R.id.tv_totals);

			tv_request_return=(TextView)itemView.findViewById(R.id.tv_request_return);
			tv_comment=(TextView)itemView.findViewById(R.id.tv_comment);

			child_recycler=(RecyclerView)itemView.findViewById(R.id.child_recycler);

			// Child list setup runs once per holder; only the child adapter changes on each bind.
			initChildRecycler();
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
		 * Rebuilds the whole row from the entry at the holder's current position: the goods
		 * adapter, totals, store name and click listeners.
		 */
		public void setDatas(){
			OrderShopBean.DataBean.IDataBean iDataBean=list.get(getAdapterPosition());
			orderId=list.get(getAdapterPosition()).getId();
			List<OrderShopBean.DataBean.IDataBean.ListBean> iDataBeanList=iDataBean.getList();
			// A fresh child adapter per bind; getList() must not return null, as the loop below
			// reads its size.
			OrderChildItemAdapter orderChildItemAdapter=new OrderChildItemAdapter(iDataBeanList);
			double sumMoney=0;
			int sumCount=0;
			// Sums over every goods line, e.g. 2 items at 3.5 and 1 at 10 give a count of 3 and
			// 17.00; an empty list gives 共0件商品 合计:0.00.
			for (int i=0;i<iDataBeanList.size();i++){
				int goodCount=iDataBeanList.get(i).getGoodCount();
				double goodPrice=iDataBeanList.get(i).getGoodSinglePrice();
				// goodCount is widened to double before multiplying, so the product is computed in
				// double.
				sumMoney+=goodCount*goodPrice;
				sumCount+=goodCount;
			}
			// The 0.00 pattern always prints two decimals, rounding half-even by default, e.g. 17
			// shows as 17.00.
			tv_totals.setText("共"+sumCount+"件商品   合计:"+new DecimalFormat("0.00").format(sumMoney));
			child_recycler.setAdapter(orderChildItemAdapter);
			tv_shop_name.setText(iDataBean.getStoreName());
			itemView.setOnClickListener(this);
			//点击事件 申请返还理由
			tv_request_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,RequestReturnReasonActivity.class);
					intent.putExtra("orderId",orderId);
					context.startActivity(intent);
				}
			});
			//点击事件 子Item点击事件
			orderChildItemAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent=new Intent(context,OrderCommentActivity.class);
					intent.putExtra("orderId",orderId);
					context.startActivity(intent);
				}
			});
			//点击事件 评论
			tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,OrderCommentActivity.class);
					intent.putExtra("orderId",orderId);
					context.startActivity(intent);
				}
			});

		}

		@Override
		public void onClick(View v) {
			if (IndicatorCommentAdapter.this.onItemClickListener != null) {
				// 这里加上一个getPosition()方法，方便在Activity中进行点击事件处理
				IndicatorCommentAdapter.this.onItemClickListener.onItemClick(getAdapterPosition());
			}
		}
	}
}
