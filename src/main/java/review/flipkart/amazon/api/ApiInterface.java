/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method returns a Call, which the
 * caller executes or enqueues, and Retrofit converts the response body into the named model type.
 * Form-encoded methods send their @Field values as a URL-encoded body. Multipart methods send
 * RequestBody parts plus file parts. Each {id} placeholder is replaced by the @Path argument, and
 * paths are resolved against the Retrofit base URL.
 */
package review.flipkart.amazon.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import review.flipkart.amazon.model.CreateOrderResponse;
import review.flipkart.amazon.model.DebitResponse;
import review.flipkart.amazon.model.DeleteOrderModel;
import review.flipkart.amazon.model.LatestProductResponse;
import review.flipkart.amazon.model.LoginModel;
import review.flipkart.amazon.model.PaymentHistoryListResponse;
import review.flipkart.amazon.model.Step1ResponseModel;
import review.flipkart.amazon.model.Step2ResponseModel;
import review.flipkart.amazon.model.StepOrderListResponse;
import review.flipkart.amazon.model.filter.FilterResponseModel;

public interface ApiInterface {
    /**
     * The amount travels as a String exactly as given, so its formatting is decided by the caller.
     */
    @FormUrlEncoded
    @POST("debit_amount")
    Call<DebitResponse> debitAmount(
            @Field("user_id") Integer userId,
            @Field("debit_amount") String amount
    );

    @FormUrlEncoded
    @POST("create_order")
    Call<CreateOrderResponse> createOrder(
            @Field("user_id") Integer userId,
            @Field("product_id") String productId,
            @Field("portal") String portal
    );

    /**
     * step1 and step2 post to the same path, and the "step" part tells the server which step is
     * sent. The file part carries its own part name and filename.
     */
    @Multipart
    @POST("complete_step/{id}")
    Call<Step1ResponseModel> step1(
            @Path("id") String id,
            @Part("step") RequestBody step,
            @Part("order_number") RequestBody order_number,
            @Part("amount") RequestBody amount,
            @Part("user_id") RequestBody user_id,
            @Part("reviewer_name") RequestBody reviewer_name,
            @Part MultipartBody.Part file
    );

    /**
     * Sends two file parts alongside the review links, each named by its own MultipartBody.Part.
     */
    @Multipart
    @POST("complete_step/{id}")
    Call<Step2ResponseModel> step2(
            @Path("id") String id,
            @Part("step") RequestBody step,
            @Part("r_link") RequestBody r_link,
            @Part("s_r_link") RequestBody s_r_link,
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2
    );

    /**
     * page selects the result page, and step limits the orders to one stage.
     */
    @FormUrlEncoded
    @POST("get_order")
    Call<StepOrderListResponse> getOrder(
            @Field("page") Integer page,
            @Field("user_id") Integer userId,
            @Field("step") String step
    );

    /**
     * The order id goes in the URL, and the user id goes in the form body.
     */
    @FormUrlEncoded
    @POST("delete_order/{id}")
    Call<DeleteOrderModel> deleteOrder(
            @Path("id") Integer id,
            @Field("user_id") Integer userId
    );

    @FormUrlEncoded
    @POST("get_payment")
    Call<PaymentHistoryListResponse> getPayment(
            @Field("page") Integer page,
            @Field("user_id") Integer userId
    );


    @FormUrlEncoded
    @POST("register_user")
    Call<LoginModel> registerUser(
            @Field("email") String email,
            @Field("gid") String gid
    );

    @FormUrlEncoded
    @POST("latest_products")
    Call<LatestProductResponse> latestProducts(
            @Field("page") Integer page,
            @Field("portal") String portal,
            @Field("category_id") String category,
            @Field("min_price") String min_price,
            @Field("max_price") String max_price
    );

    /**
     * The form-encoded overload updates the profile without an image and uses the same endpoint as
     * the multipart version below.
     */
    @FormUrlEncoded
    @POST("edit_profile/{id}")
    Call<LoginModel> editProfile(
            @Path("id") Integer userId,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("gender") String gender
    );

    /**
     * The multipart overload adds a file part, so each text field must be wrapped in a
     * RequestBody.
     */
    @Multipart
    @POST("edit_profile/{id}")
    Call<LoginModel> editProfile(
            @Path("id") Integer userId,
            @Part("name") RequestBody name,
            @Part("phone") RequestBody phone,
            @Part("gender") RequestBody gender,
            @Part MultipartBody.Part file
    );


    /**
     * The argument is sent under the field name "demo".
     */
    @FormUrlEncoded
    @POST("get_filter")
    Call<FilterResponseModel> getFilter(
            @Field("demo") Integer userId
    );
}
