/*
 * Base for fragments that build their own view: subclasses return the root from initView, look up
 * children in findView and may load data in iniData. It also gives shared helpers for RecyclerView
 * setup, short toasts and a single loading dialog. showProgressDialog creates that dialog on
 * demand, closeProgressDialog dismisses and forgets it, and onDestroyView closes it.
 */
package teacher.longke.com.teacher.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment counterpart of BaseActivity. onCreateView sets context, then calls initView, findView
 * and iniData in that order, so findView and iniData can use context and the views.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView runs; toastUtils and showProgressDialog depend on it.
     */
    public Context context;

    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = initView();
        findView(view);
        iniData();
        return view;
    }

    public abstract View initView();

    public abstract void findView(View view);

    public void iniData() {
    }

    protected void initRecycler(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
    }

    public void toastUtils(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // A tap outside the dialog does not close it; the back key still can.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show builds a fresh dialog.
        progressDialog = null;
    }

    @Override
    public void onDestroyView() {
        closeProgressDialog();
        super.onDestroyView();
    }
}
