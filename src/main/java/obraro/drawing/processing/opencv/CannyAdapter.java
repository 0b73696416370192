package obraro.drawing.processing.opencv;

import obraro.drawing.GraphicsIO;
import obraro.io.FileManager;
import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Loads the native OpenCV library, which must happen once before any other OpenCV call. The DLL
 * path is resolved against the JVM working directory.
 */
public class CannyAdapter {
    public static void init() {
        System.load(FileManager.getCurrentPath("opencv/x64/opencv_java340.dll"));
    }

    public void detectEdges(BufferedImage image) {
        Mat rgbImage = new Mat(image.getHeight(), image.getWidth(), CvType.CV_32S);
        int[] data = GraphicsIO.convertToHistogram(image);
        byte[] result = new byte[data.length];
        // Canny takes 8-bit input, so each pixel is put in as its grey level and then narrowed.
        for (int i = 0; i < data.length; i++)
            data[i] = (GraphicsIO.getRed(data[i]) + GraphicsIO.getGreen(data[i]) + GraphicsIO.getBlue(data[i])) / 3;
        rgbImage.put(0, 0, data);
        Mat dst = new Mat();
        rgbImage.convertTo(dst, CvType.CV_8U);
        Mat imageCny = new Mat();
        Imgproc.Canny(dst, imageCny, 10, 100, 3, true); // true to use a more accurate norm
        imageCny.get(0, 0, result);

        // Reshapes the flat Canny output back into a width-by-height map so it can be displayed.
        boolean[][] img = GraphicsIO.convertByteHistogramToMap(result, image.getWidth(), image.getHeight());
        DataVisualizer.showImage(img);
    }
}
