/*
 * Shows the goods lines of one order in a RecyclerView, one row per ListBean with picture, name,
 * attribute value, unit price and count. onCreateViewHolder inflates the row layout and wraps it
 * in a MyHolder, onBindViewHolder records the position and asks the holder to fill itself, and the
 * holder reads its own item back out of datas by adapter position. A tap on a row goes to the
 * optional OnItemClickListener with that position.
 */
package teacher.longke.com.teacher.adapter;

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
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.OrderShopBean;

public class OrderChildItemAdapter extends RecyclerView.Adapter<OrderChildItemAdapter.MyHolder> {
    /**
     * Held by reference as passed to the constructor, so later edits the caller makes to that list
     * show up after the next notify call.
     */
    private List<OrderShopBean.DataBean.IDataBean.ListBean> datas;
    /**
     * Overwritten on every bind, so getPosition returns the position of whichever row was bound
     * most recently, not a tapped row.
     */
    private int position;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stays null until setOnItemClickListener is called; until then row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public OrderChildItemAdapter(List<OrderShopBean.DataBean.IDataBean.ListBean> iDataBeanList) {
        datas = iDataBeanList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_item_my_order, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Recorded before binding so getPosition reflects this row while setDatas runs.
        this.position = position;
        holder.setDatas();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return datas != null ? datas.size() : 0;
    }

    public int getPosition() {
        return position;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_goods_name;
        private TextView tv_goods_color;
        private TextView tv_goods_price;
        private TextView tv_goods_count;
        private ImageView goodsPic;
        private final DisplayImageOptions options;

        public MyHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_goods_color = (TextView) itemView.findViewById(R.id.tv_color);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_goods_count = (TextView) itemView.findViewById(R.id.tv_count);
            // Each holder builds its own options: images are kept in memory and disk caches and
            // decoded as RGB_565, two bytes per pixel instead of four for ARGB_8888, with one
            // placeholder for loading, an empty URI and a failed load.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                    .showImageOnFail(R.mipmap.icon_chat_emoji)
                    .showImageOnLoading(R.mipmap.icon_chat_emoji)
                    .build();


            itemView.setOnClickListener(this);
        }

        public void setDatas() {
            // Inside onBindViewHolder getAdapterPosition equals the position being bound, so this
            // reads the same item the adapter was asked to show.
            OrderShopBean.DataBean.IDataBean.ListBean listBean = datas.get(getAdapterPosition());
            // The photo path from the bean is appended to BASE_URL, e.g. BASE_URL + "img/a.jpg".
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + listBean.getStoreGoodBasePhotoUrl(), goodsPic, options);
            tv_goods_name.setText(listBean.getStoreGoodBaseName());
            tv_goods_color.setText(listBean.getGoodAttrsValue());
            // Price gets a leading yuan sign and count a leading "x", e.g. a count of 3 shows
            // "x3".
            tv_goods_price.setText("¥" + listBean.getGoodSinglePrice());
            tv_goods_count.setText("x" + listBean.getGoodCount());
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition is passed on as is, which RecyclerView reports as NO_POSITION
                // (-1) while a removal is still pending layout.
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
