/*
 * Connects the three row views of UnGroupingUserAdapter.ViewHolder by id and clears them again on
 * unbind. Each lookup throws if its view is missing or has another type, with the quoted field
 * name in the error message.
 */
package teacher.longke.com.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.utils.RoundImageView;

public class UnGroupingUserAdapter$ViewHolder_ViewBinding<T extends UnGroupingUserAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UnGroupingUserAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_user_avatar, "field 'mAvatar'", RoundImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'mName'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.item_user_checkbox, "field 'mCheckbox'", CheckBox.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mName = null;
    target.mCheckbox = null;

    // Dropping the target marks this binding as cleared.
    this.target = null;
  }
}
