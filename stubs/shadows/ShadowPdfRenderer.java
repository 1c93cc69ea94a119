/*
 * Stand-in for the host's PDF renderer: Robolectric has no shadow of android.graphics.pdf.PdfRenderer, whose
 * framework code needs the pdfium natives. This shadow reads the PDF with Apache PDFBox and draws its pages into
 * the app's Bitmap; it has only the members that PdfLoader calls. It is registered for every run through
 * `shadows=` in src/test/resources/robolectric.properties.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    /** Reads the whole document; the renderer owns the descriptor, which is closed once read. */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (ParcelFileDescriptor in = input; FileInputStream stream = new FileInputStream(in.getFileDescriptor())) {
            document = Loader.loadPDF(stream.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{realRenderer, index});
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;
        private PDRectangle box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
            this.box = document.getPage(index).getCropBox();
        }

        /** The page size in points (1/72 inch). */
        @Implementation
        protected int getWidth() {
            return (int) box.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box.getHeight();
        }

        /** Draws the page over what the bitmap holds; PdfLoader gives no clip or matrix, so the page fills the bitmap. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            int width = destination.getWidth();
            int height = destination.getHeight();
            int[] pixels = new int[width * height];
            destination.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            try {
                BufferedImage page = new PDFRenderer(document).renderImage(index, width / box.getWidth(), ImageType.ARGB);
                Graphics2D graphics = image.createGraphics();
                graphics.drawImage(page, 0, 0, width, height, null);
                graphics.dispose();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            destination.setPixels(image.getRGB(0, 0, width, height, pixels, 0, width), 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
