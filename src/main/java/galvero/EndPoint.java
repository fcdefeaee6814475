/*
 * Gson target for a reply with reservations, error and code keys; absent keys keep "" and 0.
 */
package galvero;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

class EndPoint implements Serializable {
    @SerializedName("reservations")
    public List<PMSReservas> reservations;
    @SerializedName("error")
    public String error = "";
    @SerializedName("code")
    public int code = 0;
}
