/*
 * Prints a BufferedImage through java.awt.print. The image is wrapped in a Printable that clips
 * the page graphics and draws the image scaled into the given rectangle. Every page index up to
 * numberOfPages gets the same drawing.
 */
package obraro.io;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintingManager {
    /**
     * Passes 0 as numberOfPages, so only page index 0 prints.
     */
    public static void printImage(BufferedImage image, int x, int y, int width, int height, int clipX, int clipY, int clipWidth, int clipHeight) {
        printImage(PrinterJob.getPrinterJob(), 0, image, x, y, width, height, clipX, clipY, clipWidth, clipHeight);
    }

    public static void printImage(PrinterJob printJob, final int numberOfPages, final BufferedImage image, final int x, final int y, final int width, final int height, final int clipX, final int clipY, final int clipWidth, final int clipHeight) {
        printJob.setPrintable(new Printable() {
            @Override
            public int print(Graphics graphics, PageFormat pageFormat,
                             int pageIndex) throws PrinterException {

                // The test is strict, so a numberOfPages of n prints n+1 pages, indices 0 through
                // n.
                if (pageIndex > numberOfPages) {
                    return NO_SUCH_PAGE;
                }

                // The clip and target rectangles are in page graphics units. The image is
                // stretched to width by height.
                graphics.setClip(clipX, clipY, clipWidth, clipHeight);
                graphics.drawImage(image, x, y, width, height, null);
                return PAGE_EXISTS;
            }
        });
        try {
            printJob.print();
            printJob.cancel();
        } catch (PrinterException e) {
            // Printer errors are printed and not passed on.
            e.printStackTrace();
        }
    }
}
