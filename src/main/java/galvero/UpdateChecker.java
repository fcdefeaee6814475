/*
 * Runs as a background thread that asks the server for the newest program version and, when it
 * differs from the running one, downloads the new build, copies it over the installed file,
 * launches it and exits the JVM. run() posts the current version through postVersionRequest,
 * fetchVersion parses the JSON reply into DataVersion, and the result lands in
 * AppConfig.latestVersion; every failure along that path falls back to the running version, which
 * means no update. Downloads go to an Updates folder under the app directory and are then copied
 * or unzipped into the app directory itself.
 */
package galvero;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JOptionPane;

/**
 * @apiNote Esta clase comprueba y si es posible actualiza el programa
 */
final class UpdateChecker extends Thread {
	private static String downloadVersionURL = AppConfig.tpvUrl + "/api/version/download-version";
	private static String getVersionURL = AppConfig.tpvUrl + "/api/version/get-version";
	/**
	 * Picks the launcher at the end of run(): "jar" starts the jar or the mac app bundle, "exe"
	 * starts the Windows executable; a zip download also sets "exe".
	 */
	private static String extension = "jar";
	/**
	 * Set once the new-version dialog has been shown, so later runs in the same JVM skip it unless
	 * a login window is open.
	 */
	private static boolean opcionFalsaYaMarcada = false;
	/**
	 * True only until the first run(), so the startup banner prints once per class load.
	 */
	private static boolean adConfirmation = true;
	private static String updatesFolder = "Updates";

	// create a trust manager that does not validate certificate chains
	private static TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		@Override
		public final java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		@Override
		public final void checkClientTrusted(X509Certificate[] certs, String authType) {
		}

		@Override
		public final void checkServerTrusted(X509Certificate[] certs, String authType) {
		}
	} };

	@Override
	public final void run() {

		if (adConfirmation) {
			adConfirmation = false;
			Date now = new Date();
			System.out.println("***********************");
			System.out.println("*   " + AppConfig.appName + "  " + AppConfig.appVersion + "  *");
			// The Date getters are day of month, zero-based month and years since 1900, hence the
			// +1 and +1900 offsets.
			System.out.println("*      " + now.getDate() + "-" + (now.getMonth() + 1) + "-" + (now.getYear() + 1900) + "      *");
			System.out.println("***********************");
		}

		String version = AppConfig.appVersion;
		DataVersion dataVersion = null;

		try {
			// Si no existe crear carpeta de actualizaciones
			downloadDirectory = GalveRo.appDirectory + updatesFolder + File.separator;
			File downloadDir2 = new File(downloadDirectory);

			if (!downloadDir2.exists()) {
				downloadDir2.mkdir();
			}
			// Passing false as ownerOnly grants read, write and execute to all users, so the
			// downloaded build can be replaced and run.
			downloadDir2.setReadable(true, false);
			downloadDir2.setExecutable(true, false);
			downloadDir2.setWritable(true, false);
			// fetchVersion returns null on any failure; the null branch then treats the running
			// version as latest, which skips the update.
			dataVersion = fetchVersion(version);
			if (dataVersion == null)
				AppConfig.latestVersion = version;
			else
				AppConfig.latestVersion = dataVersion.getData().getVersion().getVersion();

		} catch (Exception err) {
			// Execution continues after logging; setting latestVersion to the running version
			// makes the comparison below skip the update.
			AppConfig.latestVersion = version;
			try {
				System.out.println("Fallo al leer la version actual de " + AppConfig.appName + ". Saliendo de la aplicacion");
				err.printStackTrace();
			} catch (Exception err2) {
				System.out.println("ERROR! No se han podido salir de la aplicacion tras no haber podido actualizar");
			}
		}

		// Si la versión de la base de datos no coincide con la versión del programa se actualiza
		if (!AppConfig.latestVersion.equalsIgnoreCase(AppConfig.appVersion)) {
			// The dialog appears at most once while only the main frame exists, but every time a
			// login window is present.
			if ((GalveRo.mainFrame != null && !opcionFalsaYaMarcada) || GalveRo.loginWindow != null) {
				opcionFalsaYaMarcada = true;
				JOptionPane.showMessageDialog(null,
						String.format(AppConfig.translate("Dlg_NuevaVersion", "Existe una nueva versión de %s. El programa se actualizará"), AppConfig.appName),
						String.format(AppConfig.translate("Titulo_NuevaActualizacion", "Nueva actualización de %s"), AppConfig.appName), JOptionPane.INFORMATION_MESSAGE);

			}
			System.out.println("Esta versión de " + AppConfig.appName + " esta desactualizada, Descargando la Version " + AppConfig.latestVersion);
			boolean command = false;
			boolean reDo = true;

			try {
				// Defaults to a .zip name; the URL text picks .jar first, then .exe, so a URL
				// containing both "jar" and "exe" is treated as a jar.
				String fileNameJar = AppConfig.appName + ".zip";
				String newVersionURL = null;

				// dataVersion is non-null here, because every path that leaves it null also sets
				// latestVersion to the running version, which keeps this branch from running.
				if (dataVersion.getData().getVersion().getUrl().contains("jar"))
					fileNameJar = AppConfig.appName + ".jar";
				else if (dataVersion.getData().getVersion().getUrl().contains("exe"))
					fileNameJar = AppConfig.appName + ".exe";

				newVersionURL = dataVersion.getData().getVersion().getUrl();
				downloadFile(fileNameJar, newVersionURL);
				File file = null;
				File newFile = null;
				extension = "exe";

				if (fileNameJar.contains("jar")) {
					extension = "jar";
					// Si es un .jar intentar copiar versión más reciente en el directorio de la aplicación
					try {
						file = new File(GalveRo.appDirectory + fileNameJar);
						file.setReadable(true, false);
						file.setExecutable(true, false);
						file.setWritable(true, false);
						newFile = new File(downloadDirectory + fileNameJar);
						copyFile(newFile, file);
						System.out.println("Version Java actualizada con exito");
					} catch (Exception err) {
						reDo = false;
						System.out.println("ALERTA!! No se a podido Copiar la ultima version");
						System.out.println(err);
					}
				} else if (fileNameJar.contains("exe")) {
					// The exe copy runs in the opposite direction to the jar branch's argument
					// order, but both go from the Updates folder into the app directory.
					extension = "exe";
					try {
						file = new File(downloadDirectory + fileNameJar);
						newFile = new File(GalveRo.appDirectory + fileNameJar);
						copyFile(file, newFile);
						System.out.println("Version windows actualizada con exito");

					} catch (Exception err) {
						reDo = false;
						System.out.println("ALERTA!! No se a podido Copiar la ultima version");
						System.out.println(err);
					}
				} else if (fileNameJar.contains("zip")) {
					// The zip is unpacked straight into the app directory, and "exe" makes the
					// launcher below start the Windows executable.
					extension = "exe";
					new ZipExtractor(downloadDirectory + fileNameJar, GalveRo.appDirectory);
				}
				// Stored in the static field so the launch step can test for mac; only a name
				// containing "win" leaves command false.
				osName = UiUtils.getOperatingSystem();
				if ((osName.indexOf("win") >= 0)) {
					command = false;
				} else if ((osName.indexOf("mac") >= 0)) {
					command = true;
				} else if ((osName.indexOf("nix") >= 0) || (osName.indexOf("nux") >= 0) || (osName.indexOf("aix") > 0)) {
					command = true;
				} else {
					// Cualquier otro sistema (sunos, etc.) también usa el .jar
					command = true;
				}
				// On every non-Windows system the same URL is fetched again under the .jar name
				// and copied over the installed jar, whatever type the first download was.
				if (command == true) {
					String jarFileName = AppConfig.appName + ".jar";
					newVersionURL = dataVersion.getData().getVersion().getUrl();
					downloadFile(jarFileName, newVersionURL);
					try {
						file = new File(GalveRo.appDirectory + AppConfig.appName + ".jar");
						file.setReadable(true, false);
						file.setExecutable(true, false);
						file.setWritable(true, false);
						newFile = new File(downloadDirectory + jarFileName);
						copyFile(newFile, file);
						System.out.println("Version .jar actualizada con exito");
					} catch (Exception err) {
						reDo = false;
						System.out.println("ALERTA!! No se a podido Copiar la ultima version");
						System.out.println(err);
					}
				}
			} catch (Exception e) {
				// Any failure in the download-and-install block ends the process with
				// System.exit(0); on Windows the user is first told to check the antivirus, while
				// other systems only print the stack trace.
				if (command == true) {
					UiUtils.getOperatingSystem().indexOf("mac");
				} else {
					System.out.println("No se a podido descargar la ultima versión");
					JOptionPane.showMessageDialog(null, AppConfig.translate("Dlg_ErrorActualizacion",
							"Se ha producido un error al realizar la actualización del sistema.\nEs posible que su antivirus esté bloqueando la conexión\n\nDesactive el mismo y reinicie la aplicación para completar la actualización.\n\nSi el problema persiste reinstale la aplicación."));
				}
				e.printStackTrace();
				System.exit(0);

				// recursividad para reiniciar el proceso
				try {
					Thread.sleep(1000 * 60);
					run();
				} catch (Exception e2) {
				}

			}
			Runtime r = Runtime.getRuntime();
			Process c; // commandline
		
			try {
				// Because command is true on every non-Windows system, this jar branch runs there
				// even after an exe or zip download.
				if (extension.equals("jar") || command == true) {
					if (osName.toLowerCase().contains("mac")) {
						try {
							// open reports a missing bundle on its error stream, so that stream is
							// read in full and searched for "does not exist" before trying the
							// relative bundle path.
							c = r.exec("open /Application/" + AppConfig.appName + ".app");
							InputStream errors = c.getErrorStream();
							InputStreamReader theErrorsInputStream = new InputStreamReader(errors);
							BufferedReader brError = new BufferedReader(theErrorsInputStream);
							String line = "";
							String ALL = "";
							while ((line = brError.readLine()) != null) {
								System.out.println(line);
								ALL += line;
							}
							// Si no existe en /Application, probar con la ruta relativa.
							if (ALL.contains("does not exist")) {
								c = r.exec("open ../../../" + AppConfig.appName + ".app");
								errors = c.getErrorStream();
								theErrorsInputStream = new InputStreamReader(errors);
								brError = new BufferedReader(theErrorsInputStream);
								line = "";
								// If the relative bundle is also missing, the user is asked to
								// restart manually and the process exits.
								while ((line = brError.readLine()) != null) {
									if (line.contains("does not exist")) {
										JOptionPane.showMessageDialog(null, String.format(
												AppConfig.translate("Dlg_ActualizadoReiniciar", "<html><b>%s se ha actualizado.</b><br>Por favor Reinicie el programa</html>"), AppConfig.appName));
										System.exit(0);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							try {
								// After any error on the first attempt, the relative bundle path
								// is tried directly; if that also throws, the restart message is
								// shown and the process exits.
								c = r.exec("open ../../../" + AppConfig.appName + ".app");
								try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getErrorStream()))) {
									String line = "";
									while ((line = in.readLine()) != null) {
										System.out.println(line);
										if (line.contains("does not exist")) {
											JOptionPane.showMessageDialog(null, String.format(
													AppConfig.translate("Dlg_ActualizadoReiniciar", "<html><b>%s se ha actualizado.</b><br>Por favor Reinicie el programa</html>"), AppConfig.appName));
											System.exit(0);
										}
									}
								}
							} catch (Exception e2) {
								JOptionPane.showMessageDialog(null, String.format(
										AppConfig.translate("Dlg_ActualizadoReiniciar", "<html><b>%s se ha actualizado.</b><br>Por favor Reinicie el programa</html>"), AppConfig.appName));
								System.exit(0);

							}
						}
					} else {
						// Starts the installed jar in a new JVM; its output streams are not read.
						c = r.exec(new String[] { "java", "-jar", GalveRo.appDirectory + AppConfig.appName + ".jar" });
					}

				} else if (extension.equals("exe")) {
					System.out.println(GalveRo.appDirectory + AppConfig.appName + ".exe");
					c = r.exec(new String[] { GalveRo.appDirectory + AppConfig.appName + ".exe" });
				}
			} catch (Exception err) {
				err.printStackTrace();
				System.exit(0);
			}
		
			// reDo stays true unless a copy step failed, and only then is Temp_out.dat deleted.
			if (reDo) {
				try {
					File file = new File(GalveRo.appDirectory + "Temp_out.dat");
					file.delete();
				} catch (Exception err) {
					System.out.println("ATENCION!! No ha podido Eliminarse el fichero de Salida!");
				}
			}
			// The running instance always exits here after the launch step, whether or not the
			// copy succeeded.
			System.exit(0);
			

		}
	}

	/**
	 * Set by run() before any download; downloadFile builds every target path from it.
	 */
	private static String downloadDirectory;

	/**
	 * Truncates outputFile and copies inputFile through a 1 KB buffer; read returns -1 at end of
	 * file, which ends the loop.
	 */
	private static void copyFile(File inputFile, File outputFile) throws IOException {
		InputStream in = new FileInputStream(inputFile);
		OutputStream out = new FileOutputStream(outputFile);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Streams the URL into the Updates folder in 10,000-byte chunks, replacing any file of the
	 * same name. Errors are printed rather than thrown, so the caller carries on in either case.
	 */
	private static void downloadFile(String fileName, String fileURL) {
		FileOutputStream fout = null;
		InputStream is = null;
		try {
			URLConnection urlCon = new URL(fileURL).openConnection();
			is = urlCon.getInputStream();
			File downloadDirectoryFile = new File(downloadDirectory);
			downloadDirectoryFile.setReadable(true, false);
			downloadDirectoryFile.setExecutable(true, false);
			downloadDirectoryFile.setWritable(true, false);

			if (!downloadDirectoryFile.exists()) {
				downloadDirectoryFile.mkdirs();
			}
			fout = new FileOutputStream(downloadDirectory + fileName);
			final byte data[] = new byte[10000];
			int count;
			while ((count = is.read(data)) > 0) {
				fout.write(data, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the whole reply into one string with line breaks dropped, parses it as a JSON object,
	 * then re-serialises it for Gson to map onto DataVersion. A null stream, a non-object reply or
	 * a parse error all end in the catch and return null.
	 */
	private static DataVersion fetchVersion(String version) {

		DataVersion dataVersion = null;

		try {
			InputStream result = postVersionRequest(getVersionURL, version);

			BufferedReader rd = new BufferedReader(new InputStreamReader(result));

			StringBuffer resultString = new StringBuffer();
			String line = "";
			while ((line = rd.readLine()) != null) {
				resultString.append(line);
			}

			String jsonString = resultString.toString();

			Gson gson = new Gson();

			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();

			dataVersion = gson.fromJson(jsonObject.toString(), DataVersion.class);

		} catch (Exception e) {
			e.printStackTrace();
			// Also resets latestVersion, so run() sees the running version and skips the update.
			AppConfig.latestVersion = AppConfig.appVersion;
		}

		return dataVersion;
	}

	/**
	 * @param requestURL
	 *            : url a hacer la petición
	 */
	private static InputStream postVersionRequest(String requestURL, String version) {

		// creates a unique boundary based on time stamp
		String boundary = Long.toHexString(System.currentTimeMillis());
		String CRLF = "\r\n";
		String charset = "UTF-8";

		HttpURLConnection httpConn = null;
		InputStream result = null;

		try {
			HostnameVerifier allHostsValid = new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			};

			// SSL context with the all-trusting trust manager (not applied to the connection)
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustAllCerts, new java.security.SecureRandom());

			URL url = new URL(requestURL);
			httpConn = (HttpURLConnection) url.openConnection();
			
			httpConn.setRequestMethod("POST");
			httpConn.setDoOutput(true);

			httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			httpConn.setRequestProperty("Accept-Charset", "UTF-8");

			OutputStream os = httpConn.getOutputStream();
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, charset), true);

			// Writes a single form-data part named version holding the running version, followed
			// by the closing boundary.
			writer.append("--" + boundary).append(CRLF);
			writer.append("Content-Disposition: form-data; name=\"version\"").append(CRLF);
			writer.append("Content-Type: multipart/form-data; charset=" + charset).append(CRLF);
			writer.append(CRLF).append(version).append(CRLF).flush();
			writer.append("--" + boundary + "--").append(CRLF).flush();

			int code = httpConn.getResponseCode();

			// Statuses below 400 return the normal body; anything else returns the error body,
			// which fetchVersion still tries to parse. Any exception returns null.
			if (httpConn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				result = httpConn.getInputStream();
			} else {
				result = httpConn.getErrorStream();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Written by run() during an update and read by its launch step.
	 */
	protected static String osName = "";
}
