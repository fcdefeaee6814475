package galvero;

import java.io.File;
import java.lang.reflect.Method;
import javax.swing.*;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ReportsExploreTest {

    static Object v(String sql, Object... p) throws Exception {
        return TestDatabase.value(sql, p);
    }

    static void dump(JTable t) {
        TableModel m = t.getModel();
        System.out.println("TABLE rows=" + t.getRowCount());
        for (int r = 0; r < t.getRowCount(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < t.getColumnCount(); c++) {
                sb.append(t.getValueAt(r, c)).append(" | ");
            }
            System.out.println("  " + sb);
        }
    }

    @Test
    void explore() throws Exception {
        Interfaz main = TestApp.start();
        String day = "2021-06-15";
        int fmt = ((Number) v("INSERT INTO Formatos (id_establecimiento, nombre) VALUES (1, 'Caña') RETURNING id")).intValue();
        int pa = ((Number) v("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, 'CervezaF2') RETURNING id")).intValue();
        int pb = ((Number) v("INSERT INTO Productos (id_establecimiento, nombre) VALUES (1, 'TortillaF2') RETURNING id")).intValue();
        int prA = ((Number) v("INSERT INTO Precios (id_establecimiento, id_producto, id_formato, id_tarifa, precio) VALUES (1, ?, ?, 1, 2.5) RETURNING id", pa, fmt)).intValue();
        int prB = ((Number) v("INSERT INTO Precios (id_establecimiento, id_producto, id_formato, id_tarifa, precio) VALUES (1, ?, ?, 1, 4.0) RETURNING id", pb, fmt)).intValue();
        int ses = ((Number) v("INSERT INTO SesionesCaja (id_establecimiento, start_date, end_date, estado) VALUES (1, ?, ?, 1) RETURNING id", day + " 08:00:00", day + " 23:00:00")).intValue();
        TestApp.onEdt(() -> { FormatoStore.loadFormatos(); PriceDao.loadPrices(); ProductDao.loadProducts(); });
        int[] t = new int[6];
        t[0] = ticket(ses, day + " 10:00:00", 1, new double[][]{{prA, 2, 5.0}}, new double[][]{{1, 5.0}});
        t[1] = ticket(ses, day + " 11:00:00", 1, new double[][]{{prB, 1, 4.0}}, new double[][]{{2, 4.0}});
        t[2] = ticket(ses, day + " 12:00:00", 1, new double[][]{{prA, 1, 2.5}, {prB, 1, 4.0}}, new double[][]{{1, 3.0}, {2, 3.5}});
        t[3] = ticket(ses, day + " 13:00:00", 1, new double[][]{{prB, 1, 4.0}}, new double[][]{{1, 4.0}});
        t[4] = ticket(ses, day + " 14:00:00", 1, new double[][]{{prA, 2, 5.0}}, new double[][]{{2, 5.0}});
        t[5] = ticket(ses, day + " 15:00:00", 0, new double[][]{{0, 3, 9.0}, {-1, 1, 10.0}}, new double[][]{});
        System.out.println("TICKETS " + java.util.Arrays.toString(t));

        Method show = Interfaz.class.getDeclaredMethod("showReports");
        show.setAccessible(true);
        TestApp.onEdt(() -> { try { show.invoke(null); } catch (Exception e) { throw new RuntimeException(e); } });
        Thread.sleep(1000);
        InterfazInformes inf = Interfaz.interfazInformes;
        System.out.println("INF " + inf);
        InterfazInformeTickets it = InterfazInformes.interfazInformeTikects;
        java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day);
        TestApp.onEdt(() -> {
            try {
                TestApp.<com.toedter.calendar.JDateChooser>widget(it, "jDateChooserFechaInicial").setDate(d);
                TestApp.<com.toedter.calendar.JDateChooser>widget(it, "jDateChooserFechaFinal").setDate(d);
                TestApp.<JButton>widget(it, "jButtonBuscarTickets").doClick();
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        JTable list = TestApp.widget(it, "jTableComandas");
        dump(list);
        System.out.println("TOTAL " + TestApp.<JLabel>widget(it, "jLabelTotal").getText());
        System.out.println("DIALOGS " + Dialogs.text());

        // summary
        TestApp.onEdt(() -> {
            try {
                TestApp.<com.toedter.calendar.JDateChooser>widget(inf, "jDateChooserFechaInicial").setDate(d);
                TestApp.<com.toedter.calendar.JDateChooser>widget(inf, "jDateChooserFechaFinal").setDate(d);
                TestApp.<JButton>widget(inf, "jButton1").doClick();
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        dump(TestApp.widget(inf, "jTable1"));
        System.out.println("TOTAL " + TestApp.<JLabel>widget(inf, "jLabelTotal").getText());
        // sessions
        TestApp.onEdt(() -> {
            try {
                TestApp.<com.toedter.calendar.JDateChooser>widget(inf, "jPanelSesionCajaFechaInicial").setDate(d);
                TestApp.<com.toedter.calendar.JDateChooser>widget(inf, "jPanelSesionCajaFechaFinal").setDate(d);
                TestApp.<JButton>widget(inf, "jButton3").doClick();
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        dump(TestApp.widget(inf, "jTableComnadasXSesion"));
        System.out.println("DIALOGS " + Dialogs.text());
        Dialogs.shown.clear();
        // click split ticket (row 2)
        click(list, 2, 1, 1);
        dump(TestApp.widget(it, "jTableComandaArticulos"));
        dump(InterfazInformeTickets.jTableComandasPagos);
        dump(TestApp.widget(it, "jTableComandasPagos2"));
        System.out.println("CUR INV " + InvoiceManager.currentInvoice.getInvoiceId() + " client " + InvoiceManager.currentInvoice.getClient() + " total " + InvoiceManager.currentInvoice.total);
        System.out.println("PREVIEW " + java.util.Arrays.toString(InterfazInformeTickets.jPanel7.getComponents()));
        // generate invoice for ticket row 4 (id t[4])
        click(list, 4, 1, 1);
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(it, "generarFacturaJButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("MODAL visible " + InterfazInformeTickets.modalDatosCliente.isVisible() + " dialogs " + Dialogs.text());
        TestApp.onEdt(() -> {
            InterfazInformeTickets.nifClienteTextField.setText("x1234567z");
            InterfazInformeTickets.nombreClienteTextField.setText("Lucia");
            InterfazInformeTickets.apellidosClienteTextField.setText("Perez Gil");
            InterfazInformeTickets.paisesComboBox.setSelectedItem("España");
            System.out.println("STATES " + InterfazInformeTickets.estadosComboBox.getItemCount() + " first " + InterfazInformeTickets.estadosComboBox.getItemAt(0));
            InterfazInformeTickets.estadosComboBox.setSelectedIndex(Math.min(1, InterfazInformeTickets.estadosComboBox.getItemCount() - 1));
            try { TestApp.<JButton>widget(it, "nuevoCliente").doClick(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        System.out.println("AFTER INVOICE dialogs " + Dialogs.text());
        System.out.println("FACTURA rows " + v("SELECT GROUP_CONCAT(CONCAT(id_comanda,':',nif_cliente,':',num_factura,':',impuesto)) FROM Facturas"));
        System.out.println("CLIENTES " + v("SELECT GROUP_CONCAT(CONCAT(nif,':',nombre,':',pais,':',provincia)) FROM Clientes"));
        System.out.println("CUR INV " + InvoiceManager.currentInvoice.getInvoiceId() + " client " + InvoiceManager.currentInvoice.getClient());
        Dialogs.shown.clear();
        // second invoice on ticket row 1, same client by NIF lookup
        click(list, 1, 1, 1);
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(it, "generarFacturaJButton").doClick();
            InterfazInformeTickets.nifClienteTextField.setText("X1234567Z");
            TestApp.<JButton>widget(it, "buscadorCliente").doClick();
            System.out.println("LOOKUP name=" + InterfazInformeTickets.nombreClienteTextField.getText() + " state=" + InterfazInformeTickets.estadosComboBox.getSelectedItem() + " country=" + InterfazInformeTickets.paisesComboBox.getSelectedItem());
            TestApp.<JButton>widget(it, "nuevoCliente").doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("AFTER INVOICE2 dialogs " + Dialogs.text());
        System.out.println("FACTURA rows " + v("SELECT GROUP_CONCAT(CONCAT(id_comanda,':',nif_cliente,':',num_factura,':',impuesto)) FROM Facturas"));
        Dialogs.shown.clear();
        // empty NIF
        click(list, 0, 1, 1);
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(it, "generarFacturaJButton").doClick();
            InterfazInformeTickets.nombreClienteTextField.setText("Ana");
            InterfazInformeTickets.apellidosClienteTextField.setText("Ruiz");
            TestApp.<JButton>widget(it, "nuevoCliente").doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("EMPTY NIF dialogs " + Dialogs.text());
        System.out.println("FACTURA rows " + v("SELECT GROUP_CONCAT(CONCAT(id_comanda,':',nif_cliente,':',num_factura,':',impuesto)) FROM Facturas"));
        TestApp.onEdt(() -> InterfazInformeTickets.modalDatosCliente.setVisible(false));
        Dialogs.shown.clear();
        // render invoice of row 4
        click(list, 4, 1, 1);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(595, 842, java.awt.image.BufferedImage.TYPE_INT_RGB);
        TestApp.onEdt(() -> { java.awt.Graphics2D g = img.createGraphics(); InvoiceManager.currentInvoice.view.setSize(595, 842); InvoiceManager.currentInvoice.view.paint(g); g.dispose(); });
        javax.imageio.ImageIO.write(img, "png", new File("/tmp/f2_invoice.png"));
        // delete payment of split ticket: row 2
        click(list, 2, 1, 1);
        JTable p2 = TestApp.widget(it, "jTableComandasPagos2");
        dump(p2);
        click(p2, 0, 5, 2);
        System.out.println("DEL PAY dialogs " + Dialogs.text());
        dump(list);
        dump(InterfazInformeTickets.jTableComandasPagos);
        Dialogs.shown.clear();
        // delete ticket row 3
        TestApp.onEdt(() -> { list.setRowSelectionInterval(3, 3); try { Method m = InterfazInformeTickets.class.getDeclaredMethod("onDeleteIconClicked"); m.setAccessible(true); m.invoke(it);} catch (Exception e) { throw new RuntimeException(e);} });
        System.out.println("DEL TICKET dialogs " + Dialogs.text());
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(it, "jButtonBuscarTickets").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        dump(list);
    }

    static void click(JTable t, int row, int col, int count) throws Exception {
        TestApp.onEdt(() -> {
            java.awt.Rectangle r = t.getCellRect(row, col, true);
            long now = System.currentTimeMillis();
            for (int i = 1; i <= count; i++) {
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_PRESSED, now, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, i, false, java.awt.event.MouseEvent.BUTTON1));
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, r.x + 2, r.y + 2, i, false, java.awt.event.MouseEvent.BUTTON1));
                t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, now, 0, r.x + 2, r.y + 2, i, false, java.awt.event.MouseEvent.BUTTON1));
            }
        });
    }

    static int ticket(int ses, String when, int pagada, double[][] lines, double[][] pays) throws Exception {
        double cost = 0;
        for (double[] l : lines) cost += l[2];
        int id = ((Number) v("INSERT INTO Comandas (id_establecimiento, id_sesion_caja, fecha, id_mesa, coste, pagada, comensales) VALUES (1, ?, ?, 0, ?, ?, 2) RETURNING id", ses, when, cost, pagada)).intValue();
        for (double[] l : lines) {
            v("INSERT INTO ComandasProductos (id_establecimiento, id_comanda, id_precio, cantidad, coste, created_at) VALUES (1, ?, ?, ?, ?, ?)", id, (int) l[0], l[1], l[2], when);
        }
        for (double[] p : pays) {
            v("INSERT INTO ComandasPagos (id_establecimiento, id_comanda, id_usuario, metodo_pago, cantidad, fecha, created_at) VALUES (1, ?, 0, ?, ?, ?, ?)", id, (int) p[0], p[1], when, when);
        }
        return id;
    }
}
