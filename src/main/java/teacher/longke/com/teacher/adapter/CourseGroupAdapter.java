/*
 * Drives a two-level expandable list in which each group is a course group and each child is a
 * student with points. Group rows show the group name and three buttons; each button reports the
 * group id and an operation code to the registered OnUserPointsOperationListener. Child rows reuse
 * UserPointsAdapter.ViewHolder to show avatar, nickname and points, with that holder's operation
 * controls hidden. The listener is optional, and when none is set the group buttons do nothing.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.CourseGroupBean;
import teacher.longke.com.teacher.model.UserPointsBean;

public class CourseGroupAdapter extends T2BaseExpandableListAdapter<CourseGroupBean, UserPointsBean, CourseGroupAdapter.GroupViewHolder, UserPointsAdapter.ViewHolder> {

    /**
     * Callback for group actions; operationType is one of UserPointsAdapter's OPERATION_ codes.
     */
    public interface OnUserPointsOperationListener {
        void onClick_group(String groupId, int operationType);

        void onClick_student(String groupId, String studentId, int operationType);
    }

    /**
     * Null until setOnUserPointsOperationListener is called; each handler checks it at click time,
     * so the listener can be registered after rows are bound.
     */
    OnUserPointsOperationListener mOnUserPointsOperationListener;

    public CourseGroupAdapter(Context mContext, List<CourseGroupBean> mList) {
        super(mContext, mList);
    }

    /**
     * The two layout ids and the two holder factories below are the hooks that the
     * T2BaseExpandableListAdapter base uses to inflate and wrap group and child rows.
     */
    @Override
    public int setGroupLayout() {
        return R.layout.item_course_group;
    }

    @Override
    public int setChildLayout() {
        return R.layout.item_course_student;
    }

    @Override
    public GroupViewHolder getGroupViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    /**
     * Child rows share UserPointsAdapter's holder class, so item_course_student must contain every
     * view id that holder looks up.
     */
    @Override
    public UserPointsAdapter.ViewHolder getChildViewHolder(View view) {
        return new UserPointsAdapter.ViewHolder(view);
    }

    @Override
    public void setGroupData(Context context, View convertView, GroupViewHolder viewHolder, int groupPosition,
                             boolean isExpanded, final CourseGroupBean data) {
        // The listeners below capture the final data bean, and each bind replaces them, so a
        // recycled group row always reports the id of the group now bound to it.
        viewHolder.name.setText(data.getName());


        // The codes sent are UserPointsAdapter's OPERATION_ADD, OPERATION_SUB and OPERATION_DEL.
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserPointsOperationListener != null) {
                    mOnUserPointsOperationListener.onClick_group(data.getId(), UserPointsAdapter.OPERATION_ADD);
                }
            }
        });

        viewHolder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserPointsOperationListener != null) {
                    mOnUserPointsOperationListener.onClick_group(data.getId(), UserPointsAdapter.OPERATION_SUB);
                }
            }
        });

        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserPointsOperationListener != null) {
                    mOnUserPointsOperationListener.onClick_group(data.getId(), UserPointsAdapter.OPERATION_DEL);
                }
            }
        });
    }

    @Override
    public void setChildData(Context context, View convertView, UserPointsAdapter.ViewHolder viewHolder, int groupPosition, int childPosition,
                             boolean isLastChild, final UserPointsBean data) {
        // When userInfoBase is null nothing is set, so the row keeps whatever its recycled view
        // last showed.
        UserPointsBean.UserInfoBaseBean userInfoBaseBean = data.getUserInfoBase();
        if (userInfoBaseBean != null) {
            ImageHelper.loadAvatar(context, userInfoBaseBean.getUserPhotoHead(), viewHolder.avatar);
            viewHolder.name.setText(userInfoBaseBean.getNickName());
            viewHolder.points.setText(String.valueOf(data.getPoints()));
            // Hides the per-student operation controls, so the group buttons are the only
            // operation source in this adapter.
            viewHolder.operation.setVisibility(View.GONE);
        }
    }

    public void setOnUserPointsOperationListener(OnUserPointsOperationListener onUserPointsOperationListener) {
        mOnUserPointsOperationListener = onUserPointsOperationListener;
    }

    /**
     * Caches the group row's views, looked up once for each inflated view.
     */
    static class GroupViewHolder {
        LinearLayout operation;
        TextView name;
        TextView add;
        TextView sub;
        TextView del;
        ImageView arrow;

        GroupViewHolder(View view) {
            operation = (LinearLayout) view.findViewById(R.id.item_course_student_operation_layout);
            name = (TextView) view.findViewById(R.id.item_course_group_name);
            add = (TextView) view.findViewById(R.id.item_course_group_add_points);
            sub = (TextView) view.findViewById(R.id.item_course_group_sub_points);
            del = (TextView) view.findViewById(R.id.item_course_group_del);
            arrow = (ImageView) view.findViewById(R.id.item_course_group_arrow);
        }
    }

}
