/*
 * Shows an order summary for one video course before payment. initDatas posts the videoCourseId
 * extra to the video-detail endpoint, parses the reply into VideoDetailModel, and fills in the
 * organisation, course name, price, total and cover image. tv_month opens the monthly payment
 * screen at any time. tv_pay passes the loaded price as "sum", along with the course id, to
 * VideoPayActivity.
 */
package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.VideoDetailModel;
import teacher.longke.com.teacher.utils.HttpCallBack;

/**
 * 支付
 *
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {

    private VideoDetailModel video;
    TextView month,orgName,name,price,total;
    ImageView img;
    TextView pay;
    @Override
    public void initView() {
       setContentView(R.layout.activity_commit_order);
        month=(TextView)findViewById(R.id.tv_month);
        month.setOnClickListener(this);
        orgName=(TextView)findViewById(R.id.tv_laiyuan);
        name=(TextView)findViewById(R.id.tv_name);
        price=(TextView)findViewById(R.id.tv_price);
        pay=(TextView)findViewById(R.id.tv_pay);
        pay.setOnClickListener(this);
        img=(ImageView)findViewById(R.id.img);
        total=(TextView)findViewById(R.id.tv_total);

    }

    @Override
    public void initDatas() {
        RequestParams params=new RequestParams(HttpUrl.VideoDetail);
        // When the extra is absent, the request goes out with no course id at all.
        if(getIntent().getStringExtra("videoCourseId")!=null){
            params.addBodyParameter("videoCourseId",getIntent().getStringExtra("videoCourseId"));
        }
        x.http().post(params, new HttpCallBack(){
            @Override
            public void onSuccess(String result) {
                Log.e("dd", result);
                Gson gson=new Gson();
                // video stays null until this succeeds. onError ignores failures, so tv_pay does
                // nothing until this response has arrived.
                video = gson.fromJson(result, VideoDetailModel.class);
                orgName.setText(video.getData().getOrgName());
                name.setText(video.getData().getName());
                // Price and total show the same value. A price of "99" appears as "¥99" and
                // "总额:¥99".
                price.setText("¥"+video.getData().getPrice());
                total.setText("总额:"+"¥"+video.getData().getPrice());
                // A null or empty photo path falls back to the emoji icon.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                ImageLoader.getInstance().displayImage(HttpUrl.BASE_URL+video.getData().getPhotoUrl(),img, options);

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }


        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The monthly payment screen needs no course data, so it can be opened before the
            // detail has loaded.
            case R.id.tv_month:  //月结支付
                startActivity(new Intent(context,MonthlyPaymentActivity.class));
                break;
            case R.id.tv_pay:
                // Nothing to pay for until the course detail has loaded.
                if (video == null || video.getData() == null) break;
                Intent intent=new Intent(context,VideoPayActivity.class);
                Log.e("www", video.getData().getPrice());
                // The price is sent as the same string shown on screen, under the key "sum".
                intent.putExtra("sum",video.getData().getPrice());
                intent.putExtra("videoCourseId",getIntent().getStringExtra("videoCourseId"));
                startActivity(intent);
                break;

        }


    }
}
