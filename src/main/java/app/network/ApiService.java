/*
 * Declares the HTTP calls as a Retrofit interface, which ApiFactory turns into an implementation.
 * Most methods take the endpoint as an @Url argument, normally a query string from ApiPaths
 * resolved against the base URL. They also send every parameter as a URL query value rather than
 * in a form body, even when the method is POST. Responses are parsed by Gson into the bean types
 * shown.
 */
package app.network;

import com.kyzh.sdk2.beans.AccountLogin;
import com.kyzh.sdk2.beans.Author;
import com.kyzh.sdk2.beans.Code;
import com.kyzh.sdk2.beans.Codes;
import com.kyzh.sdk2.beans.Coupon;
import com.kyzh.sdk2.beans.Gift;
import com.kyzh.sdk2.beans.NewsListItem;
import com.kyzh.sdk2.beans.PayHistory;
import com.kyzh.sdk2.beans.PhoneCode;
import com.kyzh.sdk2.beans.Service;
import com.kyzh.sdk2.beans.UpDataBean;
import com.kyzh.sdk2.beans.Wallet;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @POST("api/login.php")
    Call<Author> login(@Query("author") String author);

    @POST
    Call<Code<String>> postWithToken(@Url String url, @Query("token") String token);

    @POST
    Call<Code<NewsListItem>> getNewsList(@Url String url, @Query("appid") String appid, @Query("p") int p, @Query("token") String token);

    @POST
    Call<Codes<Coupon>> getCoupons(@Url String url, @Query("token") String token, @Query("appid") String appid);

    @POST
    Call<Code<PayHistory>> getPayHistory(@Url String url, @Query("token") String token, @Query("appid") String appid, @Query("p") int p);

    @POST
    Call<Code<String>> postWithId(@Url String url, @Query("token") String token, @Query("id") String id, @Query("appid") String appid);

    @POST
    Call<Code<String>> verifyPhoneCode(@Url String url, @Query("phone") String phone, @Query("phoneCode") String phoneCode, @Query("time") String time, @Query("type") int type, @Query("sign") String sign);

    @POST
    Call<Code<Service>> getService(@Url String url, @Query("token") String token);

    @POST
    Call<Code<String>> bindEmail(@Url String url, @Query("email") String email, @Query("token") String token);

    /**
     * This method and getPhoneCodes use GET; the rest use POST. The method's memberId and
     * versionCode parameters are sent under the query names member_id and version.
     */
    @GET
    Call<UpDataBean> checkUpdate(@Url String url, @Query("appid") String appid, @Query("member_id") String memberId, @Query("version") String versionCode);

    @POST
    Call<Code<String>> postValue(@Url String url, @Query("value") String value);

    @POST
    Call<Code<String>> postTokenId(@Url String url, @Query("token") String token, @Query("id") String id);

    @POST
    Call<Code<AccountLogin>> loginWithValue(@Url String url, @Query("value") String value);

    @POST
    Call<Code<String>> postTokenType(@Url String url, @Query("token") String token, @Query("type") String type);

    @GET
    Call<Codes<PhoneCode>> getPhoneCodes(@Url String url, @Query("token") String token);

    @POST
    Call<Codes<Gift>> getGifts(@Url String url, @Query("appid") String appid, @Query("token") String token);

    @POST
    Call<Code<Wallet>> getWallet(@Url String url, @Query("token") String token, @Query("appid") String appid);

    @POST
    Call<Code<NewsListItem.News>> getNewsDetail(@Url String url, @Query("id") String id, @Query("token") String token);

    @POST
    Call<Code<String>> postValueToken(@Url String url, @Query("value") String value, @Query("token") String token);

}
