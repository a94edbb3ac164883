/*
 * Serves as the base of fragments whose subclass names a layout through getContentView:
 * onCreateView inflates it and binds the subclass's annotated views to it. Each fragment keeps one
 * progress dialog, created by the first showLoading and shown again on later calls. Short toasts
 * appear only while the fragment has a context.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import beldanix.shsm.R;
import butterknife.ButterKnife;

/**
 * Inflates the layout that its subclass names and binds the subclass's views to it; shows the
 * subclass's progress and short messages.
 */
public abstract class BaseFragment extends Fragment {
    protected ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called from onCreateView, so it must return a valid layout before the view exists.
     */
    @LayoutRes
    protected abstract int getContentView();

    /**
     * The first call creates the dialog; later calls reuse it.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading_message));
        } else {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing before the first showLoading or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(@StringRes int message) {
        // getContext is null after detach, so a late call shows nothing.
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        if (getContext() != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
