/*
 * Binds one row per student points record, showing avatar, nickname and points and, while
 * operation mode is on, wiring add, subtract and grouping buttons. Each tap sends the row's user
 * id, course id and an operation code to one listener that the owning screen registers. The
 * adapter changes no points itself; the listener decides what each code means. Operation mode and
 * the listener are plain fields, and a change to operation mode applies only to rows bound after
 * it.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.UserPointsBean;
import teacher.longke.com.teacher.utils.RoundImageView;

public class UserPointsAdapter extends T2BaseAdapter<UserPointsBean, UserPointsAdapter.ViewHolder> {

    /**
     * Operation codes sent as the third argument of OnUserPointsOperationListener.onClick; the
     * buttons in setData send only the first three of them.
     */
    public static final int OPERATION_ADD = 0x01;
    public static final int OPERATION_SUB = 0x02;
    public static final int OPERATION_GROUPING = 0x03;
    public static final int OPERATION_DEL = 0x04;

    /**
     * Defaults to true, so rows show their buttons unless setOperation(false) is called first.
     */
    private boolean isOperation = true;
    /**
     * Read when a button is tapped, not when the row is bound, so a listener set after binding
     * still receives taps; while it is null, taps do nothing.
     */
    OnUserPointsOperationListener mOnUserPointsOperationListener;

    public UserPointsAdapter(Context mContext, List<UserPointsBean> mList) {
        super(mContext, mList);
    }

    @Override
    public UserPointsAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int setLayout() {
        return R.layout.item_course_student_2;
    }

    @Override
    public void setData(final Context context, View view, ViewHolder viewHolder, int position, final UserPointsBean data) {

        UserPointsBean.UserInfoBaseBean userInfoBaseBean = data.getUserInfoBase();
        // Rows whose user info is null show no name, but their points and buttons are still
        // their own student's.
        if (userInfoBaseBean != null) {
            String url = userInfoBaseBean.getUserPhotoHead();
            ImageHelper.loadAvatar(context, userInfoBaseBean.getUserPhotoHead(), viewHolder.avatar);
            viewHolder.name.setText(userInfoBaseBean.getNickName());
        } else {
            viewHolder.name.setText("");
        }
        viewHolder.points.setText(String.valueOf(data.getPoints()));
        // Each bind replaces all three click listeners, so a recycled row reports the ids of the
        // record it now shows, not the one it showed before.
        if (isOperation) {
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUserPointsOperationListener != null) {
                        mOnUserPointsOperationListener.onClick(data.getFkUserId(), data.getFkCourseId(), OPERATION_ADD);
                    }
                }
            });
            viewHolder.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUserPointsOperationListener != null) {
                        mOnUserPointsOperationListener.onClick(data.getFkUserId(), data.getFkCourseId(), OPERATION_SUB);
                    }
                }
            });
            viewHolder.grouping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUserPointsOperationListener != null) {
                        mOnUserPointsOperationListener.onClick(data.getFkUserId(), data.getFkCourseId(), OPERATION_GROUPING);
                    }
                }
            });
        } else {
            // With operation mode off, the whole button strip is collapsed, leaving only avatar,
            // name and points.
            viewHolder.operation.setVisibility(View.GONE);
        }
    }

    public boolean isOperation() {
        return isOperation;
    }

    public void setOperation(boolean operation) {
        this.isOperation = operation;
    }

    public void setOnUserPointsOperationListener(OnUserPointsOperationListener mOnUserPointsOperationListener) {
        this.mOnUserPointsOperationListener = mOnUserPointsOperationListener;
    }

    /**
     * Callback for the row buttons: userId and courseId come from the record's fkUserId and
     * fkCourseId, and operation is one of the OPERATION_ constants.
     */
    public interface OnUserPointsOperationListener {
        void onClick(String userId, String courseId, int operation);
    }

    /**
     * Looks up the row's views once per inflated layout, so setData can fill them without
     * searching the view tree again.
     */
    static class ViewHolder {
        RoundImageView avatar;
        TextView name;
        LinearLayout operation;
        TextView add;
        TextView sub;
        TextView grouping;
        TextView points;

        ViewHolder(View view) {
            avatar = (RoundImageView) view.findViewById(R.id.item_course_student_avatar);
            name = (TextView) view.findViewById(R.id.item_course_student_name);
            operation = (LinearLayout) view.findViewById(R.id.item_course_student_operation_layout);
            add = (TextView) view.findViewById(R.id.item_course_student_add_points);
            sub = (TextView) view.findViewById(R.id.item_course_student_sub_points);
            grouping = (TextView) view.findViewById(R.id.item_course_student_grouping);
            points = (TextView) view.findViewById(R.id.item_course_student_points);
        }
    }
}
