/*
 * The constructor replaces Interfaz's static login fields with fresh ones, so authenticate and
 * this dialog read the same controls. Both the Entrar button and Enter call login with the owner
 * frame. login sends the trimmed e-mail and the untrimmed password to UserRepository.authenticate.
 * It disposes the dialog only when a record comes back, and then always passes the result, even
 * null, to the owner cast to Interfaz. An owner that is not an Interfaz fails at that cast.
 */
package galvero;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Employee login at the point of sale (opened by UserRepository.showLoginDialog): e-mail and
 * password are checked by UserRepository.authenticate and the result goes to
 * Interfaz.protocoloLogin. The dialog closes only on a successful login; after a wrong password it
 * stays open for another try. Its fields are Interfaz.loginEmailJTextField and
 * Interfaz.loginPasswordJPasswordField, which authenticate clears.
 */
class ModalLoginInterno extends JDialog {

    ModalLoginInterno(JFrame owner, boolean modal) {
        super(owner, AppConfig.translate("Titulo_Login", "Login"), modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // New fields are made on every construction, so Interfaz drops any fields left from an
        // earlier dialog.
        Interfaz.loginEmailJTextField = new JTextField(24);
        Interfaz.loginPasswordJPasswordField = new JPasswordField(24);
        JButton entrar = new JButton(AppConfig.translate("Btn_Entrar", "Entrar"));
        entrar.addActionListener(evt -> login(owner));
        // With its own listener the password field handles Enter itself, while Enter in the e-mail
        // field reaches the default button; both fields end up in login.
        Interfaz.loginPasswordJPasswordField.addActionListener(evt -> login(owner));
        getRootPane().setDefaultButton(entrar);

        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused, because GridBagLayout copies it on each add, so later
        // changes affect only later components.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(6, 6, 6, 6);
        c.fill = GridBagConstraints.HORIZONTAL;
        JLabel titulo = new JLabel(AppConfig.translate("Titulo_Login", "Login"));
        titulo.setFont(UserRepository.appFont);
        c.gridx = 0;
        c.gridy = 0;
        // The title spans both columns; gridwidth goes back to 1 for the label and field pairs.
        c.gridwidth = 2;
        panel.add(titulo, c);
        c.gridwidth = 1;
        c.gridy = 1;
        panel.add(new JLabel(AppConfig.translate("Lbl_Email", "Email")), c);
        c.gridx = 1;
        panel.add(Interfaz.loginEmailJTextField, c);
        c.gridx = 0;
        c.gridy = 2;
        panel.add(new JLabel(AppConfig.translate("Lbl_Contrasena", "Contraseña")), c);
        c.gridx = 1;
        panel.add(Interfaz.loginPasswordJPasswordField, c);
        // gridx is still 1 here, so the button sits under the password field.
        c.gridy = 3;
        panel.add(entrar, c);
        Interfaz.loginEmailJTextField.setFont(new Font("Tahoma", 0, 15));
        Interfaz.loginPasswordJPasswordField.setFont(new Font("Tahoma", 0, 15));
        add(panel);
        pack();
    }

    private void login(JFrame owner) {
        UserRecord user = UserRepository.authenticate(Interfaz.loginEmailJTextField.getText().trim(),
                new String(Interfaz.loginPasswordJPasswordField.getPassword()));
        // The dialog is closed before protocoloLogin runs, and only for a real user; after a
        // failure it stays open for another try.
        if (user != null) {
            dispose();
        }
        // protocoloLogin sets the employee at work, or shows the wrong-credentials message.
        ((Interfaz) owner).protocoloLogin(user);
    }
}
