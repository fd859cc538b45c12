/*
 * Wraps each backend call in an RxJava chain that runs the request on the IO scheduler and
 * delivers the parsed reply to a caller-supplied HttpLibResult on the Android main thread. Every
 * public method takes the same route: cast the inherited httpApi to HttpApi, build the Observable,
 * pick the threads, then subscribe an anonymous HttpLibObserver. That observer's onResult becomes
 * success() and its onOver becomes over(). Some calls build an absolute URL from the "BASE_URL"
 * application meta value plus a path. Others pass only parameters or a body map. Only logout and
 * getSMSCode also forward failures through error(). One overload of createApp stores its reply in
 * UserManager.createApp, shared state that other code can read.
 */
package com.sj.aksj.http;

import com.sj.aksj.base.Super;
import com.sj.aksj.bean.http.ByScenicListBean;
import com.sj.aksj.bean.http.CityListBean;
import com.sj.aksj.bean.http.CountryCityListBean;
import com.sj.aksj.bean.http.CreateApp;
import com.sj.aksj.bean.http.GuideModel;
import com.sj.aksj.bean.http.HomeIndexBean;
import com.sj.aksj.bean.http.ImageList;
import com.sj.aksj.bean.http.IndexSearchBean;
import com.sj.aksj.bean.http.PayCheck;
import com.sj.aksj.bean.http.PayPage;
import com.sj.aksj.bean.http.PhpResult;
import com.sj.aksj.bean.http.ScenicBean;
import com.sj.aksj.bean.http.ScenicGuoNei;
import com.sj.aksj.bean.http.SearchHotCity;
import com.sj.aksj.bean.http.SearchInfoBean;
import com.sj.aksj.bean.http.SearchJJList;
import com.sj.aksj.bean.http.SearchJW;
import com.sj.aksj.bean.http.ShareModel;
import com.sj.aksj.bean.http.SwState;
import com.sj.aksj.bean.http.UpdateModel;
import com.sj.aksj.bean.http.UserInfo;
import com.sj.aksj.bean.http.VRFragmentBean;
import com.sj.aksj.bean.http.VRHotMark;
import com.sj.aksj.bean.http.VRListBean;
import com.sj.aksj.bean.http.VersionStat;
import com.sj.aksj.bean.http.WeChatOrder;
import com.sj.aksj.http.base.HttpLib;
import com.sj.aksj.http.base.HttpLibObserver;
import com.sj.aksj.http.base.HttpLibResult;
import com.sj.aksj.manager.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Http接口数据的获取
 */
public class Http extends HttpLib {
    /**
     * Holds the single shared instance. It stays null until the first call to get() and is never
     * reset in this class.
     */
    private static Http http;
    /**
     * The method is static and synchronized, so it locks on the Http class. Two threads calling it
     * for the first time therefore cannot both see null and build two instances. Every later call
     * returns the instance that was stored first.
     */
    public static synchronized Http get() {
        if (http == null) {
            http = new Http();
        }
        return http;
    }


    /**
     * Sends only appId through HttpApi.createApp(int). The endpoint path is not built here, unlike
     * the six-argument overload below. This overload also does not store the reply in UserManager.
     * The cast of httpApi to HttpApi assumes the field inherited from HttpLib holds an HttpApi;
     * any other type would throw ClassCastException on every call in this class.
     */
    public void createApp(int appId, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).createApp(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    // Runs on the main thread because of
                    // observeOn(AndroidSchedulers.mainThread()). The caller's success() can
                    // therefore touch views directly, with no extra thread switch.
                    @Override
                    protected void onResult(CreateApp createApp) {
                        httpResult.success(createApp);
                    }

                    // Forwards the observer's end-of-call signal to over(). When HttpLibObserver
                    // invokes this, relative to onResult and to failures, is decided in that base
                    // class, not here.
                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Passes the caller's map to HttpApi.homeData unchanged; no keys are added or checked here.
     * The reply is typed as a list of HomeIndexBean. An empty map is still sent as is.
     */
    public void homeData(Map<String, Object> body, HttpLibResult<List<HomeIndexBean>> httpResult) {
        ((HttpApi) httpApi).homeData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<HomeIndexBean>>() {
                    @Override
                    protected void onResult(List<HomeIndexBean> list) {
                        httpResult.success(list);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Delegates to HttpApi.seachScenicInfo, whose name differs from this method's name. Search for
     * that name when tracing the endpoint. The body map is forwarded without changes.
     */
    public void searchData(Map<String, Object> body, HttpLibResult<List<SearchInfoBean>> httpResult) {
        ((HttpApi) httpApi).seachScenicInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<SearchInfoBean>>() {
                    @Override
                    protected void onResult(List<SearchInfoBean> bean) {
                        httpResult.success(bean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Forwards the body map and expects a single ByScenicListBean object, not a list. This differs
     * from the sibling calls above, which return lists.
     */
    public void byScenicList(Map<String, Object> body, HttpLibResult<ByScenicListBean> httpResult) {
        ((HttpApi) httpApi).byScenicList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ByScenicListBean>() {
                    @Override
                    protected void onResult(ByScenicListBean byScenicListBean) {
                        httpResult.success(byScenicListBean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Returns the same element type, SearchInfoBean, as searchData but goes through a different
     * HttpApi method. The two replies can be handled by the same code on the caller's side.
     */
    public void getHotScenicList(Map<String, Object> body, HttpLibResult<List<SearchInfoBean>> httpResult) {
        ((HttpApi) httpApi).getHotScenicList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<SearchInfoBean>>() {
                    @Override
                    protected void onResult(List<SearchInfoBean> searchInfoBeans) {
                        httpResult.success(searchInfoBeans);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes a body map and yields a list of CityListBean. Do not confuse it with the three-string
     * HttpApi.getCityList that getVRList uses; that overload returns a VRListBean instead.
     */
    public void getCityList(Map<String, Object> body, HttpLibResult<List<CityListBean>> httpResult) {
        ((HttpApi) httpApi).getCityList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<CityListBean>>() {
                    @Override
                    protected void onResult(List<CityListBean> cityListBeans) {
                        httpResult.success(cityListBeans);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Registers the app with the server at BASE_URL + "api/user/android_activation". For example,
     * a BASE_URL meta value of "X/" gives "X/api/user/android_activation". The concatenation adds
     * no slash, so the meta value must end with one. The reply is saved into UserManager before
     * the caller is notified.
     */
    public void createApp(String androidId, String appname, String appVersion, String deviceName, String deviceBrand, HttpLibResult<CreateApp> httpResult) {

        // Replaces a null androidId with an empty string, so the request carries an empty value
        // instead of null. The next three checks do the same for appname, appVersion and
        // deviceName.
        if (androidId == null) {
            androidId = "";
        }

        if (appname == null) {
            appname = "";
        }

        if (appVersion == null) {
            appVersion = "";
        }

        if (deviceName == null) {
            deviceName = "";
        }


        ((HttpApi) httpApi).createApp(Super.getApplicationMeta("BASE_URL") + "api/user/android_activation", androidId, appname
                , appVersion, deviceName, deviceBrand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    // The reply arrives on the main thread. The static UserManager.createApp field
                    // is therefore written from the main thread, not from the IO thread.
                    @Override
                    protected void onResult(CreateApp createApp) {

                        // The reply is stored before success() runs. Code inside the caller's
                        // success() that reads UserManager.createApp already sees this new reply
                        // and not an older one.
                        UserManager.createApp = createApp;
                        httpResult.success(createApp);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Sends switchName to BASE_URL + "api/sw/getSwState" and returns a SwState. The name is passed
     * unchanged; a null or empty switchName is not checked here.
     */
    public void getSwState(String switchName, HttpLibResult<SwState> httpResult) {
        ((HttpApi) httpApi).getSwState(Super.getApplicationMeta("BASE_URL") + "api/sw/getSwState", switchName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<SwState>() {
                    @Override
                    protected void onResult(SwState swState) {
                        httpResult.success(swState);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Sends nothing but the full URL BASE_URL + "api/user/getUserInfo". Whatever identifies the
     * user must come from layers below this class, because no token or id is passed at this point.
     */
    public void getUserInfo(HttpLibResult<UserInfo> httpResult) {
        ((HttpApi) httpApi).getUserInfo(Super.getApplicationMeta("BASE_URL") + "api/user/getUserInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<UserInfo>() {
                    @Override
                    protected void onResult(UserInfo userInfo) {
                        httpResult.success(userInfo);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Forwards type as given to HttpApi.cityhot with no URL built here. The reply is a single
     * IndexSearchBean, even though the name suggests a list of cities.
     */
    public void cityhot(String type, HttpLibResult<IndexSearchBean> httpResult) {
        ((HttpApi) httpApi).cityhot(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<IndexSearchBean>() {
                    @Override
                    protected void onResult(IndexSearchBean indexSearchBean) {
                        httpResult.success(indexSearchBean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * location is sent unchanged to "api/azpay/GetPayPage".
     */
    public void getPayPage(String location, HttpLibResult<PayPage> httpResult) {
        ((HttpApi) httpApi).getPayPage(Super.getApplicationMeta("BASE_URL") + "api/azpay/GetPayPage", location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<PayPage>() {
                    // Delivers the PayPage to the caller on the main thread. This observer does
                    // not override onFail, so a failed request does not reach httpResult.error().
                    @Override
                    protected void onResult(PayPage payPage) {
                        httpResult.success(payPage);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Returns a list of CountryCityListBean. getCitylist just below differs only by a capital C
     * and returns one CountryCityListBean instead. Make sure to call the one whose result shape
     * you expect.
     */
    public void citylist(Map<String, Object> body, HttpLibResult<List<CountryCityListBean>> httpResult) {
        ((HttpApi) httpApi).citylist(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<CountryCityListBean>>() {
                    @Override
                    protected void onResult(List<CountryCityListBean> countryCityListBeans) {
                        httpResult.success(countryCityListBeans);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Forwards the body map to HttpApi.getCitylist and expects a single CountryCityListBean object
     * back, not a list.
     */
    public void getCitylist(Map<String, Object> body, HttpLibResult<CountryCityListBean> httpResult) {
        ((HttpApi) httpApi).getCitylist(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CountryCityListBean>() {
                    @Override
                    protected void onResult(CountryCityListBean countryCityListBean) {
                        httpResult.success(countryCityListBean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * payId, payType and couponId are sent in that order to "api/azpay/PayMessage", and the
     * response is read as a WeChatOrder.
     */
    public void getOrder(String payId, String payType, String couponId, HttpLibResult<WeChatOrder> httpResult) {
        ((HttpApi) httpApi).getPayMessage(Super.getApplicationMeta("BASE_URL") + "api/azpay/PayMessage", payId, payType, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<WeChatOrder>() {
                    // Hands the WeChatOrder to success() on the main thread. Nothing else happens
                    // here; any step that uses the order must happen in the caller's callback.
                    @Override
                    protected void onResult(WeChatOrder weChatOrder) {
                        httpResult.success(weChatOrder);
                    }


                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }




    /**
     * Forwards the body map to HttpApi.sceniclist. It expects a list of ScenicBean, not the
     * ScenicGuoNei wrapper that getGuoNeiPageData returns.
     */
    public void sceniclist(Map<String, Object> body, HttpLibResult<List<ScenicBean>> httpResult) {
        ((HttpApi) httpApi).sceniclist(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<ScenicBean>>() {
                    @Override
                    protected void onResult(List<ScenicBean> scenicBeans) {
                        httpResult.success(scenicBeans);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Sends code to BASE_URL + "api/user/WxSignIn" and returns a CreateApp. Unlike the
     * six-argument createApp, this reply is not written to UserManager.createApp. Any update to
     * login state is left to the caller.
     */
    public void weChatLogin(String code, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).weChatLogin(Super.getApplicationMeta("BASE_URL") + "api/user/WxSignIn", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp createApp) {
                        httpResult.success(createApp);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Calls BASE_URL + "api/user/LogOut". Along with getSMSCode, this is one of only two methods
     * in the class that override onFail. So a failed logout reaches the caller as error(code, msg)
     * as well as over().
     */
    public void logout(HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).logout(Super.getApplicationMeta("BASE_URL") + "api/user/LogOut")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp createApp) {
                        httpResult.success(createApp);
                    }

                    // Forwards the failure code and message text to the caller without change.
                    // Both are strings, so a numeric code arrives as text.
                    @Override
                    protected void onFail(String code, String msg) {
                        httpResult.error(code, msg);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Calls BASE_URL + "api/user/GetFxLink" with no parameters and returns a ShareModel. The path
     * name differs from the method name; search for the path when tracing the endpoint.
     */
    public void getShareUrl(HttpLibResult<ShareModel> httpResult) {
        ((HttpApi) httpApi).getShareUrl(Super.getApplicationMeta("BASE_URL") + "api/user/GetFxLink")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ShareModel>() {
                    @Override
                    protected void onResult(ShareModel shareModel) {
                        httpResult.success(shareModel);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Calls BASE_URL + "api/sw/getIsNew" with no parameters. The UpdateModel reply is passed
     * through; whether an update is needed is decided by the caller from that model.
     */
    public void updateApp(HttpLibResult<UpdateModel> httpResult) {
        ((HttpApi) httpApi).updateApp(Super.getApplicationMeta("BASE_URL") + "api/sw/getIsNew")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<UpdateModel>() {
                    @Override
                    protected void onResult(UpdateModel updateModel) {
                        httpResult.success(updateModel);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Calls BASE_URL + "api/sw/GetVersionStat" and returns a VersionStat. The same type is reused
     * by getServiceId for a different endpoint.
     */
    public void getVersionStat(HttpLibResult<VersionStat> httpResult) {
        ((HttpApi) httpApi).getVersionStat(Super.getApplicationMeta("BASE_URL") + "api/sw/GetVersionStat")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VersionStat>() {
                    @Override
                    protected void onResult(VersionStat versionStat) {

                        httpResult.success(versionStat);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Reads BASE_URL + "api/user/service" into VersionStat, the same type getVersionStat uses.
     * Callers must know which of the two endpoints filled a given VersionStat.
     */
    public void getServiceId(HttpLibResult<VersionStat> httpResult) {
        ((HttpApi) httpApi).getServiceId(Super.getApplicationMeta("BASE_URL") + "api/user/service")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VersionStat>() {
                    @Override
                    protected void onResult(VersionStat versionStat) {

                        httpResult.success(versionStat);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * type is forwarded unchanged; no BASE_URL is built, unlike homeAlert.
     */
    public void getcountrylist(String type, HttpLibResult<VRHotMark> httpResult) {
        ((HttpApi) httpApi).getcountrylist(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VRHotMark>() {
                    // Passes the VRHotMark reply to success() unchanged on the main thread. No
                    // failure callback is forwarded for this call.
                    @Override
                    protected void onResult(VRHotMark vrHotMark) {

                        httpResult.success(vrHotMark);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * The method name, HttpApi.getHomeImgList and the path "api/user/getHome" all differ. Any of
     * the three may come up when tracing this call. The reply is read as an ImageList.
     */
    public void imageList(HttpLibResult<ImageList> httpResult) {
        ((HttpApi) httpApi).getHomeImgList(Super.getApplicationMeta("BASE_URL") + "api/user/getHome")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ImageList>() {
                    @Override
                    protected void onResult(ImageList imageList) {
                        httpResult.success(imageList);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * guideType is sent to "api/user/homeAlert" and the reply is read as a GuideModel.
     */
    public void homeAlert(String guideType, HttpLibResult<GuideModel> httpResult) {
        ((HttpApi) httpApi).homeAlert(Super.getApplicationMeta("BASE_URL") + "api/user/homeAlert", guideType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<GuideModel>() {
                    // Passes the GuideModel to the caller on the main thread. This class adds no
                    // check on guideType and does not cache the reply.
                    @Override
                    protected void onResult(GuideModel guideModel) {

                        httpResult.success(guideModel);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Page number, page size and country code are all passed as strings to HttpApi.getCity. For
     * example, the second page of 20 items is sent as "2" and "20". Nothing here checks that these
     * strings are numbers or in range.
     */
    public void getVRCity(String pageNum, String pageSize, String countryCode, HttpLibResult<VRFragmentBean> httpResult) {
        ((HttpApi) httpApi).getCity(pageNum, pageSize, countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VRFragmentBean>() {
                    @Override
                    protected void onResult(VRFragmentBean vrFragmentBean) {
                        httpResult.success(vrFragmentBean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Uses the three-string HttpApi.getCityList, filtering by cityName, and returns a VRListBean.
     * Its paging arguments are strings, the same as in getVRCity.
     */
    public void getVRList(String pageNum, String pageSize, String cityName, HttpLibResult<VRListBean> httpResult) {
        ((HttpApi) httpApi).getCityList(pageNum, pageSize, cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<VRListBean>() {
                    @Override
                    protected void onResult(VRListBean vrListBean) {
                        httpResult.success(vrListBean);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }



    /**
     * Sends ordernumber to BASE_URL + "api/azpay/payCheck" and returns a PayCheck. Failures are
     * not forwarded to error(), so the caller only sees over() when no result arrives.
     */
    public void checkPay(String ordernumber, HttpLibResult<PayCheck> httpResult) {
        ((HttpApi) httpApi).checkPay(Super.getApplicationMeta("BASE_URL") + "api/azpay/payCheck", ordernumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<PayCheck>() {
                    @Override
                    protected void onResult(PayCheck payCheck) {
                        httpResult.success(payCheck);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Forwards type unchanged to HttpApi.getSearchJJList and expects a list of SearchJJList. No
     * base URL is built here.
     */
    public void getSearchJJList(String type, HttpLibResult<List<SearchJJList>> httpResult) {
        ((HttpApi) httpApi).getSearchJJList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<SearchJJList>>() {
                    @Override
                    protected void onResult(List<SearchJJList> list) {
                        httpResult.success(list);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Sends the caller's query q together with three fixed string literals to HttpApi.searchJw.
     * Changing the region, format or key means editing those literals here. The reply is parsed as
     * a list of SearchJW.
     */
    public void getSearchJw(String q, HttpLibResult<List<SearchJW>> httpResult) {
        ((HttpApi) httpApi).searchJw(q, "全球", "json", "YOUR_MAP_API_KEY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<SearchJW>>() {
                    @Override
                    protected void onResult(List<SearchJW> list) {
                        httpResult.success(list);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Requests a code for phone from BASE_URL + "api/user/getCode". The phone value is not
     * validated here. The reply is a PhpResult.
     */
    public void getSMSCode(String phone, HttpLibResult<PhpResult> httpResult) {
        ((HttpApi) httpApi).getSMSCode(Super.getApplicationMeta("BASE_URL") + "api/user/getCode", phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<PhpResult>() {
                    @Override
                    protected void onResult(PhpResult result) {
                        httpResult.success(result);
                    }

                    // Failures are forwarded so the caller can show the server's message. The code
                    // and msg strings are passed through unchanged.
                    @Override
                    protected void onFail(String code, String msg) {
                        httpResult.error(code, msg);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Sends tel and the received code to BASE_URL + "api/user/TelLogin". The resulting CreateApp
     * goes only to the caller and is not stored in UserManager.
     */
    public void loginPhone(String tel, String code, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).loginPhone(Super.getApplicationMeta("BASE_URL") + "api/user/TelLogin", tel, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp createApp) {
                        httpResult.success(createApp);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Sends hostToken to BASE_URL + "api/user/OneKeyTelLogin" and returns a CreateApp. Like
     * loginPhone and weChatLogin, the reply is not stored in UserManager.
     */
    public void codeLogin(String hostToken, HttpLibResult<CreateApp> httpResult) {
        ((HttpApi) httpApi).codeLogin(Super.getApplicationMeta("BASE_URL") + "api/user/OneKeyTelLogin", hostToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp createApp) {
                        httpResult.success(createApp);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Takes no request parameters and builds no URL. It calls HttpApi.searchHotCity() and expects
     * a list of SearchHotCity.
     */
    public void searchHotCity( HttpLibResult<List<SearchHotCity>> httpResult) {

        ((HttpApi) httpApi).searchHotCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<List<SearchHotCity>>() {
                    @Override
                    protected void onResult(List<SearchHotCity> searchHotCities) {
                        httpResult.success(searchHotCities);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Forwards the body map unchanged and expects one ScenicGuoNei object. This differs from
     * sceniclist, which returns a plain list of ScenicBean.
     */
    public void getGuoNeiPageData(Map<String, Object> body, HttpLibResult<ScenicGuoNei> httpResult) {

        ((HttpApi) httpApi).getGuoNeiPageData(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<ScenicGuoNei>() {
                    @Override
                    protected void onResult(ScenicGuoNei scenicGuoNei) {
                        httpResult.success(scenicGuoNei);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Sends the feedback text and the contact to "api/user/feedback"; the reply data is not used.
     */
    public void feedBack(String content, String contact, HttpLibResult<Object> httpResult) {
        ((HttpApi) httpApi).feedBack(Super.getApplicationMeta("BASE_URL") + "api/user/feedback", content, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpLibObserver<Object>() {
                    // The reply is typed only as Object. The caller receives whatever the
                    // converter produced, with no cast or check in this class.
                    @Override
                    protected void onResult(Object data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }
}
