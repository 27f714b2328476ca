/*
 * Builds a paged list page on top of BaseFragment: the layout must contain a RefreshLayout with id
 * srl_refresh. Pull-down resets pageIndex to 1, and scrolling to the end increments pageIndex;
 * both then call getData. The subclass issues the request and passes httpListener, which records
 * whether the page came back empty and tells onSuccess whether it was the first page. On error the
 * refresh is ended here; on success, ending it through removeLoadLayout is left to onSuccess.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yc.basis.R;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.widget.RefreshLayout;

import java.util.List;

/**
 * A page loaded from the server one page at a time inside the layout's RefreshLayout: pulling
 * down loads page 1 again, reaching the end loads pageIndex + 1.
 */
public abstract class BaseRefreshFragment extends BaseFragment {

    protected int pageIndex = 1;
    private RefreshLayout refresh;

    protected BaseHttpListener httpListener = new BaseHttpListener() {
        @Override
        public void success(Object result) {
            // An empty page stops further load-more; a later non-empty page 1 turns it back on.
            // The result must be a List.
            refresh.noMore = ((List<?>) result).isEmpty();
            onSuccess(pageIndex == 1, result);
        }

        @Override
        public void error(String msg) {
            removeLoadLayout();
            onFailure(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so initView and initData have already run before refresh
        // is assigned.
        refresh = view.findViewById(R.id.srl_refresh);
        // Load-more increments pageIndex before requesting, so getData reads the page it should
        // fetch, e.g. 1 then 2.
        refresh.setListeners(this::autoRefresh, () -> {
            pageIndex++;
            getData();
        });
        return view;
    }

    protected void autoRefresh() {
        pageIndex = 1;
        refresh.setRefreshing(true);
        getData();
    }

    protected void removeLoadLayout() {
        refresh.finish();
    }

    protected abstract void getData();

    protected abstract void onSuccess(boolean isRefresh, Object result);

    protected abstract void onFailure(String error);
}
