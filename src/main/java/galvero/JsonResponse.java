/*
 * Gson fills these public fields by name; code starts at 0 and error starts empty, so a reply that
 * omits code reads as success, and Login therefore also treats a missing data as a refusal.
 */
package galvero;

/**
 * Reply of the sign-in service (Gson). Login: {"code":0,"error":"","data":{"database":..,
 * "dbUser":..,"dbPassword":..,"webCode":..,"account":..,"apiToken":".."}}; a refusal has a code
 * other than 0 and no data. The forgot/change password replies only use code and error.
 */
class JsonResponse {
    public int code = 0;
    public String error = "";
    public Data data;

    static class Data {
        public String database;
        public String dbUser;
        public String dbPassword;
        public int webCode;
        public String account;
        public String apiToken;
    }
}
