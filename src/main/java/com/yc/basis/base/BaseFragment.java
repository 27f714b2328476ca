/*
 * Gives each page one setup order: inflate the layout from setLayout(), then initView, then
 * initData, all inside onCreateView. The inflated root is kept so that findViewById works during
 * and after that setup. Subclasses register this fragment as a click listener, and every click is
 * routed to baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of every page: inflates setLayout(), then initView and initData; clicks go to baseClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with false only borrows its layout params; the fragment manager
        // attaches the returned view itself.
        view = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return view;
    }

    /**
     * Only valid once onCreateView has stored the root; initView and initData can use it because
     * they run after inflation.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);
}
