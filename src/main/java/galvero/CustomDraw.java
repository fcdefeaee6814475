/*
 * Swing panel that paints a white background and, optionally, a light gray square grid with lines
 * every 14 pixels. The grid flag can be switched at runtime, and takes effect on the next repaint.
 * The guardar flag is stored with accessors, but painting does not read it.
 */
package galvero;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

class CustomDraw extends JPanel {

    static final int MEDIDA_PIXEL = 28;
    
    private boolean mostrarRegla=true;
    private boolean guardar=false;
 
    public CustomDraw() {
     
    }
 
    public boolean isMostrarRegla() {
        return mostrarRegla;
    }

    public void setMostrarRegla(boolean mostrarRegla) {
        this.mostrarRegla = mostrarRegla;
    }

    public boolean isGuardar() {
        return guardar;
    }

    public void setGuardar(boolean guardar) {
        this.guardar = guardar;
    }
 
    /**
     * The rendering hints turn on antialiasing but ask for speed over quality in rendering,
     * colour, metrics and dithering.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d;
        
        g2d = (Graphics2D) g;
        
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        
        //Velocidad
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED );
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_SPEED );
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF );
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE );
        
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, getWidth(), getHeight());
        
        // TRAZAMOS LAS LINEAS DE MEDICION
        if(mostrarRegla){
            
            g2d.setColor(Color.LIGHT_GRAY);

            int pos=14;
            // The line length is the height multiplied by 28. For a panel 100 px high, lines are
            // drawn every 14 px up to y=2800, each 2800 px long. Swing clips everything outside
            // the panel, so only the visible part shows.
            int altoFila=getHeight()*MEDIDA_PIXEL;

            for (int i = 0; i <= altoFila; i = i+pos){
                g2d.drawLine(0, i, altoFila, i);
            }

            int anchoCol=getWidth()*MEDIDA_PIXEL;

            // Vertical lines follow the same rule, using the width multiplied by 28.
            for (int i = 0; i <= anchoCol; i = i+pos){
                g2d.drawLine(i, 0, i, anchoCol);
            }
            
        }
        
    }

}
