/*
 * Holds the program's shared settings and session data as static fields, which any class reads and
 * writes directly with no locking. Also offers helpers for translated texts and number formatting.
 * translate only returns its fallback until iniciarLenguaje has loaded a language. The formatting
 * helpers read decimalFormat and euroSymbol as they stand at the moment of the call.
 */
package galvero;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * Global state of the program (also called Globals and AppState in older code): the language,
 * the number formats, the establishment and zone in use, the database access received at login,
 * and the logged-in employee.
 */
final class AppConfig {

    /**
     * userNodeForPackage names the node after the galvero package, so every class of the package
     * that uses it shares the same stored values.
     */
    static Preferences prefs = Preferences.userNodeForPackage(AppConfig.class);
    private static final Properties texts = new Properties();

    static String appName = "GalveRo";
    static String appVersion = "1.0";
    /**
     * Copied from appName when the class loads; a later change to appName does not reach it. The
     * same holds for currencySymbol and euroSymbol.
     */
    static String programName = appName;
    static String programVersion = appVersion;
    /** Latest version reported by the version server. */
    static String latestVersion = appVersion;
    static String tpvUrl = "https://tpv.pos-vendor.example";

    static String decimalFormat = "%.2f";
    static String dateFormat = "dd/MM/yyyy";
    static String euroSymbol = "€";
    static String currencySymbol = euroSymbol;

    /** Establishment id. */
    static int establishmentId;
    /** Selected zone id, -1 for the counter. */
    static int selectedZoneId = -1;
    /** Tariff id in use. */
    static int tariffId;
    /** Selected table id. */
    static int selectedTableId;
    /** Selected category id. */
    static int selectedCategoryId;
    /** The order changed and the zone must be repainted. */
    static boolean repaintZone;
    static Zona currentZone;
    static int selectedHotelId;
    /** Web (PMS) code of the establishment, 0 = none. */
    static int webCode;
    /** Tax (IVA) %. */
    static double taxRate;
    static boolean fullScreen;
    /** Time of the last sync pass. */
    static Date lastSync;

    /** Logged-in employee. */
    static UserRecord employee;
    /** Ticket print configuration. */
    static ProductData ticketConfig;
    /** Establishment data for the ticket header. */
    static CompanyData company;
    static CompanyData currentCompanyData;

    static String imagesFolder = "imagenes";
    static String productsFolder = "productos";
    static String tablesPath = "mesas";
    /**
     * Ends with the separator, so a file name can be appended directly.
     */
    static String appTempDir = System.getProperty("java.io.tmpdir") + java.io.File.separator;

    /** Database host, name, user and password. */
    static String dbHost = "tpv.pos-vendor.example";
    static String dbName = "";
    static String dbUser = "";
    static String dbPassword = "";
    /** API token and login user. */
    static String apiToken = "";
    static String signInUser = "";
    static String accountName = "";
    /** Debug mode. */
    static boolean debugMode;
    static int byteOffset;

    static String loginUser = "";
    static String loginPassword = "";
    static String serverIp = "";
    static boolean localMode;
    static boolean showExit;
    static boolean showWelcome;

    private AppConfig() {
    }

    /** Loads the texts of a language from /idiomas/&lt;lang&gt;.properties, when there is one. */
    static void iniciarLenguaje(String lang) {
        // Cleared first so the keys of the previous language do not survive a switch to a language
        // whose file lacks them.
        texts.clear();
        try (InputStream in = AppConfig.class.getResourceAsStream("/idiomas/" + lang + ".properties")) {
            // With no file for lang the table stays empty, and every translate call returns its
            // fallback.
            if (in != null) {
                // Read through a UTF-8 reader, since Properties.load on a raw stream reads
                // ISO-8859-1 and would garble accented texts.
                texts.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException ex) {
            // A read error is printed and not passed on; translate then falls back for every key
            // that did not load.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the loaded text for key, or fallback when the key is absent, for example before any
     * language is loaded.
     */
    static String translate(String key, String fallback) {
        return texts.getProperty(key, fallback);
    }

    static void initNumberFormats() {
        decimalFormat = "%.2f";
    }

    static void formatoDate() {
        dateFormat = "dd/MM/yyyy";
    }

    /** String.format with each double argument written in two decimals, as decimalFormat. */
    static String format2(String fmt, Object... args) {
        // Each Double is replaced by its decimalFormat string inside the args array itself, so an
        // array passed in directly is changed. The matching placeholders in fmt must therefore be
        // %s, since a %f would meet a String and throw. For example, format2("%s x %d", 3.5, 2)
        // gives "3.50 x 2" in an English locale.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Double) args[i] = String.format(decimalFormat, args[i]);
        }
        return String.format(fmt, args);
    }

    static String translateFormat(String fmt, Object arg) {
        return String.format(fmt, arg);
    }

    static String formatCurrency(double value) {
        // Uses the default locale's decimal mark and always appends euroSymbol: 12.5 gives "12.50
        // €" in an English locale.
        return String.format(decimalFormat, value) + " " + euroSymbol;
    }

    /** Caption after a coin amount given in cents. */
    static String centsSuffix(String value, boolean isCents) {
        return isCents ? translate("Ui_Centimos", "cént.") : "";
    }
}
