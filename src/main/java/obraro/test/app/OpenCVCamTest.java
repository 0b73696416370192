/*
 * Reads 150 frames from camera 0 through OpenCV's DirectShow backend and shows each one after
 * copying its bytes into a BufferedImage.
 */
package obraro.test.app;

import obraro.tool.visualization.DataVisualizer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.videoio.VideoCapture;
import org.opencv.videoio.Videoio;

public class OpenCVCamTest {
    /**
     * Sizes the image like the Mat: 1 channel maps to 8-bit gray and 3 channels to BGR bytes,
     * while any other count leaves type 0, which the BufferedImage constructor rejects.
     */
    static BufferedImage  getSpace(Mat mat) {
        int type = 0;
        if  (mat.channels() == 1) {
            type = BufferedImage.TYPE_BYTE_GRAY;
        } else if  (mat.channels() == 3) {
            type = BufferedImage.TYPE_3BYTE_BGR;
        }


        int w = mat.cols();
        int h = mat.rows();

        return  new BufferedImage(w, h, type);
    }

    /**
     * Copies the Mat's pixels straight into the raster's byte array, which matches because both
     * store interleaved bytes in BGR order; a 640x480 3-channel frame fills 921,600 bytes.
     */
    static BufferedImage  getImage(Mat mat) {
        BufferedImage img = getSpace(mat);
        WritableRaster raster = img.getRaster();
        DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
        byte[] data = dataBuffer.getData();
        mat.get(0, 0, data);
        return  img;

    }

    public static void main(String[] args) {
        // The native library must be loaded before any Mat or VideoCapture is created.
        System.loadLibrary(Core.NATIVE_LIBRARY_NAME);

        VideoCapture videoCap = new VideoCapture("C:\\gstreamer\\1.0\\x86_64\\bin\\gst-launch-1.0 autovideosrc ! jpegenc ! appsink sync=false");
        System.out.println("lib begin...");

        videoCap.set(Videoio.CAP_PROP_FPS, 15);
        videoCap.set(Videoio.CAP_PROP_AUTO_EXPOSURE, 1);
        videoCap.set(Videoio.CAP_PROP_AUTOFOCUS, 1);
        videoCap.open(0, Videoio.CAP_DSHOW);
        System.out.println(videoCap.getBackendName());

        System.out.println("camera is opened...");

        // Grab a frame
        // Store the pixels of a frame in a Mat
        for(int i =0; i < 150; i++) {
            Mat image = new Mat();
            System.out.println(i);

            // A frame the camera fails to deliver leaves the Mat empty and is skipped.
            if (videoCap.read(image))
                DataVisualizer.showImage(getImage(image));
        }

        // Releases the capture device once all 150 reads are done.
        videoCap.release();
    }
}
