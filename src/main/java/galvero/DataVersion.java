/*
 * Gson fills the private fields by reflection from the nested JSON. Each getter returns null when
 * its part of the reply is absent, so callers must check every level before reading the version or
 * url.
 */
package galvero;

/**
 * Reply of the version service (Gson): {"data":{"version":{"version":"1.0","url":"..."}}}.
 */
class DataVersion {
    private Data data;

    Data getData() {
        return data;
    }

    static class Data {
        private Version version;

        Version getVersion() {
            return version;
        }
    }

    static class Version {
        private String version;
        private String url;

        String getVersion() {
            return version;
        }

        String getUrl() {
            return url;
        }
    }
}
