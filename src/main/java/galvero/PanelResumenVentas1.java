/*
 * Draws a sales summary table by custom painting: an orange header band with column titles, one
 * striped row per TicketMerge entry, and a grand total line. The list constructor stores the rows
 * and sets the page geometry. paintComponent then measures the widest values with the font metrics
 * and places the columns right to left from the band's right edge. It then walks the rows, moving
 * to a new 1684-pixel page when a row would cross the bottom margin. importe formats amounts with
 * a dot, which is shown with a comma and a euro sign; all layout state is static, so every
 * instance shares it and each paint recomputes it.
 */
package galvero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class PanelResumenVentas1 extends JPanel  {
    /**
     * Rows to draw, set only by the list constructor and read on every paint.
     */
    private ArrayList<TicketMerge>datos; 
    /**
     * All layout values below are static, so every instance shares them; the list constructor sets
     * the geometry and each paint overwrites the measured widths and column positions.
     */
    static int margen_x;
    static int margen_y;
    static int cabeceraNaranja_x;
    static int cabeceraNaranja_y;
    static int ofsetCabeceraX;
    static int ofsetCabeceraY;
    /**
     * Width in pixels of the grand total as printed; it decides where the total column starts.
     */
    static int maxTotalX ;
    /**
     * Widest sortOrder value in pixels, used to right-align the quantity column.
     */
    static int maxTotalCantidad ;
    /**
     * Widest code value in pixels, which spaces the code column from the quantity column.
     */
    static int maxTotalFecha;
    static int ofsetDatosX;
    static int ofsetDatosY;
    /**
     * Widest ratio amount in pixels, used to right-align the unit price column.
     */
    static int maxPrecioXunidad;
    /**
     * Page width and height in pixels; limiteBottom is the lowest y a row may reach on the current
     * page, and numeroPaginas counts the pages started.
     */
    static int ancho;
    static int alto;
    static int limiteBottom;
    static int numeroPaginas;

    /**
     * Left x of each column: 0 id, 1 name, 2 code, 3 sortOrder, 4 unit price, 5 total.
     */
    static int[] coordenadasDatosX=new int[6];

    /**
     * Sets up only the background and layout; datos and the static geometry are set only by the
     * list constructor.
     */
    public PanelResumenVentas1() {
        initComponents();
    }
    PanelResumenVentas1(ArrayList<TicketMerge>datos) {
        this.datos=datos;
        this.margen_x = 30;  // Margen izquierdo
        this.margen_y = 40;  // Margen superior
     
        // The band width is the page width less both margins, 1190 - 60 = 1130, so its right edge
        // sits at x 1160.
        this.cabeceraNaranja_x = 1190 - (2 * margen_x);
        // Altura del rectángulo naranja
        this.cabeceraNaranja_y = 70; 
        ancho=1190; 
        alto=1684; 
        // With margen_y at 40 this is 1644, the bottom limit of page one.
        limiteBottom=1684-margen_y;
        ofsetCabeceraX=20;
        ofsetCabeceraY=5;
        ofsetDatosX=20;
        ofsetDatosY=2;
        this.numeroPaginas=1;

        initComponents();
    }
        
    @Override
    protected void paintComponent(Graphics g) {
        // Clears the panel to its white background before drawing.
        super.paintComponent(g);
        // Every paint lays the rows out from the first page again.
        limiteBottom = alto - margen_y;
        numeroPaginas = 1;
        // Conviértelo a Graphics2D para usar métodos avanzados
        Graphics2D g2 = (Graphics2D) g;
        // Habilitar suavizado
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING,RenderingHints.VALUE_DITHER_DISABLE);
                
                

        // Dibujar el rectángulo de fondo naranja (cabecera)
        g2.setColor(new Color(255, 153, 0)); // Color naranja
        // The band spans x 30 to 1160 and y 40 to 110.
        g2.fillRect(this.margen_x, this.margen_y, this.cabeceraNaranja_x, this.cabeceraNaranja_y);

        // Dibujar el texto de la cabecera
        g2.setColor(Color.BLACK);
        g2.setFont(new Font("Arial", Font.BOLD, 14));
        // These bold-font metrics are used for every width and height below, including the rows
        // drawn later in the plain font.
        FontMetrics fm = g2.getFontMetrics();
        //Calculo las coordenadas x para las columnas según los datos cargados
        PanelResumenVentas1.coordenadasDatosX[0]=this.margen_x + ofsetDatosX;
        // The name column starts after the id column: 50 plus the width of "Referencia" plus 40,
        // 20 and 100 pixels of spacing.
        PanelResumenVentas1.coordenadasDatosX[1]=PanelResumenVentas1.coordenadasDatosX[0] + fm.stringWidth("Referencia") + (2 * ofsetCabeceraX) + ofsetDatosX+100;
        PanelResumenVentas1.maxTotalX = 0;
        PanelResumenVentas1.maxTotalCantidad = 0;
        PanelResumenVentas1.maxTotalFecha = 0;
        PanelResumenVentas1.maxPrecioXunidad = 0;
        double totalIngresos=0;
        // One pass finds the widest quantity, code and unit price strings and sums the totals; an
        // empty list leaves every width and the sum at 0.
        for (TicketMerge dato:datos) {
            if (fm.stringWidth(String.valueOf(dato.sortOrder)) > PanelResumenVentas1.maxTotalCantidad) 
               PanelResumenVentas1.maxTotalCantidad = fm.stringWidth(String.valueOf(dato.sortOrder));
            if (fm.stringWidth(dato.code) > PanelResumenVentas1.maxTotalFecha) 
               PanelResumenVentas1.maxTotalFecha = fm.stringWidth(dato.code);
            if (fm.stringWidth(importe(dato.ratio)) > PanelResumenVentas1.maxPrecioXunidad) 
               PanelResumenVentas1.maxPrecioXunidad = fm.stringWidth(importe(dato.ratio));
            // Amounts are written with a dot, which is swapped for a comma before drawing.
            totalIngresos+=dato.offset;
        }
        // This is the width of the grand total as printed, for example "1234,50 €".
        PanelResumenVentas1.maxTotalX = fm.stringWidth(importe(totalIngresos).replace(".",",")+ " €");
        // Columns 5 down to 2 are placed right to left from the band edge at 1160: for a total
        // width of 60, column 5 starts at 1160 - 60 - 20 = 1080 and column 4 at 1080 - 40 -
        // width("Precio"). Column 3 sits the quantity width plus the "Cantidad" width further
        // left, and column 2 the code width plus 40 before that.
        PanelResumenVentas1.coordenadasDatosX[5] =this.margen_x + this.cabeceraNaranja_x - PanelResumenVentas1.maxTotalX -  this.ofsetCabeceraX;
        PanelResumenVentas1.coordenadasDatosX[4] =PanelResumenVentas1.coordenadasDatosX[5] - (2 * this.ofsetCabeceraX) - fm.stringWidth("Precio");
        PanelResumenVentas1.coordenadasDatosX[3]=PanelResumenVentas1.coordenadasDatosX[4] - PanelResumenVentas1.maxTotalCantidad - fm.stringWidth("Cantidad");
        PanelResumenVentas1.coordenadasDatosX[2]=PanelResumenVentas1.coordenadasDatosX[3]-PanelResumenVentas1.maxTotalFecha - (2 * ofsetDatosX);

        // Posición del texto
        int xCabecera = this.margen_x + this.ofsetCabeceraX;
        // Baseline of the header titles: one line height plus 5 below the band top.
        int yCabecera = this.margen_y + fm.getHeight() + this.ofsetCabeceraY;
        g2.drawString("Referencia", xCabecera, yCabecera);
        // Right-aligns "Total" so its text ends at x 1140, 20 pixels inside the band.
        g2.drawString("Total", this.margen_x + this.cabeceraNaranja_x-fm.stringWidth("Total") -  this.ofsetCabeceraX, yCabecera);
        g2.drawString("Precio", PanelResumenVentas1.coordenadasDatosX[4], yCabecera);
        // Second header line under "Precio", one line height lower.
        g2.drawString("Por Unidad", PanelResumenVentas1.coordenadasDatosX[4], yCabecera+fm.getHeight());
        g2.drawString("Cantidad", PanelResumenVentas1.coordenadasDatosX[3], yCabecera);
        g2.drawString("Fecha", PanelResumenVentas1.coordenadasDatosX[2]+ this.ofsetCabeceraX, yCabecera);
        g2.drawString("Descripción", PanelResumenVentas1.coordenadasDatosX[1], yCabecera);
        
        // Rows start right under the band, at y 110.
        int yDato = this.margen_y + this.cabeceraNaranja_y;
        g2.setFont(new Font("Arial", Font.PLAIN, 14));
        for (int i=0;i<datos.size();i++){
            // Even rows get grey and odd rows white, so the first row is grey.
            if(i%2!=0)
                g2.setColor(Color.WHITE);
            else
                g2.setColor(new Color (0xCC, 0xCC, 0xCC));

            // A row is the line height plus 2 * ofsetDatosY tall; with a 17-pixel line, a row at y
            // 1630 needs 21 and passes 1644. It moves to 1684 * 1 + 40 = 1724, the limit becomes
            // 3328 and numeroPaginas 2. The header band is not drawn again on later pages.
            if(yDato+(fm.getHeight()+(2*ofsetDatosY)) > limiteBottom){ //Si no cabe el txto en esta página, hacemos salto de página
                limiteBottom = limiteBottom+alto ;  //Actualizo el limite para próxima página
                yDato = this.alto*this.numeroPaginas+this.margen_y;
                this.numeroPaginas = this.numeroPaginas+1;
            }
            g2.fillRect(this.margen_x, yDato, this.cabeceraNaranja_x, fm.getHeight()+(2*ofsetDatosY));
            g2.setColor(Color.BLACK);
            // Baselines sit the line height minus ofsetDatosY below the row top.
            g2.drawString( String.valueOf(datos.get(i).id), PanelResumenVentas1.coordenadasDatosX[0], yDato+fm.getHeight()-ofsetDatosY);
            g2.drawString(datos.get(i).name, PanelResumenVentas1.coordenadasDatosX[1], yDato+fm.getHeight()-ofsetDatosY);
            g2.drawString(datos.get(i).code, PanelResumenVentas1.coordenadasDatosX[2], yDato+fm.getHeight()-ofsetDatosY);
            // Right-aligns the quantity: its text ends at column 3 + maxTotalCantidad + 20
            // whatever its length.
            g2.drawString(String.valueOf(datos.get(i).sortOrder), PanelResumenVentas1.coordenadasDatosX[3]+PanelResumenVentas1.maxTotalCantidad - fm.stringWidth(String.valueOf(datos.get(i).sortOrder))+ofsetDatosX, yDato+fm.getHeight()-ofsetDatosY);
            // The unit price is aligned by the width of its number alone, so the number ends at
            // column 4 + maxPrecioXunidad + 20 and " €" follows past that edge.
            g2.drawString((importe(datos.get(i).ratio)+" €").replace(".",","), PanelResumenVentas1.coordenadasDatosX[4]+maxPrecioXunidad  - fm.stringWidth(importe(datos.get(i).ratio))+ofsetDatosX, yDato+fm.getHeight()-ofsetDatosY);
            // The row total's number, without " €", ends at x 1140 under the end of "Total", and
            // the euro sign runs on to its right.
            g2.drawString((importe(datos.get(i).offset)+" €").replace(".",","), (this.margen_x + this.cabeceraNaranja_x-fm.stringWidth(importe(datos.get(i).offset)) -  this.ofsetCabeceraX), yDato+fm.getHeight()-ofsetDatosY);
            
            // Advances by one row height, the same amount the page break check adds.
            yDato+=(this.ofsetDatosY*2)+fm.getHeight();
        }
        // With an empty list no rows are drawn, and this prints "0,00 €" at y 110.
        g2.drawString((importe(totalIngresos)+" €").replace(".",","), (this.margen_x + this.cabeceraNaranja_x-fm.stringWidth(importe(totalIngresos)) -  this.ofsetCabeceraX), yDato+fm.getHeight()-ofsetDatosY);
        g2.setFont(new Font("Arial", Font.BOLD, 14));
        // The bold label sits at column 4 + 20, on the grand total's baseline.
        g2.drawString("TOTAL :", coordenadasDatosX[4]+this.ofsetDatosX, yDato+fm.getHeight()-ofsetDatosY);
        
    }
   
   
    /**
     * An amount with two decimals and a dot, which the callers turn into a comma.
     */
    private static String importe(double value) {
        // Locale.ROOT always gives a dot, so the callers' replace of "." with "," hits the decimal
        // point; the value is rounded, e.g. 3.456 gives "3.46".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setBackground(new java.awt.Color(255, 255, 255));
        // The preferred size is fixed at 963 by 3000 pixels, whatever the row count and the 1190
        // by 1684 pages drawn.
        setPreferredSize(new java.awt.Dimension(963, 3000));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The panel has no child components, and the preferred size is set explicitly above, so
        // these gaps only supply the minimum (0) and maximum sizes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 963, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 543, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
    
}
