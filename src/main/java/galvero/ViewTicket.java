/*
 * Paints an image file, given by path, in grayscale on a white background, sizing the panel to the
 * image's natural size.
 */
package galvero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ViewTicket extends JPanel {

	/**
	 * Path of the image file that paintComponent loads on every repaint.
	 */
	String value = "";
	
	public ViewTicket() {
		super();
		value = "";
	}
	
	public ViewTicket(String path) {
		super();
		value = path;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());

		try {
			BufferedImage img = ImageIO.read(new File(value));
			// A null destination makes filter return a new grayscale image, leaving the source
			// untouched.
			ColorConvertOp op = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
			BufferedImage dest = op.filter(img, null);
			ImageIcon d = new ImageIcon(dest);

			Image image = d.getImage();
			Dimension size = new Dimension(d.getIconWidth(), d.getIconHeight());
			setPreferredSize(size);
			setSize(size);
			// Draws inset 20 px from the left and top, shrunk by 40 px in width and 60 px in
			// height; a 300 by 500 image lands at (20,20) as 260 by 440, leaving 20 px on the
			// right and 40 px below.
			g2.drawImage(image, 20, 20, size.width - 40, size.height - 60, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
