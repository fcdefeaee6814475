/*
 * Manages the shared MariaDB connection pool and the HTTPS calls to the account service.
 * Conexion() builds a JDBC URL from the AppConfig credentials, the JVM time zone and any proxy
 * settings, and stores a new pool in the static dataSource that every other database method reads.
 * ComprobarConexion and RefrescarConexion test that pool with a trivial query. A failed build goes
 * through AvisoReconectar, which asks the user and then either rebuilds the pool or ends the
 * process. The Cerrar overloads close JDBC objects without ever throwing. The HTTP methods post
 * form-encoded bodies and return an HTTP status or a parsed JsonResponse, and the login call also
 * stores the API token that cambiarPassword later sends.
 */
package galvero;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JOptionPane;

import org.mariadb.jdbc.MariaDbPoolDataSource;

public class Conexion {

    /**
     * Shared pool for the whole program; it stays null until Conexion() succeeds, so callers that
     * reach it earlier get a NullPointerException.
     */
    static MariaDbPoolDataSource dataSource = null;
    /**
     * Counts only the times the user chose to reconnect in AvisoReconectar; it is used only in the
     * failure log line.
     */
    private static int retryCount = 0;
    protected static final int TIMEOUT_VALUE = 5000;
    protected static String PROTOCOLO = "TLSv1.2";
    /**
     * Read by Conexion(); a null or blank value means no proxy parameters are added to the JDBC
     * URL.
     */
    protected static String ProxyURL = null;
    /**
     * A value of 0 means no ProxyPort parameter is added, even when ProxyURL is set.
     */
    protected static int ProxyPort = 0;
    private static String forgotPasswordUrl = "https://tpv.pos-vendor.example/api/auth/forgot-pass";
    private static String changePasswordUrl = "https://tpv.pos-vendor.example//api/user/pass";

    /**
     * Rebuilds the pool from scratch each time it is called. It does not close the previous
     * dataSource, and only AvisoReconectar does that before calling here.
     */
    protected static void Conexion() {
        String timeZone = "";
        String parameter_sslMode = "&sslMode=verify-full";
        String parameter_proxy = "";
        
        // Overwrites any host set elsewhere, so the URL below always uses this host.
        AppConfig.dbHost="tpv.pos-vendor.example";
        boolean debug_mode = AppConfig.debugMode;

        // These two zone IDs are replaced by a fixed zone, both in the URL and in the JVM
        // property. That property change affects every later TimeZone lookup in the process.
        if (System.getProperty("user.timezone").equalsIgnoreCase("America/Santiago") || System.getProperty("user.timezone").equalsIgnoreCase("GMT-04:00")) {
            
           timeZone = "&serverTimezone=" + "America/Barbados"; 
           System.setProperty("user.timezone", "America/Barbados");  
           
        } else {
            // Any other zone is passed through unchanged, for example "Europe/Madrid" gives
            // "&serverTimezone=Europe/Madrid".
            timeZone = "&serverTimezone=" + System.getProperty("user.timezone");
        }

        //Conexion a traves de proxy?
        if (ProxyURL != null && !ProxyURL.trim().equals("")) {

            System.setProperty("java.net.useSystemProxies", "true");

            // Worked example: ProxyURL "p1" with ProxyPort 3128 gives
            // "&ProxyHost=p1&ProxyPort=3128".
            parameter_proxy = "&ProxyHost=" + ProxyURL;

            if (ProxyPort != 0) {
                parameter_proxy += "&ProxyPort=" + ProxyPort;
            }
        }

        try {
            String HOST = AppConfig.dbHost;
            
            // Pool settings travel in the URL itself: between 2 and 25 connections, a 40 s connect
            // timeout and a 120 s socket timeout. SSL mode, time zone and proxy parameters are
            // appended in that order.
            String BBDD_URL_RCP = "jdbc:mariadb:loadbalance://"+HOST+"/"+AppConfig.dbName+"?user="+AppConfig.dbUser+"&password="+AppConfig.dbPassword+"&maxPoolSize=25&minPoolSize=2&useCompression=true&autoReconnect=true&maxIdleTime=119&socketTimeout=120000&connectTimeout=40000&poolValidMinDelay=0&innodb_rollback_on_timeout=1" + parameter_sslMode + timeZone + parameter_proxy;
            
            dataSource = new MariaDbPoolDataSource(BBDD_URL_RCP);

        } catch (Exception ex) {

            System.out.println("B No se ha podido conectar a la base de datos: " + ex.getMessage()+ " Intento: " + retryCount);
            ex.printStackTrace(System.err);

            // Failure here can recurse: AvisoReconectar calls Conexion() again, which can land
            // back here. This loops for as long as the user keeps answering yes.
            AvisoReconectar();

        }

    }

    /**
     * Prints the counters of the first MariaDB pool MBean that matches the wildcard pattern, then
     * stops because of the break. It prints nothing if no pool is registered, and any JMX error is
     * silently ignored.
     */
    protected static void showConnectionInfo() {

        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();

            ObjectName poolName = null;

            poolName = new ObjectName("org.mariadb.jdbc.pool:type=*");

            Set<ObjectName> names = mbs.queryNames(poolName, null);

            Iterator<ObjectName> iter = names.iterator();

            while (iter.hasNext()) {
                poolName = iter.next();
                System.out.print("ActiveConnections: " + mbs.getAttribute(poolName, "ActiveConnections"));
                System.out.print(" TotalConnections: " + mbs.getAttribute(poolName, "TotalConnections"));
                System.out.print(" IdleConnections: " + mbs.getAttribute(poolName, "IdleConnections"));
                System.out.print(" ConnectionRequests: " + mbs.getAttribute(poolName, "ConnectionRequests"));
                System.out.println();
                break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Health check: it borrows a connection and runs "Select 1" with a one-second query timeout.
     * Any failure, including a null dataSource, triggers a full Conexion() rebuild instead of an
     * exception.
     */
    protected static void ComprobarConexion() {

        try {
            Connection conObj = dataSource.getConnection();

            Statement stmt = conObj.createStatement();
            stmt.setQueryTimeout(1);

            ResultSet result = stmt.executeQuery("Select 1");
            result.next();

            result.close();
            stmt.close();
            // Returns the connection to the pool; skipping this would leak one of the 25 pooled
            // connections on every check.
            CerrarConnection(conObj);

        } catch (Exception ex) {
            System.out.println("Fallo de conexion en ComprobarConexion, tratamos de reabrir");
            Conexion();
        }

    }

    /**
     * Runs the same probe without a timeout and without rebuilding; failures are only printed. The
     * finally block releases everything whether or not the query worked, and the isClosed checks
     * in Cerrar make the second close of stmt and result harmless.
     */
    protected static void RefrescarConexion() {
        Connection conObj = null;
        Statement stmt = null;
        PreparedStatement pst = null;
        ResultSet result = null;
        try {

            conObj = dataSource.getConnection();

            stmt = conObj.createStatement();
            result = stmt.executeQuery("Select 1");
            result.next();

            result.close();
            stmt.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        } finally {
            // pst is never assigned, so this call only closes the result set.
            Cerrar(pst, result);
            Cerrar(stmt, null);
            CerrarConnection(conObj);

        }

    }

    /**
     * Blocks on a modal yes/no dialog. Yes closes the current pool and builds a new one, while No
     * ends the JVM with exit status 0.
     */
    protected static void AvisoReconectar() {

        int dialogResult = JOptionPane.showConfirmDialog(null,
                AppConfig.translate("Dlg_ReconectarRed","Atenci\u00f3n: \u00bfHa ocurrido un problema de conexion de red, desea reconectar?"),
                "",
                JOptionPane.YES_NO_OPTION);

        if (dialogResult == JOptionPane.YES_OPTION) {

            retryCount++;

            if (dataSource != null) {
                dataSource.close();
            }

            Conexion();

        } else {

            System.exit(0);
        }

    }

    /**
     * Closes the result set before the statements that produced it; null arguments are skipped.
     */
    private static void closeAll(Statement st, PreparedStatement ps, ResultSet rs) {
        Cerrar(rs);
        Cerrar(st);
        Cerrar(ps);
    }

    /**
     * Each Cerrar overload checks for null and for an already closed object, and logs a
     * SQLException at SEVERE instead of throwing it, so all of them can be called from finally
     * blocks.
     */
    protected static void Cerrar(PreparedStatement PS) {
        try {
            if (PS != null && PS.isClosed() == false) {
                PS.close();
            }
        } catch (SQLException SQLE) {
            Logger.getLogger(Conexion.class.getName()).log(Level.SEVERE, null, SQLE);
        }
    }

    protected static void Cerrar(Statement St) {
        try {
            if (St != null && St.isClosed() == false) {
                St.close();
            }
        } catch (SQLException SQLE) {
            Logger.getLogger(Conexion.class.getName()).log(Level.SEVERE, null, SQLE);
        }
    }

    protected static void Cerrar(ResultSet RS) {
        try {
            if (RS != null && RS.isClosed() == false) {
                RS.close();
            }
        } catch (SQLException SQLE) {
            Logger.getLogger(Conexion.class.getName()).log(Level.SEVERE, null, SQLE);
        }
    }

    protected static void Cerrar(Statement St, ResultSet RS) {

        closeAll(St, null, RS);
    }

    protected static void Cerrar(PreparedStatement PS, ResultSet RS) {
        closeAll(null, PS, RS);
    }

    /**
     * Closes the statement and result set first, then returns the connection to the pool.
     */
    protected static void Cerrar(
            PreparedStatement PS,
            ResultSet RS,
            Connection conObj) {
        closeAll(null, PS, RS);
        CerrarConnection(conObj);
    }

    /**
     * Catches any Exception, not just SQLException, so a bad connection can never stop a finally
     * block.
     */
    protected static void CerrarConnection(Connection conObj) {
        try {
            if (conObj != null && conObj.isClosed() == false) {
                conObj.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(Conexion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Turns each pair of hex digits into one byte. For example, "0aff" gives {10, -1}, because
     * 0xff is 255 and the cast to byte wraps it to -1. It returns null for null or
     * single-character input, and for an odd length the last digit is ignored. A non-hex pair
     * throws NumberFormatException to the caller.
     */
    protected static byte[] hexToBytes(String msg) {

        if (msg == null) {
            return null;
        }

        if (msg.length() < 2) {
            return null;
        }

        byte[] b = new byte[msg.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;

            int v = Integer.parseInt(msg.substring(index, index + 2), 16);
            b[i] = (byte) v;
        }
        return b;
    }

    /**
     * Post-processes text that is already form-encoded: '+' becomes %20 and !'()~* become their
     * percent escapes. For example, "a+b!" becomes "a%20b%21". Each pattern is escaped because
     * replaceAll takes a regex, and none of the replacements adds a character that a later step
     * matches, so the order does not matter. A null argument throws a NullPointerException.
     */
    public static String StringEncode(String Text) {
        String Cadena = Text;

        Cadena = Cadena.replaceAll("\\+", "%20");
        Cadena = Cadena.replaceAll("\\!", "%21");
        Cadena = Cadena.replaceAll("\\'", "%27");
        Cadena = Cadena.replaceAll("\\(", "%28");
        Cadena = Cadena.replaceAll("\\)", "%29");
        Cadena = Cadena.replaceAll("\\~", "%7E");
        Cadena = Cadena.replaceAll("\\*", "%2A");

        return Cadena;
    }

    static TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
        public final X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public final void checkClientTrusted(X509Certificate[] certs, String authType) {
            //No need to implement.
        }

        public final void checkServerTrusted(X509Certificate[] certs, String authType) {
            //No need to implement.
        }
    }};

    /**
     * Posts user, old password and new password with the bearer token stored by
     * ObtenerDatosConexionBBDD, so it needs a prior login. It returns the HTTP status, or 500
     * after showing an error dialog when anything throws, including a reply that is not a JSON
     * object.
     */
    protected static int cambiarPassword(String user, String oldPass, String newPass) {
        boolean debug_mode = true;
        debug_mode = AppConfig.debugMode;

        try {
            HostnameVerifier hostVerifier = (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());

            HttpsURLConnection connection;
            URL url = null;

            String surl = changePasswordUrl;
            url = new URL(surl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + AppConfig.apiToken);
            connection.setHostnameVerifier(hostVerifier);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "TpvClient");
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=" + ApiClient.charset);
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            // Each value is URL-encoded separately so that '&' or '=' inside a password cannot
            // split the form fields.
            String body = String.format("user=%s&oldPass=%s&newPass=%s",
                    URLEncoder.encode(user, ApiClient.charset),
                    URLEncoder.encode(oldPass, ApiClient.charset),
                    URLEncoder.encode(newPass, ApiClient.charset)
            );

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, ApiClient.charset));
            writer.write(body);
            // Closing the writer flushes the body; the request is only completed when
            // getResponseCode is called below.
            writer.close();
            out.close();

            InputStream is = null;
            // Status codes of 400 and above have their body on the error stream, so reading
            // getInputStream for them would throw instead of returning the server's message.
            if (connection.getResponseCode() < 400) {
                is = connection.getInputStream();
            } else {
                /* error from server */
                is = connection.getErrorStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            JsonParser parser = new JsonParser();
            JsonElement json = parser.parse(response.toString());
            JsonObject jsonObj = json.getAsJsonObject();

            Gson gson = new Gson();
            JsonResponse resp = gson.fromJson(jsonObj.toString(), JsonResponse.class);
            return connection.getResponseCode();
        } catch (Exception ex) {

            ex.printStackTrace();
            UiUtils.showHtmlErrorMessage(AppConfig.translate("Msg_ErrorRecuperarPassword","<html>No ha sido posible recuperar la contrase\u00f1a...<br>Prueba de nuevo m\u00e1s tarde.</html>"));

            return 500;
        }

    }

    /**
     * Logs in and returns the server's JSON reply mapped to JsonResponse, or null on any failure.
     * Unlike the password methods, it shows no dialog on failure. On success it also sets
     * AppConfig.apiToken and AppConfig.signInUser.
     */
    protected static JsonResponse ObtenerDatosConexionBBDD(String user, String pass) {
        boolean debug_mode = true;
        debug_mode = AppConfig.debugMode;

        JsonResponse res = null;
        try {
            HostnameVerifier hostVerifier = (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());

            HttpsURLConnection connection;
            URL url = null;

            String surl = ApiClient.baseUrl + ApiClient.loginPath;
            url = new URL(surl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(hostVerifier);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "TpvClient");
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=" + ApiClient.charset);
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            // The password goes through ApiClient.encodeRfc3986 and then URLEncoder, so it is
            // encoded twice on the wire, while the user name is encoded once.
            String body = String.format("user=%s&pass=%s",
                    URLEncoder.encode(user, ApiClient.charset),
                    URLEncoder.encode(ApiClient.encodeRfc3986(pass), ApiClient.charset));

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, ApiClient.charset));
            writer.write(body);
            writer.close();
            out.close();
            
            //Buscamos usuario y token para la API
            InputStream is = null;
            if (connection.getResponseCode() < 400) {
                is = connection.getInputStream();
            } else {
                /* error from server */
                is = connection.getErrorStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            
            try{
                String aux;
                // Takes the text after the first apiToken key and drops its last three characters.
                // For example, a body ending in "apiToken":"abc"}} gives abc. If the key is
                // missing, the split has no second element, and the catch leaves the previous
                // token and user untouched.
                aux=response.toString().split("apiToken\":\"")[1];
                AppConfig.apiToken=aux.substring(0, (aux.length() - 3));
                AppConfig.signInUser=user;
            }catch(Exception ex){
                
            }
                

            JsonParser parser = new JsonParser();
            JsonElement json = parser.parse(response.toString());
            JsonObject jsonObj = json.getAsJsonObject();

            Gson gson = new Gson();
            res = gson.fromJson(jsonObj.toString(), JsonResponse.class);


        } catch (Exception ex) {

            ex.printStackTrace();
            res = null;
        }

        return res;

    }

    /**
     * Asks the server to start password recovery for the given user. It sends no Authorization
     * header, so it works before login. It returns the HTTP status, or 500 after an error dialog.
     */
    protected static int recuperarPassword(String user) {
        boolean debug_mode = true;
        debug_mode = AppConfig.debugMode;

        try {
            HostnameVerifier hostVerifier = (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());

            HttpsURLConnection connection;
            URL url = null;

            String surl = forgotPasswordUrl;
            url = new URL(surl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(hostVerifier);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "TpvClient");
            connection.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=" + ApiClient.charset);
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            String body = String.format("user=%s",
                    URLEncoder.encode(user, ApiClient.charset));

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, ApiClient.charset));
            writer.write(body);
            writer.close();
            out.close();

            InputStream is = null;
            if (connection.getResponseCode() < 400) {
                is = connection.getInputStream();
            } else {
                /* error from server */
                is = connection.getErrorStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            JsonParser parser = new JsonParser();
            JsonElement json = parser.parse(response.toString());
            JsonObject jsonObj = json.getAsJsonObject();

            Gson gson = new Gson();
            JsonResponse resp = gson.fromJson(jsonObj.toString(), JsonResponse.class);
            return connection.getResponseCode();
        } catch (Exception ex) {

            ex.printStackTrace();
            UiUtils.showHtmlErrorMessage(AppConfig.translate("Msg_ErrorRecuperarPassword","<html>No ha sido posible recuperar la contrase\u00f1a...<br>Prueba de nuevo m\u00e1s tarde.</html>"));
            return 500;
        }

    }
    
    /**
     * Only prints the query with its placeholders filled in, for logging; it runs nothing against
     * the database. Each ? becomes a format slot, Booleans become 1 or 0, and every other value is
     * wrapped in single quotes. For example, "a=? AND b=?" with (5, true) prints "a='5' AND b=1".
     */
    protected static void SqlValores(String query,Object... args){
        try{
            
            query = query.replaceAll("\\?","%s");
           

            // Writes into the varargs array itself, so a caller that passes its own Object[] sees
            // its values changed.
            for (int j=0; j<args.length; j++) {
                if (args[j] instanceof Boolean) {
                    args[j] = Boolean.parseBoolean(args[j].toString())?1:0;
                }else{
                    args[j] = "'" + args[j] + "'";
                }   
            }
             // A literal % in the query, or fewer arguments than placeholders, makes String.format
             // throw; the catch below only prints it.
             System.out.println(String.format(query, args));
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
