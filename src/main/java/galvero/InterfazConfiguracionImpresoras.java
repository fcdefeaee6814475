/*
 * Builds the printer list, with its search box and edit form, on the left and the ticket layout
 * form on the right. All controls live in static fields, so the static methods always act on the
 * panel built last. The constructor must create every control before its last two calls fill them
 * from AppConfig.ticketConfig and PrinterDao.printers. Printer saves go through guardarImpresora
 * to PrinterDao and then re-list the printers with the current filter. The ticket layout is saved
 * by guardarConfiguracionTicket and the logo separately by elegirLogo, both through FormatoStore.
 * idImpresora decides whether a printer save adds a printer or updates one.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.stream.Stream;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.sql.rowset.serial.SerialBlob;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Printers and ticket configuration (the Ticket tab of the settings). On the left the printers of
 * the establishment, one PanelImpresora row each, with a search field and the form to add or edit
 * one; on the right the ticket layout (ConfiguracionTickets).
 */
class InterfazConfiguracionImpresoras extends JPanel {

    /** Printer being edited, -1 for a new one. */
    static int idImpresora = -1;

    /**
     * Filter for the printer list; its trimmed text is applied again after every save.
     */
    static JTextField buscadorImpresorasTextField;
    /** The PanelImpresora rows, named by printer id. */
    static JPanel jPanel19;
    private static JTextField jTextFieldNombreImpresora;
    private static JComboBox<String> jComboBoxDispositivo;
    private static JComboBox<String> jComboBoxTipo;

    static JSpinner jSpinnerAnchoPapelTicket;
    static JSpinner jSpinnerPosX;
    static JSpinner jSpinnerPosY;
    static JCheckBox jCheckBoxMostrarLogo;
    static JCheckBox jCheckBoxMostrarNombreEstablecimiento;
    static JCheckBox jCheckBoxMostrarNombreFiscal;
    static JCheckBox jCheckBoxMostrarCIF;
    static JCheckBox jCheckBoxMostrarDireccion;
    static JCheckBox jCheckBoxMostrarTelfFijo;
    static JCheckBox jCheckBoxMostrarTelfMovil;
    static JTextField jTextFieldUrlQR;

    InterfazConfiguracionImpresoras() {
        super(new BorderLayout());

        // Printers
        buscadorImpresorasTextField = new JTextField();
        // keyReleased fires after the typed character is in the field, so the filter already
        // includes it.
        buscadorImpresorasTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                BuscarImpresoras(buscadorImpresorasTextField.getText().trim());
            }
        });
        // Stacks the rows top to bottom, one PanelImpresora per printer.
        jPanel19 = new JPanel();
        jPanel19.setLayout(new BoxLayout(jPanel19, BoxLayout.Y_AXIS));
        jTextFieldNombreImpresora = new JTextField();
        // The installed print queues; a name can also be typed.
        jComboBoxDispositivo = new JComboBox<>(Stream.of(PrintServiceLookup.lookupPrintServices(null, null)).map(PrintService::getName).toArray(String[]::new));
        jComboBoxDispositivo.setEditable(true);
        // Fixed list of types; BARRA is what an empty form shows.
        jComboBoxTipo = new JComboBox<>(new String[] { "BARRA", "SALON", "TERRAZA", "COCINA" });
        JButton nueva = new JButton(AppConfig.translate("Ui_Nueva", "Nueva"));
        // Resets idImpresora before clearing the form, so the next Guardar adds a printer instead
        // of overwriting the one last edited.
        nueva.addActionListener(e -> {
            idImpresora = -1;
            PintarDatosFormularioImpresora(null);
        });
        JButton guardar = new JButton(AppConfig.translate("Ui_Guardar", "Guardar"));
        guardar.addActionListener(e -> guardarImpresora());

        // Two columns and as many rows as needed: each label sits beside its control, and the two
        // buttons share the last row.
        JPanel formulario = new JPanel(new GridLayout(0, 2, 5, 5));
        formulario.add(new JLabel(AppConfig.translate("Ui_Nombre", "Nombre")));
        formulario.add(jTextFieldNombreImpresora);
        formulario.add(new JLabel(AppConfig.translate("Ui_Impresora", "Impresora")));
        formulario.add(jComboBoxDispositivo);
        formulario.add(new JLabel(AppConfig.translate("Ui_Tipo", "Tipo")));
        formulario.add(jComboBoxTipo);
        formulario.add(nueva);
        formulario.add(guardar);

        JPanel impresoras = new JPanel(new BorderLayout(5, 5));
        impresoras.setBorder(BorderFactory.createTitledBorder(AppConfig.translate("Ui_Impresoras", "Impresoras")));
        impresoras.add(buscadorImpresorasTextField, BorderLayout.NORTH);
        JPanel filas = new JPanel(new BorderLayout()); // rows keep their own height
        filas.add(jPanel19, BorderLayout.NORTH);
        impresoras.add(new JScrollPane(filas), BorderLayout.CENTER);
        impresoras.add(formulario, BorderLayout.SOUTH);
        add(impresoras, BorderLayout.WEST);

        // Ticket layout
        jSpinnerAnchoPapelTicket = new JSpinner(new SpinnerNumberModel(8.0, 1.0, 40.0, 0.5));
        // Integer offsets from -100 to 100, shared in form by the X and Y spinners.
        jSpinnerPosX = new JSpinner(new SpinnerNumberModel(0, -100, 100, 1));
        jSpinnerPosY = new JSpinner(new SpinnerNumberModel(0, -100, 100, 1));
        jCheckBoxMostrarLogo = new JCheckBox(AppConfig.translate("Ui_MostrarLogo", "Mostrar logo"));
        jCheckBoxMostrarNombreEstablecimiento = new JCheckBox(AppConfig.translate("Ui_MostrarNombre", "Mostrar nombre comercial"));
        jCheckBoxMostrarNombreFiscal = new JCheckBox(AppConfig.translate("Ui_MostrarNombreFiscal", "Mostrar nombre fiscal"));
        jCheckBoxMostrarCIF = new JCheckBox(AppConfig.translate("Ui_MostrarCIF", "Mostrar CIF"));
        jCheckBoxMostrarDireccion = new JCheckBox(AppConfig.translate("Ui_MostrarDireccion", "Mostrar dirección"));
        jCheckBoxMostrarTelfFijo = new JCheckBox(AppConfig.translate("Ui_MostrarTelefono", "Mostrar teléfono"));
        jCheckBoxMostrarTelfMovil = new JCheckBox(AppConfig.translate("Ui_MostrarMovil", "Mostrar móvil"));
        jTextFieldUrlQR = new JTextField();
        JButton logo = new JButton(AppConfig.translate("Ui_ElegirLogo", "Elegir logo"));
        logo.addActionListener(e -> elegirLogo());
        JButton guardarTicket = new JButton(AppConfig.translate("Ui_Guardar", "Guardar"));
        guardarTicket.addActionListener(e -> guardarConfiguracionTicket());

        JPanel ticket = new JPanel(new GridLayout(0, 2, 5, 5));
        ticket.setBorder(BorderFactory.createTitledBorder(AppConfig.translate("Ui_Ticket", "Ticket")));
        ticket.add(new JLabel(AppConfig.translate("Ui_AnchoPapel", "Ancho del papel")));
        ticket.add(jSpinnerAnchoPapelTicket);
        ticket.add(new JLabel(AppConfig.translate("Ui_PosicionX", "Posición X")));
        ticket.add(jSpinnerPosX);
        ticket.add(new JLabel(AppConfig.translate("Ui_PosicionY", "Posición Y")));
        ticket.add(jSpinnerPosY);
        ticket.add(jCheckBoxMostrarLogo);
        ticket.add(logo);
        ticket.add(jCheckBoxMostrarNombreEstablecimiento);
        ticket.add(jCheckBoxMostrarNombreFiscal);
        ticket.add(jCheckBoxMostrarCIF);
        ticket.add(jCheckBoxMostrarDireccion);
        ticket.add(jCheckBoxMostrarTelfFijo);
        ticket.add(jCheckBoxMostrarTelfMovil);
        ticket.add(new JLabel(AppConfig.translate("Ui_EnlaceQR", "Enlace QR")));
        ticket.add(jTextFieldUrlQR);
        ticket.add(new JLabel());
        ticket.add(guardarTicket);
        JPanel ticketContainer = new JPanel(new BorderLayout());
        ticketContainer.add(ticket, BorderLayout.NORTH);
        add(ticketContainer, BorderLayout.CENTER);

        // Runs last because both calls write into the controls created above; called earlier, they
        // would meet null fields.
        mostrarConfiguracionTicket();
        BuscarImpresoras("");
    }

    /**
     * Fills the printer form with printer, or empties it when printer is null.
     */
    static void PintarDatosFormularioImpresora(PrinterConfig printer) {
        // The device combo is editable, so a device name that is not in its list still shows as
        // typed text. On the non-editable type combo, a type not in its list leaves the previous
        // choice selected.
        jTextFieldNombreImpresora.setText(printer == null ? "" : printer.name);
        jComboBoxDispositivo.setSelectedItem(printer == null ? "" : printer.deviceName);
        jComboBoxTipo.setSelectedItem(printer == null ? "BARRA" : printer.type);
    }

    /**
     * Lists the printers whose name contains filter, ignoring case; an empty filter lists all.
     */
    static void BuscarImpresoras(String filter) {
        // Builds PrinterDao once while its map is still null; the loop below reads
        // PrinterDao.printers right after.
        if (PrinterDao.printers == null) {
            new PrinterDao();
        }
        // The rows are rebuilt from scratch on every search, so each call creates fresh
        // PanelImpresora objects.
        jPanel19.removeAll();
        for (PrinterConfig printer : PrinterDao.printers.values()) {
            // Printers with deletedAt set are skipped. The match ignores case, so the filter "coc"
            // lists a printer named "Cocina 1".
            if (printer.deletedAt == null && printer.name.toUpperCase().contains(filter.toUpperCase())) {
                jPanel19.add(new PanelImpresora(printer));
            }
        }
        // Needed after removing and adding children, or the old rows stay on screen.
        jPanel19.revalidate();
        jPanel19.repaint();
    }

    /**
     * Adds the printer of the form, or updates the one being edited. Each type (the zone it prints
     * for, or COCINA) may have one printer only.
     */
    private static void guardarImpresora() {
        String nombre = jTextFieldNombreImpresora.getText().trim();
        Object dispositivo = jComboBoxDispositivo.getSelectedItem();
        String tipo = String.valueOf(jComboBoxTipo.getSelectedItem());
        // A blank name or device shows the missing-data message, and nothing is saved.
        if (nombre.isEmpty() || dispositivo == null || dispositivo.toString().trim().isEmpty()) {
            UiUtils.showMissingParamsMessage(AppConfig.translate("Ent_laImpresora", "la impresora"), nombre);
            return;
        }
        // Checked before the record is built, so nothing is written when the type is already
        // taken; the id being edited goes along with the type.
        if (PrinterDao.isTypeTaken(tipo, idImpresora)) {
            JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_TipoImpresoraOcupado", "Ya existe una impresora de tipo %s"), tipo));
            return;
        }
        PrinterConfig printer = new PrinterConfig(idImpresora, nombre, dispositivo.toString().trim(), tipo, null);
        // An id of -1 adds a printer, and any other id updates it. On success the id and form are
        // reset so the next save starts a new printer; on failure both stay, so the same data can
        // be saved again.
        if (idImpresora == -1 ? PrinterDao.addPrinter(printer) : PrinterDao.updatePrinter(printer, idImpresora)) {
            UiUtils.showSavedMessage(AppConfig.translate("Ent_LaImpresora", "La impresora"), nombre);
            idImpresora = -1;
            PintarDatosFormularioImpresora(null);
        } else {
            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_laImpresora", "la impresora"), nombre);
        }
        // The list is refreshed whether the save worked or not, keeping the current filter.
        BuscarImpresoras(buscadorImpresorasTextField.getText().trim());
    }

    /**
     * Shows the ticket configuration in use (AppConfig.ticketConfig). The telephone option is 1 for the
     * landline, 2 for the mobile and 3 for both.
     */
    private static void mostrarConfiguracionTicket() {
        // With no loaded configuration, the form shows the defaults of a new ProductData.
        ProductData d = AppConfig.ticketConfig == null ? new ProductData() : AppConfig.ticketConfig;
        jSpinnerAnchoPapelTicket.setValue(d.paperWidth);
        jCheckBoxMostrarLogo.setSelected(d.showPhoto);
        jCheckBoxMostrarNombreEstablecimiento.setSelected(d.showName);
        jCheckBoxMostrarNombreFiscal.setSelected(d.showFiscalName);
        jCheckBoxMostrarCIF.setSelected(d.showCif);
        jCheckBoxMostrarDireccion.setSelected(d.showAddress);
        // The option works as two flags: 1 ticks only the landline, 2 only the mobile, 3 both and
        // 0 neither.
        jCheckBoxMostrarTelfFijo.setSelected(d.phoneOption == 1 || d.phoneOption == 3);
        jCheckBoxMostrarTelfMovil.setSelected(d.phoneOption == 2 || d.phoneOption == 3);
        jSpinnerPosX.setValue(d.posX);
        jSpinnerPosY.setValue(d.posY);
        jTextFieldUrlQR.setText(d.qrLink == null ? "" : d.qrLink);
    }

    private static void guardarConfiguracionTicket() {
        String qr = jTextFieldUrlQR.getText().trim();
        // A non-empty link that fails isValidUrl stops the save, and nothing is written; an empty
        // link is accepted.
        if (!qr.isEmpty() && !UiUtils.isValidUrl(qr)) {
            return;
        }
        // The inverse of the reading above: both boxes give 3, only the mobile gives 2, and none
        // gives 0.
        int telefonos = (jCheckBoxMostrarTelfFijo.isSelected() ? 1 : 0) + (jCheckBoxMostrarTelfMovil.isSelected() ? 2 : 0);
        // The logo is not part of this save; elegirLogo stores it separately.
        ProductData cfg = new ProductData(AppConfig.establishmentId, ((Number) jSpinnerAnchoPapelTicket.getValue()).doubleValue(),
                jCheckBoxMostrarLogo.isSelected(), null, jCheckBoxMostrarNombreEstablecimiento.isSelected(),
                jCheckBoxMostrarNombreFiscal.isSelected(), jCheckBoxMostrarCIF.isSelected(), jCheckBoxMostrarDireccion.isSelected(),
                telefonos, ((Number) jSpinnerPosX.getValue()).intValue(), ((Number) jSpinnerPosY.getValue()).intValue(), qr);
        // The outcome of the store call picks the saved or failed message.
        if (FormatoStore.updateConfigTicket(cfg)) {
            UiUtils.showSavedMessage(AppConfig.translate("Ent_LaConfiguracion", "La configuración"), AppConfig.translate("Ui_Ticket", "Ticket"));
        } else {
            UiUtils.showSaveFailMessage(AppConfig.translate("Ent_laConfiguracion", "la configuración"), AppConfig.translate("Ui_Ticket", "Ticket"));
        }
    }

    /**
     * Stores a chosen image as the ticket logo and turns the logo on.
     */
    private static void elegirLogo() {
        // Cancelling the chooser returns without saving or showing any message.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("*.png, *.jpg, *.gif", "png", "jpg", "jpeg", "gif"));
        if (chooser.showOpenDialog(GalveRo.mainFrame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            ProductData cfg = new ProductData();
            cfg.establishmentId = AppConfig.establishmentId;
            cfg.showPhoto = true;
            // The whole file is read into memory and wrapped as a blob; a read error falls through
            // to the failure message.
            cfg.photo = new SerialBlob(Files.readAllBytes(chooser.getSelectedFile().toPath()));
            // Only establishmentId, showPhoto and photo are set on this fresh ProductData; the
            // checkbox is ticked only after the store reports success.
            if (FormatoStore.updateFotoTicket(cfg)) {
                jCheckBoxMostrarLogo.setSelected(true);
                UiUtils.showSavedMessage(AppConfig.translate("Ent_ElLogo", "El logo"), chooser.getSelectedFile().getName());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the store returns false and when reading or storing threw.
        UiUtils.showSaveFailMessage(AppConfig.translate("Ent_elLogo", "el logo"), chooser.getSelectedFile().getName());
    }
}
