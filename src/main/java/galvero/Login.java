/*
 * Builds a fixed-layout sign-in window whose Entrar button, or Enter, runs Cargar with the trimmed
 * user and the typed password. Cargar asks Conexion.ObtenerDatosConexionBBDD and tells three
 * outcomes apart: no reply at all, a refusal, or account data. On success it copies the reply's
 * database fields into AppConfig before calling Conexion.Conexion(), so the connection is opened
 * with them, and only then hands over to GalveRo.CargarDatosInterfaz. The fields are static, so
 * they always point at the controls of the most recently built window.
 */
package galvero;

import Components.DropIcons;
import Components.DropMaterialIconHorizontalPosition;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Sign-in window. Cargar asks the sign-in service for the account's database access, connects and
 * starts loading the program behind the splash.
 */
class Login extends JFrame {

    static Components.JTextField jTextFieldEmail;
    static Components.JPasswordField jPasswordFieldPass;
    static JButton jButtonEntrar;
    static JLabel jLabelRecuperar;

    Login() {
        setTitle(AppConfig.programName);
        setIconImage(new ImageIcon(Login.class.getResource("/imagenes/Icono2.png")).getImage());
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setResizable(false);

        // With a null layout every control is placed by its setBounds call, and the panel has no
        // computed size of its own.
        JPanel panel = new JPanel(null);
        panel.setBackground(Color.WHITE);

        JLabel jLabelTitulo = new JLabel(AppConfig.translate("Login_Titulo", "Iniciar sesión"), SwingConstants.CENTER);
        jLabelTitulo.setFont(new Font("Roboto", Font.BOLD, 22));
        jLabelTitulo.setBounds(30, 20, 300, 34);
        panel.add(jLabelTitulo);

        JLabel jLabelEmail = new JLabel(AppConfig.translate("Login_Usuario", "Usuario"));
        jLabelEmail.setBounds(30, 70, 300, 20);
        panel.add(jLabelEmail);
        jTextFieldEmail = new Components.JTextField();
        jTextFieldEmail.setBackground(new Color(235, 235, 235));
        jTextFieldEmail.setBounds(30, 92, 300, 32);
        jTextFieldEmail.setMaterialIconDrop(DropIcons.person);
        jTextFieldEmail.setMaterialIconHorizontalPosition(DropMaterialIconHorizontalPosition.LEFT);
        panel.add(jTextFieldEmail);

        JLabel jLabelPass = new JLabel(AppConfig.translate("Login_Password", "Contraseña"));
        jLabelPass.setBounds(30, 134, 300, 20);
        panel.add(jLabelPass);
        jPasswordFieldPass = new Components.JPasswordField();
        jPasswordFieldPass.setBackground(new Color(235, 235, 235));
        jPasswordFieldPass.setBounds(30, 156, 300, 32);
        jPasswordFieldPass.setMaterialIconDrop(DropIcons.lock);
        jPasswordFieldPass.setMaterialIconHorizontalPosition(DropMaterialIconHorizontalPosition.LEFT);
        panel.add(jPasswordFieldPass);

        jButtonEntrar = new JButton(AppConfig.translate("Login_Entrar", "Entrar"));
        jButtonEntrar.setBounds(30, 206, 300, 36);
        jButtonEntrar.addActionListener(evt -> Cargar());
        panel.add(jButtonEntrar);
        // Pressing Enter in either field fires this button, so it also runs Cargar.
        getRootPane().setDefaultButton(jButtonEntrar);

        jLabelRecuperar = new JLabel(AppConfig.translate("Login_Recuperar", "¿Has olvidado tu contraseña?"), SwingConstants.CENTER);
        jLabelRecuperar.setForeground(UiStyles.accentColor);
        jLabelRecuperar.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabelRecuperar.setBounds(30, 252, 300, 20);
        jLabelRecuperar.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                recuperarPassword();
            }
        });
        panel.add(jLabelRecuperar);

        // pack() cannot measure a null layout, so this fixed size sets the window; the lowest
        // control ends at y 272 and every control ends at x 330.
        panel.setPreferredSize(new java.awt.Dimension(360, 290));
        setContentPane(panel);
        pack();
        // Passing null centres the window on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Signs in with the typed user and password. On a good answer it keeps the account's database
     * access, connects and loads the program; a refusal is shown and the window stays.
     */
    protected void Cargar() {
        // The user is trimmed but the password is not, so spaces typed in the password are sent as
        // part of it.
        String user = jTextFieldEmail.getText().trim();
        JsonResponse res = Conexion.ObtenerDatosConexionBBDD(user, new String(jPasswordFieldPass.getPassword()));
        // A null reply means the service gave no usable answer, which is reported differently from
        // wrong credentials.
        if (res == null) {
            UiUtils.showHtmlErrorMessage(AppConfig.translate("Msg_LoginSinConexion", "No ha sido posible conectar con el servidor de acceso.<br>Prueba de nuevo más tarde."));
            return;
        }
        // A code of 0 with no data still counts as a refusal, because the steps below read every
        // field of data.
        if (res.code != 0 || res.data == null) {
            UiUtils.showHtmlErrorMessage(AppConfig.translate("Msg_LoginErrorCredenciales", "Error en 'Login'<br>Usuario o contraseña erróneos"));
            return;
        }
        // These must be set before Conexion.Conexion() below, which connects using the AppConfig
        // values.
        AppConfig.dbName = res.data.database;
        AppConfig.dbUser = res.data.dbUser;
        AppConfig.dbPassword = res.data.dbPassword;
        AppConfig.webCode = res.data.webCode;
        AppConfig.accountName = res.data.account;
        Conexion.Conexion();
        // The sign-in window is closed before the program starts loading, and a failed sign-in
        // never reaches this point.
        dispose();
        GalveRo.CargarDatosInterfaz();
    }

    /** Asks the sign-in service to send the typed user a new password and says the outcome. */
    private void recuperarPassword() {
        // An empty user is still sent, and the service's status decides the message shown.
        String user = jTextFieldEmail.getText().trim();
        int status = Conexion.recuperarPassword(user);
        // 200 is the only success; any other status except 500, for example 404, is reported as an
        // unknown user.
        if (status == 200) {
            UiUtils.showInfoMessage(String.format(AppConfig.translate("Msg_RecuperarPasswordOk", "Se han enviado las instrucciones para recuperar la contraseña a '%s'."), user));
        } else if (status != 500) {
            // Conexion has already shown its own message for 500.
            UiUtils.showHtmlErrorMessage(String.format(AppConfig.translate("Msg_RecuperarPasswordUsuario", "No existe ninguna cuenta con el usuario '%s'."), user));
        }
    }
}
