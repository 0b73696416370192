/*
 * Turns a calibrated stereo pair into a grid of 3D points, and separately matches keypoints
 * between two images. For the grid, disparity converts both images to 8-bit grey. rectify then
 * undistorts and rectifies them in two parallel tasks and hands back the rectification object.
 * denseDisparitySubpixel matches regions along rows. Back in disparity, each valid pixel is
 * triangulated using the rectified calibration matrix and rotation. calculateDepth runs on its
 * own: it finds ASIFT keypoints, keeps matches consistent with one affine model, prints and
 * displays them, and returns them. All methods are static, and no state is shared between calls.
 */
package obraro.drawing;

import obraro.drawing.objects.Point3D;

import boofcv.abst.feature.disparity.StereoDisparity;
import boofcv.alg.distort.ImageDistort;
import boofcv.alg.geo.PerspectiveOps;
import boofcv.alg.geo.RectifyImageOps;
import boofcv.alg.geo.rectify.RectifyCalibrated;
import boofcv.core.image.border.BorderType;
import boofcv.factory.feature.disparity.DisparityAlgorithms;
import boofcv.factory.feature.disparity.FactoryStereoDisparity;
import boofcv.io.image.ConvertBufferedImage;
import boofcv.struct.calib.StereoParameters;
import boofcv.struct.image.GrayF32;
import boofcv.struct.image.GrayU8;

import georegression.geometry.GeometryMath_F64;
import georegression.struct.point.Point3D_F64;
import georegression.struct.se.Se3_F64;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ejml.data.DenseMatrix64F;
import org.openimaj.feature.local.list.LocalFeatureList;
import org.openimaj.feature.local.matcher.FastBasicKeypointMatcher;
import org.openimaj.feature.local.matcher.LocalFeatureMatcher;
import org.openimaj.feature.local.matcher.MatchingUtilities;
import org.openimaj.feature.local.matcher.consistent.ConsistentLocalFeatureMatcher2d;
import org.openimaj.image.DisplayUtilities;
import org.openimaj.image.FImage;
import org.openimaj.image.ImageUtilities;
import org.openimaj.image.MBFImage;
import org.openimaj.image.colour.RGBColour;
import org.openimaj.image.feature.local.engine.asift.ASIFTEngine;
import org.openimaj.image.feature.local.keypoints.Keypoint;
import org.openimaj.math.geometry.transforms.estimation.RobustAffineTransformEstimator;
import org.openimaj.math.model.fit.RANSAC;
import org.openimaj.util.pair.Pair;

public class OpenImaj {

    /**
     * Fills the caller's rectLeft and rectRight, which must already match the source image sizes.
     * Returns the rectification object so the caller can read the rectified calibration matrix and
     * rotation.
     */
    private static RectifyCalibrated rectify(final GrayU8 origLeft, final GrayU8 origRight, final StereoParameters param, final GrayU8 rectLeft,
            final GrayU8 rectRight) {
        // Compute rectification
        RectifyCalibrated rectifyAlg = RectifyImageOps.createCalibrated();
        // The stereo parameters store the right-to-left transform, but the rectifier wants
        // left-to-right, so it is inverted here.
        Se3_F64 leftToRight = param.getRightToLeft().invert(null);

        // original camera calibration matrices
        DenseMatrix64F K1 = PerspectiveOps.calibrationMatrix(param.getLeft(), null);
        DenseMatrix64F K2 = PerspectiveOps.calibrationMatrix(param.getRight(), null);

        // The left camera is taken as the origin, so it gets an identity transform.
        rectifyAlg.process(K1, new Se3_F64(), K2, leftToRight);

        // rectification matrix for each image
        final DenseMatrix64F rect1 = rectifyAlg.getRect1();
        final DenseMatrix64F rect2 = rectifyAlg.getRect2();
        // New calibration matrix,
        final DenseMatrix64F rectK = rectifyAlg.getCalibrationMatrix();

        // Adjust the rectification to make the view area more useful
        RectifyImageOps.allInsideLeft(param.left, rect1, rect2, rectK);

        // undistorted and rectify images
        ExecutorService es = Executors.newFixedThreadPool(2);

        // Each image is warped in its own task. Pixels that map outside the source are skipped, so
        // they keep whatever the output image held.
        es.submit(new Runnable() {
            @Override
            public void run() {
                ImageDistort<GrayU8, GrayU8> imageDistortLeft = RectifyImageOps.rectifyImage(param.getLeft(), rect1, BorderType.SKIP,
                        origLeft.getImageType());
                imageDistortLeft.apply(origLeft, rectLeft);
            }
        });

        es.submit(new Runnable() {
            @Override
            public void run() {
                ImageDistort<GrayU8, GrayU8> imageDistortRight = RectifyImageOps.rectifyImage(param.getRight(), rect2, BorderType.SKIP,
                        origRight.getImageType());
                imageDistortRight.apply(origRight, rectRight);
            }
        });

        // Stops new tasks and spins until both warps finish, so both rectified images are complete
        // before they are returned.
        es.shutdown();
        while (!es.isTerminated())
            ;
        return rectifyAlg;
    }

    /**
     * regionSize is used as both the horizontal and the vertical region radius. The returned
     * disparity for each pixel is relative to minDisparity.
     */
    private static GrayF32 denseDisparitySubpixel(GrayU8 rectLeft, GrayU8 rectRight, int regionSize, int minDisparity, int maxDisparity) {
        StereoDisparity<GrayU8, GrayF32> disparityAlg = FactoryStereoDisparity.regionSubpixelWta(DisparityAlgorithms.RECT, minDisparity,
                maxDisparity, regionSize, regionSize, -1.0, -1, -1.0, GrayU8.class);

        // process and return the results

        disparityAlg.process(rectLeft, rectRight);

        return disparityAlg.getDisparity();
    }

    /**
     * Returns a [height][width] grid of points in left-camera coordinates. Any cell whose
     * disparity is invalid stays null.
     */
    public static Point3D[][] disparity(BufferedImage leftImage, BufferedImage rightImage, StereoParameters param, int minDisparity, int maxDisparity) {
        // Stored disparities run from 0 up to this range. Values at or above it mark pixels with
        // no valid match.
        int rangeDisparity = maxDisparity - minDisparity;
        // type must be GrayU8
        GrayU8 rectLeft = new GrayU8(leftImage.getWidth(), leftImage.getHeight());
        GrayU8 rectRight = new GrayU8(rightImage.getWidth(), rightImage.getHeight());

        // convert to boofcv image type
        GrayU8 distLeft = ConvertBufferedImage.convertFrom(leftImage, (GrayU8) null);
        GrayU8 distRight = ConvertBufferedImage.convertFrom(rightImage, (GrayU8) null);

        // rectify a pair of images
        RectifyCalibrated rectAlg = rectify(distLeft, distRight, param, rectLeft, rectRight);

        // compute disparity
        GrayF32 disparity = denseDisparitySubpixel(rectLeft, rectRight, 0, minDisparity, maxDisparity);

        DenseMatrix64F rectK = rectAlg.getCalibrationMatrix();
        DenseMatrix64F rectR = rectAlg.getRectifiedRotation();

        double baseline = param.getBaseline();
        double fx = rectK.get(0, 0);
        double fy = rectK.get(1, 1);
        double cx = rectK.get(0, 2);
        double cy = rectK.get(1, 2);

        Point3D_F64 pointRect = new Point3D_F64();
        Point3D_F64 pointLeft = new Point3D_F64();
        Point3D[][] result = new Point3D[disparity.height][disparity.width];
        for (int y = 0; y < disparity.height; y++) {
            for (int x = 0; x < disparity.width; x++) {
                // Adding minDisparity restores the true disparity. For example, a stored 10 with
                // minDisparity 5 gives d = 15.
                double d = disparity.unsafe_get(x, y) + minDisparity;
                if (disparity.unsafe_get(x, y) < rangeDisparity) {
                    // Depth follows from baseline times focal length over disparity. With baseline
                    // 0.1, fx 500 and d 15, z = 50 / 15 ≈ 3.33. When minDisparity is 0 and the
                    // stored value is 0, d is 0 and z becomes infinite in double arithmetic.
                    pointRect.z = baseline * fx / d;
                    pointRect.x = pointRect.z * (x - cx) / fx;
                    pointRect.y = pointRect.z * (y - cy) / fy;

                    // Multiplying by the transpose of the rectified rotation turns the point from
                    // the rectified frame back into the left camera's frame.
                    GeometryMath_F64.multTran(rectR, pointRect, pointLeft);

                    result[y][x] = new Point3D(pointLeft.x, pointLeft.y, pointLeft.z);
                }
            }
        }

        return result;
    }
    
    /**
     * Finds ASIFT keypoints in both images and matches them by descriptor. Only matches consistent
     * with one affine transform are kept, fitted by RANSAC with a 2.0 error threshold and 500
     * iterations. The method prints the pairs, shows them in a window, and returns them. No depth
     * is computed from the matches.
     */
    public static List<Pair<Keypoint>> calculateDepth(BufferedImage leftImage, BufferedImage rightImage) {

        FImage fimageLeft = ImageUtilities.createFImage(leftImage);
        FImage fimageRight = ImageUtilities.createFImage(rightImage);

        // initialising the ASIFT engine
        ASIFTEngine engine = new ASIFTEngine(false, 1);

        // firstly we find some keypoints
        // finding the support regions and computing the SIFT descriptors
        LocalFeatureList<Keypoint> queryKeypoints = engine.findKeypoints(fimageLeft);
        LocalFeatureList<Keypoint> targetKeypoints = engine.findKeypoints(fimageRight);

        LocalFeatureMatcher<Keypoint> matcher = null;

        // this is our Affine model fitter from the OpenIMAJ library
        RobustAffineTransformEstimator modelFitter = new RobustAffineTransformEstimator(2.0, 500, new RANSAC.BestFitStoppingCondition());

        // this matcher will match keypoints based on their descriptors
        matcher = new ConsistentLocalFeatureMatcher2d<Keypoint>(new FastBasicKeypointMatcher<Keypoint>(8), modelFitter);

        // The left image's keypoints are the model, and the right image's keypoints are searched
        // against them.
        matcher.setModelFeatures(queryKeypoints);
        matcher.findMatches(targetKeypoints);
        List<Pair<Keypoint>> matches = matcher.getMatches();

        // Prints one tab-separated line per match: orientation and scale in the left image, then
        // in the right.
        for (Pair<Keypoint> pair : matches) {
            System.out.println(pair.firstObject().ori + "\t" + pair.firstObject().scale + "\t" + pair.secondObject().ori + "\t"
                    + pair.secondObject().scale);
        }

        // drawing the matches
        MBFImage query = new MBFImage(fimageLeft, fimageLeft, fimageLeft);
        MBFImage target = new MBFImage(fimageRight, fimageRight, fimageRight);

        // Each grey image is turned into three identical colour bands so the match lines can be
        // drawn in red across the two views side by side.
        MBFImage consistentMatches = MatchingUtilities.drawMatches(query, target, matches, RGBColour.RED);

        // Opens a window as a side effect before the matches are returned.
        DisplayUtilities.display(consistentMatches);
        return matches;
    }
}
