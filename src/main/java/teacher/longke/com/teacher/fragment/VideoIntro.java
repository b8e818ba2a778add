/*
 * Shows a course's intro, target audience, and organisation and teacher details, all passed in as
 * fragment arguments. onCreate copies the eight strings from the arguments into fields. findView
 * binds the six text values to TextViews and loads the two photos by URL with Universal Image
 * Loader. When there are no arguments, every field stays null.
 */
package teacher.longke.com.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseFragment;

public class VideoIntro extends BaseFragment {
    /**
     * Fields filled from the arguments in onCreate and read in findView.
     */
    private String intro;
    private String fit;
    TextView tv_intro;
    TextView tv_fit;
    TextView tv_orgName;
    TextView tv_orgIntro;
    TextView tv_teacherName;
    TextView tv_teacherIntro;
   ImageView org_img;
   ImageView teacher_img;

    private String orgName;
    private String orgIntro;
    private String teacherName;
    private String teacherIntro;
    private String teacherPhotoUrl;
    private String orgPhotoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null, and TextView shows null as empty text.
        if (bundle!=null){
            intro = bundle.getString("intro");
            fit = bundle.getString("fit");
            orgName = bundle.getString("orgName");
            orgIntro = bundle.getString("orgIntro");
            orgPhotoUrl = bundle.getString("orgPhotoUrl");
            teacherName = bundle.getString("teacherName");
            teacherIntro = bundle.getString("teacherIntro");
            teacherPhotoUrl = bundle.getString("teacherPhotoUrl");
        }
    }

    @Override
    public void findView(View view) {
            tv_intro =(TextView)view.findViewById(R.id.tv_intro);
            tv_fit =(TextView)view.findViewById(R.id.tv_fit);
            tv_orgName =(TextView)view.findViewById(R.id.org_name);
            tv_orgIntro = (TextView)view.findViewById(R.id.org_intro);
            tv_teacherName =(TextView)view.findViewById(R.id.teacher_name);
            tv_teacherIntro = (TextView)view.findViewById(R.id.teacher_intro);

            org_img =(ImageView)view.findViewById(R.id.org_img);
            teacher_img = (ImageView)view.findViewById(R.id.teacher_img);
        // Setting text here puts the argument values on the views as soon as they are found.
        tv_intro.setText(intro);
        tv_fit.setText(fit);
        tv_orgName.setText(orgName);
        tv_orgIntro.setText(orgIntro);
        tv_teacherName.setText(teacherName);
        tv_teacherIntro.setText(teacherIntro);
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory; the emoji icon
        // stands in when a URL is null, empty or fails to load, and loaded images are cached in
        // memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.mipmap.icon_chat_emoji)
                .showImageForEmptyUri(R.mipmap.icon_chat_emoji)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader must already be initialised with a configuration; the library throws
        // otherwise.
        ImageLoader.getInstance().displayImage(orgPhotoUrl,org_img,options);
        ImageLoader.getInstance().displayImage(teacherPhotoUrl,teacher_img,options);

    }

    @Override
    public View initView() {
        // Inflates with no parent, so the layout's root layout parameters are not applied until
        // the view is added.
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_video_intro,null,false);
    }
}
