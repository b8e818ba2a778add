/*
 * Lists purchased video courses, each row with a download button. A tap first posts a download
 * record to the server through xUtils. When that succeeds, the video file is fetched over OkHttp
 * and streamed into a video folder in external storage. Both requests report their outcome through
 * a Handler, which shows a toast for a bad address, a completed download or a network failure.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.inface.OnItemClickListener;
import teacher.longke.com.teacher.model.VideoCourse;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.Utils;

public class BuyVideoAdapter extends RecyclerView.Adapter<BuyVideoAdapter.ViewHolder> {


    Context context;
    List<VideoCourse.DataBean.IDataBean> list;
    /**
     * Message codes that the download path sends to mHandler, one for each toast.
     */
    private static final int ERRORURL = 1000;
    private static final int MSG_DOWN_LOAD_SUCCESS = 2000;
    private static final int DOWNLOADERROR = 3000;
    private OnItemClickListener onItemClickListener;

    /**
     * A Handler built with no Looper argument is tied to the thread that creates the adapter.
     * OkHttp callbacks run on a background thread and only send messages here, so the toasts are
     * shown on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ERRORURL:
                    Toast.makeText(context, "错误的播放地址", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DOWN_LOAD_SUCCESS:
                    Toast.makeText(context, "视频已成功下载", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOADERROR:
                    Toast.makeText(context, "网络错误,下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BuyVideoAdapter(Context context, List<VideoCourse.DataBean.IDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_buy_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getVideoCourse().getName());
        holder.price.setText(list.get(position).getVideoCourse().getPrice());
        // The row's creation time is formatted by Utils.timeFormat after a fixed purchase-time
        // label.
        holder.time.setText("购买时间:"+ Utils.timeFormat(list.get(position).getVideoCourse().getCreateTime()));
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is hidden again in the server call's onSuccess.
                holder.progressBar.setVisibility(View.VISIBLE);
                // The row is read through getAdapterPosition at tap time, not through the position
                // captured when the row was bound.
                download(list.get(holder.getAdapterPosition()).getFkVideoId(), holder);
            }
        });
    }


    public void download(String id, final ViewHolder holder) {

        RequestParams requestParams = new RequestParams(HttpUrl.DownloadVideo);
        // The user id is the "USERID" value kept by SharedUtil.
        requestParams.addBodyParameter("fkUserId", SharedUtil.getString(context, "USERID"));
        requestParams.addBodyParameter("videoCourseId", id);
        // Taken at the tap: by the reply the holder may show another row or none.
        final String videoUrl = list.get(holder.getAdapterPosition()).getVideoCourse().getVideoUrl();

        x.http().post(requestParams, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                holder.progressBar.setVisibility(View.GONE);
                // The file download starts only after the server accepts the record; the server's
                // reply text is only logged.
                downLoadVideo(videoUrl);
                Log.e("down", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void downLoadVideo(final String videoUrl) {
        if (null == videoUrl){
            // A null address shows the "wrong playback address" toast and makes no request.
            mHandler.sendEmptyMessage(ERRORURL);

        } else {
            // The stored video URL is a path relative to BASE_URL.
            Request request = new Request.Builder().url(HttpUrl.BASE_URL+videoUrl).build();
            OkHttpClient okHttpClient = new OkHttpClient();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                   mHandler.sendEmptyMessage(DOWNLOADERROR);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error status (404, 500) has no video to save.
                    if (!response.isSuccessful()) {
                        mHandler.sendEmptyMessage(DOWNLOADERROR);
                        return;
                    }
                    InputStream is = response.body().byteStream();
                    String split1 = videoUrl;
                    System.out.println(split1);
                    if(split1 != null) {
                        // The file extension is whatever follows the last dot. "video/clip.mp4"
                        // gives ".mp4", and a URL with no dot such as "clip" gives ".clip".
                        String[] split = videoUrl.split("\\.");
                        split1 = "." + split[split.length - 1];
                    }
                    try {
                        // mkdir creates only this one folder under the external storage root.
                        File sdcard = new File(Environment.getExternalStorageDirectory() + "/video");
                        if (!sdcard.exists()) {
                            sdcard.mkdir();
                        }
                        // The file name is the current time in milliseconds plus the extension,
                        // for example <millis>.mp4, so repeated downloads do not overwrite each
                        // other.
                        File file = new File(sdcard + "/" + System.currentTimeMillis() + split1);
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buf = new byte[2048];
                        int len = 0;
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream, writing only the len bytes each read filled.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        Log.i("VideoDetailsActivity", "IOException");
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(DOWNLOADERROR);
                        return;
                    }
                    Log.d("VideoDetailsActivity", "文件下载成功");
                    mHandler.sendEmptyMessage(MSG_DOWN_LOAD_SUCCESS);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView download, name, price, time;
        ProgressBar progressBar;

        public ViewHolder(View v) {
            super(v);
            download = (TextView) v.findViewById(R.id.tv_download);
            progressBar = (ProgressBar) v.findViewById(R.id.pb);
            name = (TextView) v.findViewById(R.id.video_buy_name);
            price = (TextView) v.findViewById(R.id.video_buy_price);
            time = (TextView) v.findViewById(R.id.message_huodong_date);


            // A tap on the whole row reports its adapter position; the download button has its own
            // listener, set in onBindViewHolder.
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }


}
