/*
 * Shows the profile page: avatar, nickname and VIP state from the shared UserManager.userInfo, a
 * short menu list and a banner ad. initView finds the views and draws whatever user info is
 * already cached. initData builds the loading dialog and the menu, then fetches fresh user info
 * and redraws. The fragment listens to DataChangeManager from initView until onDestroy; a type-1
 * change, sent here after logout, redraws the user info and rebuilds the menu. Taps on the VIP
 * areas go to PayManager.goPay.
 */
package com.sj.aksj.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leo.click.SingleClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.sj.aksj.R;
import com.sj.aksj.ad.BannerAdBuilder;
import com.sj.aksj.adapter.MyAboutAdapter;
import com.sj.aksj.base.BaseFragment;
import com.sj.aksj.base.Super;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.SwState;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.http.VersionStat;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.http.base.HttpManager;
import com.sj.aksj.manager.LoginManager;
import com.sj.aksj.manager.PayManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.activity.FeedBackActivity;
import com.sj.aksj.ui.activity.MoreSettingActivity;
import com.sj.aksj.ui.activity.WebActivity;
import com.sj.aksj.ui.dialog.LoadingDialog;
import com.sj.aksj.ui.dialog.ServiceDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.SPUtils;
import com.sj.aksj.wxapi.WeChat;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;

public class MyFragment extends BaseFragment implements DataChangeCallBack, View.OnClickListener {



	private RecyclerView about_list;
	private MyAboutAdapter myAboutAdapter;

	private ImageView user_icon, vip_img, vip_mark;
	private TextView nickname, vip_time, get_vip_btn;
	private FrameLayout ad_layout;

	private LoadingDialog loadingDialog;
	private RelativeLayout vip_layout;

	private SwipeRefreshLayout refreshLayout;

	private RelativeLayout user_info;

	public PhoneNumberAuthHelper instance;

	@Override
	protected int getLayout() {
		return R.layout.fragment_my;
	}


	@Override
	protected void initView() {
		// Paired with the unregister in onDestroy, so change() can reach this fragment only while
		// it is registered.
		DataChangeManager.get().registerChangCallBack(this);

		user_icon = findViewById(R.id.user_icon);
		vip_img = findViewById(R.id.vip_img);

		refreshLayout = findViewById(R.id.refreshLayout);

		nickname = findViewById(R.id.nickname);
		vip_layout = findViewById(R.id.vip_layout);
		vip_time = findViewById(R.id.vip_time);
		about_list = findViewById(R.id.about_list);
		vip_mark = findViewById(R.id.vip_mark);
		get_vip_btn = findViewById(R.id.get_vip_btn);
		ad_layout = findViewById(R.id.ad_layout);

		user_info = findViewById(R.id.user_info);

		// updateUserInfo returns at once while UserManager.userInfo is null, so the layout keeps
		// its own defaults until the fetch in initData arrives.
		refreshUserVipStatus();
	}


	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(getContext());

		updateUserInfo();
		createAboutListAdapter();

		// The result replaces the static UserManager.userInfo, so any other screen that reads it
		// later sees the same data; over() does nothing here.
		Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
			@Override
			public void success(UserInfo userInfo) {
				UserManager.userInfo = userInfo;

				updateUserInfo();
			}

			@Override
			public void over() {

			}

		});

	}


	@Override
	protected void setListener() {
		get_vip_btn.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
		vip_layout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
		vip_img.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

		// The spinner is stopped at once, and the pull only redraws from the cached
		// UserManager.userInfo without asking the server again.
		refreshLayout.setOnRefreshListener(() -> {
			refreshLayout.setRefreshing(false);
			updateUserInfo();
		});


		user_info.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> {
			// Login starts only when both getIs_tel and getIs_weixin are "1"; any other value, or
			// null user info, makes the tap do nothing.
			if (UserManager.userInfo != null) {
				if (UserManager.userInfo.getIs_tel().equals("1") && UserManager.userInfo.getIs_weixin().equals("1")) {
					LoginManager.login(getContext());
				}
			}

		}));

	}


	/**
	 * 创建RecycleView适配器
	 *
	 */
	private void createAboutListAdapter() {
		// createAboutListAdapter and checkAboutListData call each other, but the adapter is
		// assigned before checkAboutListData runs, so from here its null branch is never taken and
		// the calls stop after one round.
		myAboutAdapter = new MyAboutAdapter(R.layout.item__my_about_list);

		about_list.setLayoutManager(new LinearLayoutManager(getContext()));
		about_list.setAdapter(myAboutAdapter);
		about_list.setFocusable(false);
		about_list.setHasFixedSize(true);
		about_list.setNestedScrollingEnabled(false);

		checkAboutListData();


		// The cast holds because checkAboutListData only ever adds MyAboutItem entries.
		myAboutAdapter.setOnItemClickListener((adapter, view, position) ->
			eventToAboutList((MyAboutAdapter.MyAboutItem) adapter.getData().get(position))
		);

	}


	/**
	 * 填充数据
	 */
	private void checkAboutListData() {
		ArrayList<MyAboutAdapter.MyAboutItem> list = new ArrayList<>();

		list.add(new MyAboutAdapter.MyAboutItem(R.mipmap.more_setting, "更多设置"));
		list.add(new MyAboutAdapter.MyAboutItem(R.mipmap.my_list_icon_share, "推荐有礼"));


		// If change() arrives before any adapter exists, the else branch builds one, and that
		// build calls back here to fill it.
		if (myAboutAdapter != null) {
			myAboutAdapter.setNewData(list);
		} else {
			createAboutListAdapter();
		}
	}



	/**
	 * 根据点击不同位置执行不同事件
	 * @param myAboutItem
	 */
	private void eventToAboutList(MyAboutAdapter.MyAboutItem myAboutItem) {
		// Dispatch uses the item's display title, so a title changed in checkAboutListData must be
		// changed here too.
		switch (myAboutItem.title) {
			case "服务协议":
				startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "服务协议")
						.putExtra("url", Super.getApplicationMeta("FU_WU_URL")));
				break;
			case "隐私政策":
				startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "隐私政策")
						.putExtra("url", Super.getApplicationMeta("YIN_SI_URL")));
				break;

			case "问题反馈":
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
			case "更多设置":
				 startActivity(new Intent(getActivity(), MoreSettingActivity.class));
				break;

			// Logout flow: the server returns a uid that is saved with SPUtils and set as the
			// "uid" request header, so later requests carry it. User info is then fetched again
			// and broadcast as change type 1, which redraws this page.
			case "退出登录":
				loadingDialog.show();
				Http.get().logout(new HttpLibResult<CreateApp>() {
					@Override
					public void success(CreateApp app) {
						ToastUtils.show(getContext(), "退出成功");

						String uid = app.getUid();
						SPUtils.put("uid", uid);
						HttpManager.get().updateHeader("uid", uid);


						Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
							@Override
							public void success(UserInfo userInfo) {
								// The dialog is dismissed in both success and over of this inner
								// call, so it closes whether or not the fetch succeeds.
								loadingDialog.dismiss();

								UserManager.userInfo = userInfo;

								DataChangeManager.get().change(1, "");
							}

							@Override
							public void over() {
								loadingDialog.dismiss();
							}

						});
					}

					@Override
					public void error(String code, String msg) {
						// The outer over() is empty, so on a failed logout this is where the
						// loading dialog is closed.
						super.error(code, msg);
						loadingDialog.dismiss();
					}

					@Override
					public void over() {

					}
				});
				break;
			case "推荐有礼":
				WeChat.getInstance().sendToShare("");
				   break;

			case "联系客服":
				// Users whose is_vip is not "1" get a toast, and the service id is not requested.
				if (!UserManager.userInfo.getIs_vip().equals("1")){
					ToastUtils.show(getContext(), "会员专属特权");
					return;
				}

				Http.get().getServiceId(new HttpLibResult<VersionStat>() {
					@Override
					public void success(VersionStat config) {
						// The result is also kept in UserManager.config, not only shown in the
						// dialog.
						UserManager.config = config;

						new ServiceDialog(getContext(), config.getService()).show();
					}

					@Override
					public void over() {

					}
				});
				break;
		}
	}



	/**
	 * 刷新
	 */
	private void refreshUserVipStatus() {
		updateUserInfo();
	}


	/**
	 * Worked cases: when is_vip is "1", the VIP background is set, the buy button is hidden, and
	 * the expiry text and mark are shown. For any other value, the other background is set, the
	 * buy button is shown, the expiry text is cleared and the mark is hidden.
	 */
	private void updateUserInfo() {
		if (UserManager.userInfo == null) return;

		UserInfo userInfo = UserManager.userInfo;

		Log.e("delteddd", UserManager.userInfo.getNickname());

		// getContext is null once the fragment is detached, for example when a network reply comes
		// back late; only the avatar is skipped, and the text views are still set.
		if (getContext() != null) {
			Glide.with(getContext()).load(userInfo.getAvatar()).apply(new RequestOptions().circleCrop())
					.into(user_icon);
		}

		nickname.setText(userInfo.getNickname());

		if (userInfo.getIs_vip().equals("1")){
			vip_img.setImageResource(R.mipmap.my_fragment_vip_back);
			get_vip_btn.setVisibility(View.GONE);
			vip_time.setVisibility(View.VISIBLE);
			vip_time.setText(userInfo.getVip_time());
			vip_mark.setVisibility(View.VISIBLE);
		}else{
			vip_img.setImageResource(R.mipmap.my_fragment_vip_back_2);
			get_vip_btn.setVisibility(View.VISIBLE);
			vip_time.setText("");
			vip_mark.setVisibility(View.GONE);
		}
	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser){
			Http.get().getSwState("bannerKg", new HttpLibResult<SwState>() {
				@Override
				public void success(SwState state) {
					if (state.getSw_state().equals("1")) {
						BannerAdBuilder.get().load(getContext(), ad_layout);
					}

				}

				@Override
				public void over() {

				}
			});
		}
	}





	@Override
	public void onDestroy() {
		super.onDestroy();
		DataChangeManager.get().unregisterChangCallBack(this);
	}





	@Override
	public void change(int type, Object data) {
		// Only type 1 is handled; other types are ignored here.
		if (type == 1) {
			updateUserInfo();
			checkAboutListData();
		}
	}



	@SingleClick
	@Override
	public void onClick(View v) {
		// The three ids fall through to one branch; goPay is skipped while the fragment has no
		// activity.
		switch (v.getId()) {
			case R.id.get_vip_btn:
			case R.id.vip_layout:
			case R.id.vip_img:
				if (getActivity()!=null)
					PayManager.goPay(getActivity());
		}
	}


}
