/*
 * Shares a video course as a WeChat web-page card, either to a chat or to the timeline. A launch
 * through start passes the course id, title and subtitle as extras. initView reads them and
 * registers the WeChat API, then initDatas resolves the share link into mShareUrl, either from a
 * "url" extra or from an asynchronous post. Both share methods read that shared field and refuse
 * to send while it is empty, so a tap before the request returns only shows a failure toast.
 */
package teacher.longke.com.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.MyCallBack;
import teacher.longke.com.teacher.http.MyParams;
import teacher.longke.com.teacher.model.CallBaseModel;

public class VideoCourseShareActivity extends BaseActivity implements View.OnClickListener {
    String mTitle;
    String mSubtitle;
    String mCourseId;
    LinearLayout ll_friend,ll_quan,ll_sina;
    private IWXAPI wxApi;
    String shareText = "我已经用上课呗APP教育平台啦！\n全国数百万培训机构\n等你来挑选！\n课程覆盖少儿、成人、艺术......\n";
    String defaultSubtitle = "我已经用上课呗APP教育平台啦！\n全国数百万培训机构等你来挑选！\n";
    private String mShareUrl = null;//分享链接

    /**
     * The extra keys written here must match those read back in initView; a null context makes the
     * call a no-op.
     */
    public static void start(Context context, String courseId, String title, String subtitle){
        if(context==null){
            return;
        }
        Intent intent = new Intent(context, VideoCourseShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_exercise_share);
        ll_friend = (LinearLayout)findViewById(R.id.ll_share_weixin);
        ll_quan  = (LinearLayout)findViewById(R.id.ll_share_friendcircle);
        ll_sina = (LinearLayout)findViewById(R.id.ll_share_sina);

        // INVISIBLE rather than GONE keeps the third option's space in the row, and its click case
        // does nothing anyway.
        ll_sina.setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_exercise_share_hint).setVisibility(View.GONE);
        mCourseId = getStringExtra("courseId", null);
        mTitle = getStringExtra("title", "上课呗教育平台");
        mSubtitle = getStringExtra("subtitle", defaultSubtitle);

        // wxApi is created and registered here, before onClick can call isWXAppInstalled or either
        // share method can call sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        ll_friend.setOnClickListener(this);
        ll_quan.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
    }

    /*获取课程分享链接*/
    private void getShareUrl() {
        // A "url" extra, when present, wins over the lookup and no request is made. No request is
        // made either when the course id is empty, which leaves mShareUrl null.
        mShareUrl = getIntent().getStringExtra("url");
        if (mShareUrl != null || TextUtils.isEmpty(mCourseId)) {
            return;
        }
        // The request is asynchronous, so mShareUrl stays null until the response arrives, and any
        // share tapped before then is refused.
        asyncHttp4Post(HttpUrl.VideoCourseShareUrl, MyParams.create("id",mCourseId).build(), new MyCallBack<String>() {
            @Override
            public TypeToken getType() {
                return new TypeToken<CallBaseModel<String>>(){};
            }
            @Override
            public void onResponse(String responseData) {
                // The link is stored only on success; the error path leaves the field untouched,
                // so later shares keep showing the failure toast.
                mShareUrl = responseData;
            }
            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    @Override
    public void initDatas() {
        getShareUrl();
    }

    public void wxShareToFriend() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        WXMediaMessage msg;
        // A null or empty link aborts the share with a toast instead of sending a card that has no
        // URL.
        if(TextUtils.isEmpty(mShareUrl)) {
            toastUtils("获取分享链接失败");
        } else {
            webpageObject.webpageUrl = mShareUrl;
            msg = new WXMediaMessage(webpageObject);
            msg.title = this.mTitle;
            msg.description = this.mSubtitle;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_school);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is the prefix plus the current milliseconds, so 12345 gives
            // "videoCourse12345", and repeated shares get distinct tags.
            req.transaction = "videoCourse"+String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 1: moments
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            this.wxApi.sendReq(req);
        }
    }

    /**
     * Identical to wxShareToFriend except for the scene: WXSceneSession delivers the card to a
     * chat instead of the timeline.
     */
    public void wxShareToChat() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        WXMediaMessage msg;
        if(TextUtils.isEmpty(mShareUrl)) {
            toastUtils("获取分享链接失败");
        }else {
            webpageObject.webpageUrl = mShareUrl;
            msg = new WXMediaMessage(webpageObject);
            msg.title = this.mTitle;
            msg.description = this.mSubtitle;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_school);
            msg.setThumbImage(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "videoCourse"+String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 0: chat session
            req.scene = SendMessageToWX.Req.WXSceneSession;
            this.wxApi.sendReq(req);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_share_weixin:
                // The install check runs before sharing. The weixin row goes to a chat through
                // wxShareToChat, while the friendcircle row goes to the timeline through
                // wxShareToFriend.
                if(wxApi.isWXAppInstalled()){
                    wxShareToChat();
                }else{
                    toastUtils("请检查您的手机是否安装了微信");
                }
                break;

            case R.id.ll_share_friendcircle:
                if(wxApi.isWXAppInstalled()){
                    wxShareToFriend();
                }else{
                    toastUtils("请检查您的手机是否安装了微信");
                }
                break;

            // This row is hidden in initView and its case does nothing.
            case R.id.ll_share_sina:
                break;
        }
    }
}
