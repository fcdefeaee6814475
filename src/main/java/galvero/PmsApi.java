/*
 * Wraps two HTTP calls to the PMS service through curl.request and parses each answer with Gson
 * into an EndPoint. webCode picks the code sent with both calls.
 */
package galvero;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Calls to the hotel PMS: the checked-in reservations of a web code, and a charge to a room.
 */
final class PmsApi {

    static final String PMS_URL = "https://api.tpv.example/api/pms";

    private PmsApi() {
    }

    /** The hotel picked in the hotel dialog, else the establishment's own web code. */
    static String webCode() {
        // A selectedHotelId of 0 means no hotel was picked, so the establishment's web code is
        // used. Adding the empty string turns the number into text.
        return (AppConfig.selectedHotelId != 0 ? AppConfig.selectedHotelId : AppConfig.webCode) + "";
    }

    /** GET reservations?webCode=...; null when the answer is empty. */
    static EndPoint fetchReservations(String webCode) {
        Object response = curl.request(curl.METHOD.GET, new HashMap<String, String>(), PMS_URL + "/reservations?webCode=" + webCode, null, null);
        return new Gson().fromJson(String.valueOf(response), EndPoint.class);
    }

    /** POST charge; true when the PMS answers with no error. */
    static boolean sendCharge(String webCode, int masterBookingId, String roomName, double amount, int comandaId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("webCode", webCode);
        params.put("masterBookingId", masterBookingId);
        // The room name is URL-encoded in UTF-8 before it goes into the form parameters.
        params.put("roomName", java.net.URLEncoder.encode(roomName, java.nio.charset.StandardCharsets.UTF_8));
        // Locale.ROOT keeps a dot as the decimal separator with two decimals, so 12.5 becomes
        // 12.50 even where the default locale would write 12,50.
        params.put("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
        params.put("comandaId", comandaId);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        Object response = curl.request(curl.METHOD.POST, headers, PMS_URL + "/charge", params, null);
        EndPoint answer = new Gson().fromJson(String.valueOf(response), EndPoint.class);
        // A null parse result counts as failure. An error field that is null or empty counts as
        // success.
        return answer != null && (answer.error == null || answer.error.isEmpty());
    }
}
