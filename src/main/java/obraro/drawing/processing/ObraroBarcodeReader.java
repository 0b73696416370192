package obraro.drawing.processing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ObraroBarcodeReader {

	/**
	 * Generate bar code
	 * 
	 * @param data
	 *            The content of the bar
	 * @param width
	 *            The bar width
	 * @param height
	 *            The bar height
	 * @param hasText
	 *            Whether generate tiny text with bar code
	 * @return the bar code image
	 */
	public BufferedImage generateCode128BarCode(String data, int width,
			int height, boolean hasText) {
		Code128Writer writer = new Code128Writer();
		BufferedImage result = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = (Graphics2D) result.getGraphics();

		// The bottom 10 pixels are kept for the text line when hasText is set.
		int bHeight = (hasText ? height - 10 : height);
		if (hasText) {
			g2D.setColor(Color.WHITE);
			g2D.fillRect(0, bHeight, width, 10);
			g2D.setColor(Color.BLACK);
			// Right-aligns the text assuming about 9 pixels per character. Text longer than
			// width/9 characters starts left of the image.
			g2D.drawString(data, width - (data.length() * 9), height);
		}
		BitMatrix bm;
		try {
			// Encodes only the bar area height, so the text strip is not overwritten.
			bm = writer.encode(data, BarcodeFormat.CODE_128, width, bHeight);
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < bHeight; j++) {
					result.setRGB(i, j, (bm.get(i, j) ? Color.BLACK.getRGB()
							: Color.WHITE.getRGB()));
				}
			}
			return result;
		} catch (WriterException e) {
			e.printStackTrace();
		}

		// Reached when encoding fails. The bar area keeps the image's initial black pixels.
		return result;
	}

	/**
	 * Read image consist of bar code
	 * 
	 * @param image
	 *            The bar code image
	 * @return bar code content
	 */
	public String readBarcode(BufferedImage image) {
		// Stays empty when no barcode is found or its checksum or format does not decode.
		String res = "";
		LuminanceSource source = new BufferedImageLuminanceSource(image);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Reader reader = new MultiFormatReader();
		Result result = null;
		try {
			result = reader.decode(bitmap);
			res = result.getText();
		} catch (NotFoundException e) {
		} catch (ChecksumException e) {
		} catch (FormatException e) {
		}
		return res;
	}

}
