/*
 * Declares the backend's endpoints as a Retrofit interface of suspend functions, each decoding its
 * JSON through one shared Moshi instance. The create helper adds an interceptor that reads the
 * session store on every request, so signing in or out changes the header without rebuilding the
 * client. Failed calls surface as exceptions, and apiMessage turns them into the one-line banner
 * text, reading the error body with the same Moshi instance.
 */
package com.belrira.kermits

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The POS backend. Every answer but the catalog, slots and code responses sits under "data".
 */
interface KermitsApi {
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): Envelope<Session>

    @POST("auth/logout")
    suspend fun logout(): Message

    @GET("auth/recaptcha")
    suspend fun recaptchaConfig(): RecaptchaConfigResponse

    @POST("auth/register/code")
    suspend fun sendCode(@Body body: SendCodeRequest): SendCodeResponse

    @POST("auth/register/verify")
    suspend fun verifyCode(@Body body: VerifyCodeRequest): VerifyCodeResponse

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequest): Envelope<Session>

    @POST("auth/password/forgot")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): ForgotPasswordResponse

    @POST("auth/password/reset")
    suspend fun resetPassword(@Body body: ResetPasswordRequest): Message

    @GET("me")
    suspend fun profile(): Envelope<Customer>

    @PUT("me")
    suspend fun updateProfile(@Body body: UpdateProfileRequest): Envelope<Customer>

    @POST("me/password/code")
    suspend fun passwordCode(): Message

    @PUT("me/password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): Message

    @GET("catalog")
    suspend fun products(): CatalogResponse

    @GET("orders")
    suspend fun orders(): Envelope<List<Order>>

    @GET("orders/{id}")
    suspend fun order(@Path("id") id: Int): Envelope<Order>

    @Multipart
    @POST("orders")
    suspend fun placeOrder(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part proof: MultipartBody.Part?,
    ): Envelope<Order>

    @POST("orders/{id}/paymongo")
    suspend fun payMongoCheckout(@Path("id") id: Int): Envelope<PayMongoCheckoutData>

    @GET("reservations")
    suspend fun reservations(): Envelope<List<Reservation>>

    @GET("reservations/slots")
    suspend fun reservationSlots(@Query("date") date: String): ReservationSlotsResponse

    @GET("reservations/{id}")
    suspend fun reservation(@Path("id") id: Int): Envelope<Reservation>

    @Multipart
    @POST("reservations/exclusive")
    suspend fun bookExclusive(
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part proof: MultipartBody.Part?,
    ): Envelope<Reservation>

    companion object {
        // KotlinJsonAdapterFactory uses reflection so that Kotlin classes with default values
        // decode; apiMessage uses this instance too.
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        /** Builds the API for [baseUrl]; each call carries the signed-in customer's token. */
        fun create(baseUrl: String, store: SessionStore): KermitsApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val token = store.token
                // Without a token, the request goes out unchanged.
                chain.proceed(
                    if (token == null) chain.request()
                    else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                )
            }.build())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(KermitsApi::class.java)
    }
}

/**
 * message defaults to null when the body has none.
 */
data class Envelope<T>(val data: T, val message: String? = null)

data class Message(val message: String? = null)

data class LoginRequest(val email: String, val password: String)

data class Customer(
    val id: Int,
    val name: String,
    val email: String,
    val phone: String? = null,
    val address: String? = null,
)

data class Session(val token: String, val customer: Customer)

/**
 * The one line the error banner shows for a failed call: the backend's message, else its first
 * field error, with when to try again.
 */
fun Throwable.apiMessage(): String {
    /**
     * Only an HTTP error carries a body to read, and a body that does not parse as the error shape
     * becomes null and is ignored.
     */
    val error = (this as? HttpException)?.response()?.errorBody()?.string()?.let {
        runCatching { ApiErrorJsonAdapter(KermitsApi.moshi).fromJson(it) }.getOrNull()
    }
    /**
     * The order of preference is the backend's message, then the first error of the first field,
     * then the exception's own message, then the fixed fallback, so an IOException shows its own
     * message.
     */
    val text = error?.message ?: error?.errors?.values?.firstOrNull()?.firstOrNull()
        ?: message ?: "Something went wrong."
    /**
     * With message "Too many attempts." and retry_after 30, the result is "Too many attempts. Try
     * again in 30 seconds."
     */
    return error?.retry_after?.let { "$text Try again in $it seconds." } ?: text
}
