/*
 * Shows one course's detail: its name, rounded average score, sign-up count and price, a photo
 * slideshow, and two tabs that swap an intro fragment and a comment fragment in one container.
 * initView wires the views and the tab listeners, then initDatas posts the "courseId" extra to the
 * course detail endpoint. The reply fills the header views, stores the course id under "courseid"
 * in SharedUtil and places a new LessonIntro that carries the intro and target-audience text.
 * onClick switches tabs through the shared fragmentManager and reuses the lessonIntro and
 * lessonComment fields, so the intro tab shows whichever intro fragment was installed last.
 */
package teacher.longke.com.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.fragment.LessonComment;
import teacher.longke.com.teacher.fragment.LessonIntro;
import teacher.longke.com.teacher.http.HttpUrl;
import teacher.longke.com.teacher.model.CourseDetail;
import teacher.longke.com.teacher.model.LessonDetailsBean;
import teacher.longke.com.teacher.utils.HttpCallBack;
import teacher.longke.com.teacher.utils.SharedUtil;
import teacher.longke.com.teacher.utils.SlideShowView;
import teacher.longke.com.teacher.utils.SpanStrUtils;
import teacher.longke.com.teacher.utils.Utils;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {


    TextView tv_introduce;
    TextView tv_comment;
    FragmentManager fragmentManager;
    /**
     * Order matters: index 0 is the intro tab and index 1 the comment tab, matching the indexes
     * passed to Utils.selectorUtils.
     */
    List<TextView> textViewList;
    /**
     * fillDatas replaces this with an instance that carries arguments, and the tab handler reuses
     * whichever instance is current.
     */
    LessonIntro lessonIntro;
    /**
     * Created on the first tap of the comment tab and kept for later taps.
     */
    LessonComment lessonComment;
    List<Integer> list;
    SlideShowView showview;

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail_lesson);
        showview = (SlideShowView) findViewById(R.id.showview);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);

        //介绍和评论两个切换标签
        textViewList = new ArrayList<>();
        textViewList.add(tv_introduce);
        textViewList.add(tv_comment);

        //改变两个 TextView 的样式
        Utils.selectorUtils(textViewList, 0);

        //实例一个 Fragment
        lessonIntro = new LessonIntro();


        //得到Fragment 管理器
        fragmentManager = getSupportFragmentManager();

        // Listeners are set before any data arrives, so tapping intro before the reply shows the
        // first LessonIntro, which has no arguments.
        setLister();

        // Header views that fillDatas's reply writes into.
        name = (TextView) findViewById(R.id.tv_lesson_name);
        score = (TextView) findViewById(R.id.score);
        person = (TextView) findViewById(R.id.person);
        price = (TextView) findViewById(R.id.lesson_price);


    }

    @Override
    public void initDatas() {
        fillDatas();
    }

    CourseDetail detail;
    TextView name;
    TextView score;
    TextView person;
    TextView price;

    private void fillDatas() {
        // The course id is the "courseId" extra, which CourseListActivity sets on its Intent.
        RequestParams params = new RequestParams(HttpUrl.CourseDetail);
        params.addBodyParameter("courseId", getIntent().getStringExtra("courseId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("qwaa", json);
                Gson gson = new Gson();
                LessonDetailsBean lessonDetailsBean = gson.fromJson(json, LessonDetailsBean.class);
                // An errcode of 0 marks success; any other code falls to the else branch, which
                // toasts the server's message.
                if (lessonDetailsBean != null && lessonDetailsBean.getErrcode() == 0) {

                    name.setText(lessonDetailsBean.getData().getName());
                    // Stores the id from the reply under "courseid", overwriting the value that
                    // CourseListActivity put there.
                    SharedUtil.putString(context, "courseid", lessonDetailsBean.getData().getId());

                    // Rounds to one decimal with HALF_UP: an average of 4.25 becomes 4.3.
                    double results = new BigDecimal(lessonDetailsBean.getData().getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String str = "评分:" + results + "分";
                    // For "评分:4.3分" the start is 3, just after the colon, and the end is 6, the
                    // index of the last 分, which marks out "4.3" for the orange color.
                    SpannableString spannableString = SpanStrUtils.colorSpan(str, 3, str.lastIndexOf("分"), getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score.setText(spannableString);
                    // A buy count of 12, for example, reads "12人已报名".
                    String persons = lessonDetailsBean.getData().getBuyCount() + "人已报名";
                    person.setText(persons);
                    // The price is printed as returned, after a yuan sign.
                    price.setText("¥" + lessonDetailsBean.getData().getPrice());
                    Log.e("intro", lessonDetailsBean.getData().getBriefIntro() + " dd ");
                    Log.e("fit", lessonDetailsBean.getData().getFitPeople() + " dds ");
                    List<LessonDetailsBean.DataBean.PhotoListBean> plist = lessonDetailsBean.getData().getPhotoList();
                    Log.e("list",(plist == null ? 0 : plist.size())+" size ");
                    // With no photos the slideshow is left as it was.
                    if (plist!=null&&plist.size()>0) {
                        List<String> list=new ArrayList<>();
                        for (int i = 0; i < plist.size(); i++) {
                            // Only each photo's location string is passed on, in the order of the
                            // reply.
                            list.add(plist.get(i).getLocation());
                        }
                        showview.setImageUris(list);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("intro", lessonDetailsBean.getData().getBriefIntro());
                    bundle.putString("fit", lessonDetailsBean.getData().getFitPeople());
                    // A fresh fragment takes the arguments, since one the user already showed
                    // through the intro tab is active and setArguments would throw.
                    lessonIntro = new LessonIntro();
                    lessonIntro.setArguments(bundle);

                    // replace installs the new intro even when the comment tab is selected, while
                    // the tab styling stays unchanged.
                    fragmentManager.beginTransaction().replace(R.id.frame_detail_lesson, lessonIntro).commit();

                } else {

                    Toast.makeText(CourseDetailActivity.this, lessonDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    private void data() {
        RequestParams params = new RequestParams(HttpUrl.CourseDetail);
        params.addBodyParameter("courseId", getIntent().getStringExtra("courseId"));
        x.http().post(params, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("qwaa", json);
                Gson gson = new Gson();
                detail = gson.fromJson(json, CourseDetail.class);

                name.setText(detail.getData().getName());
                SharedUtil.putString(context, "courseid", detail.getData().getId());
                double results = new BigDecimal(detail.getData().getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String str = "评分:" + results + "分";
                SpannableString spannableString = SpanStrUtils.colorSpan(str, 3, str.lastIndexOf("分"), getResources().getColor(R.color.orange), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                score.setText(spannableString);
                String persons = detail.getData().getBuyCount() + "人已报名";
                person.setText(persons);
                price.setText("¥" + detail.getData().getPrice());
                Log.e("intro", detail.getData().getBriefIntro() + " dd ");
                Log.e("fit", detail.getData().getFitPeople() + " dds ");

                Bundle bundle = new Bundle();
                bundle.putString("intro", detail.getData().getBriefIntro());
                bundle.putString("fit", detail.getData().getFitPeople());
                lessonIntro.setArguments(bundle);

                fragmentManager.beginTransaction().replace(R.id.frame_detail_lesson, lessonIntro).commit();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    //设置监听器
    private void setLister() {
        tv_introduce.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Each tab first restyles the tab list, then swaps its fragment into
        // R.id.frame_detail_lesson with replace.
        switch (v.getId()) {
            case R.id.tv_introduce:
                Utils.selectorUtils(textViewList, 0);
                if (lessonIntro == null) {
                    lessonIntro = new LessonIntro();
                }
                fragmentManager.beginTransaction().replace(R.id.frame_detail_lesson, lessonIntro).commit();
                break;
            case R.id.tv_comment:
                Utils.selectorUtils(textViewList, 1);
                // The comment fragment is built once and reused on later taps.
                if (lessonComment == null) {
                    lessonComment = new LessonComment();
                }
                fragmentManager.beginTransaction().replace(R.id.frame_detail_lesson, lessonComment).commit();
                break;
        }
    }





}
