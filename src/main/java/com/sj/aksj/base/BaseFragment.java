/*
 * Subclasses supply a layout id and three setup hooks. onCreateView inflates the layout and keeps
 * its root, and the hooks run once the view exists. The findViewById helper searches that root, so
 * the hooks can look up views without calling getView.
 */
package com.sj.aksj.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayout(), then runs initView, initData and setListener in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and never cleared, so after onDestroyView the helper still finds views
     * of the old layout until the next onCreateView.
     */
    protected View rootView;

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run after super and after onCreateView has set rootView, so lookups inside
        // them already see the inflated layout.
        initView();
        initData();
        setListener();
    }

    /**
     * Searches the inflated layout; null before onCreateView.
     */
    protected <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
