/*
 * detectFace reads an image, finds faces with OpenIMAJ's keypoint face detector, and uses the nine
 * keypoints to cut eye, eyebrow, nose and mouth regions out of each face crop. Two ratios built
 * from keypoint distances go to a SimpleClassifier, which is trained once from test/gender.csv and
 * kept in a static field. The resulting label is shown with the crops. The static helpers convert
 * between packed-ARGB int arrays and float arrays, or collect the pixels of one colour. main runs
 * detectFace on the first test file.
 */
package obraro.test;

import obraro.ai.image.SharpePointAdapter;
import obraro.ai.image.SimpleClassifier;
import obraro.drawing.GraphicsIO;
import obraro.drawing.objects.PixelLocation;
import obraro.tool.visualization.DataVisualizer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.openimaj.image.FImage;
import org.openimaj.image.ImageUtilities;
import org.openimaj.image.MBFImage;
import org.openimaj.image.colour.Transforms;
import org.openimaj.image.processing.face.detection.keypoints.FKEFaceDetector;
import org.openimaj.image.processing.face.detection.keypoints.FacialKeypoint;
import org.openimaj.image.processing.face.detection.keypoints.KEDetectedFace;

public class AgeGenderTest {
    /**
     * Maps each detected keypoint type name to a slot 0–8 of the keypoint array used by
     * detectFace.
     */
    public static enum PartOfFace {
    	EYE_LEFT_LEFT(0),
    	EYE_LEFT_RIGHT(1),
    	EYE_RIGHT_LEFT(2),
    	EYE_RIGHT_RIGHT(3),
    	NOSE_LEFT(4),
    	NOSE_MIDDLE(5),
    	NOSE_RIGHT(6),
    	MOUTH_LEFT(7),
    	MOUTH_RIGHT(8);
    	
    	int index=-1;
    	
    	PartOfFace(int index){
    		this.index=index;
    	}
    	
    }
	
	/**
	 * Created on the first face processed, then reused by every later face and call.
	 */
	static SimpleClassifier sClassifier=null;
	
	static void detectFace(String fileUri) {
		BufferedImage image = null;
		PixelLocation[] facialKeyPoints = new PixelLocation[9];
		// Keeps the part after the last backslash, then splits it on underscores:
		// "35_e_arac_face.jpg" gives age "35" and gender "e".
		String[] fn=fileUri.split("\\\\");
		String fileName=fn[fn.length-1];
		String[] attributes=fileName.split("_");
		String age=attributes[0];
		String gender=attributes[1];
		try {
			image = GraphicsIO.readBufferedImage(fileUri);
			DataVisualizer.showImage(image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		FImage fimage = ImageUtilities.createFImage(image);
		int[][] iimage = GraphicsIO.convertToIntegerArray(image);
		// The same grey channel is used for all three bands, and the detector receives the
		// intensity image computed from them.
		MBFImage mbf = new MBFImage(new FImage[] { fimage, fimage, fimage });
		FKEFaceDetector detector = new FKEFaceDetector();
		List<KEDetectedFace> faces = detector
				.detectFaces(Transforms.calculateIntensity(mbf));
		int cursor = -1;
		for (KEDetectedFace keFace : faces) {
			// Face crop taken from the detected bounding box; the keypoint coordinates below are
			// used as indexes into this crop.
			int[][] face = GraphicsIO.getPartOfImageArray(iimage, (int)keFace.getShape().minX(),(int) keFace.getShape().minY(),
					(int) keFace.getShape().getWidth(), (int) keFace
							.getShape().getHeight());
			image.getGraphics().setColor(Color.RED);
			image.getGraphics().drawRect((int) keFace.getShape().minX(),
					(int) keFace.getShape().minY(),
					(int) keFace.getShape().getWidth(),
					(int) keFace.getShape().getHeight());
			// This second rectangle is one pixel larger on every side, which gives a two-pixel
			// outline.
			image.getGraphics().drawRect((int) keFace.getShape().minX()-1,
					(int) keFace.getShape().minY()-1,
					(int) keFace.getShape().getWidth()+2,
					(int) keFace.getShape().getHeight()+2);
			FImage ffimage = new FImage(GraphicsIO.applyGrayscale(face));
			MBFImage mbff = new MBFImage(new FImage[] { ffimage, ffimage,
					ffimage });

			for (FacialKeypoint fkp : keFace.getKeypoints()) {
				// valueOf throws IllegalArgumentException if a keypoint type name has no matching
				// constant.
				cursor = PartOfFace.valueOf(fkp.type.toString()).index;		
				facialKeyPoints[cursor] = new PixelLocation((int) (fkp.position.x),
						(int) (fkp.position.y));
				// Writes -1, an all-bits-set pixel, at each keypoint in the crop; the array is
				// indexed [y][x].
				face[facialKeyPoints[cursor].y][facialKeyPoints[cursor].x] = -1;
			}
			//Eye parts
			int lEyeDist = (facialKeyPoints[1].x-facialKeyPoints[0].x);
			int lEyeY=(facialKeyPoints[0].y+facialKeyPoints[1].y)/2;
			// The eye box spans from corner 0 to corner 1 inclusive and is half the corner
			// distance tall, centred on the corners' mean y. Corners at x 40 and 60 give a 21x10
			// box whose top is 5 rows above that mean.
			int[][] leftEye = GraphicsIO.getPartOfImageArray(face, facialKeyPoints[0].x,
							lEyeY- (int)(0.25*lEyeDist),
							lEyeDist+1, (int)(0.5*lEyeDist));
			// The eyebrow box starts 0.1 distances left of the corner and 0.85 distances above the
			// eye line, and is 1.6 distances wide and 0.7 tall. With a distance of 20 that is 2
			// left, 17 up, 32x14.
			int[][] leftEyebrow = GraphicsIO.getPartOfImageArray(face, facialKeyPoints[0].x-(int)(0.1*lEyeDist),
					lEyeY-(int)(0.85*lEyeDist), 
					(int)(1.6*lEyeDist), (int)(0.7*lEyeDist));
			int rEyeDist = (facialKeyPoints[3].x-facialKeyPoints[2].x);
			int rEyeY=(facialKeyPoints[2].y+facialKeyPoints[3].y)/2;
			int[][] rightEye = GraphicsIO.getPartOfImageArray(face, facialKeyPoints[2].x,
							rEyeY- (int)(0.25*rEyeDist),
							rEyeDist+1, (int)(0.5*rEyeDist));
			int[][] rightEyebrow = GraphicsIO.getPartOfImageArray(face, facialKeyPoints[2].x-(int)(0.1*rEyeDist),
					rEyeY-(int)(0.85*rEyeDist), 
					(int)(1.6*rEyeDist), (int)(0.7*rEyeDist));
			//Nose parts
			int eyeDist = (facialKeyPoints[2].x-facialKeyPoints[1].x);
			// Nose top x is the mean of the two inner eye corners and the nose middle; its y is
			// the inner corners' mean y moved down by 0.15 of their spacing.
			int noseTopX=(facialKeyPoints[2].x+facialKeyPoints[1].x+facialKeyPoints[5].x)/3;
			int noseTopY=(facialKeyPoints[2].y+facialKeyPoints[1].y)/2+(int)(0.15*eyeDist);
			// The region is given as four edges, each running from one point to the next (top,
			// right nostril, middle, left nostril) and back to the top.
			int[][] nose = GraphicsIO.getPartOfImageArray(face, 
					new int[][] {new int[]{noseTopX, noseTopY, 0, facialKeyPoints[6].x,facialKeyPoints[6].y, 0},
							new int[]{facialKeyPoints[6].x,facialKeyPoints[6].y, 0, facialKeyPoints[5].x,facialKeyPoints[5].y, 0},
							new int[]{facialKeyPoints[5].x,facialKeyPoints[5].y, 0, facialKeyPoints[4].x,facialKeyPoints[4].y, 0},
							new int[]{facialKeyPoints[4].x,facialKeyPoints[4].y, 0, noseTopX, noseTopY, 0}
					});
			//Mouth part
			int mouthDist = 1+(facialKeyPoints[8].x-facialKeyPoints[7].x);
			int mouthY=(facialKeyPoints[7].y+facialKeyPoints[8].y)/2;
			// The mouth box starts at the left corner, 0.2 mouth widths above the corners' mean y,
			// and is 0.7 widths tall. mouthDist already counts both corner pixels.
			int[][] mouth = GraphicsIO.getPartOfImageArray(face, facialKeyPoints[7].x,
					mouthY- (int)(0.2*mouthDist),
					mouthDist, (int)(0.7*mouthDist));			
			//Calculate ratio points
			double eyeSideWidth = facialKeyPoints[2].x+(int)(1.5*rEyeDist)-facialKeyPoints[0].x+(int)(0.1*lEyeDist);
			double faceHeight= (mouthY+(int)(0.2*mouthDist))-((rEyeY-(int)(0.15*rEyeDist) + lEyeY-(int)(0.15*lEyeDist))/2);
			// eyeSideWidth runs from the left eyebrow box's left edge (corner 0 minus 0.1
			// distance) to the right eyebrow box's right edge (corner 2 plus 1.5 distance).
			// faceHeight runs from 0.15 eye distances above the mean eye line to 0.2 mouth widths
			// below the mouth line.
			double faceRatio= faceHeight/eyeSideWidth;
			//Nose ratio point
			double noseXDiff=(facialKeyPoints[6].x-facialKeyPoints[4].x);
			double noseYDiff=(facialKeyPoints[6].y-facialKeyPoints[4].y);
			// Nostril-to-nostril length over the length from nose top to nose middle. Nostrils at
			// (40,80) and (60,80), with top (50,60) and middle (50,80), give 20/20 = 1.0.
			double noseRatio =  Math.sqrt(noseXDiff*noseXDiff+noseYDiff*noseYDiff) /
					Math.sqrt(Math.pow(facialKeyPoints[5].y-noseTopY,2)
							+Math.pow(facialKeyPoints[5].x-noseTopX,2));
			//Gender classification
			if (sClassifier==null) {
				SharpePointAdapter adapter=new SharpePointAdapter();
				// If the file read throws after the classifier is constructed, sClassifier is
				// already non-null, so later faces skip the load.
				try {
					sClassifier = new SimpleClassifier();
					sClassifier.addTrainingElements(adapter
							.readInputFile("test/gender.csv"));
				} catch (URISyntaxException | IOException e) {
					DataVisualizer.showText(e.getMessage());
				}
			}
			
			// The classifier's result is used only through toString, as the label shown with the
			// face.
			String genderResult= sClassifier.memorize(1.0,faceRatio/noseRatio,faceRatio,noseRatio).toString();
			
			
			DataVisualizer.showImageInNewFrame(leftEye, "EYE_LEFT");
			DataVisualizer.showImageInNewFrame(leftEyebrow, "EYEBROW_LEFT");
			DataVisualizer.showImageInNewFrame(rightEye, "EYE_RIGHT");
			DataVisualizer.showImageInNewFrame(rightEyebrow, "EYEBROW_RIGHT");
			DataVisualizer.showImageInNewFrame(nose, "NOSE");
			DataVisualizer.showImageInNewFrame(mouth, "MOUTH");			
			DataVisualizer.showImageInNewFrame(face,
					"FACE "+genderResult);
			DataVisualizer.showText("Cinsiyet: "+genderResult+"\t"+(faceRatio/noseRatio)+" "+faceRatio+" "+noseRatio);
		}

	}

	static float[][] convertToFloatImage(int[][] image) {
		// Row length comes from the first row. Each output value is the plain mean of red, green
		// and blue: 30, 60 and 90 give 60.0.
		float[][] fimg = new float[image.length][image[0].length];
		for (int i = 0; i < fimg.length; i++) {
			for (int j = 0; j < fimg[0].length; j++) {
				fimg[i][j] = (float) (GraphicsIO.getRed(image[i][j])
						+ GraphicsIO.getGreen(image[i][j]) + GraphicsIO
						.getBlue(image[i][j])) / 3;
			}
		}
		return fimg;
	}

	static int[][] convertToIntegerArray(float[][] image) {
		int[][] iimg = new int[image.length][image[0].length];
		int pixel = 0;
		for (int i = 0; i < iimg.length; i++) {
			for (int j = 0; j < iimg[0].length; j++) {
				// Values are scaled by 255, so inputs in 0–1 map to grey levels: 0.5 becomes 127,
				// giving the pixel 0xFF7F7F7F with full alpha.
				pixel = (int) (image[i][j] * 255);
				iimg[i][j] = 0xFF000000 | (pixel << 16 | pixel << 8 | pixel);
			}
		}
		return iimg;
	}
	
	static int[][] filterToIntegerArray(float[][] image, int treshold, int background) {
		int[][] iimg = new int[image.length][image[0].length];
		int pixel = 0;
		for (int i = 0; i < iimg.length; i++) {
			for (int j = 0; j < iimg[0].length; j++) {
				// The threshold is compared with the raw float before scaling; values below it
				// take the background value unchanged.
				if (image[i][j] >= treshold) {
					pixel = (int) (image[i][j] * 255);
					pixel = 0xFF000000 | (pixel << 16 | pixel << 8 | pixel);
				} else
					pixel = background;

				iimg[i][j] = pixel;
			}
		}
		return iimg;
	}

	static PixelLocation[] getFaceKeyPoints(int[][] image, int color) {
		List<PixelLocation> res = new ArrayList<>();
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < image[0].length; j++) {
				// Matches compare the whole packed int, alpha included. Locations are stored as
				// (column, row) in row-major order, and no match gives an empty array.
				if (image[i][j] == color)
					res.add(new PixelLocation(j, i));
			}
		}
		return res.toArray(new PixelLocation[0]);
	}

	public static void main(String[] args) {
		String[] testFiles = {
				"35_e_arac_face.jpg",
				"51_k_sample_a.jpg",
				"49_e_sample_b.jpg",
				"36_e_sample_c.jpg",
				"32_k_sample_d.jpg",
				};
		String[] trainingFiles = {
			    "39_k_sample_e.jpg",
			    "50_k_sample_f.jpg",
				"58_k_sample_g.jpg",
				"69_k_sample_h.jpg",
				"52_e_sample_i.jpg",
				"59_e_sample_j.jpg",
				"62_e_sample_k.jpg",
				"66_e_sample_l.jpg",
		};
		File folder = new File("C:\\Users\\user\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\client\\faces");
		List<String> fileList=new ArrayList<>();
		// Names of plain files are collected in fileList, and directory names are printed.
		File[] listOfFiles = folder.listFiles(); 

		  for (int i = 0; i < listOfFiles.length; i++) 
		  {
		   if (listOfFiles[i].isFile()) 
		   {
		   fileList.add(listOfFiles[i].getName());
		   }
		   else if (listOfFiles[i].isDirectory()) 
		   {
		   System.out.println("Directory " + listOfFiles[i].getName());
		   }
		  }
		// Only the first test file is processed.
		for (int i = 0; i < 1; i++) {
			detectFace("C:\\Users\\user\\Desktop\\arva_workspace\\New folder (2)\\sensor_data\\client\\images\\"+testFiles[i]);
		}
	}

}
