/*
 * Lists course groups for CourseStudentsActivity2, showing each group's name and total points. A
 * row is highlighted when its position equals the activity's mSelectedGroupPosition. That field is
 * read on every bind, so the activity must update it and refresh the list for the highlight to
 * move.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.activity.CourseStudentsActivity2;
import teacher.longke.com.teacher.model.CourseGroupBean;
import teacher.longke.com.teacher.model.UserPointsBean;

public class CourseGroupAdapter2 extends T2BaseAdapter<CourseGroupBean, CourseGroupAdapter2.ViewHolder> {

    /**
     * Kept as the concrete activity type rather than a plain Context because setData reads its
     * mSelectedGroupPosition.
     */
    CourseStudentsActivity2 mActivity;

    public CourseGroupAdapter2(CourseStudentsActivity2 mContext, List<CourseGroupBean> mList) {
        super(mContext, mList);
        mActivity = mContext;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int setLayout() {
        return R.layout.item_course_group_2;
    }

    @Override
    public void setData(Context context, View convertView, ViewHolder viewHolder, int listPosition, CourseGroupBean data) {
        viewHolder.name.setText(data.getName());

        if (mActivity.mSelectedGroupPosition == listPosition) {
            viewHolder.layout.setBackgroundResource(R.drawable.selector_button_rectangle_corners_translucent_stroke_gray);
        } else {
            // Resource 0 clears the background; recycled rows could otherwise keep the highlight
            // from another position.
            viewHolder.layout.setBackgroundResource(0);
        }

        // A null or empty member list shows 0; otherwise points are summed, for example members
        // with 3 and 4 points give 7.0, and the total is formatted through getString.
        if (data.getUserPointsList() == null || data.getUserPointsList().size() == 0) {
            viewHolder.points.setText(getString(0));
        } else {
            double points = 0;
            for (UserPointsBean userPointsBean : data.getUserPointsList()) {
                points += userPointsBean.getPoints();
            }
            viewHolder.points.setText(getString(points));
        }
    }


    static class ViewHolder {
        LinearLayout layout;
        TextView name;
        TextView points;

        ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.item_course_group_layout);
            name = (TextView) view.findViewById(R.id.item_course_group_name);
            points = (TextView) view.findViewById(R.id.item_course_group_points);
        }
    }

}
