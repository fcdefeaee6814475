/*
 * Holds shared, reassignable Swing colors and four icons created when the class initializes, plus
 * helpers that restyle fonts, combo boxes and table columns. The icons load through getResource
 * from /imagenes, so those images have to be on the classpath when the class is first used.
 */
package galvero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class UiStyles {

    
    /**
     * Several fields repeat the same RGB value but each is a separate Color instance, so
     * reassigning one leaves the others unchanged.
     */
    protected static Color
            accentColor = new Color(102, 170, 224),
            backgroundColor = new Color(204, 204, 204),
            borderColor = new Color(204, 204, 204),
            separatorColor = new Color(204, 204, 204),
            selectedColor = new Color(102, 170, 224);

    protected static Color
            hoverColor = new Color(102,170,224),
            highlightColor = new Color(234, 194, 136),
            lightBackground = Color.WHITE,
            cancelColor = new Color(152, 152, 152),
            panelBackground = UIManager.getDefaults().getColor("jPanel.background");

    protected static Color
            okColor = new Color(51, 153, 0),
            textColor = new Color(0, 0 , 0),
            whiteText = Color.WHITE,
            darkColor = new Color (43,43,43),
            tableColor = new Color(77, 73, 71),
            gridColor = new Color(204, 204, 204),
            disabledColor = new Color(204, 204, 204),
            tableBorderColor = new Color(204, 204, 204);
    
    protected static ImageIcon
            iconNoImage = new javax.swing.ImageIcon(UiStyles.class.getResource("/imagenes/icono_no_img.png")),
            iconTableOccupied = new javax.swing.ImageIcon(UiStyles.class.getResource("/imagenes/mesa_ocupado.png")),
            iconTableOccupiedPaid = new javax.swing.ImageIcon(UiStyles.class.getResource("/imagenes/mesa_ocupado_pagado.png")),
            iconTable = new javax.swing.ImageIcon(UiStyles.class.getResource("/imagenes/mesa.png"));
        
    /**
     * Keeps the component's current style and size and only swaps the family: 1 gives Black, 2
     * Light, 3 Medium, 4 Thin, and any other value the base family. For example, a bold 14 pt
     * label with tipo 3 gets the Medium family, still bold and 14 pt. The component must already
     * have a font.
     */
    protected static Font getRobotoFont(int tipo, Component texto) {

        int estiloOriginal = texto.getFont().getStyle();
        int tamanoOriginal = texto.getFont().getSize();
        if (tipo == 1) {
            return new Font("Roboto Black", estiloOriginal, tamanoOriginal);
        } else if (tipo == 2) {
            return new Font("Roboto Light", estiloOriginal, tamanoOriginal);
        } else if (tipo == 3) {
            return new Font("Roboto Medium", estiloOriginal, tamanoOriginal);
        }else if (tipo == 4) {
            return new Font("Roboto Thin", estiloOriginal, tamanoOriginal);
        }else {
            return new Font("Roboto", estiloOriginal, tamanoOriginal);
        }
    }
    
    protected static void setupComboBox(JComboBox combo) {
        combo.addPopupMenuListener(new BoundsPopupMenuListener(true, false));
        // A prototype value makes the combo compute its size from this string instead of measuring
        // every item.
        combo.setPrototypeDisplayValue("ItemWWW");
    }

    /**
     * container maps a column-model index to a horizontal alignment constant, for example {2:
     * SwingConstants.RIGHT}. Each listed column gets its own new renderer and unlisted columns
     * keep theirs. An index outside the column model throws from getColumn.
     */
    protected static void setColumnRenderers(JTable table, Map<Integer, Integer> container) {
        if (container.isEmpty()) {
            return;
        }

        container.entrySet().forEach(x -> {
            DefaultTableCellRenderer surrogate = new DefaultTableCellRenderer();
            surrogate.setHorizontalAlignment(x.getValue());
            table.getColumnModel().getColumn(x.getKey()).setCellRenderer(surrogate);
        });
    }
}
