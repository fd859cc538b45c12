/*
 * Hosts the main tab layout and runs start-up work from initData. That work initialises the WeChat
 * helper by reflection, schedules an app update check after 2000 ms, caches the image list and
 * tries one automatic login per install. For non-VIP users it also requests a home alert after
 * 1500 ms and shows the result as a GuideDialog3. The activity registers with DataChangeManager in
 * initView and unregisters in onDestroy. Type 4 changes carry a tab index that sets the bar
 * colours and now and then open a search prompt. The back key is handled by a timed counter that
 * sends the user to the home screen with a HOME intent.
 */
package com.sj.aksj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sj.aksj.BuildConfig;
import com.sj.aksj.R;
import com.sj.aksj.base.Super;
import com.sj.aksj.base.activity.BaseActivity;
import com.sj.aksj.bean.http.UpdateModel;
import com.sj.aksj.bean.http.GuideModel;
import com.sj.aksj.bean.http.ImageList;
import com.sj.aksj.http.Http;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.LoginManager;
import com.sj.aksj.manager.UserManager;
import com.sj.aksj.pos.DataChanger.DataChangeCallBack;
import com.sj.aksj.pos.DataChanger.DataChangeManager;
import com.sj.aksj.ui.dialog.GuideDialog3;
import com.sj.aksj.ui.toast.ToastUtils;
import com.sj.aksj.ui.views.mainTab.MainLayout;
import com.sj.aksj.utils.SPUtils;
import com.sj.aksj.utils.StatusBarUtil;

import java.lang.reflect.InvocationTargetException;

public class MainActivity extends BaseActivity implements DataChangeCallBack {
    public MainLayout mainLayout;
    private boolean isUpdate;
    private boolean isUpdateNow;
    GuideDialog3 guideDialog3;
    private Boolean isInstall;
    /**
     * Width in milliseconds of the back-key window: presses closer together than this count as one
     * sequence.
     */
    private long exitTime = 2000;
    /**
     * Time of the last back press that opened a window; 0 means no window is open, so the first
     * press always counts as outside one.
     */
    private long exitTimeMark = 0;
    private int exitEventCount = 0;
    /**
     * Counts type 4 change events over the activity's life and is never reset, so the search
     * prompt fires on every multiple of the configured interval.
     */
    private int indexCheckNumber = 0;


    @Override
    protected int getLayout() {
        setBarColor(Color.parseColor("#000000"),false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Hands this activity to Super before the layout id is returned. Later calls such as
        // Super.init in the update callback are made against the same activity.
        Super.initMainActivity(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        isInstall = SPUtils.getBoolean("isFirstInstallThisApp_Login", true);
        // Paired with the unregister call in onDestroy, so the manager does not keep calling
        // change on a destroyed activity.
        DataChangeManager.get().registerChangCallBack(this);
        mainLayout = findViewById(R.id.mainLayout);
    }

    @Override
    protected void setListener() {
    }

    CountDownTimer start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same soft-input mode is also set in getLayout. Here it is applied before
        // super.onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initData() {

        // Initialise the WeChat helper of the running package by reflection
        String className = Super.getContext().getPackageName() + ".wxapi.WeChat";
        try {
            Class<?> aClass = Class.forName(className);
            // getInstance is invoked with a null receiver, so it must be a static method. Any of
            // the four reflection failures is only printed and start-up carries on without the
            // helper.
            aClass.getMethod("getInstance").invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The update check starts 2000 ms after initData. The callback uses MainActivity.this and
        // findViewById, so it relies on the activity still existing when it fires.
        new Handler().postDelayed(() -> Http.get().updateApp(new HttpLibResult<UpdateModel>() {
            @Override
            public void success(UpdateModel data) {
                try {
                    // The try block also catches a null data object or a failure inside
                    // Super.init, so a bad update response only prints a stack trace.
                    String initResult = Super.init(MainActivity.this, data.getOther_apk(), String.valueOf(BuildConfig.VERSION_CODE), data.getKuu_name());
                    // Only the exact result "1" simulates a click on the main_b view; any other
                    // result, including an empty one, does nothing.
                    if (initResult.equals("1")) {
                        findViewById(R.id.main_b).callOnClick();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void over() {

            }
        }), 2000);

        Http.get().imageList(new HttpLibResult<ImageList>() {
            @Override
            public void success(ImageList imageList) {
                // Stored in a static field on UserManager so other screens can read the list
                // without requesting it again.
                UserManager.imageList = imageList;
            }

            @Override
            public void over() {
            }
        });

        // The flag is written before the login check, so the automatic login is tried at most once
        // while the preference survives, even if the user info does not qualify that time.
        boolean firstLogin = SPUtils.getBoolean("firstLogin",false);
        if(!firstLogin){
            SPUtils.put("firstLogin",true);
            // Needs UserManager.userInfo to be non-null here. Login starts only when both Is_tel
            // and Is_weixin are "1".
            if(UserManager.userInfo.getIs_tel().equals("1")&&UserManager.userInfo.getIs_weixin().equals("1")){
                LoginManager.login(MainActivity.this);
            }
        }
        showGuideDialog();
    }
    final void showGuideDialog() {
        // VIP users ("1") get no guide request at all; userInfo must already be set, or this line
        // throws.
        if (UserManager.userInfo.getIs_vip().equals("1")){
            return;
        }
        new Handler().postDelayed(() -> {
            // The first call reads the stored key, defaulting to "3", and then clears it to an
            // empty string. Later calls send "" unless something else writes the key again.
            String guide = SPUtils.getString("firstInstall_guide_dialog", "3");
            SPUtils.put("firstInstall_guide_dialog", "");
            Http.get().homeAlert(guide,new HttpLibResult<GuideModel>() {
                @Override
                public void success(GuideModel data) {
                    // Click targets: open 1, p 0 and is_pop 1 go to PaySingleActivity when the
                    // title contains "万元", otherwise to PayListActivity with the PayPage. Open 1
                    // and p 0 with any other is_pop give a click that does nothing. Every other
                    // case goes to PaySingleActivity.
                    if (data.getOpen()==1&&data.getP()==0){
                        if (data.getIs_pop()==1){
                            if (data.getTitle().contains("万元")){
                                guideDialog3 = new GuideDialog3(MainActivity.this,view -> startActivity(new Intent(MainActivity.this, PaySingleActivity.class)),guide);
                            }else {
                                Intent intent = new Intent(MainActivity.this, PayListActivity.class);
                                intent.putExtra("PayIntentInfo", data.getPayPage());
                                guideDialog3 = new GuideDialog3(MainActivity.this,view -> startActivity(intent),guide);
                            }
                        }else {
                            guideDialog3 = new GuideDialog3(MainActivity.this,view -> {

                            },guide);
                        }
                    }else
                        guideDialog3 = new GuideDialog3(MainActivity.this,view -> startActivity(new Intent(MainActivity.this, PaySingleActivity.class)),guide);
                }

                @Override
                public void over() {
                    // over shows whatever dialog the field holds. When success did not run, the
                    // field is still null on a first call, so nothing is shown.
                    if (guideDialog3 != null) guideDialog3.show();
                }
            });
        }, 1500);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Only acts when the guide dialog is already on screen on return to the activity; calls
        // its showing method.
        if (guideDialog3!=null&&guideDialog3.isShowing()){
            guideDialog3.showing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeManager.get().unregisterChangCallBack(this);
    }


    @Override
    public void change(int type, Object data) {
        // Only type 4 is handled; every other type is ignored.
        if (type == 4) {
            indexCheckNumber++;
            // Puwdst must parse to a non-zero int, or this throws. For example, "3" opens the
            // search prompt on the 3rd, 6th, 9th, … type 4 event.
            if (indexCheckNumber%Integer.parseInt(UserManager.config.getPuwdst())==0){
                new GuideDialog3(MainActivity.this,view-> startActivity(new Intent(MainActivity.this, SearchActivity.class))).show();
            }
            // The payload must be an Integer tab index, or the cast throws.
            int index = (int) data;
            // Both branches apply the same colours. Index 0 or 2 gets a black bar. Any other index
            // gets a white bar and dark status bar mode on mainWhite.
            if (UserManager.config.getSw().getAbroad_is_show().equals("1")){
                if (index != 0 && index != 2) {
                    setBarColor(Color.parseColor("#FFFFFF"),false);
                    StatusBarUtil.setStatusBarMode(this, true,R.color.mainWhite);
                } else {
                    setBarColor(Color.parseColor("#000000"),false);
                }
            }else {
                if (index != 0 && index != 2) {
                    setBarColor(Color.parseColor("#FFFFFF"),false);
                    StatusBarUtil.setStatusBarMode(this, true,R.color.mainWhite);
                } else {
                    setBarColor(Color.parseColor("#000000"),false);
                }
            }


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Traced from the start (count 0, mark 0): a press more than exitTime after the mark
            // sets count 1 and the mark, sends HOME, then ends with count 0 and the mark at now. A
            // press within exitTime after that resets, counts to 1, sets the mark and shows the
            // toast. A press within exitTime of the toast sends HOME again.
            if (System.currentTimeMillis() - exitTimeMark > exitTime) {
                exitEventCount++;
                exitTimeMark = System.currentTimeMillis();
            }
            if (exitEventCount == 1) {
                if (System.currentTimeMillis() - exitTimeMark < exitTime) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    } catch (Exception e) {
                        // If the HOME intent cannot be started, the key goes to the default
                        // handling instead.
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    exitEventCount = 0;
                    exitTimeMark = 0;
                }
            } else {
                exitEventCount = 0;
                exitTimeMark = 0;
            }
            exitEventCount++;
            if (System.currentTimeMillis() - exitTimeMark > exitTime) {
                exitTimeMark = System.currentTimeMillis();
            } else {
                exitTimeMark = System.currentTimeMillis();
                exitEventCount = 0;
                // Returning false here ends the press without calling super.onKeyDown.
                return false;
            }
            if (exitEventCount == 2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } catch (Exception e) {
                    return super.onKeyDown(keyCode, event);
                }
                exitEventCount = 0;
            } else {
                // Shown when the press opened a new window without reaching the count that sends
                // HOME.
                ToastUtils.show(this, "再按一次退出APP");
            }
            return false;
        } else {
            // Keys other than back keep the default behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }


}
