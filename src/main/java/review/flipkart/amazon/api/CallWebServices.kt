/*
 * Wraps each backend endpoint of RestClient in a static function that builds a Retrofit call,
 * fills in the user id or filter values from AppPreferences, and runs the call asynchronously with
 * enqueue. Every callback has the same three outcomes. A successful HTTP response passes the
 * parsed body to WsListener.onResponseSuccess. A non-success status passes its code and message to
 * notifyResponseFailed. A transport failure goes through retrofitError, which reports code 0. The
 * listener gets both the call and the body typed as Any, so one listener used for several requests
 * must tell them apart by type.
 */
package review.flipkart.amazon.api

import android.app.Activity
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import review.flipkart.amazon.model.CreateOrderResponse
import review.flipkart.amazon.model.DebitResponse
import review.flipkart.amazon.model.DeleteOrderModel
import review.flipkart.amazon.model.LatestProductResponse
import review.flipkart.amazon.model.LoginModel
import review.flipkart.amazon.model.PaymentHistoryListResponse
import review.flipkart.amazon.model.Step1ResponseModel
import review.flipkart.amazon.model.Step2ResponseModel
import review.flipkart.amazon.model.StepOrderListResponse
import review.flipkart.amazon.model.filter.FilterResponseModel
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil

/**
 * Holds no state of its own; all work is in the companion object, so callers use these functions
 * as CallWebServices.dologin(...) without an instance.
 */
class CallWebServices {

    companion object {

        /**
         * Registers or logs in the user by sending the email and the gid string; on success the
         * listener receives a LoginModel.
         */
        fun dologin(email: String, gid: String, listener: WsListener) {
            val call = RestClient.get().registerUser(email, gid)
            call.enqueue(object : Callback<LoginModel> {
                override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>?) {
                    // isSuccessful covers only 2xx statuses. For example, a 401 reply takes the
                    // else branch and reports errorCode 401 together with the server's status
                    // message.
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<LoginModel>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Updates the profile through one of two editProfile overloads: a multipart one whose text
         * fields are wrapped by AppUtil.requestCustom and that carries an image part, and a plain
         * one with raw strings and no image.
         */
        fun editProfile(name: String, phone: String, gender: String, imagePath: String, isLoginScreen: Boolean, listener: WsListener, activity: Activity) {
            val call: Call<LoginModel?>
            // On the login screen the image part is always built from imagePath, whether or not
            // the path is empty.
            if (isLoginScreen) {
                val fileToUpload: MultipartBody.Part = AppUtil.getProfileImage(activity, imagePath)
                call = RestClient.get().editProfile(AppPreferences.getUserId(),
                        AppUtil.requestCustom(name), AppUtil.requestCustom(phone), AppUtil.requestCustom(gender), fileToUpload)
            } else {
                // Elsewhere an image is uploaded only when a path was given; an empty path sends
                // just name, phone and gender through the plain overload, leaving the picture out
                // of the request.
                if (imagePath.isNotEmpty()) {
                    val fileToUpload: MultipartBody.Part = AppUtil.getProfileImage(activity, imagePath)
                    call = RestClient.get().editProfile(AppPreferences.getUserId(),
                            AppUtil.requestCustom(name), AppUtil.requestCustom(phone), AppUtil.requestCustom(gender), fileToUpload)
                } else {
                    call = RestClient.get().editProfile(AppPreferences.getUserId(), name, phone, gender)
                }
            }

            call.enqueue(object : Callback<LoginModel?> {
                override fun onResponse(call: Call<LoginModel?>, response: Response<LoginModel?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<LoginModel?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Deletes the order with the given id; the current user id from preferences is sent with
         * it.
         */
        fun deleteOrder(orderID: Int, listener: WsListener) {
            val call = RestClient.get().deleteOrder(orderID, AppPreferences.getUserId())
            call.enqueue(object : Callback<DeleteOrderModel?> {
                override fun onResponse(call: Call<DeleteOrderModel?>, response: Response<DeleteOrderModel?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<DeleteOrderModel?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Requests one page of the latest products, filtered by brand, category and price range.
         */
        fun latestProducts(page: Int, listener: WsListener) {
            // The four filter values are read from preferences at the moment of the call, so a
            // filter saved before calling applies to this page and to every later page.
            val brand: String = AppPreferences.getFilterBrand()
            val category: String = AppPreferences.getFilterCategory()
            val minPrice: String = AppPreferences.getMinPrice()
            val maxPrice: String = AppPreferences.getMaxPrice()
            val call = RestClient.get().latestProducts(page, brand, category, minPrice, maxPrice)
            call.enqueue(object : Callback<LatestProductResponse?> {

                override fun onResponse(call: Call<LatestProductResponse?>, response: Response<LatestProductResponse?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }


                override fun onFailure(call: Call<LatestProductResponse?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Fetches one page of the user's orders; step is passed through as a string to choose
         * which order stage the server lists.
         */
        fun getOrder(step: String, page: Int, listener: WsListener) {
            val order = RestClient.get().getOrder(page, AppPreferences.getUserId(), step)
            order.enqueue(object : Callback<StepOrderListResponse?> {
                override fun onResponse(call: Call<StepOrderListResponse?>, response: Response<StepOrderListResponse?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<StepOrderListResponse?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Fetches one page of the current user's payment history.
         */
        fun getPayment(page: Int, listener: WsListener) {
            val payment = RestClient.get().getPayment(page, AppPreferences.getUserId())
            payment.enqueue(object : Callback<PaymentHistoryListResponse?> {
                override fun onResponse(call: Call<PaymentHistoryListResponse?>, response: Response<PaymentHistoryListResponse?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<PaymentHistoryListResponse?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Asks the server to debit the given amount for the current user; the amount is sent as
         * the caller's string, unchanged.
         */
        fun debitAmount(amount: String, listener: WsListener) {
            val call = RestClient.get().debitAmount(AppPreferences.getUserId(), amount)
            call.enqueue(object : Callback<DebitResponse?> {
                override fun onResponse(call: Call<DebitResponse?>, response: Response<DebitResponse?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<DebitResponse?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Creates an order for the current user from a product id and a portal name; on success
         * the listener receives a CreateOrderResponse.
         */
        fun createOrder(product_id: String, portal: String, listener: WsListener) {
            val call = RestClient.get().createOrder(AppPreferences.getUserId(), product_id, portal)
            call.enqueue(object : Callback<CreateOrderResponse?> {
                override fun onResponse(call: Call<CreateOrderResponse?>, response: Response<CreateOrderResponse?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<CreateOrderResponse?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Shared failure path for requests that never produced an HTTP response, such as network
         * errors. It reports code 0, which no HTTP status uses, so listeners can tell these
         * failures apart from server replies.
         */
        fun retrofitError(t: Throwable, listener: WsListener?) {
            // When listener is null the whole block is skipped, so the stack trace is not printed
            // either.
            listener?.run {
                // localizedMessage may be null; the throwable's toString is used instead so the
                // listener always gets a non-null message.
                listener.notifyResponseFailed(0, t.localizedMessage ?: t.toString())
                t.printStackTrace()
            }
        }

        /**
         * Submits the first step of an order as a multipart request. The text fields are wrapped
         * by AppUtil.requestCustom, and body is a file part the caller has already built.
         */
        fun doStep1(orderId: String, order_number: String, amount: String, name: String, body: MultipartBody.Part, listener: WsListener) {
            val call = RestClient.get().step1(orderId,
                    AppUtil.requestCustom("1"),
                    AppUtil.requestCustom(order_number),
                    AppUtil.requestCustom(amount), AppUtil.requestCustom(AppPreferences.getUserId().toString() + ""),
                    AppUtil.requestCustom(name),
                    body)
            call.enqueue(object : Callback<Step1ResponseModel?> {
                override fun onResponse(call: Call<Step1ResponseModel?>, response: Response<Step1ResponseModel?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<Step1ResponseModel?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Submits the second step of an order: two link strings, the user id and two caller-built
         * file parts, body1 and body2, sent in that order after the step marker.
         */
        fun doStep2(orderId: String, r_link: String, s_r_link: String, body1: MultipartBody.Part, body2: MultipartBody.Part, listener: WsListener) {
            val call = RestClient.get().step2(orderId,
                    AppUtil.requestCustom("2"),
                    AppUtil.requestCustom(r_link),
                    AppUtil.requestCustom(s_r_link),
                    AppUtil.requestCustom(AppPreferences.getUserId().toString() + ""),
                    body1, body2)
            call.enqueue(object : Callback<Step2ResponseModel?> {
                override fun onResponse(call: Call<Step2ResponseModel?>, response: Response<Step2ResponseModel?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<Step2ResponseModel?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }

        /**
         * Loads the options for the product filter; the argument is always the fixed value 1.
         */
        fun getFilter(listener: WsListener) {
            val filter = RestClient.get().getFilter(1)
            filter.enqueue(object : Callback<FilterResponseModel?> {
                override fun onResponse(call: Call<FilterResponseModel?>, response: Response<FilterResponseModel?>?) {
                    if (response != null && response.isSuccessful) {
                        listener.onResponseSuccess(call, response.body()!!)
                    } else {
                        listener.notifyResponseFailed(response!!.code(), response.message())
                    }
                }

                override fun onFailure(call: Call<FilterResponseModel?>?, t: Throwable) {
                    retrofitError(t, listener)
                }
            })
        }
    }


    /**
     * Callback contract shared by every request in this class. A request reports its result
     * through one of these two methods.
     */
    interface WsListener {
        /**
         * call is the Retrofit Call that finished and response is its parsed body. Implementers
         * cast both to the expected model type, for example LoginModel after dologin.
         */
        fun onResponseSuccess(call: Any, response: Any)
        /**
         * errorCode is the HTTP status for a server reply, or 0 for a transport failure reported
         * by retrofitError.
         */
        fun notifyResponseFailed(errorCode: Int, message: String)
    }


}
