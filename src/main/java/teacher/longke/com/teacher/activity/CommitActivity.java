/*
 * Shows one homework's detail screen: the assignment, the student's answer and the teacher's
 * replies. initDatas sends three separate POST requests: the assignment by homeworkId, the answer
 * by answerId, and the reply list by answerId. Each response is parsed with Gson into its own
 * field and bound to views. The callbacks write to views looked up in initView, so initView has to
 * have run before any response arrives. The static isReply flag decides whether the reply bar
 * shows. Tapping the bar opens a bottom dialog that forwards this screen's intent extras to an
 * image reply screen or a voice reply screen.
 */
package teacher.longke.com.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.adapter.CommentAdapter;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.Comment;
import teacher.longke.com.teacher.model.HomeDetailModel;
import teacher.longke.com.teacher.utils.HttpCallBack;

/**
 * 我的作业详情
 */
public class CommitActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Parsed assignment response, kept as a field because the video and photo click listeners read
     * it again when tapped rather than capturing values at bind time.
     */
    private HomeDetailModel model;
    /**
     * Parsed answer response, read later by the img4–img6 and frameLayout1 click listeners in the
     * same way.
     */
    private HomeDetailModel answerModel;
    LinearLayout ll_detail,ll_studetail;
    TextView title,titles,home_name,home_date;
    private FrameLayout frameLayout,frameLayout1; //视频播放的控件
    LinearLayout ll_image,ll_images;
    RelativeLayout replyLayout;
    TextView reply;
    /**
     * Read only once, in initView. Being static, its value is shared by every instance of this
     * screen, and changing it later does not alter a screen that is already built.
     */
    public static boolean isReply=false;
    ImageView iv_photo;
   private  Comment comment;
    /**
     * Filled from the reply-list response and handed straight to a new CommentAdapter.
     */
    private List<Comment.DataBean.IDataBean> list;
    RecyclerView reply_recyclerview;
    /**
     * img1–img3 show the assignment's photos and img4–img6 the answer's photos. Each is filled in
     * list order.
     */
    ImageView img1,img2,img3,img4,img5,img6;
    /**
     * Student avatar path, name and date taken from the launching intent. Each may be null and is
     * only applied when present.
     */
    private String photo,name,date;

    /**
     * 设置内容区域
     *
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_homeworkdetail);
        replyLayout=(RelativeLayout)findViewById(R.id.tv_reply_layout);
        reply=(TextView)findViewById(R.id.tv_reply);
        reply.setOnClickListener(this);
        // The reply bar is only ever made visible here, never hidden, so when isReply is false the
        // layout's own visibility applies.
        if(isReply){
            replyLayout.setVisibility(View.VISIBLE);
        }
        img1=(ImageView)findViewById(R.id.img1);
        img2=(ImageView)findViewById(R.id.img2);
        img3=(ImageView)findViewById(R.id.img3);
        img4=(ImageView)findViewById(R.id.img4);
        img5=(ImageView)findViewById(R.id.img5);
        img6=(ImageView)findViewById(R.id.img6);
        iv_photo=(ImageView)findViewById(R.id.iv_photo);
        ll_image=(LinearLayout)findViewById(R.id.image);
        ll_images=(LinearLayout)findViewById(R.id.images);
        ll_detail=(LinearLayout)findViewById(R.id.ll_homeworkdetail);
        ll_studetail=(LinearLayout)findViewById(R.id.ll_studenthomeworkdetail);
        title=(TextView)findViewById(R.id.homework_title);
        titles=(TextView)findViewById(R.id.studenthomework_title);
        home_name=(TextView)findViewById(R.id.home_name);
        home_date=(TextView)findViewById(R.id.home_date);
        frameLayout=(FrameLayout)findViewById(R.id.frame);
        frameLayout1=(FrameLayout)findViewById(R.id.frame1);
        photo=getIntent().getStringExtra("photo");
        name=getIntent().getStringExtra("name");
        date=getIntent().getStringExtra("date");
        System.out.println("name"+photo+"photo"+name+"");
        if(photo!=null){
            // The extra holds a path relative to the server, so it is prefixed with BASE_URL
            // before loading.
            ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+photo,iv_photo);
        }if(name!=null){
            home_name.setText(name);
        }if(date!=null){
            home_date.setText(date);
        }
        reply_recyclerview=(RecyclerView)findViewById(R.id.reply_recyclerview) ;
        // The adapter is attached later, in teacherList's callback, once replies have been
        // fetched.
        initRecycler(reply_recyclerview,new LinearLayoutManager(context));

    }

    /**
     * 请求数据
     *
     *
     */
    @Override
    public void initDatas() {
            RequestParams params=new RequestParams(HttpUrl.HomeWorkDetail);
        params.addBodyParameter("homeworkId",getIntent().getStringExtra("homeworkId"));
        // The post is asynchronous: initDatas returns straight away, and the views are filled only
        // when onSuccess runs.
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("aa", result);
                Gson gson = new Gson();
                // Stores the parsed result in the field before any listener is registered, so the
                // listeners below always see a loaded model.
                model = gson.fromJson(result, HomeDetailModel.class);

                title.setText(model.getData().getContent());
                // isEmpty is true for both null and "". When a video exists, the text block
                // ll_detail is hidden and the video tile takes its place.
                if(TextUtils.isEmpty(model.getData().getVideoUrl())){
                    frameLayout.setVisibility(View.GONE);
                }else {
                    frameLayout.setVisibility(View.VISIBLE);
                    ll_detail.setVisibility(View.GONE);
                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looked up at click time from the stored model, not copied when the
                            // listener was created.
                            String videoUrl = model.getData().getVideoUrl();  //点击事件
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.putExtra("videoUrl", videoUrl);
                            startActivity(intent);
                        }
                    });
                }
                // A homework with text or video only may come without a photo list.
                if(model.getData().getPhotoList()==null||model.getData().getPhotoList().size()==0){
                    ll_images.setVisibility(View.GONE);
                }else{
                    // A null or empty URI shows the launcher icon. RGB_565 stores 2 bytes per
                    // pixel instead of 4, and results are cached in memory and on disk.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.mipmap.ic_launcher)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheInMemory(true).cacheOnDisk(true).build();
                    // The three checks each match one exact size, and each loads that many photos.
                    // For example, size 2 fills img1 and img2 and leaves img3 untouched.
                    if(model.getData().getPhotoList()!=null&&model.getData().getPhotoList().size()==1){
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(0).getLocation(), img1, options);
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                // BigPictureActivity gets the relative location, without BASE_URL.
                                intent.putExtra("url",model.getData().getPhotoList().get(0).getLocation());
                                startActivity(intent);
                            }
                        });
                    }if(model.getData().getPhotoList()!=null&&model.getData().getPhotoList().size()==2){
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(0).getLocation(), img1, options);
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                intent.putExtra("url",model.getData().getPhotoList().get(0).getLocation());
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(1).getLocation(), img2, options);
                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                intent.putExtra("url",model.getData().getPhotoList().get(1).getLocation());
                                startActivity(intent);
                            }
                        });
                    }if(model.getData().getPhotoList()!=null&&model.getData().getPhotoList().size()==3){
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(0).getLocation(), img1, options);
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                intent.putExtra("url",model.getData().getPhotoList().get(0).getLocation());
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(1).getLocation(), img2, options);
                        img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                intent.putExtra("url",model.getData().getPhotoList().get(1).getLocation());
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL + model.getData().getPhotoList().get(2).getLocation(), img3, options);
                        img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(context,BigPictureActivity.class);
                                intent.putExtra("url",model.getData().getPhotoList().get(2).getLocation());
                                startActivity(intent);
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }


        });
        // Both calls are made right after the first post, without waiting for it, so the three
        // responses can arrive in any order. Each callback touches only its own views.
        StudentHomeWorkDetail();  //作业反馈
        teacherList();  //老师回复

    }

    //作业反馈
    private void StudentHomeWorkDetail() {
        RequestParams params=new RequestParams(HttpUrl.StudentHomeWorkDetail);
        // The same answerId extra also keys the reply list in teacherList.
        params.addBodyParameter("answerId",getIntent().getStringExtra("answerId"));
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("ccc",result);
                Gson gson = new Gson();
                answerModel = gson.fromJson(result, HomeDetailModel.class);

                titles.setText(answerModel.getData().getContent());
                // Same video-or-text choice as for the assignment, applied to frameLayout1 and
                // ll_studetail.
                if(TextUtils.isEmpty(answerModel.getData().getVideoUrl())){
                    frameLayout1.setVisibility(View.GONE);
                }else {
                    frameLayout1.setVisibility(View.VISIBLE);
                    ll_studetail.setVisibility(View.GONE);
                    frameLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String videoUrl = answerModel.getData().getVideoUrl();  //点击事件
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.putExtra("videoUrl", videoUrl);
                            System.out.println(videoUrl + "video");
                            startActivity(intent);
                        }
                    });
                }
              // An answer with no photos hides the whole ll_image row.
              if(answerModel.getData().getPhotoList()==null||answerModel.getData().getPhotoList().size()==0){
                  ll_image.setVisibility(View.GONE);
              }else{
                  DisplayImageOptions options = new DisplayImageOptions.Builder()
                          .showImageForEmptyUri(R.mipmap.ic_launcher)
                          .bitmapConfig(Bitmap.Config.RGB_565)
                          .cacheInMemory(true).cacheOnDisk(true).build();
                  // img4 is filled whenever the list is non-empty, img5 only when there are more
                  // than 1 photo, and img6 only when there are more than 2. For example, 2 photos
                  // fill img4 and img5. Entries past the third are not shown.
                  ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+answerModel.getData().getPhotoList().get(0).getLocation(), img4, options);
                  img4.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent intent=new Intent(context,BigPictureActivity.class);
                          intent.putExtra("url",answerModel.getData().getPhotoList().get(0).getLocation());
                          startActivity(intent);
                      }
                  });
                  if(answerModel.getData().getPhotoList().size()>1){
                  ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+answerModel.getData().getPhotoList().get(1).getLocation(),img5, options);
                  img5.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent intent=new Intent(context,BigPictureActivity.class);
                          intent.putExtra("url",answerModel.getData().getPhotoList().get(1).getLocation());
                          startActivity(intent);
                      }
                  });
                  }
                  if(answerModel.getData().getPhotoList().size()>2){
                  ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+answerModel.getData().getPhotoList().get(2).getLocation(), img6, options);
                  img6.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          Intent intent=new Intent(context,BigPictureActivity.class);
                          intent.putExtra("url",answerModel.getData().getPhotoList().get(2).getLocation());
                          startActivity(intent);
                      }
                  });
                  }
              }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }


        });
    }

//老师回复
    private void teacherList() {
        RequestParams params=new RequestParams(HttpUrl.ReplyList);
        // Replies are looked up by the answer's id under the parameter name fkHomeworkAnswerId.
        params.addBodyParameter("fkHomeworkAnswerId",getIntent().getStringExtra("answerId"));
        // Integer.MAX_VALUE is sent as the string "2147483647", so a single page holds every
        // reply.
        params.addBodyParameter("limit",Integer.MAX_VALUE+"");
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                 Log.e("teacher", result);
                Gson gson = new Gson();
                comment = gson.fromJson(result, Comment.class);
                list = comment.getData().getIData();
                // A new adapter is built on each response, replacing whatever the RecyclerView
                // held.
                CommentAdapter adapter = new CommentAdapter(context, list);
                reply_recyclerview.setAdapter(adapter);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }


        });


    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only tv_reply registers this activity as its click listener in the shown code.
        switch (view.getId()){
            case R.id.tv_reply:  //回复
                showReplyDialog();
                break;
        }

    }

    /**
     * Shows a short toast when a MediaPlayer it is attached to finishes playing.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * 播放完毕的回调方法
         * @param mp
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            Toast.makeText(context,"播放完成了",Toast.LENGTH_SHORT).show();

        }
    }

    private void showReplyDialog() {
        LayoutInflater inflater=getLayoutInflater();
        // Inflated with a null parent, so the root's layout_ size attributes are not applied.
        // Width and position are set on the window at the end of this method instead.
        final View view = LayoutInflater.from(this).inflate(R.layout.homework_hometype_dialog, null);
        //3. 创建dialog
        final Dialog dialog = new Dialog(this,R.style.common_dialog);
        //4. 给dialog设置布局
        dialog.setContentView(view);

        // The dialog's views exist once setContentView has run, so the listeners below can still
        // be attached after show().
        dialog.show();
        LinearLayout image=(LinearLayout) view.findViewById(R.id.commit_img);
        LinearLayout video=(LinearLayout)view.findViewById(R.id.commit_video);
        ImageView close=(ImageView)view.findViewById(R.id.close);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,FontHomeWorkActivity.class);
                intent.putExtras(getIntent()); // the student's photo, name and date, for the next detail screen
                // These keys were already copied by putExtras. Putting them again writes the same
                // values under the same names.
                intent.putExtra("answerId",getIntent().getStringExtra("answerId"));
                intent.putExtra("homeworkId",getIntent().getStringExtra("homeworkId"));
                startActivity(intent);
                // Finishing removes this screen, so Back from the image reply screen skips it. The
                // voice path below leaves it in the back stack.
                CommitActivity.this.finish();
                dialog.dismiss();

            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,VoiceActivity.class);
                intent.putExtras(getIntent()); // the student's photo, name and date, for the next detail screen
                intent.putExtra("homeworkId",getIntent().getStringExtra("homeworkId"));
                intent.putExtra("answerId",getIntent().getStringExtra("answerId"));
                startActivity(intent);
                dialog.dismiss();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the dialog a full-width
        // sheet anchored to the bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }




}
