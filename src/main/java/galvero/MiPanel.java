/*
 * The panel paints only from the values it has been given: altura and ancho must be set by the
 * caller, because getWidth and getHeight are never read. setDato moves the bar's fill, and
 * setTexto changes the caption.
 */
package galvero;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Progress panel of the splash: a bar filled from the left up to dato pixels, with the text of
 * the current loading step under it.
 */
class MiPanel extends JPanel {

    /** Height of the bar in pixels. */
    private final int grosor;
    private String texto = "";
    private int dato = 0;
    private int altura = 0;
    private int ancho = 0;

    MiPanel(int grosor) {
        this.grosor = grosor;
    }

    void setTexto(String texto) {
        this.texto = texto;
    }

    void setDato(int dato) {
        this.dato = dato;
    }

    void setAltura(int altura) {
        this.altura = altura;
    }

    void setAncho(int ancho) {
        this.ancho = ancho;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The bar's top edge sits at half of altura.
        int y = altura / 2;
        g.setColor(new Color(230, 230, 230));
        g.fillRect(0, y, ancho, grosor);
        g.setColor(new Color(102, 170, 224));
        // The fill is capped at ancho: with dato 500 and ancho 400 the bar is simply full.
        g.fillRect(0, y, Math.min(dato, ancho), grosor);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font("Roboto", Font.PLAIN, 16));
        FontMetrics fm = g.getFontMetrics();
        // The text is centred across ancho and drawn one line height plus 4 pixels below the bar;
        // text wider than ancho starts at a negative x.
        g.drawString(texto, (ancho - fm.stringWidth(texto)) / 2, y + grosor + fm.getHeight() + 4);
    }
}
