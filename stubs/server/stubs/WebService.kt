// Stand-in for the utility's web service (ApiConstants.BASE_URL, ws.utility-portal.example): serves
// the endpoints the app's call classes use over HTTPS, on port 443 of the address stubs/hosts gives
// it, with the certificate under the alias ws in stubs/certificates.p12, from stubs/seed.json, and
// keeps what it is sent for as long as it runs. Answers carry responseCode 1 for success and 0 with
// a message otherwise, with their list under responseData.data.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavavel.helper.ApiConstants
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom

object WebService {

    /** How the service answers: as it should, with an empty body, by hanging up, or with success and no records. */
    enum class Answer { NORMAL, EMPTY_BODY, NONE, EMPTY_LIST }

    @Volatile
    var answer = Answer.NORMAL

    private val HOST = ApiConstants.BASE_URL
    private val seed = JsonParser().parse(File("stubs/seed.json").readText()).asJsonObject
    private val consumers = seed["consumers"].asJsonArray.map { it.asJsonObject }
        .associateBy { it["profile"].asJsonObject["consumerNumber"].asLong }

    /** The OTP last sent to each mobile number, until it is verified. */
    val otps = HashMap<String, String>()
    private var lastInquiryId = 1000L

    /** The inquiries a consumer has sent, as the service keeps them. */
    fun inquiries(consumerNumber: Long) = synchronized(this) { consumers.getValue(consumerNumber)["inquiries"].asJsonArray.deepCopy() }

    fun start() {
        val server = HttpsServer.create(InetSocketAddress("ws.utility-portal.example", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(StandIns.tls("ws"))
        server.createContext("/Services/", ::handle)
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/Services/")
        val request = exchange.requestBody.bufferedReader().readText()
        when {
            answer == Answer.NONE -> exchange.close()
            answer == Answer.EMPTY_BODY -> exchange.sendResponseHeaders(204, -1)
            answer == Answer.EMPTY_LIST -> send(exchange, "application/json", success("No records found", JsonArray()).toString().toByteArray())
            path == BANNER -> send(exchange, "image/png", File("stubs/banner.png").readBytes())
            else -> {
                val body = if (request.isBlank()) JsonObject() else JsonParser().parse(request).asJsonObject
                val reply = synchronized(this) { respond(path, body) }
                if (reply == null) exchange.sendResponseHeaders(404, -1)
                else send(exchange, "application/json", reply.toString().toByteArray())
            }
        }
        exchange.close()
    }

    private fun send(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun respond(path: String, request: JsonObject): JsonObject? {
        if (path == ApiConstants.GetInquirySubjects) return success("Inquiry subjects", seed["subjects"])
        if (path == ApiConstants.Wards) return success("Wards", seed["wards"])
        if (path.startsWith(ApiConstants.SendOTP.substringBefore("{"))) {
            val mobile = path.substringAfterLast('/')
            if (consumers.values.none { profile(it)["mobileNumber"].asString == mobile }) {
                return failure("Mobile number is not registered")
            }
            otps[mobile] = "%06d".format(SecureRandom().nextInt(1_000_000))
            return success("OTP sent to $mobile", list(JsonObject().apply { addProperty("mobileNo", mobile) }))
        }
        if (path == ApiConstants.VerifyOTP) {
            val mobile = text(request, "mobileNo")
            if (mobile == null || otps[mobile] == null || otps[mobile] != text(request, "otp")) return failure("Invalid OTP")
            otps.remove(mobile)
            return JsonObject().apply { addProperty("responseCode", 1); addProperty("responseMsg", "OTP verified") }
        }
        val consumer = request["consumerNumber"]?.asLong?.let { consumers[it] } ?: return failure("Invalid consumer number")
        return when (path) {
            ApiConstants.Login, ApiConstants.GetRefresedLoginData -> success("Login successful", list(loginData(consumer)))
            ApiConstants.ProfileUpdate -> {
                profile(consumer).addProperty("emailId", text(request, "emailId"))
                success("Profile updated", list(profile(consumer)))
            }
            ApiConstants.SendInquiry -> {
                val subject = seed["subjects"].asJsonArray.map { it.asJsonObject }
                    .find { it["subjectId"].asInt == request["subjectId"]?.asInt } ?: return failure("Invalid inquiry subject")
                consumer["inquiries"].asJsonArray.add(JsonObject().apply {
                    addProperty("consumerInquiryId", ++lastInquiryId)
                    add("subjectName", subject["subjectName"])
                    addProperty("inquiryText", text(request, "inquiryText"))
                    addProperty("dateGenerated", "/Date(${System.currentTimeMillis()}+0530)/")
                    addProperty("inquiryStatus", false)
                    add("imageNames", request["imageNames"] ?: JsonArray())
                })
                success("Inquiry submitted", consumer["inquiries"])
            }
            ApiConstants.ShowInquiryHistory -> success("Inquiry history", consumer["inquiries"])
            ApiConstants.BillList -> success("Bills", list(JsonObject().apply { add("billList", consumer["bills"]) }))
            ApiConstants.GenerateBillPDF -> success("Bill PDFs", list(JsonObject().apply {
                add("url", JsonArray().apply {
                    consumer["bills"].asJsonArray.forEach { add("${HOST}Bills/${number(consumer)}/${it.asJsonObject["cycleNo"]}.pdf") }
                })
            }))
            ApiConstants.BillReceipts -> success("Receipts", JsonArray().apply {
                consumer["receipts"].asJsonArray.forEach {
                    add(JsonObject().apply { addProperty("receiptPDFUrl", "${HOST}Receipts/${it.asJsonObject["receiptNo"].asString}.pdf") })
                }
            })
            else -> null
        }
    }

    private fun loginData(consumer: JsonObject) = JsonObject().apply {
        add("proflieInfo", profile(consumer))
        add("advertisement", JsonObject().apply { addProperty("imageURL", HOST + BANNER) })
        add("recordReceipt", consumer["recordReceipt"])
        add("billingInfo", JsonObject())
    }

    private fun profile(consumer: JsonObject) = consumer["profile"].asJsonObject

    private fun number(consumer: JsonObject) = profile(consumer)["consumerNumber"].asLong

    private fun text(request: JsonObject, name: String) = request[name]?.takeUnless { it.isJsonNull }?.asString

    private fun list(item: JsonElement) = JsonArray().apply { add(item) }

    private fun success(message: String, data: JsonElement) = JsonObject().apply {
        addProperty("responseCode", 1)
        addProperty("responseMsg", message)
        add("responseData", JsonObject().apply { add("data", data) })
    }

    private fun failure(message: String) = JsonObject().apply {
        addProperty("responseCode", 0)
        addProperty("responseMsg", message)
    }

    private const val BANNER = "Images/banner.png"
}
