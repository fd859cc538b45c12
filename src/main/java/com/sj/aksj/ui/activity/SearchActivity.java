/*
 * A two-tab search screen. selectTab switches between two SearchFragmentLeft pages in one
 * container with hide and show, creating each page on first use, and hides the search field and
 * results on every switch. searchInput reveals the field and opens the keyboard; search sends the
 * trimmed keyword through Http.searchData and fills ResultAdapter, whose row taps open
 * AttractionsActivity with the chosen SearchInfoBean. keyboardShown ties searchInput, hideInput
 * and isShowKeyboard together.
 */
package com.sj.aksj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj.aksj.R;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.ui.fragment.SearchFragmentLeft;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.StatusBarUtil;
import com.tendcloud.dot.DotOnclickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Street-view search: a 国内/国外 switch over two SearchFragmentLeft pages, and a search field
 * that the domestic page's bottom bar opens. Results open AttractionsActivity.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Public because SearchFragmentLeft passes it to hideInput.
     */
    public EditText etSearch;

    private TextView return_btn;
    private TextView tab_domestic, tab_abroad, search_btn;
    private LinearLayout search_layout;
    private RecyclerView result_list;

    private ResultAdapter resultAdapter;

    /**
     * Index 0 is 国内, 1 is 国外; each is added to the container on its first selection.
     */
    private final Fragment[] fragments = new Fragment[2];
    /**
     * -1 means no page is shown yet, so the first selectTab(0) does not return early and has
     * nothing to hide.
     */
    private int current = -1;

    /**
     * Set by searchInput and cleared by hideInput.
     */
    private boolean keyboardShown = false;

    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#FFFFFF"), false);
        StatusBarUtil.setStatusBarMode(this, true, R.color.mainWhite);
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        return_btn = findViewById(R.id.return_btn);
        tab_domestic = findViewById(R.id.tab_domestic);
        tab_abroad = findViewById(R.id.tab_abroad);
        search_layout = findViewById(R.id.search_layout);
        etSearch = findViewById(R.id.et_search);
        search_btn = findViewById(R.id.search_btn);
        result_list = findViewById(R.id.result_list);
    }

    @Override
    protected void initData() {
        resultAdapter = new ResultAdapter();
        result_list.setLayoutManager(new LinearLayoutManager(this));
        result_list.setAdapter(resultAdapter);

        // With current at -1 this always adds page 0 to the container.
        selectTab(0);
    }

    @Override
    protected void setListener() {
        return_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
        tab_domestic.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> selectTab(0)));
        tab_abroad.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> selectTab(1)));
        search_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> search()));

        // Only the keyboard's search action starts a search and is consumed; any other action
        // returns false and gets the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bean is read back from the adapter's data at the tapped position and passed
            // whole as "search_info", with the fixed "jump_id" 全球景点.
            SearchInfoBean bean = (SearchInfoBean) adapter.getData().get(position);
            startActivity(new Intent(this, AttractionsActivity.class).putExtra("search_info", bean).putExtra("jump_id", "全球景点"));
        });
    }

    /**
     * Shows the page of the given index and hides the other one, the search field and the results.
     */
    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, so the field and results stay as
        // they are.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call current is -1, so nothing is hidden.
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        // Each page is created once and then kept, so switching back shows the same instance with
        // its state.
        if (fragments[index] == null) {
            fragments[index] = new SearchFragmentLeft(index);
            transaction.add(R.id.search_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // The switch is committed even after the activity state has been saved, at the cost of
        // losing it if the activity is restored.
        transaction.commitAllowingStateLoss();
        current = index;

        // The selected tab gets white text on blue, the other dark grey on light grey.
        tab_domestic.setTextColor(Color.parseColor(index == 0 ? "#FFFFFF" : "#333333"));
        tab_domestic.setBackgroundColor(Color.parseColor(index == 0 ? "#2A82E4" : "#EEEEEE"));
        tab_abroad.setTextColor(Color.parseColor(index == 1 ? "#FFFFFF" : "#333333"));
        tab_abroad.setBackgroundColor(Color.parseColor(index == 1 ? "#2A82E4" : "#EEEEEE"));

        if (keyboardShown) {
            hideInput(this, etSearch);
        }
        search_layout.setVisibility(View.GONE);
        result_list.setVisibility(View.GONE);
    }

    public boolean isShowKeyboard() {
        // True only while searchInput has opened the keyboard and the field still has focus;
        // losing focus makes this false without clearing the flag.
        return keyboardShown && etSearch.hasFocus();
    }

    public void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The flag is cleared even when no InputMethodManager is available.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboardShown = false;
    }

    /**
     * Shows the search field, focuses it and opens the keyboard.
     */
    public void searchInput() {
        search_layout.setVisibility(View.VISIBLE);
        // The field is made focusable first, because requestFocus does nothing for a view that
        // cannot take focus.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request and the keyboard may stay hidden, yet keyboardShown
            // is set either way.
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
        keyboardShown = true;
    }

    /**
     * Sends the field's text as "keyword" and lists what comes back over the pages.
     */
    private void search() {
        String keyword = etSearch.getText().toString().trim();
        // A blank or space-only keyword stops with a hint and sends no request.
        if (keyword.equals("")) {
            ToastUtils.show(this, "请输入要搜索的景点");
            return;
        }
        hideInput(this, etSearch);
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        Http.get().searchData(map, new HttpLibResult<List<SearchInfoBean>>() {
            @Override
            public void success(List<SearchInfoBean> data) {
                // A null or empty reply hides the previous results instead of leaving them on
                // screen.
                if (data == null || data.size() == 0) {
                    ToastUtils.show(SearchActivity.this, "没有找到相关景点");
                    result_list.setVisibility(View.GONE);
                    return;
                }
                // setNewData replaces the whole list, and the list is shown only for a non-empty
                // result.
                resultAdapter.setNewData(data);
                result_list.setVisibility(View.VISIBLE);
            }

            @Override
            public void over() {
            }
        });
    }

    /**
     * One row per result, showing the bean's name; taps are handled by the listener set in
     * setListener.
     */
    private static class ResultAdapter extends BaseQuickAdapter<SearchInfoBean, BaseViewHolder> {

        ResultAdapter() {
            super(R.layout.item_search_result);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchInfoBean item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item.getName());
        }
    }
}
