/*
 * Holds the web service base address and the endpoint paths, relative to it, for calls on wards,
 * login, OTP, passwords, inquiries, bills, receipts, registration and profile updates.
 */
package com.quavavel.helper

object ApiConstants {

    val BASE_URL: String = "https://ws.utility-portal.example/Services/"
    const val Wards: String = "CommonServices.svc/json/GetWards"
    const val Login: String = "Users.svc/json/Login"
    const val ForgotPassword: String = "Registration.svc/json/ForgotPassword"
    /**
     * {MOBILENO} is a placeholder that must be replaced with the mobile number before the request
     * is sent.
     */
    const val SendOTP: String = "Users.svc/json/SendOTP/{MOBILENO}"
    const val VerifyOTP: String = "Users.svc/json/VerifyOTP"
    const val ChangePassword: String = "Registration.svc/json/ChangePassword"
    const val GetInquirySubjects: String = "CommonServices.svc/json/GetInquirySubjects"
    const val SendInquiry: String = "Users.svc/json/SendInquiry"
    const val ShowInquiryHistory: String = "Users.svc/json/ShowInquiryHistory"
    const val BillList: String = "Bill.svc/json/GetBillList"
    const val GenerateBillPDF: String = "Bill.svc/json/GenerateBillPDF"
    const val BillReceipts: String = "Bill.svc/json/GetBillReceipts"
    const val UserRegistraion: String = "Registration.svc/json/UserRegistraion"
    const val ProfileUpdate: String = "Users.svc/json/UpdateProfile"
    const val GetRefresedLoginData: String = "Users.svc/json/GetRefresedLoginData"
}
