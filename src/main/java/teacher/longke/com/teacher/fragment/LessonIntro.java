/*
 * Shows a course's introduction and its intended audience, taken from the fragment arguments.
 * onCreate copies the "intro" and "fit" strings into fields, and findView later puts them into two
 * TextViews. Without arguments, both fields stay null.
 */
package teacher.longke.com.teacher.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseFragment;

public class LessonIntro extends BaseFragment {
    TextView tv_intro;
    TextView tv_fit;
    String intro;
    String fit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("aa","qqqqqqqqq");
        Bundle bundle = getArguments();
        if (bundle != null) {
            intro = bundle.getString("intro");
            // String.valueOf logs the text "null" when the key is absent, instead of passing null
            // to Log.
            Log.e("aa",String.valueOf(intro));
            fit = bundle.getString("fit");
            Log.e("aa",String.valueOf(fit));
        }
    }

    @Override
    public void findView(View view) {
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        tv_fit = (TextView) view.findViewById(R.id.tv_fit);

        tv_intro.setText(intro);
        tv_fit.setText(fit);
    }

    @Override
    public View initView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_lesson_intro, null, false);
    }
}
