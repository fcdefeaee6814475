/*
 * Static helpers for a Swing point-of-sale window. Regex-backed predicates check typed text, and
 * validateField or validateFieldWithLength apply them to a JTextField: a failing field turns red
 * and yields an empty string for allNonBlank to catch. Other groups scale images, show translated
 * JOptionPane messages over GalveRo.mainFrame, fill JDateChooser pairs with week or month ranges,
 * and work out payment totals in five-decimal fixed point. selectZone writes
 * AppConfig.selectedZoneId and AppConfig.currentZone and then restyles the zone, TPV, article and
 * printer buttons. Those buttons swap between icon files that differ only in a colour suffix, and
 * buildImagePath builds that swap.
 */
package galvero;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Every member is static and the class keeps no instance state. Many methods read static panels of
 * Interfaz and the configuration windows, so those panels must exist before the methods are
 * called.
 */
class UiUtils {
    private static final Pattern urlPattern = Pattern.compile("^(https?://)(([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)\\.)+[a-zA-Z]{2,}(:\\d+)?(/.*)?$", 2);
    private static Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", 2);
    private static Pattern phonePattern = Pattern.compile("/^((\\(?\\+?\\d{1,3}\\)?(-| )?\\(?\\d\\)?(-| )?\\d{1,5})|(\\(?\\d{2,6}\\)?))(-| )?(\\d{3,4})(-| )?(\\d{3,4})( ?(x|ext)( |.|-)?\\d{1,5}){0,1}$/im");
    /**
     * Flag 2 alone folds only US-ASCII letters, so Ñ and the accented vowels are listed in both
     * cases. The pattern is words of these letters, each followed by optional whitespace, so under
     * matches() a leading space or a digit fails.
     */
    private static Pattern namePattern = Pattern.compile("([a-zÑñÁáÉéÍíÓóÚú]+\\s*)+", 2);
    /**
     * Same shape as namePattern with digits added, so "Mesa 12" matches but "Mesa-12" does not.
     */
    private static Pattern alphanumericNamePattern = Pattern.compile("([a-zÑñÁáÉéÍíÓóÚú0-9]+\\s*)+", 2);
    /**
     * Takes the text and a minimum length and passes when the trimmed length is at least that
     * minimum and below 40. "Ana" with minimum 2 passes, and any 40-character text fails; a null
     * text throws.
     */
    protected static BiPredicate<String, Integer> textLengthValidator = new BiPredicate<String, Integer>() {
        @Override
        public boolean test(String t, Integer u) {
            if (t.trim().length() < u.intValue() || t.trim().length() >= 40) {
                return false;
            }
            return true;
        }
    };
    /**
     * Passes only when the pattern matches and the trimmed length is between 6 and 49 characters.
     */
    protected static Predicate<String> emailValidator = new Predicate<String>() {
        @Override
        public boolean test(String t) {
            if (UiUtils.emailPattern.matcher(t).find() && t.trim().length() > 5 && t.trim().length() < 50) {
                return true;
            }
            return false;
        }
    };
    private static Predicate<String> phoneValidator = new Predicate<String>() {
        @Override
        public boolean test(String t) {
            return UiUtils.phonePattern.matcher(t).find();
        }
    };
    /**
     * Needs a full namePattern match plus a trimmed length of 3 to 39, so "Al" fails on length
     * even though it matches the pattern.
     */
    private static Predicate<String> nameValidator = new Predicate<String>() {
        @Override
        public boolean test(String t) {
            if (UiUtils.namePattern.matcher(t).matches() && t.trim().length() > 2 && t.trim().length() < 40) {
                return true;
            }
            return false;
        }
    };
    /**
     * Uses the same 3 to 39 length window as nameValidator, applied over alphanumericNamePattern.
     */
    protected static Predicate<String> alphanumericNameValidator = new Predicate<String>() {
        @Override
        public boolean test(String t) {
            if (UiUtils.alphanumericNamePattern.matcher(t).matches() && t.trim().length() > 2 && t.trim().length() < 40) {
                return true;
            }
            return false;
        }
    };

    /**
     * Scales both sides by height / size.height to keep the aspect ratio, truncating to int. A
     * 200x100 size with height 50 gives ratio 0.5 and a 100x50 result.
     */
    protected static Dimension scaleToHeight(Dimension size, int height) {
        double ratio = (double) height / size.height;
        return new Dimension((int) (ratio * size.width), (int) (ratio * size.height));
    }

    // Shifts every byte by the configured offset to recover the original text
    protected static String decodeBytes(byte[] data) {
        byte[] decoded = new byte[data.length];
        int index = 0;
        int length = data.length;
        for (int i = 0; i < length; i++) {
            decoded[index] = Byte.valueOf("" + (Integer.valueOf("" + data[i]).intValue() + AppConfig.byteOffset & 0xff));
            index++;
        }
        // new String(byte[]) decodes with the platform's default charset.
        return new String(decoded);
    }

    /**
     * Copies the source at its own size into an ARGB buffer (type 2), then shrinks it using the
     * size from scaleToFit with hint 4, which is Image.SCALE_SMOOTH. The source must already
     * report its size: getWidth(null) gives -1 for an image still loading, and the buffer then
     * cannot be created.
     */
    protected static Image scaleImage(Image srcImg, Dimension minSize) {
        BufferedImage resizedImg = new BufferedImage(srcImg.getWidth(null), srcImg.getHeight(null), 2);
        Graphics2D g2 = (Graphics2D) resizedImg.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.drawImage(srcImg, 0, 0, null);
        g2.dispose();
        Dimension sizeImg = new Dimension(resizedImg.getWidth(), resizedImg.getHeight());
        Dimension scaledSize = scaleToFit(sizeImg, minSize);
        return new ImageIcon(resizedImg).getImage().getScaledInstance(scaledSize.width, scaledSize.height, 4);
    }

    /**
     * Takes the smaller of the height and width ratios, so the result fits inside minSize with its
     * proportions kept. Each ratio is first cut to two decimals by DecimalFormat, and a locale
     * comma is swapped for a dot before parsing. A 400x200 image in a 100x100 box gives ratios 0.5
     * and 0.25, so 0.25 and a 100x50 result. If anything throws, the ratio falls back to 1.0 and
     * the original size comes back.
     */
    private static Dimension scaleToFit(Dimension sizeImg, Dimension minSize) {
        double resizeWidth;
        double resizeHeight;
        double resizeHeight2 = (double) minSize.height / sizeImg.height;
        double resizeWidth2 = (double) minSize.width / sizeImg.width;
        try {
            DecimalFormat formatter = new DecimalFormat("#.00");
            if (formatter.format(resizeHeight2).contains(",")) {
                resizeHeight = Double.parseDouble(formatter.format(resizeHeight2).replace(",", "."));
            } else {
                resizeHeight = Double.parseDouble(formatter.format(resizeHeight2));
            }
            if (formatter.format(resizeHeight).contains(",")) {
                resizeWidth = Double.parseDouble(formatter.format(resizeWidth2).replace(",", "."));
            } else {
                resizeWidth = Double.parseDouble(formatter.format(resizeWidth2));
            }
            resizeHeight2 = Double.min(resizeHeight, resizeWidth);
        } catch (Exception e) {
            resizeHeight2 = 1.0d;
        }
        return new Dimension((int) (resizeHeight2 * sizeImg.width), (int) (resizeHeight2 * sizeImg.height));
    }

    /**
     * Uses exactly the first two arguments, each followed by <br>, so ("A", "B") gives
     * "<html>A<br>B<br></html>". Extra arguments are ignored, and fewer than two throw
     * ArrayIndexOutOfBoundsException.
     */
    protected static String toHtmlLines(Object... values) {
        String html = "<html>";
        for (int i = 0; i < 2; i++) {
            html = String.valueOf(html) + values[i] + "<br>";
        }
        return String.valueOf(html) + "</html>";
    }

    /**
     * Returns yyyy-MM-dd text. If formatting throws, for example on a null date, it prints an
     * error and falls back to String.valueOf, which gives "null" for null.
     */
    protected static String formatDate(Date date) {
        String value;
        try {
            value = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            System.out.println("Error al castear la fecha");
            value = String.valueOf(date);
        }
        return value;
    }

    /**
     * The table model must be a DefaultTableModel, or the cast throws.
     */
    protected static void clearTable(JTable table) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // Rows are removed from the last index down, so each removal leaves the lower indices in
        // place. Removing upward from 0 with a fixed count would run past the shrinking table.
        for (int rowCount = table.getRowCount(); rowCount > 0; rowCount--) {
            model.removeRow(rowCount - 1);
        }
    }

    /**
     * Unlike scaleImage, it stretches the image to exactly width x height, ignoring the aspect
     * ratio. It draws into a new ARGB buffer with speed-oriented hints and returns that buffer.
     */
    protected static Image resizeImage(Image img, int width, int height) {
        BufferedImage dimg = new BufferedImage(width, height, 2);
        Graphics2D g2d = dimg.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        g2d.drawImage(img, 0, 0, width, height, null);
        g2d.dispose();
        return dimg;
    }

    /**
     * Masking with 16777215 (0xFFFFFF) drops the alpha byte, and the branches left-pad to six hex
     * digits. Color(0, 0, 255) gives "ff" and then "#0000ff"; black gives "0" and then "#000000".
     */
    protected static String toHexColor(Color color) {
        String hexColor = Integer.toHexString(color.getRGB() & 16777215);
        if (hexColor.length() < 6) {
            if (hexColor.length() == 5) {
                hexColor = "0" + hexColor;
            } else if (hexColor.length() == 4) {
                hexColor = "00" + hexColor;
            } else if (hexColor.length() == 3) {
                hexColor = "000" + hexColor;
            } else if (hexColor.length() == 2) {
                hexColor = "0000" + hexColor;
            } else if (hexColor.length() == 1) {
                hexColor = "00000" + hexColor;
            }
        }
        return "#" + hexColor;
    }

    /**
     * Walks the tree depth-first and toggles every component except one named "ModalSesion". That
     * one keeps its state, but the recursion still enters it, so its children are toggled like the
     * rest.
     */
    protected static void setContainerEnabled(Container container, boolean status) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].getName() == null || !components[i].getName().equals("ModalSesion")) {
                components[i].setEnabled(status);
            }
            if (components[i] instanceof Container) {
                setContainerEnabled((Container) components[i], status);
            }
        }
    }

    /**
     * Shows the day-session overlay over a disabled window, or hides it and enables the window
     * with the zone bar again (as Interfaz.mostrarPanelPrincipal does).
     */
    protected static void showSessionModal(Interfaz window, boolean visible) {
        // The window is disabled before the overlay is shown, so its ordinary controls can't be
        // clicked while the overlay is up.
        setContainerEnabled(window, !visible);
        Interfaz.jPanel55.setVisible(!visible);
        window.jPanelModalSesion.setVisible(visible);
    }

    /**
     * Formats the value with AppConfig.decimalFormat, turns a decimal comma into a dot and parses
     * the text, so a formatted "3,50" becomes 3.5. Any failure prints the stack trace and returns
     * 0.0.
     */
    protected static double parseLocalizedDouble(Object d) {
        Double value = Double.valueOf(0.0d);
        try {
            String doubleStr = String.format(AppConfig.decimalFormat, d);
            if (doubleStr.contains(",")) {
                doubleStr = doubleStr.replace(",", ".");
            }
            value = Double.valueOf(Double.parseDouble(doubleStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value.doubleValue();
    }

    /**
     * Each message helper below gets its text from AppConfig.translate with a key and a default,
     * fills the %s slots with String.format and shows a modal dialog over GalveRo.mainFrame with
     * an empty title.
     */
    protected static void showCreatedMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_CreadoOk", "%s '%s' se creo correctamente"), objectName, targetName), "", JOptionPane.INFORMATION_MESSAGE);
    }

    protected static void showCreateFailMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_CrearFail", "Oops ocurrio un error al crear %s '%s' "), objectName, targetName), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showMissingParamsMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_FaltanParametros", "Faltan parámetros para %s '%s' "), objectName, targetName), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showInvalidFormMessage(String formName, String hint) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_ParametrosErroneosForm", "<html>Existen campos erróneos en el formulario de '%s' <br> %s</html>"), formName, hint), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showSavedMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_GuardadoOk", "%s '%s' se guardo correctamente"), objectName, targetName), "", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Wraps the text in <html> so JOptionPane renders its markup.
     */
    protected static void showInfoMessage(String htmlMessage) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_HtmlWrapper", "<html>%s</html>"), htmlMessage), "", JOptionPane.INFORMATION_MESSAGE);
    }

    protected static void showSaveFailMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_GuardarFail", "Oops ocurrio un error al guardar %s '%s' "), objectName, targetName), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showDeletedMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_EliminarOk", "%s '%s' se elimino correctamente"), objectName, targetName), "", JOptionPane.INFORMATION_MESSAGE);
    }

    protected static void showDeleteFailMessage(String objectName, String targetName) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Fmt_EliminarFail", "Oops ocurrio un error al eliminar %s '%s' "), objectName, targetName), "", JOptionPane.INFORMATION_MESSAGE);
    }

    protected static void showNoPermissionMessage(String action) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Msg_NoPermiso", "<html>Lo siento, no tienes permisos para realizar la acción de '%s'<br>Póngase en contacto con personal autorizado.</html>"), action), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showNoPermissionDetailMessage(String action, String detail) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Msg_NoPermisoDetalle", "<html>Lo siento, no tienes permisos para realizar la acción de '%s'.<br>%s<br>Póngase en contacto con personal autorizado.</html>"), action, detail), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showPhotoErrorMessage(String action, String detail) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Msg_ErrorFoto", "<html>Error al %s la foto.<br>%s"), action, detail), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showInvalidUserMessage() {
        showInvalidFormMessage(AppConfig.translate("Form_Usuario", "Usuario"), AppConfig.translate("Err_UsuarioCamposDetalle", "Revisa los <span style='color: red'>campos en rojo</span> o vacíos...<br>1. Los campos 'Nombre' y 'Apellidos' solo pueden contener carácteres alfa numéricos [A-Za-Z0-9]<br>2. Los campos 'Nombre' y 'Apellidos' no pueden exceder los 40 caracteres<br>3. El campo Email ha de tener un formato similar a ejemplo@xxx.xxx<br>4. Revisa que el campo Email no tenga espacios..."));
    }

    protected static void showInvalidClientMessage() {
        showInvalidFormMessage(AppConfig.translate("Form_Cliente", "Cliente"), AppConfig.translate("Err_ClienteCamposDetalle", "Revisa los <span style='color: red'>campos en rojo</span> o vacíos...<br>1. Los campos 'Nombre' y 'Apellidos' o 'Sociedad', etc.. solo pueden contener carácteres alfa numéricos [A-Za-Z0-9]<br>2. Los campos 'Nombre' y 'Apellidos' o 'Sociedad', etc.. no pueden exceder los 40 caracteres<br>3. El campo Email ha de tener un formato similar a ejemplo@xxx.xxx<br>4. Revisa que el campo Email no tenga espacios..."));
    }

    protected static void showSqlErrorMessage(String action) {
        JOptionPane.showMessageDialog(GalveRo.mainFrame, String.format(AppConfig.translate("Msg_ErrorSQL", "<html>Oops ocurrio un error en la conexión.<br>No ha sido posible extraer información sobre '%s'. </html>"), action), "", JOptionPane.WARNING_MESSAGE);
    }

    protected static void showHtmlErrorMessage(String htmlMessage) {
        String content;
        // Text that already contains "<html" is shown as it is, so no second wrapper is nested.
        // Anything else is wrapped, including null, which String.format prints as "null".
        if (htmlMessage != null && htmlMessage.contains("<html")) {
            content = htmlMessage;
        } else {
            content = String.format(AppConfig.translate("Fmt_HtmlWrapper", "<html>%s</html>"), htmlMessage);
        }
        JOptionPane.showMessageDialog(GalveRo.mainFrame, content, "", JOptionPane.WARNING_MESSAGE);
    }

    protected static int askYesNo(String message, ImageIcon icon, String title) {
        // Option type 1 is YES_NO_CANCEL_OPTION and message type 0 is ERROR_MESSAGE; a non-null
        // icon replaces the default one. With a null parent the dialog is centred on the screen.
        // It returns 0 for Yes, 1 for No, 2 for Cancel, or -1 if the dialog is closed.
        return JOptionPane.showConfirmDialog((Component) null, message, title, 1, 0, icon);
    }

    protected static int askOkCancel(String message, ImageIcon icon, String title) {
        // Option type 0 is YES_NO_OPTION, so the dialog shows Yes and No and returns 0, 1, or -1
        // when closed. It is parented to the main frame.
        return JOptionPane.showConfirmDialog(GalveRo.mainFrame, message, title, 0, 0, icon);
    }

    protected static String validateField(JTextField field, Predicate<String> validator) {
        String value = field.getText();
        // The colour is reset to black first, so a field corrected since the last check loses its
        // red. On failure the empty string returned is what allNonBlank treats as a missing value.
        field.setForeground(Color.black);
        if (!validator.test(value)) {
            field.setForeground(Color.red);
            value = "";
        }
        return value;
    }

    /**
     * Works like validateField for a two-argument validator such as textLengthValidator, passing
     * minLength as the second argument.
     */
    protected static String validateFieldWithLength(JTextField field, int minLength, BiPredicate bithValidator) {
        String value = field.getText();
        field.setForeground(Color.black);
        if (!bithValidator.test(value, Integer.valueOf(minLength))) {
            value = "";
            field.setForeground(Color.red);
        }
        return value;
    }

    protected static void setCurrentWeekRange(JDateChooser chooserFrom, JDateChooser chooserTo) {
        // Date.toString always starts with the English three-letter weekday, which the switch maps
        // to an index from Monday 0 to Sunday 6.
        String day = new Date().toString().split(" ")[0];
        long millisFrom = 0;
        long millisTo = 0;
        new GregorianCalendar();
        int dayIndex = -1;
        switch (day) {
            case "Fri":
                dayIndex = 4;
                break;
            case "Mon":
                dayIndex = 0;
                break;
            case "Sat":
                dayIndex = 5;
                break;
            case "Sun":
                dayIndex = 6;
                break;
            case "Thu":
                dayIndex = 3;
                break;
            case "Tue":
                dayIndex = 1;
                break;
            case "Wed":
                dayIndex = 2;
                break;
            default:
                break;
        }
        // Offsets from today back to Monday and forward to Sunday
        switch (dayIndex) {
            case 0:
                millisTo = SyncThread.millisToDays(6);
                break;
            case 1:
                millisFrom = SyncThread.millisToDays(-1);
                millisTo = SyncThread.millisToDays(5);
                break;
            case 2:
                millisFrom = SyncThread.millisToDays(-2);
                millisTo = SyncThread.millisToDays(4);
                break;
            case 3:
                millisFrom = SyncThread.millisToDays(-3);
                millisTo = SyncThread.millisToDays(3);
                break;
            case 4:
                millisFrom = SyncThread.millisToDays(-4);
                millisTo = SyncThread.millisToDays(2);
                break;
            case 5:
                millisFrom = SyncThread.millisToDays(-5);
                millisTo = SyncThread.millisToDays(1);
                break;
            case 6:
                millisFrom = SyncThread.millisToDays(-6);
                break;
            default:
                break;
        }
        // Both bounds are offsets from the current moment, so they keep today's time of day.
        // Wednesday, for example, uses millisToDays(-2) and millisToDays(4). Monday leaves
        // millisFrom at 0 and Sunday leaves millisTo at 0, so that side is today.
        Date dateFrom = new Date();
        dateFrom.setTime(dateFrom.getTime() + millisFrom);
        chooserFrom.setDate(dateFrom);
        Date dateTo = new Date();
        dateTo.setTime(dateTo.getTime() + millisTo);
        chooserTo.setDate(dateTo);
    }

    /**
     * Works in fixed point with five decimals, rounding each value to the nearest.
     * Example: 10.1 - 0.2 gives 1010000 - 20000 = 990000, which is 9.9. Any other operation returns 0.
     */
    protected static double calculate(double v1, double v2, String operation) {
        double dblOperation;
        switch (operation) {
            case "suma":
                dblOperation = (Math.round(v1 * 100000.0d) + Math.round(v2 * 100000.0d)) / 100000.0d;
                break;
            case "resta":
                dblOperation = (Math.round(v1 * 100000.0d) - Math.round(v2 * 100000.0d)) / 100000.0d;
                break;
            default:
                dblOperation = 0.0d;
                break;
        }
        return dblOperation;
    }

    /**
     * Rounds the plain sum or difference to at most two decimals with DecimalFormat's default
     * half-even rounding and drops trailing zeros; a locale comma becomes a dot before parsing.
     * 10.1 + 0.25 gives "10.35", and 1.5 + 1.5 gives "3", that is 3.0. Any other operation returns
     * 0.
     */
    protected static double calculateRounded(double v1, double v2, String operation) {
        double dblOperation;
        DecimalFormat df = new DecimalFormat("######.##");
        switch (operation) {
            case "suma":
                dblOperation = Double.valueOf(df.format(Double.valueOf(v1 + v2)).replace(",", "."));
                break;
            case "resta":
                dblOperation = Double.valueOf(df.format(Double.valueOf(v1 - v2)).replace(",", "."));
                break;
            default:
                dblOperation = 0.0d;
                break;
        }
        return dblOperation;
    }

    /**
     * A paid value of 2 wins over any amount. Otherwise pending is compared with com.cost: zero or
     * less is "No", above zero and below the cost is "Falta", and at or above the cost is "Sí".
     * With cost 20, a pending of 5 gives the orange "Falta". The last return is reached only when
     * pending is NaN, and a null pending throws. The data-pago-estado attribute carries the state
     * inside the markup.
     */
    protected static String paymentStatusHtml(Comanda com, Double pending) {
        if (com.paid == 2) {
            return "<html><span style='color: #0719EB' data-pago-estado='traspaso'>" + AppConfig.translate("Ui_EstadoTraspaso", "Traspaso") + "</span></html>";
        }
        if (pending.doubleValue() <= 0.0d) {
            return "<html><span style='color: red' data-pago-estado='no'>" + AppConfig.translate("Ui_No", "No") + "</span></html>";
        }
        if (pending.doubleValue() > 0.0d && pending.doubleValue() < com.cost) {
            return "<html><span style='color: orange' data-pago-estado='falta'>" + AppConfig.translate("Ui_EstadoFaltaPago", "Falta") + "</span></html>";
        }
        if (pending.doubleValue() >= com.cost) {
            return "<html><span style='color: green' data-pago-estado='si'>" + AppConfig.translate("Ui_Si", "Sí") + "</span></html>";
        }
        return "<html><span style='color: red' data-pago-estado='no'>" + AppConfig.translate("Ui_No", "No") + "</span></html>";
    }

    // 3 = transferred, 1 = partially paid, 2 = nothing paid, 0 = fully paid
    protected static int paymentState(ArrayList<ComandaProducto> payments, Comanda com) {
        if (com.paid == 2) {
            return 3;
        }
        double remaining = com.cost;
        int i = 0;
        // Subtracts each payment's cost from the order cost in five-decimal fixed point through
        // calculate, and stops once nothing remains or the list ends. Cost 20 with payments 5 and
        // 5 leaves 10, giving 1. Payments 15 and 10 stop at -5, giving 0. No payments leave 20,
        // giving 2. A cost of zero or less skips the loop and returns 2.
        for (; i < payments.size() && remaining > 0.0; remaining = calculate(remaining, payments.get(i).cost, "resta"), i++) {
        }
        if (remaining > 0.0 && remaining < com.cost) {
            return 1;
        }
        if (remaining == com.cost) {
            return 2;
        }
        return 0;
    }

    /**
     * The zone id is stored in AppConfig.selectedZoneId. -1 selects the TPV tab and 0 or more loads
     * that zone's tariff. Other negative values change no tab, but the highlights are still
     * refreshed.
     */
    protected static void selectZone(int idZone) {
        AppConfig.selectedZoneId = idZone;
        StatusLabel zone = ZoneManager.zonesById.get(idZone);
        // An id missing from ZoneManager.zonesById passes null to Zona.fromName.
        AppConfig.currentZone = Zona.fromName(zone == null ? null : zone.label);
        if (idZone == -1) {
            Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelTPV);
        } else if (idZone >= 0) {
            TariffDao.selectTariffForTicket(idZone);
            Interfaz.jTabbedPaneMenu.setSelectedComponent(Interfaz.jPanelMesa);
        }
        // The highlights run after the tab change for every id, so the zone bar and the TPV button
        // follow the new selectedZoneId.
        highlightZoneButtons(Interfaz.jPanelMenuZonas, idZone);
        refreshTpvButton(idZone);
    }

    /**
     * Restyles the first component of Interfaz.jPanel54 when it is a JLabel. When selected (-1) it
     * gets the hover background, bold Tahoma 11 (style 1 is Font.BOLD), white text and the
     * "_white" icon variant. Otherwise it gets a white background, the UIManager defaults and the
     * "_orange" variant.
     */
    static void refreshTpvButton(int selectedZone) {
        Color color;
        Font font;
        Color foreground;
        Icon icon;
        JPanel panel;
        if (Interfaz.jPanel54 != null && Interfaz.jPanel54.getComponentCount() != 0 && (panel = Interfaz.jPanel54) != null && (panel.getComponent(0) instanceof JLabel)) {
            JLabel label = (JLabel) panel.getComponent(0);
            boolean isTpvSelected = selectedZone == -1;
            Icon actualIcon = label.getIcon();
            if (isTpvSelected) {
                color = UiStyles.hoverColor;
                font = new Font("Tahoma", 1, 11);
                foreground = Color.WHITE;
                try {
                    // The new path is built from the current icon's text form. If the resource is
                    // missing or the path can't be built, the exception is caught and the current
                    // icon is kept.
                    icon = actualIcon != null ? new ImageIcon(UiUtils.class.getResource(buildImagePath(actualIcon.toString(), "orange", "white"))) : actualIcon;
                } catch (Exception e) {
                    icon = actualIcon;
                }
            } else {
                color = Color.WHITE;
                font = UIManager.getDefaults().getFont("jLabel.font");
                foreground = UIManager.getDefaults().getColor("jLabel.foreground");
                try {
                    icon = actualIcon != null ? new ImageIcon(UiUtils.class.getResource(buildImagePath(actualIcon.toString(), "white", "orange"))) : actualIcon;
                } catch (Exception e2) {
                    icon = actualIcon;
                }
            }
            panel.setBackground(color);
            label.setForeground(foreground);
            label.setFont(font);
            label.setIcon(icon);
        }
    }

    /**
     * Only named JPanel children are changed. The one whose name equals zoneId as text gets the
     * selected look and the "_white" icon; every other named panel is reset to white with the
     * "_orange" icon. An id that no panel carries therefore clears every highlight.
     */
    protected static void highlightZoneButtons(JPanel panel, int zoneId) {
        Component[] components = panel.getComponents();
        Color foregroundColor = Color.WHITE;
        UIManager.getDefaults().getFont("jLabel.font");
        UIManager.getDefaults().getColor("jLabel.foreground");
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JPanel) {
                JPanel panelImg = (JPanel) components[i];
                if (panelImg.getName() != null) {
                    Color color = Color.WHITE;
                    Font font = UIManager.getDefaults().getFont("jLabel.font");
                    Color foreground2 = UIManager.getDefaults().getColor("jLabel.foreground");
                    // The first child is cast to JLabel here, so every named panel must start with
                    // a label.
                    Icon actualIcon = ((JLabel) panelImg.getComponent(0)).getIcon();
                    Icon icon = actualIcon;
                    if (panelImg.getName().equals(new StringBuilder().append(zoneId).toString())) {
                        color = UiStyles.hoverColor;
                        font = new Font("Tahoma", 1, 11);
                        foreground2 = Color.WHITE;
                        try {
                            if (icon != null) {
                                icon = new ImageIcon(UiUtils.class.getResource(buildImagePath(icon.toString(), "orange", "white")));
                            }
                        } catch (Exception e) {
                            icon = ((JLabel) panelImg.getComponent(0)).getIcon();
                        }
                    } else {
                        try {
                            if (icon != null) {
                                icon = new ImageIcon(UiUtils.class.getResource(buildImagePath(icon.toString(), "white", "orange")));
                            }
                        } catch (Exception e2) {
                            icon = ((JLabel) panelImg.getComponent(0)).getIcon();
                        }
                    }
                    panelImg.setBackground(color);
                    if (panelImg.getComponent(0) instanceof JLabel) {
                        JLabel lblZone = (JLabel) panelImg.getComponent(0);
                        lblZone.setForeground(foreground2);
                        lblZone.setFont(font);
                        lblZone.setIcon(icon);
                    }
                }
            }
        }
    }

    /**
     * Every child of the articles panel is cast to JLabel. The label named articleId becomes
     * opaque with the accent background, white text and the "_white" icon; the others turn
     * transparent with default text and the "_black" icon. A missing image or a null name lands in
     * the catch, which prints a message and keeps the label's current icon. The panel is repainted
     * once, after all labels change.
     */
    protected static void highlightArticleButton(String articleId) {
        Color foreground = UIManager.getDefaults().getColor("jLabel.foreground");
        for (Component component : InterfazConfiguracionArticulos.jPanel19.getComponents()) {
            JLabel lblProduct = (JLabel) component;
            Icon actualIcon = lblProduct.getIcon();
            Icon icon = actualIcon;
            try {
                if (lblProduct.getName().equals(articleId)) {
                    lblProduct.setOpaque(true);
                    lblProduct.setBackground(UiStyles.accentColor);
                    lblProduct.setForeground(Color.WHITE);
                    if (icon != null) {
                        icon = new ImageIcon(UiUtils.class.getResource(buildImagePath(icon.toString(), "black", "white")));
                    }
                } else {
                    lblProduct.setOpaque(false);
                    lblProduct.setForeground(foreground);
                    if (icon != null) {
                        icon = new ImageIcon(UiUtils.class.getResource(buildImagePath(icon.toString(), "white", "black")));
                    }
                }
            } catch (Exception e) {
                System.out.println("Faltan las imagenes de los productos, reinstale la aplicación");
            }
            lblProduct.setIcon(icon);
        }
        InterfazConfiguracionArticulos.jPanel19.repaint();
    }

    /**
     * Applies the same selection styling as highlightArticleButton to the printers panel, but sets
     * each icon back unchanged and has no catch. Each child must be a JLabel with a non-null name.
     */
    static void highlightPrinterButton(String printerId) {
        Icon updatedIcon;
        Color foreground = UIManager.getDefaults().getColor("jLabel.foreground");
        for (Component component : InterfazConfiguracionImpresoras.jPanel19.getComponents()) {
            JLabel lblProduct = (JLabel) component;
            Icon actualIcon = lblProduct.getIcon();
            Icon icon = actualIcon;
            if (lblProduct.getName().equals(printerId)) {
                lblProduct.setOpaque(true);
                lblProduct.setBackground(UiStyles.accentColor);
                lblProduct.setForeground(Color.WHITE);
                updatedIcon = icon;
            } else {
                lblProduct.setOpaque(false);
                lblProduct.setForeground(foreground);
                updatedIcon = icon;
            }
            lblProduct.setIcon(updatedIcon);
        }
        InterfazConfiguracionImpresoras.jPanel19.repaint();
    }

    /**
     * Swaps every "_search" in the path for "_replace", cuts at "_replace.", keeps the part from
     * the images folder on, and appends "_replace.png" to form a classpath resource path.
     * "file:/app/imagenes/zona_orange.png" with orange to white gives "/imagenes/zona_white.png".
     * With a backslash separator the first lookup finds nothing and substring(-1) throws, so the
     * catch retries with "/imagenes/". If no "_replace." follows, the first cut throws to the
     * caller.
     */
    private static String buildImagePath(String iconPath, String search, String replace) {
        // replaceAll treats its first argument as a regex, and the colour words passed in have no
        // special characters.
        String normalizedPath = iconPath.replaceAll("_" + search, "_" + replace);
        String imagePath = normalizedPath.substring(0, normalizedPath.indexOf("_" + replace + "."));
        try {
            String separator = File.separator;
            imagePath = imagePath.substring(imagePath.indexOf(String.valueOf(separator) + "imagenes" + separator), imagePath.length());
        } catch (Exception e) {
            imagePath = imagePath.substring(imagePath.indexOf("/imagenes/"), imagePath.length());
        }
        return String.valueOf(imagePath) + "_" + replace + ".png";
    }

    /**
     * The label first shows UiStyles.iconNoImage, so an id of 0 or an absent file leaves that
     * placeholder. The file name is the entry's label plus ".png" when its code is null, and
     * otherwise the code as given, inside the app's images and products folders. Any exception
     * prints a trace and sets the bundled no-image icon from the classpath instead.
     */
    protected static void loadProductImage(int id, JLabel label) {
        LookupEntry entry;
        try {
            label.setIcon(UiStyles.iconNoImage);
            if (id != 0) {
                entry = ProductDao.images.get(id);
                String path = "";
                if (entry.code == null) {
                    path = String.valueOf(GalveRo.appDirectory) + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator + entry.label + ".png";
                } else {
                    path = String.valueOf(GalveRo.appDirectory) + AppConfig.imagesFolder + File.separator + AppConfig.productsFolder + File.separator + entry.code;
                }
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    ImageIcon icon = new ImageIcon(ImageIO.read(imageFile));
                    label.setIcon(icon);
                    label.repaint();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            label.setIcon(new ImageIcon(UiUtils.class.getResource("/imagenes/icono_no_img.png")));
        }
    }

    /**
     * Stores the lowercase os.name in UpdateChecker.osName as a side effect. It then returns
     * "windows", "mac" or "linux" by substring match, or the lowercase name itself for anything
     * else.
     */
    protected static String getOperatingSystem() {
        String result;
        String os = System.getProperty("os.name").toLowerCase();
        UpdateChecker.osName = os;
        if (os.indexOf("win") >= 0) {
            result = "windows";
        } else if (os.indexOf("mac") >= 0) {
            result = "mac";
        } else if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0 || os.indexOf("aix") > 0) {
            result = "linux";
        } else {
            os.indexOf("sunos");
            result = os;
        }
        return result;
    }

    /**
     * Splits Double.toString at the dot and rejoins the parts with a comma: 3.5 gives "3,5", 2.0
     * gives "2,0" and 1.0E10 gives "1,0E10". A null number throws.
     */
    protected static String formatDecimalComma(Double number) {
        String[] array = number.toString().split("\\.");
        return String.join(",", array);
    }

    /**
     * Reads the second space-separated token, so "Total 12,50" gives 12.5 once the comma becomes a
     * dot. Text with no space throws ArrayIndexOutOfBoundsException, while an unparsable token
     * returns 0.0.
     */
    protected static double parseAmount(String amountString) {
        double result;
        String scaned = amountString.split(" ")[1];
        try {
            result = Double.parseDouble(String.join(".", scaned.split(",")));
        } catch (NumberFormatException nfe) {
            result = 0.0d;
        }
        return result;
    }

    /**
     * An empty array returns true, and a null element throws.
     */
    protected static boolean allNonBlank(String[] fields) {
        for (String str : fields) {
            if (str.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also resets the colour to black, undoing the red left by validateField.
     */
    protected static void clearFields(JTextField[] fields) {
        for (JTextField field : fields) {
            field.setText("");
            field.setForeground(Color.BLACK);
        }
    }

    protected static void setFieldsColor(JTextField[] fields, Color foreground) {
        for (JTextField field : fields) {
            field.setForeground(foreground);
        }
    }

    /**
     * Case-sensitive exact equality that also needs the old value to be non-blank: ("abc", "abc")
     * is true and (" ", " ") is false. A null in either argument throws.
     */
    protected static boolean equalsNonBlank(String oldValue, String newValue) {
        if (oldValue.compareTo(newValue) == 0 && oldValue.trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * values must have at least as many elements as fields; extra values are ignored.
     */
    protected static void fillFields(JTextField[] fields, String[] values) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
    }

    /**
     * Upper-cases the first character, lower-cases the rest and then trims, so "hELLO" gives
     * "Hello". For the empty string substring throws, and the string is returned as it is.
     */
    private static String capitalize(String str) {
        try {
            return (str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase()).trim();
        } catch (IndexOutOfBoundsException e) {
            return str;
        }
    }

    /**
     * Words that capitalize to empty, whether empty or only spaces, are skipped, and one space
     * joins the rest: {"juan", "PEREZ", ""} gives "Juan Perez".
     */
    protected static String capitalizeWords(String[] words) {
        String value = "";
        for (String word : words) {
            if (capitalize(word).length() > 0) {
                value = String.valueOf(value) + capitalize(word) + " ";
            }
        }
        return value.trim();
    }

    /**
     * Skips empty words and words equal to a single space, then upper-cases the rest and joins
     * them with one space: {"ana", "", "b"} gives "ANA B".
     */
    protected static String toUpperWords(String[] words) {
        String value = "";
        for (String word : words) {
            if (word.length() > 0 && word.compareTo(" ") != 0) {
                value = String.valueOf(value) + word.toUpperCase() + " ";
            }
        }
        return value.trim();
    }

    /**
     * Field 5 is Calendar.DAY_OF_MONTH, so the range runs from day 1 to the month's last day, such
     * as 28 or 29 in February. Both dates keep the current time of day.
     */
    protected static void setCurrentMonthRange(JDateChooser chooserFrom, JDateChooser chooserTo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        chooserFrom.setDate(calendar.getTime());
        calendar.set(5, calendar.getActualMaximum(5));
        chooserTo.setDate(calendar.getTime());
    }

    /**
     * Splits a date into year, month (1 to 12) and day by formatting each part; null gives all
     * zeros.
     */
    private static int[] toYmdParts(Date date) {
        if (date != null) {
            int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
            int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
            int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
            return new int[]{year, month, day};
        }
        return new int[]{0, 0, 0};
    }

    protected static Date[] getDateRange(JDateChooser chooserFrom, JDateChooser chooserTo) {
        // Calendar.getInstance starts at the current moment and only the date fields are set, so
        // both results carry the current time of day. The month is lowered by one because Calendar
        // months count from 0.
        Calendar calendar = Calendar.getInstance();
        int[] parts = toYmdParts(chooserFrom.getDate());
        calendar.set(parts[0] - 1, parts[1] - 1, parts[2]);
        Date dateFrom = new Date();
        dateFrom.setTime(calendar.getTime().getTime());
        int[] parts2 = toYmdParts(chooserTo.getDate());
        calendar.set(parts2[0] - 1, parts2[1] - 1, parts2[2]);
        Date dateTo = new Date();
        dateTo.setTime(calendar.getTime().getTime());
        return new Date[]{dateFrom, dateTo};
    }

    /**
     * Strips every '[' and ']' from the list's toString, including any inside elements, so [a, b]
     * gives "a, b". A null list makes toString throw, which is caught, and "" is returned.
     */
    protected static String listToString(List<?> list) {
        String result = "";
        try {
            result = list.toString().replace("[", "").replace("]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always shows the error dialog on failure.
     */
    protected static boolean isValidUrl(String url) {
        return validateUrl(url, true);
    }

    /**
     * Null or blank text returns false without a dialog; otherwise the trimmed text must fully
     * match urlPattern. On failure with showError the dialog has no parent, and focus moves to the
     * QR URL field only if that field exists and is displayable.
     */
    protected static boolean validateUrl(String url, boolean showError) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        boolean isValid = urlPattern.matcher(url.trim()).matches();
        if (!isValid && showError) {
            JOptionPane.showMessageDialog(null, AppConfig.translate("Msg_EnlaceQrInvalido", "El enlace no es válido o está incompleto."));
            if (InterfazConfiguracionImpresoras.jTextFieldUrlQR != null && InterfazConfiguracionImpresoras.jTextFieldUrlQR.isDisplayable()) {
                InterfazConfiguracionImpresoras.jTextFieldUrlQR.grabFocus();
            }
        }
        return isValid;
    }
}
