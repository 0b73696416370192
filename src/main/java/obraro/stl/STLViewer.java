package obraro.stl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Perspective view of 3-D points, turning about the vertical axis. The settings are read when
 * showViewer is called.
 */
public class STLViewer extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Model units to view units.
	 */
	public static float zoomFactor = 1F;
	/**
	 * Starting rotation about the x and y axes, in radians.
	 */
	public static float rotateX = 0F, rotateY = 0F;
	/**
	 * Seconds for one full turn about the y axis; 0 keeps the view still.
	 */
	public static float moveDuration = 10F;
	/**
	 * Position of the model centre on the z axis; the eye is at 0 looking toward negative z.
	 */
	public static float translateZ = -5F;
	/**
	 * Window width in pixels; the height is three quarters of it.
	 */
	public static int SCREEN_WIDTH = 800;

	private final float[][] points;
	private final float zoom = zoomFactor, angleX = rotateX, startY = rotateY, distance = translateZ, turnTime = moveDuration;
	private final long begin = System.currentTimeMillis();
	private double angleY = rotateY;

	/**
	 * Points are moved so that the centre of their bounding box is the origin.
	 */
	private STLViewer(float[][] meshData) {
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (float[] p : meshData) {
			for (int i = 0; i < 3; i++) {
				min[i] = Math.min(min[i], p[i]);
				max[i] = Math.max(max[i], p[i]);
			}
		}
		this.points = new float[meshData.length][3];
		for (int j = 0; j < meshData.length; j++) {
			for (int i = 0; i < 3; i++) {
				this.points[j][i] = (meshData[j][i] - (min[i] + max[i]) / 2) * this.zoom;
			}
		}
		this.setBackground(Color.BLACK);
	}

	/**
	 * Opens the viewer window for rows of {x, y, z} and returns at once.
	 */
	public static void showViewer(float[][] meshData) {
		final STLViewer viewer = new STLViewer(meshData);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame("STL Viewer");
				frame.setSize(SCREEN_WIDTH, SCREEN_WIDTH * 3 / 4);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(viewer);
				frame.setVisible(true);
				if (viewer.turnTime > 0) {
					new Timer(40, new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							viewer.angleY = viewer.startY + 2 * Math.PI * (System.currentTimeMillis() - viewer.begin) / 1000.0 / viewer.turnTime;
							viewer.repaint();
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Points are drawn as single pixels, nearer ones brighter; points behind the eye are skipped.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = this.getWidth(), h = this.getHeight();
		if (w <= 0 || h <= 0)
			return;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// 45 degree vertical field of view
		double f = h / 2.0 / Math.tan(Math.PI / 8);
		double cx = Math.cos(this.angleX), sx = Math.sin(this.angleX);
		double cy = Math.cos(this.angleY), sy = Math.sin(this.angleY);
		for (float[] p : this.points) {
			double y1 = p[1] * cx - p[2] * sx, z1 = p[1] * sx + p[2] * cx;
			double x2 = p[0] * cy + z1 * sy, z2 = -p[0] * sy + z1 * cy + this.distance;
			if (z2 >= -1e-3)
				continue;
			int px = (int) (w / 2 + f * x2 / -z2), py = (int) (h / 2 - f * y1 / -z2);
			if (px >= 0 && px < w && py >= 0 && py < h) {
				int v = (int) Math.max(64, Math.min(255, 255 * -this.distance / -z2 * 0.8));
				image.setRGB(px, py, v << 16 | v << 8 | v);
			}
		}
		g.drawImage(image, 0, 0, null);
	}
}
