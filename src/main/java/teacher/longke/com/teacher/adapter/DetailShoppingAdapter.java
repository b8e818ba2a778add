package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.OrderDetail;

/**
 * 订单详情页(OrderDetailActivity)的商品列表
 */
public class DetailShoppingAdapter extends RecyclerView.Adapter<DetailShoppingAdapter.MyHolder> {
    private Context context;
    private List<OrderDetail.DataBean.ListBean> datas;

    public DetailShoppingAdapter(Context context, List<OrderDetail.DataBean.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_item_my_order, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setDatas(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goodsPic;
        private TextView tv_goods_name;
        private TextView tv_goods_color;
        private TextView tv_goods_price;
        private TextView tv_goods_count;
        private final DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_goods_color = (TextView) itemView.findViewById(R.id.tv_color);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_goods_count = (TextView) itemView.findViewById(R.id.tv_count);
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                    .showImageOnFail(R.mipmap.icon_chat_emoji)
                    .showImageOnLoading(R.mipmap.icon_chat_emoji)
                    .build();
        }

        public void setDatas(OrderDetail.DataBean.ListBean listBean) {
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + listBean.getStoreGoodBasePhotoUrl(), goodsPic, options);
            tv_goods_name.setText(listBean.getStoreGoodBaseName());
            tv_goods_color.setText(listBean.getGoodAttrsValue());
            tv_goods_price.setText("¥" + listBean.getGoodSinglePrice());
            tv_goods_count.setText("x" + listBean.getGoodCount());
        }
    }
}
