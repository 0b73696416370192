/*
 * Holds measurements of a shape: a public perimeter and area, plus a length, a width and a pixel
 * length. It derives the perimeter-to-area ratio from them.
 */
package obraro.drawing.processing;

public class ShapeFactor{
	

	public double perimeter;
	public double area;
	
	private double width;
	private double length;
	private double pixelLength;
	
	public ShapeFactor() {}
        
        /**
         * Sets only perimeter and area; the other measurements stay 0.0.
         */
        public ShapeFactor(double perimeter, double area){
            this.perimeter = perimeter;
            this.area = area;
        }
        
        /**
         * Sets only the length.
         */
        public ShapeFactor(double length){
            this.length = length;
        }
	
	/**
	 * Plain double division: perimeter 40 and area 100 give 0.4. An area of 0 yields Infinity, or
	 * NaN when the perimeter is also 0.
	 */
	public double getPerimeterAreaRatio(){
		return (this.perimeter / this.area);
	}

	public double getLength() {
		return length;
	}

	public double getWidth() {
		return width;
	}

	public void setPixelLength(double pixelLength) {
		this.pixelLength = pixelLength;
	}
	
	public double getPixelLength(){
		return this.pixelLength;
	}

    public double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(double perimeter) {
        this.perimeter = perimeter;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }
}
