/*
 * Fills one page of the search screen in one of two modes chosen by id: 0, or any other value.
 * Each mode has its own titles and its own server category, id plus one. Two lists are loaded: a
 * four-column grid of hot places and a vertical list of places. Taps by VIP users open
 * StreetNearbyActivity with lat/lon in mode 0, or AttractionsActivity with a SearchInfoBean, a
 * LatLng and a jump_id otherwise, while other users are sent to PayManager.goPay. The host
 * activity is cast to SearchActivity for keyboard hiding and search input.
 */
package com.sj.aksj.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.sj.aksj.R;
import com.sj.aksj.adapter.HotLabelAdapter;
import com.sj.aksj.adapter.SearchJJListAdapter;
import com.sj.aksj.base.BaseFragment;
import com.sj.aksj.bean.http.ByScenicListBean;
import com.sj.aksj.bean.http.IndexSearchBean;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.bean.http.SearchJJList;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.PayManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.ui.activity.AttractionsActivity;
import com.sj.aksj.ui.activity.SearchActivity;
import com.sj.aksj.ui.activity.StreetNearbyActivity;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentLeft extends BaseFragment {

    NestedScrollView scrollView;
    private LinearLayout bottom_search_layout;
    SearchView searchView;

    /**
     * Mode selector; it is read back from the arguments in initView, so the constructor's
     * assignment is not the value the page relies on.
     */
    private  int id;

    private  TextView title_text_1,title_text_2;

    /**
     * Used when the page is restored; the id comes back from the arguments.
     */
    public SearchFragmentLeft() {
    }

    /**
     * id picks the mode and, plus one, the category sent to the server. It is kept in the
     * arguments, so a restored page keeps its mode.
     */
    public SearchFragmentLeft(int id) {
        this.id =id;
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_left;
    }

    @Override
    protected void initView() {
        // requireArguments throws if the fragment was built with the no-argument constructor and
        // never given arguments.
        id = requireArguments().getInt("id");
        scrollView = findViewById(R.id.scrollView);
        bottom_search_layout = findViewById(R.id.bottom_search_layout);
        searchView = findViewById(R.id.search_view);

        title_text_1 = findViewById(R.id.title_text_1);
        title_text_2 = findViewById(R.id.title_text_2);

        domesticHotRv = findViewById(R.id.domestic_hot_rv);
        cityRv = findViewById(R.id.city_rv);
        infoLl = findViewById(R.id.info_ll);
    }

    @Override
    protected void initData() {

        // Mode 0 shows the bottom search bar; every other id hides it and uses the other pair of
        // titles.
        if (id == 0){
            title_text_1.setText("国内热门地区街景");
            title_text_2.setText("老家实时街景");
            bottom_search_layout.setVisibility(View.VISIBLE);
        }else{
            title_text_1.setText("热门国家地区街景");
            title_text_2.setText("全球街景");
            bottom_search_layout.setVisibility(View.GONE);
        }

        //热门旅游城市
        domesticHotRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter keeps a reference to domesticHotList, and cityhot refills that same list in
        // place, so the field must not be reassigned to a new list.
        hotLabelAdapter = new HotLabelAdapter(getContext(), domesticHotList);
        domesticHotRv.setAdapter(hotLabelAdapter);
        domesticHotRv.setNestedScrollingEnabled(false);
        hotLabelAdapter.setOnItemClickListener(new HotLabelAdapter.OnItemClickListener() {
            @Override
            public void ItemClick(int position) {
                if (id == 0){
                    if (UserManager.userInfo.getIs_vip().equals("1")) {

                        // lat and lon arrive as strings; Double.valueOf throws
                        // NumberFormatException if the server sends a non-numeric value.
                        Double lat = Double.valueOf(domesticHotList.get(position).getLat());
                        Double lon = Double.valueOf(domesticHotList.get(position).getLon());
                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", lat);
                        bundle.putDouble("lon", lon);
                        Intent intent = new Intent(getContext(), StreetNearbyActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        PayManager.goPay(getContext());
                    }
                }else{
                    if (UserManager.userInfo.getIs_vip().equals("1")) {

                        // The url set from the item is later overwritten with a fixed marker
                        // string, so AttractionsActivity receives that marker, not the item's url.
                        SearchInfoBean searchInfo = new SearchInfoBean();
                        searchInfo.setUrl(domesticHotList.get(position).getUrl());
                        searchInfo.setName(domesticHotList.get(position).getCity_name());

                        Double lat = Double.valueOf(domesticHotList.get(position).getLat());
                        Double lon = Double.valueOf(domesticHotList.get(position).getLon());
                        searchInfo.setName(domesticHotList.get(position).getCity_name());
                        searchInfo.setUrl("境外街景");
                        startActivity(new Intent(getContext(), AttractionsActivity.class)
                                .putExtra("search_info", searchInfo)
                                .putExtra("latLng", new LatLng(lat, lon))
                                .putExtra("jump_id", "全球景点"));
                    }else{
                        PayManager.goPay(getContext());
                    }

                }

            }
        });

        searchJJListAdapter = new SearchJJListAdapter();
        cityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        cityRv.setAdapter(searchJJListAdapter);
        cityRv.setNestedScrollingEnabled(false);
        cityRv.setFocusable(false);


        searchJJListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (UserManager.userInfo.getIs_vip().equals("1")) {


                // The cast holds because this adapter's data only comes from the getSearchJJList
                // result.
                SearchJJList searchJJList = (SearchJJList) adapter.getData().get(position);
                SearchInfoBean searchInfo = new SearchInfoBean();
                if (id == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", Double.parseDouble(searchJJList.getLat()));
                    bundle.putDouble("lon", Double.parseDouble(searchJJList.getLng()));
                    //把bundle设置给intent
                    Intent intent = new Intent(getActivity(), StreetNearbyActivity.class);
                    // Unlike the hot-grid tap, this path also passes a "type" extra to
                    // StreetNearbyActivity.
                    intent.putExtra("type", "查看街景");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{

                    searchInfo.setName(searchJJList.getName());
                    searchInfo.setUrl("境外街景");
                    startActivity(new Intent(getContext(), AttractionsActivity.class)
                            .putExtra("search_info", searchInfo)
                            .putExtra("latLng", new LatLng(Double.parseDouble(searchJJList.getLat()), Double.parseDouble(searchJJList.getLng())))
                            .putExtra("jump_id", "全球景点"));
                }
            } else {
                PayManager.goPay(getContext());
            }

        });


        getHotData();


        // Pulses the bottom search bar: it scales between 100% and 80% around its centre over 1200
        // ms, reversing each time and repeating without end.
        ScaleAnimation shrink = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(1200);
        shrink.setRepeatCount(Animation.INFINITE);
        shrink.setRepeatMode(Animation.REVERSE);
        shrink.setInterpolator(new AccelerateDecelerateInterpolator());
        bottom_search_layout.startAnimation(shrink);
    }


    @Override
    protected void setListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll position below the top hides the soft keyboard when SearchActivity
                // reports it as shown; the null checks skip this while the fragment is detached.
                if (scrollY > 0) {

                    if (getActivity() != null && getContext() != null) {
                        if (((SearchActivity) getActivity()).isShowKeyboard()) {
                            ((SearchActivity) getActivity()).hideInput(getContext(), ((SearchActivity) getActivity()).etSearch);
                        }
                    }
                }
            }
        });

        bottom_search_layout.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
            // VIP users open the host's search input; everyone else is sent to payment.
            if (UserManager.userInfo.getIs_vip().equals("1")) {
                if (getActivity() != null)
                    ((SearchActivity)getActivity()).searchInput();
            }else{
                PayManager.goPay(getContext());
            }

        }));

    }


    private SearchJJListAdapter searchJJListAdapter;

    RecyclerView domesticHotRv,cityRv;
    HotLabelAdapter hotLabelAdapter;
    private List<ByScenicListBean.HotlistBean> domesticHotList = new ArrayList<>();
    LinearLayout infoLl;



    // 获取所有首页热门城市列表
    private void getHotData() {
        // The category is sent as a string of id plus one, so id 0 sends "1" and id 1 sends "2";
        // both requests below use it.
        Http.get().getSearchJJList(""+(id+1), new HttpLibResult<List<SearchJJList>>() {
            @Override
            public void success(List<SearchJJList> list) {
                // setNewData replaces the whole list with the server result rather than appending
                // to it.
                searchJJListAdapter.setNewData(list);
            }

            @Override
            public void over() {

            }
        });

        //获取热门城市数据
        Http.get().cityhot(""+(id+1), new HttpLibResult<IndexSearchBean>() {
            @Override
            public void success(IndexSearchBean indexSearchBean) {
                // The old entries are cleared before each server city is copied into a
                // HotlistBean. The scenic_id is left empty and lng is mapped to lon.
                domesticHotList.clear();
                for (IndexSearchBean.CityListBean bean : indexSearchBean.getCity_list()) {
                    ByScenicListBean.HotlistBean hotlistBean = new ByScenicListBean.HotlistBean();
                    hotlistBean.setCity_name(bean.getTitle());
                    hotlistBean.setScenic_id("");
                    hotlistBean.setLat(bean.getLat());
                    hotlistBean.setLon(bean.getLng());
                    hotlistBean.setUrl(bean.getUrl());
                    domesticHotList.add(hotlistBean);
                }
                hotLabelAdapter.notifyDataSetChanged();
            }

            @Override
            public void over() {

            }
        });

    }
}
