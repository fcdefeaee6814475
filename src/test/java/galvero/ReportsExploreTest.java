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
        java.lang.reflect.Field done = TestDatabase.class.getDeclaredField("done"); done.setAccessible(true); done.set(null, true);
        String schema = new String(TestDatabase.class.getResourceAsStream("/sql/schema.sql").readAllBytes(), "UTF-8");
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mariadb://tpv.pos-vendor.example/?user=galvero_test&password=TestDb2024&sslMode=verify-full&allowMultiQueries=true"); java.sql.Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS galvero_f2"); st.execute("CREATE DATABASE galvero_f2 CHARACTER SET utf8mb4"); st.execute("USE galvero_f2"); st.execute(schema);
        }
        AppConfig.lastDate = "galvero_f2"; AppConfig.thousandsSeparator = "galvero_test"; AppConfig.userName = "TestDb2024"; Conexion.Conexion(); AppConfig.currentTab = 1;
        Interfaz main = TestApp.start();
        System.out.println("CONFIG " + AppConfig.configuration + " users " + v("SELECT COUNT(*) FROM Usuarios"));
        if (AppConfig.configuration == null) AppConfig.configuration = new UserRecord(0, 1, "", "", "", "", "", "", new java.util.Date());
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
        long t0 = System.currentTimeMillis();
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && e.getSource().getClass().getName().contains("ServiceDialog")) {
                SwingUtilities.invokeLater(() -> {
                    JComboBox<?> cb = findCombo((java.awt.Container) e.getSource());
                    for (int i = 0; i < cb.getItemCount(); i++) if (String.valueOf(cb.getItemAt(i)).equals("BARRA")) cb.setSelectedIndex(i);
                    PrintingTest.button((java.awt.Container) e.getSource(), "Print").doClick();
                });
            }
        }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(it, "imprimirFacturaJButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        for (int i = 0; i < 30; i++) {
            Thread.sleep(1000);
            File[] fs = new File("stubs/data/pdf/BARRA").listFiles(f -> f.lastModified() >= t0);
            if (fs != null && fs.length > 0) { Thread.sleep(1000); try (org.apache.pdfbox.pdmodel.PDDocument dd = org.apache.pdfbox.Loader.loadPDF(fs[0])) { System.out.println("PRINTED " + fs[0] + "\n" + new org.apache.pdfbox.text.PDFTextStripper().getText(dd)); } break; }
        }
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
        Dialogs.shown.clear();
        // summary by session
        TestApp.onEdt(() -> { try {
            TestApp.<JRadioButton>widget(inf, "jRadioPorsesion").doClick();
            TestApp.<com.toedter.calendar.JDateChooser>widget(inf, "jDateChooserFechaInicial").setDate(d);
            TestApp.<JButton>widget(inf, "jButton1").doClick();
        } catch (Exception e) { throw new RuntimeException(e); } });
        dump(TestApp.widget(inf, "jTable1"));
        System.out.println("TOTAL " + TestApp.<JLabel>widget(inf, "jLabelTotal").getText() + " dialogs " + Dialogs.text());
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JFileChooser fc = find((java.awt.Container) e.getSource());
                if (fc != null) SwingUtilities.invokeLater(() -> { fc.setSelectedFile(target); fc.approveSelection(); });
            }
        }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
        File dir = java.nio.file.Files.createTempDirectory("f2").toFile();
        target = new File(dir, "resumen.xls");
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(inf, "jButtonExcel").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        target = dir;
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(inf, "jButtonPDF").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("FILES " + java.util.Arrays.toString(dir.list()) + " dialogs " + Dialogs.text());
        Dialogs.shown.clear();
        target = new File(dir, "sesiones.xls");
        TestApp.onEdt(() -> { try { TestApp.<JButton>widget(inf, "jButton4").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        // tickets excel all
        target = new File(dir, "tickets.xls");
        TestApp.onEdt(() -> { try { it.expTickettoExcel(); TestApp.<JButton>widget(it, "confirmarExportarButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        // invoices pdf
        target = dir;
        TestApp.onEdt(() -> { try { it.expTickettoExcel(); TestApp.<JButton>widget(it, "facturaExportarButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        System.out.println("FILES " + java.util.Arrays.toString(dir.list()) + " dialogs " + Dialogs.text());
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".xls")) {
                org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(f));
                org.apache.poi.ss.usermodel.Sheet sh = wb.getSheetAt(0);
                System.out.println("XLS " + f.getName() + " rows " + sh.getLastRowNum());
                for (org.apache.poi.ss.usermodel.Row r : sh) { StringBuilder sb = new StringBuilder(); for (org.apache.poi.ss.usermodel.Cell c : r) sb.append(c).append(" | "); System.out.println("   " + sb); }
            } else if (f.getName().endsWith(".pdf")) {
                org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(f);
                System.out.println("PDF " + f.getName() + " pages " + doc.getNumberOfPages());
                int k = 0;
                for (org.apache.pdfbox.pdmodel.PDPage pg : doc.getPages()) for (org.apache.pdfbox.cos.COSName n : pg.getResources().getXObjectNames()) {
                    java.awt.image.BufferedImage bi = ((org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject) pg.getResources().getXObject(n)).getImage();
                    javax.imageio.ImageIO.write(bi, "png", new File("/tmp/f2_" + f.getName() + (k++) + ".png"));
                }
                doc.close();
            }
        }
        for (File f : dir.listFiles()) if (f.getName().startsWith("InformeVentas")) {
            java.awt.image.BufferedImage pdfImg;
            try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.Loader.loadPDF(f)) {
                org.apache.pdfbox.pdmodel.PDPage pg = doc.getPage(0);
                pdfImg = ((org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject) pg.getResources().getXObject(pg.getResources().getXObjectNames().iterator().next())).getImage();
            }
            java.util.ArrayList<TicketMerge> rows = new java.util.ArrayList<>();
            rows.add(new TicketMerge(1, "CervezaF2 Caña", "2021-06-15", 2, 2.5, 5.0));
            rows.add(new TicketMerge(2, "TortillaF2 Caña", "2021-06-15", 1, 4.0, 4.0));
            rows.add(new TicketMerge(3, "CervezaF2 Caña", "2021-06-15", 1, 2.5, 2.5));
            rows.add(new TicketMerge(3, "TortillaF2 Caña", "2021-06-15", 1, 4.0, 4.0));
            rows.add(new TicketMerge(5, "CervezaF2 Caña", "2021-06-15", 2, 2.5, 5.0));
            rows.add(new TicketMerge(6, "Varios", "2021-06-15", 3, 3.0, 9.0));
            rows.add(new TicketMerge(6, "ANTICIPO", "2021-06-15", 1, 10.0, 10.0));
            System.out.println("DIFF same " + diff(pdfImg, summary(rows)));
            rows.set(5, new TicketMerge(6, "Varios", "2021-06-15", 3, 3.0, 8.0));
            System.out.println("DIFF 9->8 " + diff(pdfImg, summary(rows)));
            rows.set(5, new TicketMerge(6, "Varios", "2021-06-15", 2, 3.0, 9.0));
            System.out.println("DIFF qty " + diff(pdfImg, summary(rows)));
        }
        // charts
        JComboBox<?> combo = TestApp.widget(inf, "jComboBoxTipoInfoGrafico");
        for (int type = 0; type < 5; type++) {
            final int ty = type;
            TestApp.onEdt(() -> { try {
                InterfazInformes.jDateChooserFechaInicialGraficas.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2021-06-13"));
                InterfazInformes.jDateChooserFechaFinalGraficas.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2021-06-16"));
                combo.setSelectedIndex(ty);
            } catch (Exception e) { throw new RuntimeException(e); } });
            Thread.sleep(1500);
            BaseChartPanel chart = (BaseChartPanel) InterfazInformes.jPanelGraficasCenter.getComponent(0);
            java.util.concurrent.CountDownLatch l = new java.util.concurrent.CountDownLatch(1);
            javafx.application.Platform.runLater(() -> {
                Object root = chart.chartPanel.getScene().getRoot();
                System.out.println("CHART " + ty + " " + root.getClass().getSimpleName() + " " + ((javafx.scene.chart.Chart) root).getTitle());
                if (root instanceof javafx.scene.chart.XYChart) for (Object so : ((javafx.scene.chart.XYChart<?, ?>) root).getData()) {
                    javafx.scene.chart.XYChart.Series<?, ?> se = (javafx.scene.chart.XYChart.Series<?, ?>) so;
                    StringBuilder sb = new StringBuilder(se.getName() + ": ");
                    for (javafx.scene.chart.XYChart.Data<?, ?> dd : se.getData()) sb.append(dd.getXValue()).append("=").append(dd.getYValue()).append(" ");
                    System.out.println("   " + sb);
                } else for (javafx.scene.chart.PieChart.Data dd : ((javafx.scene.chart.PieChart) root).getData()) System.out.println("   " + dd.getName() + "=" + dd.getPieValue());
                l.countDown();
            });
            l.await();
            java.awt.image.BufferedImage ci = new java.awt.image.BufferedImage(1000, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        }
        System.out.println("DIALOGS " + Dialogs.text());
        Dialogs.shown.clear();
        // Caja tab
        JTabbedPane tabs = TestApp.widget(inf, "jTabbedPane1");
        TestApp.onEdt(() -> tabs.setSelectedIndex(3));
        Thread.sleep(500);
        JComboBox<?> ses1 = TestApp.widget(inf, "jComboBox1");
        System.out.println("CAJA items " + ses1.getItemCount() + " sel " + ses1.getSelectedItem() + " panel9 " + TestApp.<JPanel>widget(inf, "jPanel9").getComponentCount());
        shot("/tmp/f2_caja.png");
        TestApp.onEdt(() -> tabs.setSelectedIndex(0));
        // filters
        String[] radios = {"radioButtonMetodoPagoEfectivo", "radioButtonMetodoPagoTarjeta", "radioButtonMetodoPagoMixto", "radioButtonMetodoPagoTodos", "radioButtonPendiente", "radioButtonPagado", "radioButtonTraspasado", "radioButtonEstadoTodos"};
        for (String r : radios) {
            TestApp.onEdt(() -> { try { TestApp.<JRadioButton>widget(it, r).doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.getRowCount(); i++) sb.append(list.getValueAt(i, 0)).append(",");
            System.out.println("FILTER " + r + " -> " + sb);
        }
        JCheckBox emitidas = TestApp.widget(it, "facturasGeneradasCheckBox");
        TestApp.onEdt(emitidas::doClick);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getRowCount(); i++) sb.append(list.getValueAt(i, 0)).append(",");
        System.out.println("FILTER emitidas -> " + sb);
        JComboBox<?> nifc = TestApp.widget(it, "nifComboPredictivo");
        TestApp.onEdt(() -> { nifc.getEditor().setItem("x123"); try { TestApp.<JButton>widget(it, "jButtonBuscarTickets").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        sb = new StringBuilder();
        for (int i = 0; i < list.getRowCount(); i++) sb.append(list.getValueAt(i, 0)).append(",");
        System.out.println("FILTER nif x123 -> " + sb + " dialogs " + Dialogs.text());
        TestApp.onEdt(emitidas::doClick);
        JCheckBox noemitidas = TestApp.widget(it, "facturasNoGeneradasCheckBox");
        TestApp.onEdt(noemitidas::doClick);
        sb = new StringBuilder();
        for (int i = 0; i < list.getRowCount(); i++) sb.append(list.getValueAt(i, 0)).append(",");
        System.out.println("FILTER noemitidas -> " + sb);
        TestApp.onEdt(noemitidas::doClick);
        // export selected with articles
        click(list, 2, 1, 1);
        target = new File(dir, "sel.xls");
        Dialogs.answer = 0;
        TestApp.onEdt(() -> { try { it.expTickettoExcel(); TestApp.<JRadioButton>widget(it, "exportarSeleccionRadio").doClick(); TestApp.<JButton>widget(it, "confirmarExportarButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        xls(new File(dir, "sel.xls"));
        target = new File(dir, "tickets2.xls");
        TestApp.onEdt(() -> { try { it.expTickettoExcel(); TestApp.<JButton>widget(it, "confirmarExportarButton").doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        xls(new File(dir, "tickets2.xls"));
        click(list, 1, 1, 1);
        JTabbedPane inner = TestApp.widget(it, "jTabbedPane1");
        TestApp.onEdt(() -> inner.setSelectedIndex(1));
        paintTo(inf, "/tmp/f2_tickets.png");
        TestApp.onEdt(() -> inner.setSelectedIndex(2));
        paintTo(inf, "/tmp/f2_tickets2.png");
        TestApp.onEdt(() -> tabs.setSelectedIndex(2));
        TestApp.onEdt(() -> combo.setSelectedIndex(4));
        Thread.sleep(2500);
        paintTo(inf, "/tmp/f2_chart.png");
        TestApp.onEdt(() -> tabs.setSelectedIndex(1));
        paintTo(inf, "/tmp/f2_summary.png");
        TestApp.onEdt(() -> tabs.setSelectedIndex(0));
        // pay pending: last row status column double click
        click(list, list.getRowCount() - 1, 4, 2);
        Thread.sleep(500);
        for (java.awt.Window w : java.awt.Window.getWindows()) if (w.isVisible()) System.out.println("WINDOW " + w.getClass().getSimpleName());
        shot("/tmp/f2_pay.png");
    }
    static void xls(File f) throws Exception {
        org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(f));
        org.apache.poi.ss.usermodel.Sheet sh = wb.getSheetAt(0);
        System.out.println("XLS " + f.getName() + " rows " + sh.getLastRowNum());
        for (org.apache.poi.ss.usermodel.Row r : sh) { StringBuilder sb = new StringBuilder(); for (org.apache.poi.ss.usermodel.Cell c : r) sb.append(c).append(" | "); System.out.println("   " + sb); }
    }
    static void paintTo(JComponent c, String path) throws Exception {
        java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(1400, 900, java.awt.image.BufferedImage.TYPE_INT_RGB);
        TestApp.onEdt(() -> { java.awt.Container p = c.getParent(); c.setSize(1400, 900); c.doLayout(); c.validate(); java.awt.Graphics2D g = im.createGraphics(); c.printAll(g); g.dispose(); });
        javax.imageio.ImageIO.write(im, "png", new File(path));
    }
    static void shot(String path) throws Exception {
        Thread.sleep(500);
        java.awt.image.BufferedImage im = new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize()));
        javax.imageio.ImageIO.write(im, "png", new File(path));
    }
    static JComboBox<?> findCombo(java.awt.Container c) {
        for (java.awt.Component ch : c.getComponents()) {
            if (ch instanceof JComboBox) return (JComboBox<?>) ch;
            if (ch instanceof java.awt.Container) { JComboBox<?> f = findCombo((java.awt.Container) ch); if (f != null) return f; }
        }
        return null;
    }
    static java.awt.image.BufferedImage summary(java.util.ArrayList<TicketMerge> rows) {
        PanelResumenVentas1 p = new PanelResumenVentas1(rows);
        p.setSize(1190, 1684);
        java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(1190, 1684, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = im.createGraphics(); p.paint(g); g.dispose();
        return im;
    }
    static String diff(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b) {
        return diff(a, b, 3) + " " + diff(a, b, 4) + " " + diff(a, b, 6) + " " + diff(a, b, 8);
    }
    static double diff(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b, int B) {
        double worst = 0;
        for (int by = 0; by + B <= a.getHeight(); by += B) for (int bx = 0; bx + B <= a.getWidth(); bx += B) {
            double sum = 0;
            for (int y = by; y < by + B; y++) for (int x = bx; x < bx + B; x++) {
                int p = a.getRGB(x, y), q = b.getRGB(x, y);
                for (int k = 0; k < 24; k += 8) sum += (((p >> k) & 255) - ((q >> k) & 255));
            }
            worst = Math.max(worst, Math.abs(sum) / (B * B * 3));
        }
        return worst;
    }
    static volatile File target;
    static JFileChooser find(java.awt.Container c) {
        for (java.awt.Component ch : c.getComponents()) {
            if (ch instanceof JFileChooser) return (JFileChooser) ch;
            if (ch instanceof java.awt.Container) { JFileChooser f = find((java.awt.Container) ch); if (f != null) return f; }
        }
        return null;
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
