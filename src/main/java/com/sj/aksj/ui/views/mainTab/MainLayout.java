/*
 * Inflates the tab bar into itself and, once attached, puts MyFragment into main_tab_container
 * through the hosting FragmentActivity's manager. Taps go through onTab: index 0 launches
 * SearchActivity without changing the highlight, and index 1 re-highlights 我的; both then send the
 * event. select() only recolours the two labels, and the constructor starts with tab 1
 * highlighted.
 */
package com.sj.aksj.ui.views.mainTab;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sj.aksj.R;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.activity.SearchActivity;
import com.sj.aksj.ui.fragment.MyFragment;
import com.tendcloud.dot.DotOnclickListener;

/**
 * Main tab host: a page container over a bar of two tabs, 0 街景 and 1 我的. 我的 (MyFragment) is
 * the page shown; 街景 opens SearchActivity. Every tap sends a type 4 data change with the index.
 */
public class MainLayout extends LinearLayout {

    private TextView tab_street, tab_my;

    public MainLayout(Context context) {
        this(context, null);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true places the inflated views under this LinearLayout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab, this, true);
        tab_street = findViewById(R.id.tab_street);
        tab_my = findViewById(R.id.tab_my);
        tab_street.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onTab(0)));
        tab_my.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onTab(1)));
        select(1);
    }

    /**
     * Adds MyFragment once, as the page the user sees; a restored activity already has it in the
     * container.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FragmentActivity activity = findActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // The check skips adding a second page when the container already holds a fragment.
        if (manager.findFragmentById(R.id.main_tab_container) == null) {
            MyFragment page = new MyFragment();
            manager.beginTransaction().add(R.id.main_tab_container, page).commitAllowingStateLoss();
            // The commit runs later, so this hint is set on a fragment that is not yet attached.
            page.setUserVisibleHint(true);
        }
    }

    private void onTab(int index) {
        if (index == 0) {
            // The street tab never calls select(0), so 我的 stays highlighted while SearchActivity
            // is open; the event below is still sent with 0.
            getContext().startActivity(new Intent(getContext(), SearchActivity.class));
        } else {
            select(1);
        }
        DataChangeManager.get().change(4, index);
    }

    private void select(int index) {
        // The selected tab gets #2A82E4 and the other #666666; for example, select(1) makes tab_my
        // blue and tab_street grey.
        tab_street.setTextColor(Color.parseColor(index == 0 ? "#2A82E4" : "#666666"));
        tab_my.setTextColor(Color.parseColor(index == 1 ? "#2A82E4" : "#666666"));
    }

    private FragmentActivity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches a FragmentActivity; it returns null when
        // there is none, and then no page is added.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
