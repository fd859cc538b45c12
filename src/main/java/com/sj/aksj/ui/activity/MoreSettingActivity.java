/*
 * Builds the settings list and acts on a tapped entry by matching its title text. The list depends
 * on UserManager.userInfo: without it only the four basic entries appear. With it, the two logout
 * entries are added when either is_weixin or is_tel is "2". Document entries open WebActivity with
 * a URL read from application metadata, and feedback opens FeedBackActivity. Contact service is
 * only for VIPs and fetches the service details first. Logout runs a request chain that swaps the
 * uid, fetches the user again, notifies listeners with type 1 and rebuilds this list.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sj.aksj.R;
import com.sj.aksj.adapter.MyAboutAdapter;
import com.sj.aksj.adapter.MyAboutAdapter.MyAboutItem;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.http.VersionStat;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.http.base.HttpManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.LoadingDialog;
import com.sj.aksj.ui.dialog.ServiceDialog;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.utils.SPUtils;
import com.sj.aksj.utils.StatusBarUtil;
import com.sj.aksj.wxapi.WeChat;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class MoreSettingActivity extends BaseActivity {
    int _talking_data_codeless_plugin_modified;
    private MyAboutAdapter myAboutAdapter;
    private RecyclerView about_list;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayout() {
        setBarColor(Color.TRANSPARENT,false);
        StatusBarUtil.setStatusBarMode(this, true,R.color.black);
        return R.layout.activity_more_setting;
    }

    @Override
    protected void initView() {
        // Only the list view is looked up here; the adapter is created in initData, which runs the
        // first list build.
        about_list = findViewById(R.id.about_list);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        myAboutAdapter = new MyAboutAdapter(R.layout.item__my_about_list);
        about_list.setLayoutManager(new LinearLayoutManager(this));
        about_list.setAdapter(myAboutAdapter);
        about_list.setFocusable(false);
        // The list sits inside scrolling content: a fixed size and no nested scrolling let the
        // outer container do the scrolling.
        about_list.setHasFixedSize(true);
        about_list.setNestedScrollingEnabled(false);
        checkAboutListData();

    }

    @Override
    protected void setListener() {
        // Clicks are matched by title text, so titles added in checkAboutListData must equal the
        // case labels in eventToAboutList character for character.
        myAboutAdapter.setOnItemClickListener((adapter, view, position) -> eventToAboutList((MyAboutItem) adapter.getData().get(position)));
        findViewById(R.id.back_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> finish()));
    }

    private void checkAboutListData() {

        List<MyAboutItem> list = new ArrayList<>();
        // A null userInfo, such as before any user fetch, gives only the four basic entries and no
        // logout options.
        if (UserManager.userInfo != null) {
            UserInfo userInfo = UserManager.userInfo;
            list.add(new MyAboutItem(R.mipmap.my_list_icon_service, "联系客服"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_feedback, "问题反馈"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_sc, "服务协议"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_sa, "隐私政策"));
            // The logout pair appears when either Is_weixin or Is_tel is "2"; both values must be
            // non-null here.
            if (userInfo.getIs_weixin().equals("2")||userInfo.getIs_tel().equals("2")){
                list.add(new MyAboutItem(R.mipmap.unlogin_img, "注销登录"));
                list.add(new MyAboutItem(R.mipmap.my_list_icon_exit, "退出登录"));
            }
        } else {
            list.add(new MyAboutItem(R.mipmap.my_list_icon_service, "联系客服"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_feedback, "问题反馈"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_sc, "服务协议"));
            list.add(new MyAboutItem(R.mipmap.my_list_icon_sa, "隐私政策"));

        }
        // Guards a call made before initData has created the adapter. After that, setNewData
        // replaces the whole list.
        if (myAboutAdapter != null) {
            myAboutAdapter.setNewData(list);
        }
    }

    private void eventToAboutList(MyAboutItem item) {
        // Titles that match no case, or entries that are never added, fall through and do nothing.
        switch (item.title) {
            case "服务协议":
                // The URL is read from the application metadata key FU_WU_URL each time the entry
                // is tapped.
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "服务协议").putExtra("url", Super.getApplicationMeta("FU_WU_URL")));
                break;

            case "隐私政策":
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "隐私政策").putExtra("url", Super.getApplicationMeta("YIN_SI_URL")));
                break;

            case "联系客服":
                // A null user counts as non-VIP: it gets the toast and no request is sent.
                if (UserManager.userInfo == null || !UserManager.userInfo.getIs_vip().equals("1")) {
                    ToastUtils.show(this, "会员专属特权");
                    return;
                }
                Http.get().getServiceId(new HttpLibResult<VersionStat>() {
                    @Override
                    public void success(VersionStat data) {
                        // The whole response replaces the shared config object before the dialog
                        // opens, so other screens see the newly fetched values.
                        UserManager.config = data;
                        new ServiceDialog(MoreSettingActivity.this, data.getService()).show();
                    }

                    @Override
                    public void over() {

                    }
                });

                break;
            case "问题反馈":
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case "推荐有礼":
                WeChat.getInstance().sendToShare("");
                break;
            // Both entries send the same logout request; only the toast differs, chosen by "注销" in
            // the title. The uid returned by the server is saved and put into the request header
            // before the user info is fetched again, so that fetch already goes out under the new
            // uid. loadingDialog is dismissed when that fetch is over, or when the logout fails.
            case "退出登录":
            case "注销登录":
                loadingDialog.show();
                Http.get().logout(new HttpLibResult<CreateApp>() {
                    @Override
                    public void success(CreateApp data) {
                        if (item.title.contains("注销")) {
                            ToastUtils.show(MoreSettingActivity.this, "注销成功");

                        } else {
                            ToastUtils.show(MoreSettingActivity.this, "退出成功");
                        }
                        // Marks the session as logged out before the uid is swapped.
                        SPUtils.put("isLogin", false);
                        String uid = data.getUid();
                        SPUtils.put("uid", uid);
                        // Updating the header here is what makes the getUserInfo call below go out
                        // under the new uid.
                        HttpManager.get().updateHeader("uid", uid);
                        Http.get().getUserInfo(new HttpLibResult<UserInfo>() {
                            @Override
                            public void success(UserInfo userInfo) {
                                loadingDialog.dismiss();
                                UserManager.userInfo = userInfo;
                                // Type 1 tells registered screens that the user info has changed.
                                // The list is rebuilt afterwards, so the logout entries drop out
                                // if the new user no longer has a "2" flag.
                                DataChangeManager.get().change(1,"");
                                checkAboutListData();
                            }

                            @Override
                            public void over() {
                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void error(String code, String msg) {
                        // The base error handling runs first; the loading dialog is then closed,
                        // because the user info fetch that would close it never starts.
                        super.error(code, msg);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }

}
