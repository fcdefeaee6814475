/*
 * Starts the application and loads its data behind a splash screen. main prepares the process: the
 * macOS dock icon, the working directory, command-line options, the output redirect, fonts, the
 * language and a repeating update check. It then installs the Synthetica look and feel on the
 * event thread and shows the login window, logging in at once when a password came on the command
 * line. CargarDatosInterfaz runs the loading steps in a SwingWorker. Each step raises the shared
 * loadStep and calls Espera, which spins until the splash bar reaches that step's share. The main
 * window replaces the splash only after loadingFinished becomes true.
 */
package galvero;

import de.javasoft.plaf.synthetica.SyntheticaPlainLookAndFeel;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class GalveRo {
    
    /**
     * Main window, created on the event thread while loading runs and made visible last.
     */
    static JFrame mainFrame;
    static Login loginWindow;
    static Splash splashWindow;
    static String windowTitle = "";
    
    /**
     * The splash bar is split into this many equal shares, and Espera for step n waits until
     * progress reaches n shares.
     */
    static int progressDivisor = 12;
    /**
     * Count of loading steps begun so far, read by Espera to set its progress target.
     */
    static int loadStep = 0;
    /**
     * volatile so that a write from another thread is seen by the polling loop in the loading
     * worker.
     */
    static volatile boolean loadingFinished = false;
    
    /**
     * Folder the program runs from, ending in a separator once trimmed; salida.txt is appended
     * here.
     */
    static String appDirectory = "";
    
    /**
     * When true, Espera prints a line for each finished step to standard output.
     */
    static boolean logProgress = true;
    
    public static void main(String[] args) {
        
        boolean redirectOutput = true;

        // Icono del dock en macOS
        try {
            Class util = Class.forName("com.apple.eawt.Application");
            Method getApplication = util.getMethod("getApplication", new Class[0]);
            Object application = getApplication.invoke(util);
            Class params[] = new Class[1];
            params[0] = Image.class;
            Method setDockIconImage = util.getMethod("setDockIconImage", params);
            URL resource = GalveRo.class.getResource("/imagenes/Icono2.png");          
            Image image= Toolkit.getDefaultToolkit().getImage(resource);
            setDockIconImage.invoke(application, image);
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", AppConfig.programName);
        } catch (Exception e) {
        }
        
        // Comprobar Ruta
        try {
            // Location of the running jar or class folder, URL-decoded so that, for example, %20
            // becomes a space; if anything fails it stays empty.
            appDirectory = URLDecoder.decode(GalveRo.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
        } catch (Exception e){}
        
        // ruta de desarrollo
        if(appDirectory.contains(AppConfig.programName+"/build/classes")){

            if(UiUtils.getOperatingSystem().toLowerCase().equalsIgnoreCase("linux")){
                appDirectory = File.separator+"home"+File.separator+"devuser"+File.separator+"Proyects"+File.separator+AppConfig.programName+File.separator;
                System.out.println("RUTA "+appDirectory);
            } else {
                appDirectory = "C:"+File.separator+AppConfig.programName+File.separator;
            }
        }
        
        // OBTENER RUTA
        if(appDirectory.contains(".jar") || appDirectory.contains(".exe")){
            appDirectory = appDirectory.substring(0, appDirectory.lastIndexOf(File.separator)+1);
        }
        
        boolean showExit = AppConfig.showExit;
        // --local anywhere in an argument sets local mode, and --NoShowExit, ignoring case, keeps
        // output on the console. The second if-chain is independent, so every argument is also
        // checked for a prefix, which is stripped: --user:demo stores demo.
        for (int i = 0; i < args.length; i++) {
            if(args[i].contains("--local")){
                AppConfig.localMode = true;
            } else if(args[i].equalsIgnoreCase("--NoShowExit")){
                redirectOutput = false;
            }
            if(args[i].contains("--user:")){
                AppConfig.loginUser = args[i].replace("--user:", "");
            } else if(args[i].contains("--pass:")){
                AppConfig.loginPassword = args[i].replace("--pass:", "");
            } else if(args[i].contains("--ip:")){
                AppConfig.serverIp = args[i].replace("--ip:", "");
            }
        }
        
        // Standard output is appended to salida.txt with autoflush on, and everything written to
        // standard error is discarded. If the file cannot be opened, neither stream is replaced,
        // so the message still reaches the original error stream.
        if(redirectOutput){
            try {
                System.setOut(new PrintStream(new BufferedOutputStream(
                        new FileOutputStream(new File(appDirectory+"salida.txt"), true)), true));
                // Desactivar ERROR
                System.setErr(new PrintStream(new OutputStream() {
                    @Override
                    public void write(int b) {
                    }
                }));
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }
        
        
        // Registering lets these families be used by name in new Font calls. All the fonts share
        // one try, so the first failure skips every font after it.
        try {
            GraphicsEnvironment graphics = GraphicsEnvironment.getLocalGraphicsEnvironment();           
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Black.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-BlackItalic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Bold.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-BoldItalic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Italic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Light.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-LightItalic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Medium.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-MediumItalic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Regular.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-Thin.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/Roboto-ThinItalic.ttf")));
            graphics.registerFont(Font.createFont(Font.TRUETYPE_FONT, GalveRo.class.getResourceAsStream("/FontsTPV/MaterialIcons-Regular.ttf")));
        } catch(IOException|FontFormatException e) {
            e.printStackTrace();
            System.out.println("No se ha podido cargar alguna fuente");
        }
        
        try {
            // The saved preference is used first; when it is empty, the system language code, such
            // as es, is used.
            String lenguaje = AppConfig.prefs.get("IdiomaTPV", "");
            if(lenguaje == null || lenguaje.isEmpty()){
                lenguaje = Locale.getDefault().getLanguage();
            }
            AppConfig.iniciarLenguaje(lenguaje);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        
        //Actualizar sincronizando cada 10 min.
        Timer timer = new Timer();
        // First run is immediate, then one every 600000 ms. Each tick starts its own thread so a
        // slow check does not delay the timer. new Timer() runs on a non-daemon thread, which
        // keeps the JVM alive.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                    Thread thread = new Thread(new UpdateChecker(), "Actualizador");
                    thread.start();
            }
        }, 0,  600000);
        
        loginWindow = new Login();
                        
        // Read back when the main window title is built during loading.
        System.setProperty("program.name.tpv", AppConfig.programName);
        System.setProperty("program.version.tpv", AppConfig.programVersion);
        System.setProperty("program.dev.tpv", "");

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Synthetica LookAndFeel
                UIManager.put("Synthetica.license.info",
                new String[]{"Licensee=LICENSEE_PLACEHOLDER",
                    "LicenseRegistrationNumber=REGISTRATION_NUMBER_PLACEHOLDER",
                    "Product=Synthetica",
                    "LicenseType=Small Business License",
                    "ExpireDate=--.--.----",
                    "MaxVersion=2.31.999"});
                UIManager.put("Synthetica.license.key",
                "LICENSE_KEY_PLACEHOLDER");
                // The license entries are already in UIManager when the look and feel is
                // installed. If installing fails, the previous look and feel stays and startup
                // goes on.
                try {
                    UIManager.setLookAndFeel(new SyntheticaPlainLookAndFeel());
                    UIManager.put("Synthetica.tabbedPane.keepOpacity", Boolean.TRUE);
                } catch (Exception e) {
                    System.out.println("Problema LookAndFeel Main");
                    e.printStackTrace();
                }
                                
                // Number and date formats are set up after the look and feel and before the login
                // window appears.
                AppConfig.initNumberFormats();
                
                AppConfig.formatoDate();
                
                loginWindow.setVisible(true);
                // A password from --pass: triggers an immediate login with the --user: value,
                // which may still hold its default.
                if(!AppConfig.loginPassword.isEmpty()){
                    loginWindow.jTextFieldEmail.setText(AppConfig.loginUser);
                    loginWindow.jPasswordFieldPass.setText(AppConfig.loginPassword);
                    loginWindow.Cargar();
                }
            }
        });
        
    }

    /**
     * Busy-waits on the calling thread, refreshing the splash text, until Splash.next_progress
     * reaches (panel width / progressDivisor) times loadStep, with step 0 counted as 1. The
     * division is on integers: a 600-pixel bar gives 50 per share, so step 3 waits for 150.
     */
    protected static void Espera(String Texto){
        
        while(Splash.next_progress < (Splash.panel.getWidth()/progressDivisor) * (loadStep == 0 ? 1 : loadStep)){
            ((MiPanel)Splash.panel).setTexto("..."+Texto+"...");
            Splash.panel.repaint();
        }
        
        // When main redirected output, this line goes to salida.txt.
        if(logProgress){
            System.out.println(Texto+" completado <-");
        }
        
    }
    
    /**
     * Shows the splash on the calling thread and runs every loading step in a background
     * SwingWorker, so the spinning in Espera happens off the event thread.
     */
    protected static void CargarDatosInterfaz(){
                
        splashWindow = new Splash();
        splashWindow.setVisible(true);
        
        // Carga de datos en segundo plano con SwingWorker
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                try {
                    
                    if(AppConfig.accountName.equalsIgnoreCase("AviratoTPV188") || AppConfig.accountName.equalsIgnoreCase("GalveRo1")){
                        AppConfig.taxRate = 6.50;
                    }
                    
                    // Each step follows one pattern: raise loadStep, set Splash.NEXT, do the work
                    // and call Espera in either order, then clear NEXT.
                    loadStep++;
                    Splash.NEXT = true;
                    Splash.Init("");
                    CompanyData company = EstablishmentDao.load();
                    EstablishmentDao.establishments = new ArrayList<>();
                    EstablishmentDao.establishments = EstablishmentDao.loadEstablishments();
                    Espera(AppConfig.translate("Splash_DatosEstablecimiento", "Datos establecimiento"));
                    Splash.NEXT = false;
                    AppConfig.company = company;
                    AppConfig.establishmentId = company.establishmentId;
                    AppConfig.taxRate = company.tax;
                    AppConfig.fullScreen = company.fullScreen;
                    // Ticket settings have their own catch, so a failure there skips only this
                    // step, and NEXT is still cleared.
                    try{
                        loadStep++;
                        Splash.NEXT = true;
                        AppConfig.ticketConfig = FormatoStore.loadConfigTicket(company.establishmentId);
                        Espera(AppConfig.translate("Splash_ConfigTicket", "Configuración ticket"));
                        Splash.NEXT = false;
                    }catch(Exception e){
                        Splash.NEXT = false;
                        System.out.println("Error al cargar configuracion ticket");
                    }
                    // For example, company Bar, establishment 3 and version 2.0 give "Bar TPV3
                    // [v2.0] ", with a trailing space because main sets program.dev.tpv to an
                    // empty string.
                    windowTitle = company.companyName + " TPV"+AppConfig.establishmentId+" ["+"v" + System.getProperty("program.version.tpv") + "]" + " " + System.getProperty("program.dev.tpv");
                    loadStep++;
                    Splash.NEXT = true;
                    Espera("Interfaz");
                    // The main window is built, filled and shown on the event thread, as Swing asks.
                    EventQueue.invokeAndWait(() -> {
                        mainFrame = new Interfaz();
                        ((Interfaz)mainFrame).actualizarIdEstablecimiento();
                    });
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Mesas", "Mesas"));
                    // Table icons load off the event thread; the table panel and its components
                    // are then built on it.
                    MesaDao.loadTableIcons();
                    EventQueue.invokeAndWait(() -> {
                        Interfaz.CargarInterfazMesa(Interfaz.jPanelMesa);
                        MesaDao.componentesMesa = new HashMap<>();
                        // One CustomComponent for each table entry, keyed 0 to size-1 by position
                        // rather than by table id.
                        for(int i=0; i < MesaDao.mesasById.size(); i++){
                            MesaDao.componentesMesa.put(i, new CustomComponent());
                        }
                    });
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Precios", "Precios"));
                    PriceDao.loadPrices();
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera("Formatos");
                    FormatoStore.loadFormatos();
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Tarifas", "Tarifas"));
                    TariffDao.loadTariffs();
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Zonas", "Zonas"));
                    // Zones load on the event thread, and invokeAndWait holds this worker until
                    // they finish.
                    EventQueue.invokeAndWait(ZoneManager::loadZones);
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    // This step calls no Espera, so the worker moves on without waiting for the
                    // bar.
                    ProductDao.loadProducts();
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Categorias", "Categorias"));
                    CategoryManager.reloadCache();
                    Splash.NEXT = false;
                    loadStep++;
                    Splash.NEXT = true;
                    Espera(AppConfig.translate("Splash_Imagenes", "Imágenes"));
                    ProductDao.loadImages();
                    Splash.NEXT = false;
                    // This is step 12, equal to progressDivisor, so Espera waits for the whole
                    // bar: with 600 pixels, 600 / 12 × 12 = 600.
                    loadStep++;
                    Splash.NEXT = true;
                    Espera("Pintando Interfaz");
                    // Products and categories are painted and the window is maximised to the
                    // usable screen area while it is still hidden.
                    EventQueue.invokeAndWait(() -> {
                        Interfaz.CargarDatosProductosCategorias();
                        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                        mainFrame.setMaximizedBounds(ge.getMaximumWindowBounds());
                        mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                    });
                    ((MiPanel)Splash.panel).setTexto(AppConfig.translate("Splash_FinalizandoInterfaz", "Finalizando Interfaz"));

                    // A 13th step beyond the bar's last share, with no Espera after it.
                    loadStep++;
                    // Polls every 500 ms, re-initialising the splash with a loading message, until
                    // another thread sets loadingFinished.
                    while(!loadingFinished){
                        Splash.Init("Cargando...");
                        Thread.sleep(500);
                    }
                    // One more second passes before the switch, and an interrupt during it is
                    // ignored.
                    try{
                        Thread.sleep(1000);
                    }catch(Exception e){}
                    // The hand-off runs on the event thread in this order: revalidate the main
                    // window, hide the splash, interrupt the splash thread if it is alive, then
                    // show the main window.
                    EventQueue.invokeAndWait(() -> {
                        mainFrame.revalidate();
                        splashWindow.setVisible(false);
                        try{
                            if(Splash.hilo.isAlive()){
                                Splash.hilo.interrupt();
                            }
                        }catch(Exception e){}
                        mainFrame.setVisible(true);
                    });
                    // Refreshes orders changed on another terminal every 5 s, from 5 s on.
                    new SyncThread(5000, 5000);
                    boolean showWelcome = AppConfig.showWelcome;
                }catch(Exception e){
                    // Any failure before the hand-off ends the remaining steps, so the main window
                    // is never made visible.
                    e.printStackTrace();
                }
                return null;
            }
        };
        worker.execute();
        
    }
    
}
