/*
 * Builds the teacher's "my" tab. findView binds the avatar, name, workplace and the order and menu
 * rows, then registers this fragment as the one click listener for them. Each onResume calls
 * data(), which loads the teacher profile with xUtils, shows the avatar and nickname, saves both
 * to preferences, sets the chat user info and then starts getOrderCount. getOrderCount fetches the
 * user's orders with OkHttp on a worker thread, stores the parsed bean in orderShopBean and
 * signals mHandler, which tallies the orders by status on the main thread. Clicks open other
 * activities, and the five order rows open GoodsOrderActivity with a "position" extra from 1 to 5.
 */
package teacher.longke.com.teacher.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.GoodsOrderActivity;
import teacher.longke.com.teacher.activity.JiFenActivity;
import teacher.longke.com.teacher.activity.MyAccountActivity;
import teacher.longke.com.teacher.activity.PersonMessageActivity;
import teacher.longke.com.teacher.activity.SettingActivity;
import teacher.longke.com.teacher.activity.ShoppingCarActivity;
import teacher.longke.com.teacher.activity.TeachVideoActivity;
import teacher.longke.com.teacher.activity.VideoMemberActivity;
import teacher.longke.com.teacher.base.BaseFragment;
import teacher.longke.com.teacher.common.UserCache;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.http.HttpUtils;
import teacher.longke.com.teacher.model.OrderShopBean;
import teacher.longke.com.teacher.model.TeacherModel;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.PreferencesUtil;
import teacher.longke.com.teacher.utils.RoundImageView;
import teacher.longke.com.teacher.utils.SharedUtil;

/**
 * One onClick serves the avatar and every row, telling them apart by view id, so a new row needs
 * both a case there and a setOnClickListener call in setLister.
 */
public class My extends BaseFragment implements View.OnClickListener {
    //头像
    RoundImageView roundImageView;
    //名字
    TextView tvName;
    //工作室名字
    TextView tvWorkplace;
    //待付款、待发货、待评价、退货
    LinearLayout ll_pay, ll_send, ll_comment, ll_return, ll_history;
    LinearLayout ll_shop, ll_account, ll_video, ll_vip, ll_point, ll_setting;
    /**
     * setBadge reassigns this field for each icon, so afterwards it refers only to the last badge
     * made, the one on history.
     */
    BadgeView badgeView;

    /**
     * Filled by the profile request in data(); onSuccess reads it right after parsing.
     */
    private TeacherModel teacherModel;
    Intent intent;
    /**
     * These icons are looked up in findView and used here only as badge targets in setBadge; the
     * rows around them, not the icons, get click listeners.
     */
    ImageView pay,send,conment,returns,history;
    /**
     * Written on an OkHttp worker thread in getOrderCount and read by mHandler after the message
     * is sent; it keeps the last parsed reply until a new one arrives.
     */
    private OrderShopBean orderShopBean;

    @Override
    public void findView(View view) {
        // Each lookup needs its id in the inflated myfragment layout; findViewById returns null
        // for an id that is not there.
        roundImageView = (RoundImageView) view.findViewById(R.id.img);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvWorkplace = (TextView) view.findViewById(R.id.tv_gongzuoshi);
        ll_pay = (LinearLayout) view.findViewById(R.id.ll_pay);
        ll_send = (LinearLayout) view.findViewById(R.id.ll_send);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        ll_return = (LinearLayout) view.findViewById(R.id.ll_return);
        ll_history = (LinearLayout) view.findViewById(R.id.ll_history);
        ll_shop = (LinearLayout) view.findViewById(R.id.ll_shopping);
        ll_account = (LinearLayout) view.findViewById(R.id.ll_account);
        ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        ll_vip = (LinearLayout) view.findViewById(R.id.ll_vip);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        pay= (ImageView) view.findViewById(R.id.img_pay);
        send= (ImageView) view.findViewById(R.id.img_send);
        conment= (ImageView) view.findViewById(R.id.img_comment);
        returns= (ImageView) view.findViewById(R.id.img_return);
        history= (ImageView) view.findViewById(R.id.img_history);

        // Runs last because it calls setOnClickListener on the fields just found; a null field at
        // that point throws NullPointerException.
        setLister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the profile and the order counts after returning
        // from any activity opened in onClick.
        if (!isDetached()) {
            data();
        }
    }

    /**
     * Makes a fresh text badge on each call and keeps no reference to it, so the caller can't
     * change its text later; each further call on the same view creates another BadgeView.
     */
    public  void setBadgeView(View tagView, String data){
        BadgeView badgeView=new BadgeView(getContext());
        badgeView.setTargetView(tagView);
        badgeView.setBackground(8, Color.parseColor("#e95a1e"));
        badgeView.setText(data);
        badgeView.setBadgeMargin(0,4,18, 0);
    }
    /**
     * Puts a dot badge at the top right of each of the five order icons with fixed counts: 2 on
     * pay, send, comment and return, and 1 on history.
     */
    private void setBadge(){
        badgeView=new BadgeView(getContext());
        badgeView.setTargetView(pay);
        badgeView.setBadgeCount(2);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_dian));
        badgeView.setBadgeMargin(0,0,0,0);

        badgeView=new BadgeView(getContext());
        badgeView.setTargetView(send);
        badgeView.setBadgeCount(2);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_dian));
        badgeView.setBadgeMargin(0,0,0,0);

        badgeView=new BadgeView(getContext());
        badgeView.setTargetView(conment);
        badgeView.setBadgeCount(2);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_dian));
        badgeView.setBadgeMargin(0,0,0,0);

        badgeView=new BadgeView(getContext());
        badgeView.setTargetView(returns);
        badgeView.setBadgeCount(2);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_dian));
        badgeView.setBadgeMargin(0,0,0,0);

        badgeView=new BadgeView(getContext());
        badgeView.setTargetView(history);
        badgeView.setBadgeCount(1);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBackground(getContext().getResources().getDrawable(R.mipmap.icon_dian));
        badgeView.setBadgeMargin(0,0,0,0);
    }

    @Override
    public View initView() {
        // Inflating with a null parent means layout parameters set on the layout's root element
        // are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.myfragment, null);
    }

    /**
     * 获取网络数据
     */
    private void data() {
        // The profile query is keyed by the id stored under "USERID"; getOrderCount sends the same
        // id as userId.
        RequestParams params = new RequestParams(HttpUrl.ChaXunTeacher);
        params.addBodyParameter("teacherId", SharedUtil.getString(context,"USERID"));
        // xUtils delivers these callbacks on the main thread, so onSuccess may update views
        // directly, unlike the OkHttp reply below, which goes through mHandler.
        x.http().post(params, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("teacher", result);
                Gson gson = new Gson();
                // Everything below expects data.userInfoBase in the reply; if the parsed model or
                // either of those parts is null, the chain of getters throws inside the callback.
                teacherModel = gson.fromJson(result, TeacherModel.class);

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.mipmap.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
                        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                        .build();

                String path = teacherModel.getData().getUserInfoBase().getUserPhotoHead();
                // The photo path is appended to BASE_URL as given; string concatenation turns a
                // null path into the text "null".
                String url = HttpUrl.BASE_URL + path;
                String nickName = teacherModel.getData().getUserInfoBase().getNickName();
                //显示头像
                ImageLoader.getInstance().displayImage(url, roundImageView, options);
                //名字
                tvName.setText(nickName);
                //保存老师头像
                PreferencesUtil.putString("avatar", url);
                //保存老师名字
                PreferencesUtil.putString("nickname", nickName);
                //用于聊天页面显示头像和名字
                UserCache.setRongIMUserInfo(teacherModel.getData().getUserInfoBase().getId());
                //工作室名字
                if (teacherModel.getData().getUserInfoOrg() != null && (teacherModel.getData().getUserInfoOrg().getLegalPersonName() != null && !teacherModel.getData().getUserInfoOrg().getLegalPersonName().equals(""))) {
                    // Only a non-null, non-empty legal person name is shown; otherwise tvWorkplace
                    // keeps the text it already had from the layout or an earlier load.
                    tvWorkplace.setText(teacherModel.getData().getUserInfoOrg().getLegalPersonName());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base class handles the error, so the avatar and name stay as they were.
                super.onError(ex, isOnCallback);
            }
        });
        RequestParams requestParams=new RequestParams(HttpUrl.OrderList);
        requestParams.addBodyParameter("userId", SharedUtil.getString(getActivity(), "USERID"));
        requestParams.addBodyParameter("status","10");
         // Called right after the profile request is queued, so both requests run at once and the
         // count doesn't wait for the profile.
         getOrderCount();
    }

    /**
     * Only the avatar and the LinearLayout rows get listeners; the five icons inside the order
     * rows get none of their own.
     */
    private void setLister() {
        roundImageView.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_return.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_point.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case are ignored; the intent field is reused by every case that stores its
        // intent there.
        switch (view.getId()) {
            case R.id.img:
                //个人信息
                intent = new Intent(getActivity(), PersonMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay:
                //待付款
                intent=new Intent(getActivity(),GoodsOrderActivity.class);
                // The five order rows differ only in this extra: 1 for pay, 2 for send, 3 for
                // comment, 4 for return and 5 for history.
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.ll_send:
                //待发货
                intent=new Intent(getActivity(),GoodsOrderActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.ll_comment:
                //待评价
                intent=new Intent(getActivity(),GoodsOrderActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.ll_return:
                //退货
                intent=new Intent(getActivity(),GoodsOrderActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            case R.id.ll_history:
                //历史
                intent=new Intent(getActivity(),GoodsOrderActivity.class);
                intent.putExtra("position", 5);
                startActivity(intent);
                break;
            case R.id.ll_shopping:
                //购物车
                startActivity(new Intent(getActivity(), ShoppingCarActivity.class));
                break;
            case R.id.ll_account:
                //我的账户
                intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_video:
                //教学视频
                intent = new Intent(getActivity(), TeachVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_vip:
                //APP会员
                intent = new Intent(getActivity(), VideoMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_point:
                //我的积分
                intent = new Intent(getActivity(), JiFenActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting:
                //设置
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
    private  void getOrderCount(){
        // No status is sent, unlike the order tab fragments, so mHandler sorts the reply by status
        // itself; limit goes out as "2147483647", the largest int.
        FormBody body=new FormBody.Builder()
                .add("userId", SharedUtil.getString(getActivity(), "USERID"))
                .add("limit",Integer.MAX_VALUE+"")
                .build();
        // OkHttp calls back on its own thread, which is why the result reaches the views only
        // through mHandler.
        HttpUtils.asyncPost(HttpUrl.OrderList, body, new Callback() {
            // A failed call is dropped: no message shows and orderShopBean keeps its earlier
            // value.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status code is also dropped without a message, leaving any earlier
                // bean in place.
                if (response.isSuccessful()){
                    // string() reads the whole body and can be called only once per response.
                    String result=response.body().string();
                    System.out.println("order count"+result);
                    Gson gson=new Gson();
                    orderShopBean=gson.fromJson(result,OrderShopBean.class);
                    // The bean is assigned before the message is sent, so the handler finds this
                    // reply.
                    mHandler.sendEmptyMessage(0);

                }
            }
        });
    }
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //看有多少待付款，待发货，代评价等
                    int paying=0,receive=0,comment=0,backing=0,history=0;
                    List<OrderShopBean.DataBean.IDataBean> iDatas;
                    if (orderShopBean!=null){
                        // Only errcode "0" leads to counting; any other errcode shows the reply's
                        // msg as a toast, and a null bean does nothing.
                        if ("0".equals(orderShopBean.getErrcode())){
                            OrderShopBean.DataBean dataBeen=orderShopBean.getData();
                            iDatas=dataBeen.getIData();
                            if (iDatas!=null){
                                for (int i = 0; i < iDatas.size(); i++) {
                                    OrderShopBean.DataBean.IDataBean iData=iDatas.get(i);
                                    String st=iData.getStatus();
                                    // Example: statuses "10", "20", "10", "50" give paying 2,
                                    // receive 1 and history 1; any status not matched, such as
                                    // "50" here, falls to history.
                                    if ("10".equals(st)){
                                        paying++;
                                    }else if ("20".equals(st)){
                                        receive++;
                                    }else if ("40".equals(st)){
                                        comment++;
                                    }else if ("1000".equals(st)){
                                        backing++;
                                    }else{
                                        history++;
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(getContext(), orderShopBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }



                    break;
            }
        }
    };

}
