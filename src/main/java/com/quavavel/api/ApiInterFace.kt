/*
 * Declares the Retrofit endpoints the app calls on a backend split into registration, user,
 * common-service and bill services. Each method returns an unstarted Call that the caller must
 * enqueue or execute. The call classes in this document reach it through MyApplication.retrofit.
 * Paths are relative and resolve against that Retrofit instance's base URL. Parameters marked Body
 * are sent as the request body through the instance's converter.
 */
package com.quavavel.api

import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.BaseResponse
import com.quavavel.api.model.BillListReq
import com.quavavel.api.model.BillListRes
import com.quavavel.api.model.BillReceiptsReq
import com.quavavel.api.model.BillReceiptsRes
import com.quavavel.api.model.ChangePassReq
import com.quavavel.api.model.GenerateBillPDFReq
import com.quavavel.api.model.GenerateBillPDFRes
import com.quavavel.api.model.InquiryReq
import com.quavavel.api.model.InquiryRes
import com.quavavel.api.model.InquirySubRes
import com.quavavel.api.model.LoginReq
import com.quavavel.api.model.LoginResponse
import com.quavavel.api.model.OTPRes
import com.quavavel.api.model.ProfileReq
import com.quavavel.api.model.ProfileRes
import com.quavavel.api.model.RegisterReq
import com.quavavel.api.model.VerifyOTPReq
import com.quavavel.api.model.WardRes

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiInterFace {

    @POST("Registration.svc/json/UserRegistraion")
    fun userRegistraion(@Body registerReq: RegisterReq): Call<BaseResponse>

    /**
     * Takes the same RegisterReq body as registration, so callers fill only the fields this
     * endpoint reads.
     */
    @POST("Registration.svc/json/ForgotPassword")
    fun forgotPassword(@Body registerReq: RegisterReq): Call<BaseResponse>

    @POST("Users.svc/json/Login")
    fun getLogin(@Body loginReq: LoginReq): Call<LoginResponse>

    /**
     * Shares LoginReq with getLogin and returns the same LoginResponse shape, so one parser serves
     * both.
     */
    @POST("Users.svc/json/GetRefresedLoginData")
    fun getRefresedLoginData(@Body loginReq: LoginReq): Call<LoginResponse>

    /**
     * The mobile number is put into the URL path in place of {MOBILENO}, not into a body; Retrofit
     * URL-encodes path values by default.
     */
    @GET("Users.svc/json/SendOTP/{MOBILENO}")
    fun sendOTP(
        @Path("MOBILENO") mobileNo: String
    ): Call<OTPRes>

    @POST("Users.svc/json/VerifyOTP")
    fun verifyOTP(@Body verifyOTPReq: VerifyOTPReq): Call<BaseResponse>

    @POST("Users.svc/json/UpdateProfile")
    fun getProfileUpdate(@Body profileReq: ProfileReq): Call<ProfileRes>

    /**
     * Takes no parameters and returns the subject list used when an inquiry is composed.
     */
    @GET("CommonServices.svc/json/GetInquirySubjects")
    fun inquirySubjects(): Call<InquirySubRes>

    @GET("CommonServices.svc/json/GetWards")
    fun wards(): Call<WardRes>

    @POST("Users.svc/json/SendInquiry")
    fun sendInquiry(@Body addInquiryReq: AddInquiryReq): Call<InquiryRes>

    @POST("Users.svc/json/ShowInquiryHistory")
    fun showInquiryHistory(@Body inquiryReq: InquiryReq): Call<InquiryRes>

    @POST("Registration.svc/json/ChangePassword")
    fun changePassword(@Body changePassReq: ChangePassReq): Call<BaseResponse>

    @POST("Bill.svc/json/GetBillList")
    fun getBillList(@Body billListReq: BillListReq): Call<BillListRes>

    @POST("Bill.svc/json/GenerateBillPDF")
    fun getGenerateBillPDF(@Body generateBillPDFReq: GenerateBillPDFReq): Call<GenerateBillPDFRes>

    @POST("Bill.svc/json/GetBillReceipts")
    fun getBillReceipts(@Body billReceiptsReq: BillReceiptsReq): Call<BillReceiptsRes>

}
