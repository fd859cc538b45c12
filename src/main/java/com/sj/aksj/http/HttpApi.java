/*
 * Declares the Retrofit service that HttpLib turns into a working object with retrofit.create.
 * Each method returns a cold RxJava 2 Observable: it sends one HTTP request for each subscription
 * and emits the body parsed into HttpLibResultModel with the typed payload. Methods with a fixed
 * path resolve it against the base URL chosen at setup. Methods taking an @Url argument let the
 * caller give the address for each call. The latitude and longitude search names an absolute URL
 * on another host, which replaces the base URL entirely, but that request still goes through the
 * shared interceptor, which adds every configured header.
 */
package com.sj.aksj.http;

import com.sj.aksj.bean.http.ByScenicListBean;
import com.sj.aksj.bean.http.CityListBean;
import com.sj.aksj.bean.http.CountryCityListBean;
import com.sj.aksj.bean.http.CountryListBean;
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
import com.sj.aksj.http.base.HttpLibResultModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpApi {
    /**
     * There are two createApp overloads; Java picks this GET one, with uid as a query parameter,
     * when the single argument is an int.
     */
    @GET("user/info")
    Observable<HttpLibResultModel<CreateApp>> createApp(
            @Query("uid") int uid
    );

    /**
     * Sends the five values as an application/x-www-form-urlencoded body to the caller's URL; a
     * null argument leaves that field out of the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpLibResultModel<CreateApp>> createApp(
            @Url String url,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("mac") String mac,
            @Field("androidid") String androidid,
            @Field("clueCode") String clueCode
    );

    @FormUrlEncoded
    @POST
    Observable<HttpLibResultModel<CreateApp>> weChatLogin(
            @Url String url,
            @Field("code") String code
    );

    /**
     * The phone number and code go in the query string of a GET rather than in a form body, as
     * weChatLogin and codeLogin send theirs.
     */
    @GET
    Observable<HttpLibResultModel<CreateApp>> loginPhone(
            @Url String url,
            @Query("tel") String tel,
            @Query("code") String code
    );

    /**
     * Carries no parameters, so no form encoding is declared; apart from the URL, the request
     * holds only the headers that HttpLib's interceptor adds, such as uid.
     */
    @POST
    Observable<HttpLibResultModel<CreateApp>> logout(
            @Url String url
    );

    @FormUrlEncoded
    @POST
    Observable<HttpLibResultModel<CreateApp>> codeLogin(
            @Url String url,
            @Field("token") String token
    );

    @GET
    Observable<HttpLibResultModel<PayCheck>> checkPay(
            @Url String url,
            @Query("order_id") String order_id
    );

    @GET
    Observable<HttpLibResultModel<PayPage>> getPayPage(
            @Url String url,
            @Query("location") String location
    );

    @GET
    Observable<HttpLibResultModel<ImageList>> getHomeImgList(
            @Url String url
    );

    @GET
    Observable<HttpLibResultModel<UserInfo>> getUserInfo(
            @Url String url
    );

    @GET
    Observable<HttpLibResultModel<ShareModel>> getShareUrl(
            @Url String url
    );

    @GET
    Observable<HttpLibResultModel<VersionStat>> getServiceId(
            @Url String url
    );

    @GET
    Observable<HttpLibResultModel<WeChatOrder>> getPayMessage(
            @Url String url,
            @Query("pay_id") String pay_id,
            @Query("pay_type") String pay_type,
            @Query("coupon_id") String coupon_id
    );

    @GET
    Observable<HttpLibResultModel<GuideModel>> homeAlert(
            @Url String url,
            @Query("mt") String mt
    );

    @GET
    Observable<HttpLibResultModel<VersionStat>> getVersionStat(
            @Url String url
    );

    /**
     * The switch name is sent under the query key "param".
     */
    @GET
    Observable<HttpLibResultModel<SwState>> getSwState(
            @Url String url,
            @Query("param") String switchName
    );

    /**
     * This overload requests api/city/getscenic and returns VRListBean; the paging values are
     * strings, so mid "5", page "2" and limit "20" give ?mid=5&page=2&limit=20.
     */
    @GET("api/city/getscenic")
    Observable<HttpLibResultModel<VRListBean>> getCityList(@Query("mid") String mid,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit
    );

    @GET("api/city/getcity")
    Observable<HttpLibResultModel<VRFragmentBean>> getCity(@Query("type") String type,
                                                           @Query("page") String page,
                                                           @Query("limit") String limit
    );


    /**
     * The leading slash makes this path resolve from the host root and discard any path in the
     * base URL. With a base path of /app/, this call goes to /api/city/getcountrylist, while the
     * paths without a slash go under /app/api/.
     */
    @GET("/api/city/getcountrylist")
    Observable<HttpLibResultModel<VRHotMark>> getcountrylist(
            @Query("type") String type
    );

    @GET("api/city/hot")
    Observable<HttpLibResultModel<IndexSearchBean>> cityhot(
            @Query("type") String type
    );

    /**
     * Each map entry becomes one query parameter with its value converted to text. A null key or
     * value makes the request fail with IllegalArgumentException instead of being skipped. An
     * empty map sends no query string.
     */
    @GET("api/city/countrylist")
    Observable<HttpLibResultModel<List<CountryListBean>>> countrylist(
            @QueryMap Map<String, Object> options
    );

    @GET("api/city/citylist")
    Observable<HttpLibResultModel<List<CountryCityListBean>>> citylist(
            @QueryMap Map<String, Object> options
    );

    @GET("api/city/sceniclist")
    Observable<HttpLibResultModel<List<ScenicBean>>> sceniclist(
            @QueryMap Map<String, Object> options
    );


    @GET
    Observable<HttpLibResultModel<PhpResult>> getSMSCode(
            @Url String url,
            @Query("tel") String tel
    );

    @GET
    Observable<HttpLibResultModel<UpdateModel>> updateApp(
            @Url String url
    );

    @GET("api/home/getHotScenicList")
    Observable<HttpLibResultModel<List<SearchInfoBean>>> getHotScenicList(
            @QueryMap Map<String, Object> options
    );

    @GET("api/home/seachScenicInfo")
    Observable<HttpLibResultModel<List<SearchInfoBean>>> seachScenicInfo(
            @QueryMap Map<String, Object> options
    );

    @GET("api/home/byHomeStreetScape")
    Observable<HttpLibResultModel<List<SearchJJList>>> getSearchJJList(
            @Query("type") String type
    );

    @GET("api/home/byScenicList")
    Observable<HttpLibResultModel<ByScenicListBean>> byScenicList(
            @QueryMap Map<String, Object> options
    );

    @GET("api/home/bySearchScenic")
    Observable<HttpLibResultModel<ScenicGuoNei>> getGuoNeiPageData(
            @QueryMap Map<String, Object> options
    );

    /**
     * Overloads the three-string getCityList, with a different path and payload; passing a Map
     * selects this one.
     */
    @GET("api/home/getCityList")
    Observable<HttpLibResultModel<List<CityListBean>>> getCityList(
            @QueryMap Map<String, Object> options
    );

    /**
     * Differs from getCityList only in the case of one letter, yet it calls api/city/getcitylist
     * and returns a single CountryCityListBean, where citylist returns a list of them.
     */
    @GET("api/city/getcitylist")
    Observable<HttpLibResultModel<CountryCityListBean>> getCitylist(
            @QueryMap Map<String, Object> options
    );

    @GET("api/home/index")
    Observable<HttpLibResultModel<List<HomeIndexBean>>> homeData(
        @QueryMap Map<String, Object> options
    );

    //搜索经纬度
    @GET("http://api.map.baidu.com/place_abroad/v1/suggestion")
    Observable<HttpLibResultModel<List<SearchJW>>> searchJw(
            @Query("query") String query,
            @Query("region") String region,
            @Query("output") String output,
            @Query("ak") String ak
    );

    //搜索热门城市
    @GET("api/home/byHotCityList")
    Observable<HttpLibResultModel<List<SearchHotCity>>> searchHotCity();


    //意见反馈
    @FormUrlEncoded
    @POST
    Observable<HttpLibResultModel<Object>> feedBack(
            @Url String url,
            @Field("content") String content,
            @Field("contact") String contact
    );
}
