/*
 * Extracts every entry of a zip archive into a destination directory as soon as an instance is
 * constructed. The constructor stores both paths and calls extractAll, which walks the entries,
 * creates folders, checks that each target path resolves under the destination, and copies file
 * bytes through copyStream. An IOException makes it pause and start over, with the attempt count
 * kept in a field.
 */
package galvero;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Descomprimir un fichero zip en un directorio
 *
 */
final class ZipExtractor {
    private String zipPath,destDir;
    /**
     * Counts failed extraction attempts across recursive retries and is never reset, so the third
     * failure is final.
     */
    private int intentos;
    protected ZipExtractor(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        // Extraction happens inside the constructor, so after the third failed attempt the
        // UncheckedIOException is thrown from the constructor call itself.
        ZipExtractor.this.extractAll();
    }
 
    /**
     * Both paths are canonicalized, so ".." and links are resolved first. The appended separator
     * keeps a sibling such as "/out2" from matching base "/out". For example, "/out/../etc/x"
     * becomes "/etc/x", which does not start with "/out/", so the result is false.
     */
    private boolean isInsideDest(String path) {
        try {
            String base = new File(destDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException ex) {
            // A path that cannot be canonicalized counts as outside the destination.
            return false;
        }
    }

    /**
     * The caller hands both streams over; they are closed once the input is exhausted.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        while((len = in.read(buffer)) >= 0){
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }
    private void extractAll() {
        try {
            ZipFile zf = new ZipFile(zipPath);
            Enumeration entries = zf.entries();
            File fileDest = new File(destDir);
            fileDest.setReadable(true, false);
            fileDest.setExecutable(true, false);
            fileDest.setWritable(true, false);
            // mkdir creates only the last level, so the destination's parent must already exist.
            fileDest.getAbsoluteFile().mkdir();
            while(entries.hasMoreElements()){
                ZipEntry ze = (ZipEntry)entries.nextElement();
                // Names are split on backslashes only; forward-slash names give one part and skip
                // the folder loop below.
                String nameDiv[] = ze.getName().split("\\\\");
                // Creamos las carpetas necesarias
                if(nameDiv.length>2){
                    String parent=destDir;
                    // Index 0 and the last part are skipped: "a\b\c\f.txt" creates destDir/b, then
                    // destDir/b/c.
                    for (int i = 1; i < nameDiv.length-1; i++) {
                        // Stops descending at the first component that would leave the
                        // destination.
                        if(!isInsideDest(parent+File.separator+nameDiv[i]))
                            break;
                        File fileMakeDir = new File(parent+File.separator+nameDiv[i]);
                        fileMakeDir.setReadable(true, false);
                        fileMakeDir.setExecutable(true, false);
                        fileMakeDir.setWritable(true, false);
                        if(!fileMakeDir.exists())
                            fileMakeDir.mkdirs();
                        System.err.println("\n Createing new directory\t"+(parent+File.separator+nameDiv[i]));
                        parent = parent+File.separator+nameDiv[i];
                        System.err.println("\n Next directory\t"+(parent));
                    }
                }
                // There is no separator between the two parts, so destDir should end with one;
                // otherwise "/out" plus "a.txt" gives "/outa.txt", which the check below rejects.
                String fileName = destDir + ze.getName();
                if(fileName.contains("lib/")){
                    // Si estamos instalando  en MAC, procedemos a que no exista un carpeta "lib".
                    String OS = System.getProperty("os.name").toLowerCase();
                    // On macOS every "lib/" is removed, e.g. "/out/lib/x.jar" becomes
                    // "/out/x.jar".
                    if(OS.indexOf("mac") >= 0)
                        fileName = fileName.replace("lib/",""); // Las librerias quedaran en carpeta aplicación
                }
                // The check runs after the macOS rewrite, so it is the final path that gets
                // tested.
                if(!isInsideDest(fileName)){
                    System.out.println("ALERTA: No se ha podido copiar el fichero: "+fileName);
                    continue;
                }
                if(ze.isDirectory()){
                    File fileMakeDirLast = new File(fileName);
                    fileMakeDirLast.setReadable(true, false);
                    fileMakeDirLast.setExecutable(true, false);
                    fileMakeDirLast.setWritable(true, false);
                    fileMakeDirLast.mkdir();
                    continue;
                }
                File parentDir = new File(fileName).getParentFile();
                // This creates the parents for forward-slash names that the backslash loop never
                // handled.
                if(parentDir != null && !parentDir.exists())
                    parentDir.mkdirs();
                try {
                    // A failure on one entry is logged and skipped; it does not count as an
                    // attempt.
                    ZipExtractor.copyStream(zf.getInputStream(ze),new FileOutputStream(fileName));
                } catch (Exception ex) {
                    System.out.println("ALERTA: No se ha podido copiar el fichero: "+fileName);
                    System.out.println(ex.getMessage());
                }
            }
            zf.close();
        } catch (IOException ioe) {
            // After the third failed attempt the error goes to the caller.
            if (++intentos == 3)
                throw new UncheckedIOException(ioe);
            System.out.println("ERROR al descomprimir los ficheros, Volvemos a intentarlo");
            ioe.printStackTrace();
            try {
                // Waits six seconds before retrying; an interruption is ignored.
                Thread.sleep(6000);
            } catch (InterruptedException ex) {
            }
            // Each retry reopens the archive and rewrites every entry from the start.
            extractAll();
        }
    } //extractAll
     
}
