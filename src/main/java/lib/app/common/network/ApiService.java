/*
 * Declares the shop's HTTP endpoints for Retrofit, with paths relative to BASE_URL. Reads are GETs
 * whose JSON is wrapped in DataResponse so DataCallback can unwrap it. Writes post form fields or
 * multipart parts named in the nested data[Model][field] style. Primitive boolean queries are
 * always sent, as true or false. A method only describes a request: the caller gets a Call and
 * must enqueue or execute it.
 */
package lib.app.common.network;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import xyz.fendetix.zstar.models.api_response_model.BaseResponse;
import xyz.fendetix.zstar.models.api_response_model.DataResponse;
import xyz.fendetix.zstar.models.banner_model.BannerDetails;
import xyz.fendetix.zstar.models.category_model.CategoryDetails;
import xyz.fendetix.zstar.models.device_model.AppSettingsDetails;
import xyz.fendetix.zstar.models.product_model.ProductDetails;
import xyz.fendetix.zstar.models.user_model.UserData;

public interface ApiService {

    /**
     * Settings come back as a single object; the other reads return lists.
     */
    @GET("api/settings")
    Call<DataResponse<AppSettingsDetails>> getAppSettings();

    @GET("api/banners")
    Call<DataResponse<List<BannerDetails>>> getBanners();

    @GET("api/categories")
    Call<DataResponse<List<CategoryDetails>>> getCategories();

    /** Each filter applies when true; id picks one product. */
    @GET("api/products")
    Call<DataResponse<List<ProductDetails>>> getProducts(@Query("on_sale") boolean onSale, @Query("featured") boolean featured,
                                                         @Query("newest") boolean newest, @Query("id") Integer id);

    /**
     * Sends the caller's map as form fields and the items as one string in data[Order][items]. The
     * answer carries only success and message.
     */
    @FormUrlEncoded
    @POST("api/orders")
    Call<BaseResponse> placeOrder(@FieldMap Map<String, String> orderFormData, @Field("data[Order][items]") String orderItems);

    /**
     * Each field is its own RequestBody part, next to the picture part. The answer is parsed
     * straight into UserData, not wrapped in DataResponse.
     */
    @Multipart
    @POST("api/users")
    Call<UserData> signUp(@Part MultipartBody.Part picture, @Part("data[User][name]") RequestBody name,
                          @Part("data[User][phone]") RequestBody phone, @Part("data[User][password]") RequestBody password,
                          @Part("data[User][address]") RequestBody address, @Part("data[User][city]") RequestBody city,
                          @Part("data[User][zip]") RequestBody zip, @Part("data[User][full_name]") RequestBody fullName,
                          @Part("data[User][environment]") RequestBody environment);

    /**
     * Sends the phone and the new password as two form fields; the answer is a plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/users/reset")
    Call<BaseResponse> resetPassword(@Field("data[User][phone]") String phone, @Field("data[User][password]") String password);
}
