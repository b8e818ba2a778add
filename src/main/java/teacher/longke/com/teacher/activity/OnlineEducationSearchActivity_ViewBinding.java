/*
 * Connects the four filter TabLayouts of OnlineEducationSearchActivity to their layout views by
 * id, after the base list bindings are made, and sets them back to null on unbind.
 */
package teacher.longke.com.teacher.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.widget.recycler.BaseListActivity_ViewBinding;

public class OnlineEducationSearchActivity_ViewBinding<T extends OnlineEducationSearchActivity> extends BaseListActivity_ViewBinding<T> {
  @UiThread
  public OnlineEducationSearchActivity_ViewBinding(T target,
      View source) {
    super(target, source);

    // A view that is missing or of the wrong type makes the lookup fail with an exception that
    // names the field.
    target.mSearchEduType = Utils.findRequiredViewAsType(source, R.id.activity_online_edu_search_edu_type, "field 'mSearchEduType'", TabLayout.class);
    target.mSearchGroupType = Utils.findRequiredViewAsType(source, R.id.activity_online_edu_search_group_type, "field 'mSearchGroupType'", TabLayout.class);
    target.mSearchClassifyType = Utils.findRequiredViewAsType(source, R.id.activity_online_edu_search_classify_type, "field 'mSearchClassifyType'", TabLayout.class);
    target.mSearchPaymentType = Utils.findRequiredViewAsType(source, R.id.activity_online_edu_search_payment_type, "field 'mSearchPaymentType'", TabLayout.class);
  }

  @Override
  public void unbind() {
    // The target is captured before the base unbind runs, so its fields can still be cleared
    // afterwards.
    T target = this.target;

    super.unbind();

    target.mSearchEduType = null;
    target.mSearchGroupType = null;
    target.mSearchClassifyType = null;
    target.mSearchPaymentType = null;
  }
}
