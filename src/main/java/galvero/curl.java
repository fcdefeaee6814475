package galvero;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Static HTTP helper built on HttpURLConnection. Almost every failure is printed to stderr and
 * swallowed, so callers get an empty string back instead of an exception.
 */
class curl 
{   
    /**
     * PATCH is never passed to setRequestMethod, because HttpURLConnection rejects that verb.
     * request() sends it as POST with an X-HTTP-Method-Override header instead.
     */
    static enum METHOD { GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), PATCH("PATCH"), HEAD("HEAD");
                                   String value; METHOD(String value) {this.value=value;} 
                                   public final String toString(){return this.value;}};
    /**
     * Método que realiza una petición HTTP
     * @param method Método HTTP
     * @param headers Cabeceras incluídas en el mensaje de petición
     * @param url Location URL
     * @param params Parámetros enviados en el cuerpo del mensaje
     * @param body Cuerpo del mensaje
     * @return Respuesta del servidor
     */
    protected static Object request(METHOD method, Map<String, ?> headers, String url, Map<String, ?> params, String body)
    {    
        // A negative timeout means no timeout is set at all. setMultipartHeaders only applies
        // values >= 0, so the connection keeps the platform defaults.
        int timeout = -1; // En milisegundos
        String password = null;
        String keystorePath = null;
        String outputFileName = null;
        String charsetParam = null;
        return request(method, (Map<String, Object>) headers, url, (Map<String, Object>) params, body, timeout, keystorePath, password, outputFileName, charsetParam);                
    }
    
    /**
     * Método que realiza una conexión HTTP
     * @param method Método HTTP
     * @param headers Cabeceras incluídas en el mensaje de petición
     * @param url URL/URL remota
     * @param params Parámetros enviados en el cuerpo del mensaje
     * @param body Cuerpo del mensaje
     * @param timeout Tiempo máximo de conexión y de lectura en milisegundos (negativo: sin límite)
     * @param keystorePath Ruta del almacén de certificados
     * @param password Clave del almacén de certificados
     * @param outputFileName Ruta/Nombre del fichero donde se guarda la respuesta comprimida (gzip)
     * @param charsetParam Charset de la respuesta
     * @return Respuesta del servidor
     */
    private static Object request(METHOD method, Map<String, Object> headers, String url, Map<String, Object> params, String body, int timeout, String keystorePath, String password, String outputFileName, String charsetParam)
    {
        HttpURLConnection conn = null;
        OutputStream os = null;
        PrintWriter writer = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer response = null;
        FileInputStream fis = null;
        String boundaryString = null;
        boolean multipartFormData = false;
        Object responseObject = null;
        final String CRLF = "\r\n";
        Logger logger = Logger.getLogger(curl.class.getName());
        try
        {
            // Both http and https URLs give an HttpURLConnection here. HttpsURLConnection is a
            // subclass, so the cast holds for either scheme.
            conn=(HttpURLConnection)new URL(url).openConnection();
            
            // Método HTTP
            if(conn!=null)
            {
                try
                {
                    // This check is true for every non-null connection from the cast above, HTTPS
                    // included, so this branch sets the method for both schemes.
                    if(conn instanceof HttpURLConnection)
                    {
                        ((HttpURLConnection)conn).setDoOutput(true);
                        // With a null method the connection keeps its default verb.
                        // setDoOutput(true) is set before any body is known.
                        if(method!=null)
                            if(method.value.equalsIgnoreCase("PATCH"))
                            { 
                                ((HttpURLConnection)conn).setRequestProperty("X-HTTP-Method-Override", METHOD.PATCH.value);
                                ((HttpURLConnection)conn).setRequestMethod(METHOD.POST.value);
                            }
                            else
                                ((HttpURLConnection)conn).setRequestMethod(method.value.toUpperCase());
                    }
                    else 
                    {
                        ((HttpsURLConnection)conn).setDoOutput(true);
                        if(method!=null)
                            if(method.value.equalsIgnoreCase("PATCH"))
                            { 
                                ((HttpsURLConnection)conn).setRequestProperty("X-HTTP-Method-Override", METHOD.PATCH.value);
                                ((HttpsURLConnection)conn).setRequestMethod(METHOD.POST.value);
                            }
                            else
                                ((HttpsURLConnection)conn).setRequestMethod(method.value.toUpperCase());
                    }
                } catch(Exception e) { e.printStackTrace(System.err); }
            }
            
            // Especificación del almacén de certificados
            if(conn!=null)
            {
                // Only HTTPS connections get a custom socket factory. Plain HTTP skips this block.
                if(conn instanceof HttpsURLConnection)
                {
                    try 
                    {
                        // Compruebo si la ruta del almacén de certificados está informada
                        SSLContext sc;
                        // A null, empty or whitespace-only path falls through to the default
                        // TLSv1.2 context.
                        if(keystorePath!=null && !keystorePath.trim().isEmpty())
                        {
                            KeyStore ks = null;
                            File file = new File(keystorePath);

                            // El KeyStore solo se utiliza si está cargado
                            sc = SSLContext.getInstance("SSL");
                            if(ks!=null) 
                            {
                                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                                // password must be non-null whenever a key store is used here.
                                kmf.init(ks, password.toCharArray());
                                sc.init(kmf.getKeyManagers(), null, null);
                            }
                        }
                        // Sin almacén de certificados se utiliza la validación de certificados por defecto
                        else
                        {
                            // Passing null managers makes the context use the JVM's default key
                            // and trust managers, so certificates are checked as usual.
                            sc = SSLContext.getInstance("TLSv1.2");
                            sc.init(null, null, new SecureRandom());
                        }

                        ((HttpsURLConnection)conn).setSSLSocketFactory(sc.getSocketFactory());
                    } catch (Exception e) { e.printStackTrace(System.err); System.out.println(""+e.getMessage()); } finally {
                        try {if(fis!=null)fis.close();} catch(Exception ex){ex.printStackTrace(System.err);}
                     }
                }
            }
            
            // Creo la cadena del separador de campos utilizados enn el formulario HTML
            boundaryString = Long.toHexString(System.currentTimeMillis());
            
            // Adjunto encabezados HTTP a la petición dependiendo del Content-Type
            multipartFormData = setMultipartHeaders(conn, timeout, headers, boundaryString);

            // Añado los parámetros al cuerpo de la petición
            if((params!=null&&!params.isEmpty()) || (body!=null&&!body.trim().isEmpty()))
            {
                // Abro un Stream de salida OutputStream
                os = openOutput(conn);
                // Request text is always encoded as UTF-8. charsetParam only affects how the
                // response is decoded. The writer and raw byte copies share the same os.
                writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"),true);

                // Los parámetros se enviarán a través del cuerpo del mensaje
                if(params!=null)
                {
                    // Si no es un formulario multipart/form-data (x-www-form-urlencoded u octet-stream)
                    if(!multipartFormData)
                    {
                                    // (1) Añado los parámetros HTML
                        StringBuilder formFields = new StringBuilder("");                    
                        
                                    // Formateo los diferentes campos NAME=field
                                    int size = 0;
                                    // Entries with a null or blank key are skipped. Values are
                                    // written as given, without URL encoding. A null value throws
                                    // here, which ends the request with an empty result. File
                                    // values are also written here as their path text.
                                    for(Map.Entry<String,Object> paramField : params.entrySet())
                                    {
                                        if(paramField.getKey()!=null && !paramField.getKey().trim().isEmpty())
                                        {
                                            // The '&' test compares the count of written fields
                                            // with the total map size. For {a=1,b=2} this gives
                                            // "a=1&b=2".
                                            formFields.append(paramField.getKey()).append("=").append(paramField.getValue().toString()).append(size<params.size()-1?"&":"");
                                            size++;
                                        }
                                    }

                                    // Adjunto los parámetros al cuerpo de la petición
                                    if(!formFields.toString().trim().isEmpty()) writer.write(formFields.toString());

                                    // (2) Añado ficheros binarios de tipo PDF, XML etc...
                                    for(Map.Entry<String,Object> paramField : params.entrySet())
                                    {
                                        // In non-multipart mode a File is sent as its raw bytes
                                        // between two CRLFs, with no part headers.
                                        if(paramField.getValue() instanceof File)
                                        {
                                            try {
                                                // Añado el campo que contiene un File al cuerpo de la petición
                                                writer.append(CRLF);
                                                // Files.copy writes straight to os and bypasses the
                                                // writer. Each side is flushed before the other
                                                // writes again, so the output stays in order.
                                                Files.copy(((File)paramField.getValue()).toPath(), os);
                                                os.flush();
                                                writer.append(CRLF).flush();
                                            } catch(Exception e) { e.printStackTrace(System.err); }
                                        }
                                    }
                    }
                    // Si es un formulario multipart/form-data
                    else 
                    {
                                    // (1) Añado los campos que corresponden a parámetros HTML
                                    // Formateo los diferentes campos tipo NAME=field
                                    for(Map.Entry<String,Object> paramField : params.entrySet())
                                    {
                                        // Añado los ficheros que se envían dentro del cuerpo del mensaje
                                        if(paramField.getValue() instanceof File)
                                        {
                                            // Each file part is written as a boundary line,
                                            // headers, a blank line, the file bytes and a CRLF.
                                            // Non-file entries are sent as plain form-data parts,
                                            // and a closing boundary line ends the parts.
                                            try {
                                                // Formateo el comienzo del campo que define una frontera
                                                writer.append("----"+boundaryString).append(CRLF);
                                                // With a blank key the part gets no
                                                // Content-Disposition or Content-Type lines, only
                                                // the boundary line.
                                                if(paramField.getKey()!=null && !paramField.getKey().trim().isEmpty())
                                                {
                                                    // Añado el formato del campo a la frontera
                                                    writer.append("Content-Disposition: form-data; name=\""+paramField.getKey()+"\"; filename=\""+((File)paramField.getValue()).getName()+"\"").append(CRLF);
                                                    // The part Content-Type is the same fixed value for
                                                    // every file, whatever the file's real type.
                                                    writer.append("Content-Type: multipart/form-data; charset=UTF-8").append(CRLF);
                                                    // The writer must be flushed before Files.copy
                                                    // writes to os. Otherwise the part headers could
                                                    // land after the file bytes.
                                                    writer.append(CRLF).flush();
                                                }
                                                
                                                // Añado el campo que contiene un fichero File al cuerpo de la petición
                                                Files.copy(((File)paramField.getValue()).toPath(), os);
                                                os.flush();
                                                writer.append(CRLF).flush(); 
                                            } catch (Exception ex) { ex.printStackTrace(System.err); }
                                        }
                                        else writer.append("----"+boundaryString).append(CRLF).append("Content-Disposition: form-data; name=\""+paramField.getKey()+"\"").append(CRLF).append(CRLF).append(String.valueOf(paramField.getValue())).append(CRLF);
                                    }
                                    writer.append("----"+boundaryString+"--").append(CRLF);
                    }
                }
                // Cuerpo del mensaje
                if(body!=null && !body.trim().isEmpty()) writer.write(body);

                // Cierro los StreamIO
                writer.close();
                os.close();
            }
            
            // Abro un Stream de entrada InputStream
            is = getResponseCode(conn)<HttpURLConnection.HTTP_BAD_REQUEST?getInputStream(conn):getErrorStream(conn);
            // A status below 400 reads the normal stream, and anything else reads the error
            // stream. A failed getResponseCode gives 0, so the normal stream is tried.
            // getErrorStream returns null when the server sent no error body, and then nothing is
            // parsed.
            if(is!=null)
            {
                // These getters return "" instead of null, so trim and equalsIgnoreCase below are
                // called on a non-null value. The gzip branch needs application/xml, gzip encoding
                // and a Content-Length other than "0". A missing Content-Length does not block
                // this branch. Without outputFileName a temporary file is used.
                String contentType = getContentType(conn);
                String contentEncoding = getContentEncoding(conn);

                // Compruebo si el tipo de respuesta del servidor está comprimido utilizando el algoritmo GZIP y que el contenido es un fichero XML
                if(contentType.trim().contains("application/xml") && contentEncoding.equalsIgnoreCase("gzip") && !getContentLength(conn).equals("0"))
                {
                    // Creo un OutputStream para guardar la respuesta comprimida
                    if(outputFileName==null) outputFileName = File.createTempFile("curl", ".gz").getPath();
                    OutputStream fos = new FileOutputStream(new File(outputFileName));
                    // HttpURLConnection does not decompress gzip itself, so the raw compressed
                    // bytes are saved to outputFileName first.
                    byte[] buffer = new byte[1024];
                    int length;

                    // Guardo el Stream comprimido (formato GZip) en el fichero "outputFileName"
                    while((length=is.read(buffer)) != -1)
                        fos.write(buffer, 0, length);
                    fos.close();

                    // Descomprimo el fichero y leo el XML
                    response = new StringBuffer();
                    // The decompressed copy is written next to the compressed file with ".xml"
                    // added, for example /tmp/resp.gz becomes /tmp/resp.gz.xml. Both files stay on
                    // disk.
                    String resultAux = gunzipToString(outputFileName, new File(outputFileName).getParent()+File.separator+new File(outputFileName).getName()+".xml");
                    response.append(resultAux);
                }
                // Si el Content-Type de la respuesta es una imagen de tipo PNG, JPEG, GIF o TIFF
                else if(contentType.trim().equalsIgnoreCase("image/png") || 
                        contentType.trim().equalsIgnoreCase("image/jpeg") || 
                        contentType.trim().equalsIgnoreCase("image/gif")  ||
                        contentType.trim().equalsIgnoreCase("image/tiff"))
                {
                    // The Content-Type must match exactly, so a value with parameters such as
                    // "image/png; x=y" goes to the text branch. ImageIO.read returns null when no
                    // reader handles the data, and the method then returns an empty string.
                    try { 
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        for(int readNum;(readNum=is.read(buffer))!=-1;) baos.write(buffer, 0, readNum);
                        baos.close();
                        is.close();

                        //Now read from baos
                        byte[] bytes = baos.toByteArray();
                        responseObject = ImageIO.read(new ByteArrayInputStream(bytes));
                    } catch(Exception e) { e.printStackTrace(System.err); }
                }
                // Si el Content-Type de la respuesta es una imagen de tipo WEBP
                else if(contentType.trim().equalsIgnoreCase("image/webp"))
                {
                    // WebP is returned as raw bytes with no decoding.
                    try { 
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        for(int readNum;(readNum=is.read(buffer))!=-1;) baos.write(buffer, 0, readNum);
                        baos.close();
                        is.close();

                        //Now read from baos
                        responseObject = baos.toByteArray();
                    } catch(Exception e) { e.printStackTrace(); }
                }
                // Leo todas las líneas de la respuesta con el charset indicado en "charsetParam" (UTF-8 por defecto)
                else
                {
                    // charsetParam is always null through the public overload, so UTF-8 is used
                    // there.
                    isr = new InputStreamReader(is, charsetParam==null?"UTF-8":charsetParam);
                    br = new BufferedReader(isr);
                    response = new StringBuffer();
                    // readLine drops line terminators, so a multi-line body comes back joined
                    // without newlines.
                    for(String line=null;(line=br.readLine())!=null;)
                        response.append(line);
                    br.close();
                }
            }
            // Compruebo si la respuesta proviene de un servidor de un ente que devuelve cabeceras HTTP específicas
            if (url.contains("sarrerak.bizkaia.eus") || url.contains("egoitza.gipuzkoa.eus") || url.contains("ticketbai.araba.eus"))
            {
                 // Cabeceras HTTP que se añadirán  a la respuesta para las administraciones de Bizkaia/Álava/Guipuzcoa
                 final String[] HEADERS_BIZKAIA = new String[]{"eus-bizkaia-n3-tipo-respuesta","eus-bizkaia-n3-codigo-respuesta","eus-bizkaia-n3-mensaje-respuesta","eus-bizkaia-n3-identificativo","eus-bizkaia-n3-numero-registro"};
                 // For these hosts the listed headers are appended after the body as
                 // <name>value</name>, empty when absent. A body "B" with one header H=v gives
                 // "B<H>v</H>".
                 if(response==null) response = new StringBuffer();
                 response.append(getHeaderValues(conn, HEADERS_BIZKAIA));
                 System.out.println("responseWeb:: "+response);
            }
            // Si la respuesta es 401 y está vacía, añado la cabecera WWW-Authenticate al response
            try {
                    // response is made non-null first so the emptiness check below can call
                    // toString.
                    if(response==null) response = new StringBuffer();
                    // A 401 with an empty body returns the WWW-Authenticate header instead, as
                    // "<WWW-Authenticate>value</WWW-Authenticate>".
                    if(getResponseCode(conn)==HttpURLConnection.HTTP_UNAUTHORIZED)
                        if(response==null || response.toString().isEmpty())
                        {
                            String tempHeader = getHeaderValues(conn, new String[]{"WWW-Authenticate"});
                            System.out.println("tempHeader: "+tempHeader);
                            response = new StringBuffer(tempHeader==null?"":tempHeader);
                        }
            } catch (Exception e){ e.printStackTrace(System.err); }
        
        } catch (Exception e) { e.printStackTrace(System.err); }
        finally
        {
            // response is always non-null after this, so the return below can call toString on it.
            if(response==null) response = new StringBuffer("");
            try {if(os!=null){os.flush();os.close();}} catch(Exception ex){}
            try {if(writer!=null){writer.flush();writer.close();}} catch(Exception ex){}
            try {if(is!=null)is.close();} catch(Exception ex){}
            try {if(fis!=null)fis.close();} catch(Exception ex){}
        }
        // The result is an image object for decodable images, a byte[] for WebP, and otherwise a
        // String, which is "" after any failure.
        if(responseObject==null) return response.toString(); return responseObject;
    }
    
    /**
     * Descomprime un fichero comprimido con el algoritmo "gzip" y devuelve su contenido
    * @param inputFile Ruta completa/Nombre del fichero comprimido
    * @param outputFile Ruta del fichero descomprimido
    * @return Contenido del fichero descomprimido
    */
    private static String gunzipToString(String inputFile, String outputFile)
    {
        // Returns "" if reading or decompressing fails. The bytes are decoded with the platform
        // default charset, not charsetParam.
        String gzipXML = "";
        FileInputStream fis = null;
        FileOutputStream fos = null;
        GZIPInputStream gzipIS = null;
        try {

            // Creo el InputStream para leer el fichero
            fis = new FileInputStream(inputFile);

            // Utilizo el InputStream para leer bytes, y descomprimir el fichero GZip
            gzipIS = new GZIPInputStream(fis);

            // Creo el OuputStream, en la ruta especificada
            fos = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int len;

            // Descomprimo el Stream comprimido (formato GZip), y creo el fichero en la ruta especificada "outputFile"
            while ((len = gzipIS.read(buffer)) != -1)
                fos.write(buffer, 0, len);

            // Cierro los "I/OStream"
            fos.close(); gzipIS.close();

            // Convierto el fichero descomprimido a bytes
            byte[] bytes = Files.readAllBytes(new File(outputFile).toPath());

            // Paso los bytes leídos del fichero a un String con el charset por defecto
            gzipXML = new String(bytes);

        } catch(Exception e){ e.printStackTrace(System.err); } 
        // Cierro el flujo de entrada
        finally { 
            try{ if(fos!=null) fos.close(); } catch(Exception e){}
            try{ if(gzipIS!=null) gzipIS.close(); } catch(Exception e){}
            try{ if(fis!=null) fis.close(); } catch(Exception e){}
        }
        return gzipXML;
    }

    /**
     * Establece las cabeceras HTTP de una conexión
     * @param conn Objeto de conexión
     * @param mapAtributos Tabla con los atributos de la conexión
     * @return false si el Content-Type es "application/x-www-form-urlencoded" o "application/octet-stream"
     */
    private static boolean setMultipartHeaders(Object conn, int timeout, Map<String, Object> mapAtributos, String boundaryString)
    {
        // A null connection counts as non-multipart.
        if(conn==null) return false;
        // Multipart is the default. It is turned off only when the caller's Content-Type is
        // exactly application/x-www-form-urlencoded or application/octet-stream, ignoring case.
        boolean multipartFormData = true;
        if(conn instanceof HttpURLConnection)
        {
            ((HttpURLConnection)conn).setRequestProperty("Content-Type", "multipart/form-data; boundary=--" + boundaryString);
            ((HttpURLConnection)conn).setRequestProperty("Cache-Control", "no-transform, max-age=0");

            // Caller headers are set after the defaults and replace them. Header keys must be
            // non-null, because equalsIgnoreCase is called on them. A caller Content-Type always
            // gets the boundary suffix, so "application/json" becomes "application/json;
            // boundary=--<hex>".
            if(mapAtributos!=null) // Cabeceras HTTP
                for(Map.Entry<String,Object> entry : mapAtributos.entrySet())
                    if(entry.getKey().equalsIgnoreCase("Content-Type"))
                    {
                        // Busco si el Content-Type de la petición es del tipo "application/x-www-form-urlencoded", o por defecto "multipart/form-data"
                        if(entry.getValue().toString().equalsIgnoreCase("application/x-www-form-urlencoded") || 
                           entry.getValue().toString().equalsIgnoreCase("application/octet-stream")) multipartFormData = false;
                        ((HttpURLConnection)conn).setRequestProperty(entry.getKey(), entry.getValue() + "; boundary=--" + boundaryString);
                    }
                    else ((HttpURLConnection)conn).setRequestProperty(entry.getKey(), ""+entry.getValue());
            // setConnectTimeout and setReadTimeout throw on negative values, hence the >= 0 guard.
            // A value of 0 means wait indefinitely.
            if(timeout>=0){((HttpURLConnection)conn).setConnectTimeout(timeout); ((HttpURLConnection)conn).setReadTimeout(timeout);}
        }
        else
        {
            ((HttpsURLConnection)conn).setRequestProperty("Content-Type", "multipart/form-data; boundary=--" + boundaryString);
            ((HttpsURLConnection)conn).setRequestProperty("Cache-Control", "no-transform, max-age=0");

            if(mapAtributos!=null) // Cabeceras HTTP
                for(Map.Entry<String,Object> entry : mapAtributos.entrySet())
                    if(entry.getKey().equalsIgnoreCase("Content-Type"))
                    {
                        // Busco si el Content-Type de la petición es del tipo "x-www-form-urlencoded", o por defecto "multipart/form-data"
                        if(entry.getValue().toString().equalsIgnoreCase("application/x-www-form-urlencoded") || 
                           entry.getValue().toString().equalsIgnoreCase("application/octet-stream"))multipartFormData = false;
                        ((HttpsURLConnection)conn).setRequestProperty(entry.getKey(), entry.getValue() + "; boundary=--" + boundaryString);
                    }
                    else ((HttpsURLConnection)conn).setRequestProperty(entry.getKey(), ""+entry.getValue());
            if(timeout>=0){((HttpsURLConnection)conn).setConnectTimeout(timeout); ((HttpsURLConnection)conn).setReadTimeout(timeout);}
        }
        return multipartFormData;
    }
    
    /**
     * Abre el OutputStream de la petición
     * @param conn Objeto de conexión
     * @return OuputStream abierto, o null si no se pudo abrir
     */
    private static OutputStream openOutput(Object conn)
    {
        // Returns null on failure. The OutputStreamWriter built on it then throws, and request()
        // ends with an empty result.
        if(conn==null)return null;
        OutputStream os = null;
        try { os=conn instanceof HttpURLConnection?((HttpURLConnection)conn).getOutputStream():((HttpsURLConnection)conn).getOutputStream(); }
        catch(Exception e){e.printStackTrace(System.err);}
        return os;
    }

    /**
     * @param conn Objeto de conexión
     * @return Devuelve el código HTTP de la respuesta
     */
    private static int getResponseCode(Object conn)
    {
        // 0 stands for "no status", both for a null connection and when the request itself failed.
        if(conn==null) return 0;
        int responseCode = 0;
        try { responseCode = conn instanceof HttpURLConnection?((HttpURLConnection)conn).getResponseCode():((HttpsURLConnection)conn).getResponseCode(); } 
        catch (Exception e) { e.printStackTrace(System.err); }
        return responseCode;
    }
    
    /**
     * @return Content-Type de las cabeceras HTTP de la respuesta del servidor
     */
    private static String getContentType(Object conn)
    {
        String contentType = "";
        try { if(conn instanceof HttpsURLConnection) contentType = ((HttpsURLConnection)conn).getHeaderField("Content-Type");
              else contentType = ((HttpURLConnection)conn).getHeaderField("Content-Type"); }
        catch(Exception e){e.printStackTrace(System.err);}
        // getHeaderField returns null for an absent header. It is turned into "" here.
        if(contentType==null)return "";
        return contentType;
    }
    
    /**
     * @param conn Objeto de conexión
     * @return Content-Encoding de las cabeceras HTTP de la respuesta del servidor
     */
    private static String getContentEncoding(Object conn)
    {
        String contentEncoding = "";
        try { if(conn instanceof HttpsURLConnection) contentEncoding = ((HttpsURLConnection)conn).getHeaderField("Content-Encoding");
              else contentEncoding = ((HttpURLConnection)conn).getHeaderField("Content-Encoding"); }
        catch(Exception e){e.printStackTrace(System.err);}
        if(contentEncoding==null)return "";
        return contentEncoding;
    }
    
    /**
     * @param conn Objeto de conexión
     * @return Content-Length de las cabeceras HTTP de la respuesta del servidor
     */
    private static String getContentLength(Object conn)
    {
        String contentLength = "0";
        try { if(conn instanceof HttpsURLConnection) contentLength = ((HttpsURLConnection)conn).getHeaderField("Content-Length");
              else contentLength = ((HttpURLConnection)conn).getHeaderField("Content-Length"); }
        catch(Exception e){e.printStackTrace(System.err);}
        // An absent Content-Length (a chunked body) is reported as "", not as a zero length.
        if(contentLength==null) return "";
        return contentLength;
    }

    /**
     * @return Cabeceras HTTP específicas a añadir en la respuesta para cada administración
     */
    private static String getHeaderValues(Object conn, String[] HEADERS)
    {
        if(conn==null) return "";
        String result = "";
        try { for(int i=0;i<HEADERS.length;i++) if(conn instanceof HttpURLConnection) result+="<"+HEADERS[i]+">"+(((HttpURLConnection)conn).getHeaderField(HEADERS[i])==null?"":((HttpURLConnection)conn).getHeaderField(HEADERS[i]))+"</"+HEADERS[i]+">";
                                                                                        else result+="<"+HEADERS[i]+">"+(((HttpsURLConnection)conn).getHeaderField(HEADERS[i])==null?"":((HttpsURLConnection)conn).getHeaderField(HEADERS[i]))+"</"+HEADERS[i]+">";                                                          
               // The tags are always written, so the result is empty only when HEADERS has no
               // entries.
               result = result.trim().isEmpty()?"":result;
        } catch (Exception ex) { ex.printStackTrace(System.err); }
        return result;
    }
    /**
     * @param conn Objeto de conexión
     * @return Abre Stream de entrada InputStream
     */
    private static InputStream getInputStream(Object conn)
    {
        if(conn==null) return null;
        InputStream is = null;
        // The cast also covers HttpsURLConnection, since it is a subclass.
        try {is=((HttpURLConnection)conn).getInputStream();}
        catch(Exception e){e.printStackTrace(System.err);}
        return is;
    }
    
    /**
     * @param conn Objeto de conexión
     * @return Abre Stream de entrada InputErrorStream
     */
    private static InputStream getErrorStream(Object conn)
    {
        if(conn==null) return null;
        InputStream es = null;
        try {es=((HttpURLConnection)conn).getErrorStream();}
        catch(Exception e){e.printStackTrace(System.err);}
        return es;
    }
}
