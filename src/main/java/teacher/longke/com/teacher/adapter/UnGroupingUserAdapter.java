/*
 * Lists users with avatar, nickname and a checkbox in a ListView, built on T2BaseAdapter. Each
 * checkbox writes its state into the user's UserPointsBean, and getSelected walks the list to
 * collect the checked beans. Because the selection lives in the beans rather than in the views,
 * recycled rows show the right state after setChecked reads it back.
 */
package teacher.longke.com.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.common.ImageHelper;
import teacher.longke.com.teacher.model.UserPointsBean;
import teacher.longke.com.teacher.utils.RoundImageView;

public class UnGroupingUserAdapter extends T2BaseAdapter<UserPointsBean, UnGroupingUserAdapter.ViewHolder> {

    public UnGroupingUserAdapter(Context mContext, List<UserPointsBean> mList) {
        super(mContext, mList);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int setLayout() {
        return R.layout.item_user_checkbox;
    }

    @Override
    public void setData(Context context, View view, ViewHolder viewHolder, int position, final UserPointsBean data) {
        // Rows whose bean has no user info are left as the recycled view showed them.
        if (data.getUserInfoBase() != null) {
            ImageHelper.loadAvatar(context, data.getUserInfoBase().getUserPhotoHead(), viewHolder.mAvatar);
            viewHolder.mName.setText(data.getUserInfoBase().getNickName());
            // The listener is replaced before setChecked so a recycled checkbox no longer writes
            // into the bean of the row it showed before.
            viewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked below fires this listener with the value the bean already holds,
                    // so the comparison leaves the bean untouched then.
                    if (data.isSelected() != isChecked) data.setSelected(isChecked);
                }
            });
            viewHolder.mCheckbox.setChecked(data.isSelected());
        }
    }

    /**
     * 得到用户是否选择
     *
     * @return 选择的用户列表
     */
    public List<UserPointsBean> getSelected() {
        final List<UserPointsBean> selectedList = new ArrayList<>();
        // An empty adapter returns the empty list without looping.
        if (getCount() == 0) return selectedList;
        for (UserPointsBean iDataBean : mList) {
            if (iDataBean.isSelected()) selectedList.add(iDataBean);
        }
        return selectedList;
    }

    static class ViewHolder {
        @BindView(R.id.item_user_checkbox)
        CheckBox mCheckbox;
        @BindView(R.id.item_user_avatar)
        RoundImageView mAvatar;
        @BindView(R.id.item_user_name)
        TextView mName;

        ViewHolder(View view) {
            // Fills the three annotated fields from the row view by their ids.
            ButterKnife.bind(this, view);
        }
    }
}
