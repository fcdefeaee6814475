/*
 * Builds a PDF with PDFBox in which each page carries one image stretched to the page size fixed
 * in the constructor. Callers must call addPage before addImage, because addImage draws on the
 * page added last. save must come last because it closes the document.
 */
package galvero;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * A PDF of whole-page images (ExportFile): every addImage fills the page added last. Built on
 * Apache PDFBox.
 */
final class PdfDocument {

    private final PDDocument document = new PDDocument();
    private final PDRectangle pageSize;
    private PDPage page;
    private String fileName;

    /**
     * orientation "P" (portrait) or "L" (landscape); size "A3" or "A4". The unit is not used,
     * because images always cover the whole page.
     */
    PdfDocument(String orientation, String unit, String size) {
        // Any size other than A4 falls back to A3. Landscape swaps width and height, so A4
        // portrait of about 595×842 points becomes 842×595.
        PDRectangle format = "A4".equalsIgnoreCase(size) ? PDRectangle.A4 : PDRectangle.A3;
        pageSize = "L".equalsIgnoreCase(orientation) ? new PDRectangle(format.getHeight(), format.getWidth()) : format;
    }

    /**
     * Adds a page of the document's size; the arguments are not used.
     */
    void addPage(String orientation, String size, Integer rotation) {
        page = new PDPage(pageSize);
        document.addPage(page);
    }

    /**
     * Draws the image file over the whole last page; the type and link are not used.
     */
    void addImage(String path, String type, String link) throws IOException {
        PDImageXObject image = PDImageXObject.createFromFile(path, document);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            // Drawing at 0,0 with the page width and height stretches the image to fill the page,
            // whatever its own aspect ratio. Try-with-resources closes the content stream so the
            // drawing is written to the page.
            content.drawImage(image, 0, 0, pageSize.getWidth(), pageSize.getHeight());
        }
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    void setTitle(String title) {
        document.getDocumentInformation().setTitle(title);
    }

    void setSubject(String subject) {
        document.getDocumentInformation().setSubject(subject);
    }

    /**
     * Writes the document to path, or to the file name set before when path is null, and closes
     * it.
     */
    void save(String path) throws IOException {
        // The document is closed even when saving fails, so the object cannot be used again after
        // save.
        try {
            document.save(path != null ? path : fileName + ".pdf");
        } finally {
            document.close();
        }
    }
}
