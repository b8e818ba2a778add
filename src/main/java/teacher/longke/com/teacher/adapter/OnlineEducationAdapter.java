/*
 * Lists teaching items for the online-education screens on top of LoadMoreAdapter, with one layout
 * per kind of item. The constructor records isHot and then registers item types. Hot mode uses a
 * single layout for every row, while normal mode gives video, audio and document rows each their
 * own layout and binder. getItemViewType picks the registered type for a row from its teaching
 * type, and all binders share one ViewHolder class.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.Video;
import teacher.longke.com.teacher.widget.recycler.BaseAdapter;
import teacher.longke.com.teacher.widget.recycler.LoadMoreAdapter;

public class OnlineEducationAdapter extends LoadMoreAdapter<Video.DataBean.IDataBean> {

    public static final int TYPE_VIDEO    = 1;  //视频
    public static final int TYPE_AUDIO    = 2;  //音频
    public static final int TYPE_DOCUMENT = 3;  //文档

    private boolean isHot = false;

    /**
     * isHot has to be assigned before initItemType runs, because that call branches on it to
     * choose which types to register.
     */
    public OnlineEducationAdapter(Context context, List<Video.DataBean.IDataBean> data,boolean isHot) {
        super(context, data);
        this.isHot = isHot;
        initItemType();
    }

    @Override
    public int getItemViewType(Video.DataBean.IDataBean data, int index) {
        // In normal mode a teaching type of 0 maps to TYPE_VIDEO and other values pass through
        // unchanged, so 2 selects the audio layout and 3 the document layout; in hot mode every
        // row gets 0.
        return isHot ? 0 : data.getTeachingType() == 0 ? TYPE_VIDEO : data.getTeachingType();
    }

    public void initItemType() {
        if (isHot) {
            // The one-argument putItemType is used here because hot mode has one layout, and
            // getItemViewType gives every row in that mode the same type 0.
            putItemType(new BaseAdapter.RecyclerItem<Video.DataBean.IDataBean, ViewHolder>() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_online_edu;
                }

                @Override
                public ViewHolder getViewHolder(View itemView) {
                    return new ViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(Context context, View view, ViewHolder holder, int viewType, Video.DataBean.IDataBean data, int dataIndex, int docIndex) {
                    holder.name.setText(data.getName());
                    ImageHelper.loadImage(context, data.getPhotoUrl(), holder.mImageView);
                }
            });
        } else {
            putItemType(TYPE_VIDEO, new BaseAdapter.RecyclerItem<Video.DataBean.IDataBean, ViewHolder>() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_online_edu_video;
                }

                @Override
                public ViewHolder getViewHolder(View itemView) {
                    return new ViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(Context context, View view, ViewHolder holder, int viewType, Video.DataBean.IDataBean data, int dataIndex, int docIndex) {
                    holder.name.setText(data.getName());
                    ImageHelper.loadImage(context, data.getPhotoUrl(), holder.mImageView);

                }
            });
            putItemType(TYPE_AUDIO, new BaseAdapter.RecyclerItem<Video.DataBean.IDataBean, ViewHolder>() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_online_edu_audio;
                }

                @Override
                public ViewHolder getViewHolder(View itemView) {
                    return new ViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(Context context, View view, ViewHolder holder, int viewType, Video.DataBean.IDataBean data, int dataIndex, int docIndex) {
                    // Audio and document rows show a learner count instead of an image, e.g. a
                    // sellCount of 120 becomes "120人已学习".
                    holder.name.setText(data.getName());
                    holder.mNumber.setText(data.getSellCount() +"人已学习");
                }
            });
            putItemType(TYPE_DOCUMENT, new BaseAdapter.RecyclerItem<Video.DataBean.IDataBean, ViewHolder>() {
                @Override
                public int getLayoutId() {
                    return R.layout.item_online_edu_doc;
                }

                @Override
                public ViewHolder getViewHolder(View itemView) {
                    return new ViewHolder(itemView);
                }

                @Override
                public void onBindViewHolder(Context context, View view, ViewHolder holder, int viewType, Video.DataBean.IDataBean data, int dataIndex, int docIndex) {
                    holder.name.setText(data.getName());
                    holder.mNumber.setText(data.getSellCount() +"人已学习");
                }
            });
        }
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so each binder uses only the
     * fields its own layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView mImageView;
        public TextView  mNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            mImageView = (ImageView) itemView.findViewById(R.id.video_img);
            mNumber = (TextView) itemView.findViewById(R.id.number);
        }
    }

}
