/*
 * Opens a 320 by 240 video capture and display with OpenIMAJ. Before each frame is shown, a facial
 * keypoint detector runs on its intensity image. Each face is drawn onto the frame, and its
 * bounding box and keypoint types are printed.
 */
package obraro.test.app;

import java.util.List;

import org.openimaj.image.MBFImage;
import org.openimaj.image.colour.Transforms;
import org.openimaj.image.processing.face.detection.keypoints.FKEFaceDetector;
import org.openimaj.image.processing.face.detection.keypoints.FacialKeypoint;
import org.openimaj.image.processing.face.detection.keypoints.KEDetectedFace;
import org.openimaj.image.processing.face.util.KEDetectedFaceRenderer;
import org.openimaj.video.VideoDisplay;
import org.openimaj.video.VideoDisplayListener;
import org.openimaj.video.capture.VideoCapture;
import org.openimaj.video.capture.VideoCaptureException;

public class FaceRecognitionTest {
    public static void main(String [] args) throws VideoCaptureException {
        VideoCapture vc = new VideoCapture(320, 240);
        VideoDisplay<MBFImage> vd = VideoDisplay.createVideoDisplay(vc);
        vd.addVideoListener(new VideoDisplayListener<MBFImage>() {
            // Runs before the frame is displayed, so faces drawn onto it appear on screen; a new
            // detector is built for every frame.
            public void beforeUpdate(MBFImage frame){
                FKEFaceDetector det2 = new FKEFaceDetector();
                // The detector works on a single-band image, so the colour frame is reduced to
                // intensity first.
                List<KEDetectedFace> detectedFaces = det2.detectFaces(Transforms.calculateIntensity(frame));

                for(KEDetectedFace keFace : detectedFaces) {
                    System.out.println(keFace.getShape().minX() + " " + keFace.getShape().minY() + " " +
                                keFace.getShape().maxX() + " " + keFace.getShape().maxY());
                    // Draws the face outline and keypoints onto the colour frame with a thickness
                    // of 3.
                    new KEDetectedFaceRenderer().drawDetectedFace(frame, 3, keFace);

                    for (FacialKeypoint fkp : keFace.getKeypoints()) {
                        System.out.println(fkp.type.toString());
                    }
                }
            }

            // Nothing is done after a frame is shown.
            public void afterUpdate(VideoDisplay<MBFImage> display) {

            }
        });
    }
}
