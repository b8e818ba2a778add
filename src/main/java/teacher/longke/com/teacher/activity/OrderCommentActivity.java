/*
 * Shows one order's first goods item and lets the user post a star rating and a text comment for
 * it. initDatas fetches the order detail, and the reply is parsed in the network callback. It then
 * reaches mHandler as MSG_SUCCESS, which fills the views and records goodsId. onSurePay posts the
 * comment for that goodsId with the current ratingScore. A zero errcode sends MSG_COMMENT_SUCCESS,
 * whose handler asks the server to change the order's state and finishes the activity when that
 * reply also has errcode zero. Each network failure or unparseable reply ends in a toast.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderDetailsBean;
import teacher.longke.com.teacher.model.ResponseMsgBean;
import teacher.longke.com.teacher.utils.SharedUtil;

public class OrderCommentActivity extends BaseActivity {

	/**
	 * Set from the order detail reply in the network callback and read in mHandler. It is null
	 * until then, or when the reply could not be parsed.
	 */
	private OrderDetailsBean orderDetailsBean;
	private RecyclerView recyclerView;
	private TextView tv_shop_name;
	private TextView tv_name;
	private TextView tv_color;
	private TextView tv_price;
	private TextView tv_count;
	private ImageView iv_pic;
	private EditText et_comment;
	private String orderId;
	/**
	 * Goods id of the order's first item, set in the MSG_SUCCESS handler. It stays null until
	 * then, which is what onSurePay checks.
	 */
	private String goodsId;
	/**
	 * Read from shared preferences under "USERID" and sent as the commenter in onSurePay.
	 */
	private String userId;
	
	/**
	 * The rating bar's value as text: "0.0" until the user moves the bar.
	 */
	private String ratingScore = "0.0";
	private RatingBar rating_bar;
	/**
	 * Message codes for mHandler, one for a loaded detail and one for an accepted comment. They
	 * only need to differ from each other.
	 */
	private final int MSG_SUCCESS = 2000;
	private final int MSG_COMMENT_SUCCESS = 2020;
	@Override
	public void initView() {
		setContentView(R.layout.item_order_details_comment);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_color = (TextView) findViewById(R.id.tv_color);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_count = (TextView) findViewById(R.id.tv_count);
		rating_bar = (RatingBar) findViewById(R.id.rating_bar);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		et_comment = (EditText) findViewById(R.id.et_comment);

		// Keeps ratingScore in step with the bar whenever its rating changes; fromUser is not
		// checked.
		rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				System.out.println(rating+"****");
				// A float such as 3.5f becomes "3.5", the text sent as the score parameter.
				ratingScore = rating+"";

				System.out.println(ratingScore+"score");
			}
		});
	}

	@Override
	public void initDatas() {
		// orderId comes from the launching intent and is used again later for the state-change
		// request.
		orderId = getIntent().getStringExtra("orderId");
		userId = SharedUtil.getString(context, "USERID");
		FormBody formBody = new FormBody.Builder().add("orderId",orderId).build();
		asyncHttp4Post(HttpUrl.OrderDetail, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toastUtils(getString(R.string.conn_error));
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read once into a string and parsed here; views are left to mHandler.
				String result = response.body().string();
				System.out.println(result);
				orderDetailsBean = HttpUtils.fromJson(result, OrderDetailsBean.class);
				// The message is sent even when parsing returned null, because the handler checks
				// for that case.
				mHandler.sendEmptyMessage(MSG_SUCCESS);
			}
		});
	}
	/**
	 * Relies on goodsId, which is set only after the detail response is handled; tapping before
	 * that does nothing.
	 */
	public void onSurePay(View view){
		if (goodsId == null) {
			return;
		}
		// An empty comment is still sent; only a missing goodsId blocks submission.
		String order_comment = et_comment.getText().toString();
		FormBody formBody = new FormBody.Builder().add("storeGoodBaseId",goodsId)
				.add("userId",userId).add("content",order_comment).add("score",ratingScore)
				.build();
		asyncHttp4Post(HttpUrl.ORDER_COMMENT_ADD, formBody, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toastUtils(getString(R.string.conn_error));
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				System.out.println(result);
				// Final so that the Runnable in the error branch can read its message.
				final ResponseMsgBean msgInfoBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
				if (msgInfoBean == null) {
					// A body that does not parse is reported through onFailure as a connection
					// error, with the raw body as the exception message.
					onFailure(call, new IOException(result));
					return;
				}
				// The errcode is turned into text so that one string comparison covers numeric and
				// text values; 0 and "0" both become "0".
				String errcode = String.valueOf(msgInfoBean.getErrcode());
				if("0".equals(errcode)){
					mHandler.sendEmptyMessage(MSG_COMMENT_SUCCESS);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toastUtils(msgInfoBean.getMsg());
						}
					});
				}
			}
		});
	}
	/**
	 * Created on the main thread together with the Activity, so handleMessage runs there and may
	 * update views that the network callbacks leave alone.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SUCCESS:
					// An empty or unreadable body, or an error reply without data, loads nothing.
					if (orderDetailsBean == null || orderDetailsBean.getData() == null) {
						// A null bean means the reply did not parse; otherwise the toast shows the
						// server's own message.
						toastUtils(orderDetailsBean == null ? getString(R.string.conn_error) : orderDetailsBean.getMsg());
						break;
					}
					OrderDetailsBean.DataBean data = orderDetailsBean.getData();
					List<OrderDetailsBean.DataBean.ListBean> list = orderDetailsBean.getData().getList();
					// Only the first line item is shown, and its goods id is what the comment is
					// posted against.
					OrderDetailsBean.DataBean.ListBean listBean = list.get(0);
					goodsId = listBean.getFkGoodBaseId();
					tv_shop_name.setText(data.getStoreName());
					// Decodes in RGB_565 with no disk or memory caching, and shows the emoji icon
					// while loading, on failure and for an empty URL.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
							.showImageOnFail(R.mipmap.icon_chat_emoji)
							.showImageOnLoading(R.mipmap.icon_chat_emoji)
							.showImageForEmptyUri(R.mipmap.icon_chat_emoji)
							.cacheOnDisk(false)
							.cacheInMemory(false)
							.build();
					// The photo path from the reply is appended to BASE_URL to form the full image
					// URL.
					ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+listBean.getStoreGoodBasePhotoUrl(),iv_pic,options);
					tv_name.setText(listBean.getStoreGoodBaseName());
					tv_color.setText(listBean.getGoodAttrsValue());
					tv_price.setText(listBean.getGoodSinglePrice());
					// A count of 2 displays as "x2".
					tv_count.setText("x" + listBean.getGoodCount());
					break;
				case MSG_COMMENT_SUCCESS:
					// This is the second request of the submit flow, sent only after the comment
					// was accepted, and it identifies the order by orderId.
					FormBody body = new FormBody.Builder().add("orderId",orderId).build();
					asyncHttp4Post(HttpUrl.BASE_URL + HttpUrl.ORDER_CHANGE_STATE, body, new okhttp3.Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									toastUtils(getString(R.string.conn_error));
								}
							});
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							String result = response.body().string();
							// Parsed the same way as the comment reply; a null result is routed to
							// onFailure.
							final ResponseMsgBean msgInfoBean = HttpUtils.fromJson(result, ResponseMsgBean.class);
							if (msgInfoBean == null) {
								onFailure(call, new IOException(result));
								return;
							}
							String errcode = String.valueOf(msgInfoBean.getErrcode());
							if("0".equals(errcode)){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										toastUtils("评论成功");
										Intent intent = new Intent(OrderCommentActivity.this,GoodsOrderActivity.class);
										intent.putExtra("pager",2);
										// Closes this screen only after both the comment and the
										// state change returned errcode zero.
										finish();
									}
								});
							}else{
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										toastUtils(msgInfoBean.getMsg());
									}
								});
							}
						}
					});
					break;
			}
		}
	};
}
