/*
 * ButterKnife binding for BaseListActivity: the constructor finds each annotated view in the
 * inflated source view by its id and stores it in the matching field on the target. It also
 * attaches the click handler for the test-data view. unbind reverses all of this by nulling the
 * fields and removing the listener, and it can run only once per binding.
 */
package teacher.longke.com.teacher.widget.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import teacher.longke.com.teacher.R;

public class BaseListActivity_ViewBinding<T extends BaseListActivity> implements Unbinder {
  protected T target;

  private View viewAddTestData;

  @UiThread
  public BaseListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails with an exception naming the field when the id is
    // missing or the view has the wrong type, so every one of these views must exist in the
    // layout.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_EditText, "field 'mEditText'", EditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_search, "field 'mSearch'", ImageView.class);
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_menu, "field 'mMenu'", ImageView.class);
    target.mMenuText = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_menu_text, "field 'mMenuText'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view_title, "field 'mTitle'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.content_list_empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_list_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.content_list_RefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    // The test-data view is looked up once and used for both its field and its click listener; it
    // is kept in viewAddTestData so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.content_list_TextView_AddTestData, "field 'mTvAddTestData' and method 'onClickTextViewAddTestData'");
    target.mTvAddTestData = Utils.castView(view, R.id.content_list_TextView_AddTestData, "field 'mTvAddTestData'", TextView.class);
    viewAddTestData = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTextViewAddTestData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Nulling target first makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayout = null;
    target.mEditText = null;
    target.mSearch = null;
    target.mMenu = null;
    target.mMenuText = null;
    target.mSearchLayout = null;
    target.mTitle = null;
    target.mEmptyLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvAddTestData = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewAddTestData.setOnClickListener(null);
    viewAddTestData = null;
  }

}
