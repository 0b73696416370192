package obraro.drawing.processing;

/**
 * The Canny edge detector under the name GraphicsIO.applyCannyForMap uses: the same detector,
 * settings and output as ParallelCannyAdapter.
 */
public class CannyAdapter extends ParallelCannyAdapter {
}
