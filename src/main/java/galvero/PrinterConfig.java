/*
 * Holds one row of the Impresoras printer table as loaded by PrinterDao, and can build a
 * PanelImpresora for that printer, placed at the origin with a fixed 270 by 50 size.
 */
package galvero;

import java.awt.Dimension;
import java.sql.Timestamp;

/**
 * Clase tabla Impresoras
 */
class PrinterConfig {
	/**
	 * Incremented only by the five-argument constructor, so printers built with the byte-flag
	 * constructor are not counted.
	 */
	private static int instances = 0;
	int printerId;
	String name;
	String deviceName;
	String type;
	Timestamp deletedAt;
	private PanelImpresora pid;
	private Dimension panelSize = new Dimension(270, 50);

	public PrinterConfig() {
	}
	
	public PrinterConfig(int printerId, String name, String deviceName, String type, Timestamp delete, byte flag) {
		this.printerId = printerId;
		this.name = name;
		this.deviceName = deviceName;
		this.type = type;
		this.deletedAt = delete;
	}

	public PrinterConfig(int printerId, String name, String deviceName, String type, Timestamp delete) {
		this.printerId = printerId;
		this.name = name;
		this.deviceName = deviceName;
		this.type = type;
		this.deletedAt = delete;
		instances++;
	}

	/**
	 * Shows the printer passed in rather than this; PrinterDao passes the same object, so the
	 * panel always belongs to its own config.
	 */
	final void createPanel(PrinterConfig printerID) {
		pid = new PanelImpresora(printerID);
		pid.setBounds(0, 0, (int) panelSize.getWidth(), (int) panelSize.getHeight());
	}
}
