/*
 * Shows a RecyclerView list of comments, each displayed as either text or a voice icon, together
 * with its formatted creation time. onCreateViewHolder inflates activity_comment_item, and
 * onBindViewHolder decides per item between text and voice. Tapping the voice icon builds a full
 * URL and passes it to BoFang.Play. Row taps go through the ViewHolder to the OnItemClickListener
 * with the current adapter position. The adapter keeps the caller's list object, so the caller
 * must notify the adapter after changing that list.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.Comment;
import teacher.longke.com.teacher.utils.BoFang;
import teacher.longke.com.teacher.utils.Utils;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    Context context;
    List<Comment.DataBean.IDataBean> list;
    private MediaPlayer media;
    /**
     * Static, so all adapter instances share it: a second adapter sees the playing state left by
     * the first; it drives playVoice's start/stop toggle.
     */
    private static boolean playState = false;

    public CommentAdapter(Context context, List<Comment.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_comment_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * 记录播放状态
     */
    private boolean isPlay = false;

    @Override
    public void onBindViewHolder(final CommentAdapter.ViewHolder holder, final int position) {
        // Non-empty text shows the text view and hides the voice icon; getContent must not return
        // null, because equals is called on it.
        if (!list.get(position).getContent().equals("")) {
            holder.content.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
            holder.content.setText(list.get(position).getContent());
        }
        Log.e("444",list.get(holder.getAdapterPosition()).getVoiceUrl()+"anjsdnad");
        Log.e("444",list.get(position).getVoiceUrl()+"anjsdnad");
        // Checked after the text case, so an item that has both text and a voice URL shows only
        // the voice icon.
        if (list.get(position).getVoiceUrl()!=null) {
            holder.img.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The voice base comes from the teacher.voice.url system property, falling
                    // back to a built-in default, and the item's relative voice path is appended
                    // to it.
                    String url=System.getProperty("teacher.voice.url", "http://203.0.113.10:8080/skl")+list.get(position).getVoiceUrl();
                    BoFang.Play(url,context);
                }

            });
        }


        holder.time.setText(Utils.timeFormat(list.get(position).getCreateTime()));

    }

    /**
     * Works as a toggle: with playState false it creates a player, prepares it synchronously and
     * starts it; with playState true it stops and releases a playing player, or otherwise only
     * clears the flag. Any exception during setup is printed, and playState stays false if start
     * was not reached.
     */
    private void playVoice(final String voicePath) {

        if (!playState) {
            media = new MediaPlayer();
            try {
                media.setDataSource(voicePath);
                media.prepare();
                media.start();
                playState = true;
                media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On natural completion both flags reset, so the next call builds a fresh
                        // player.
                        if(playState) {
                            playState = false;
                            isPlay = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (media.isPlaying()) {
                media.stop();
                media.release();
                playState = false;
            } else {
                playState = false;
            }

        }
    }
@Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView content;
        TextView time;
        ImageView img;


        public ViewHolder(View v) {
            super(v);
            content = (TextView) v.findViewById(R.id.tv_homework_name);
            time = (TextView) v.findViewById(R.id.tv_times);
            img = (ImageView) v.findViewById(R.id.voice);
            // The whole row is the click target; the voice icon gets its own listener in
            // onBindViewHolder.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it reflects moves since binding, and it
            // can be NO_POSITION (-1) while the layout is changing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}
