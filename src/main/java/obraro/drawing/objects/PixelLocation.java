/*
 * Integer pixel coordinate, ordered by x then y, that also estimates ground distance from itself
 * to a target pixel (tX, tY) in a camera image. getDistance works from viewing angles and the law
 * of cosines. getDistance2 and getDistance1 split the image into four zones around a focus point,
 * turn each zone's pixel steps into distance with per-pixel ratios from camera height and angles,
 * and sum straight legs of the path, cut where it crosses the focus row or column.
 */
package obraro.drawing.objects;

public class PixelLocation implements Comparable<PixelLocation> {

	public int x, y;

	public PixelLocation() {
		
	}
	public PixelLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	
	// Quadrant of (x, y) relative to the origin (oX, oY)
	private PixelLocation getZoneIndex(int x, int y, int oX, int oY) {
		
		// Boundary rules: (x > oX, y >= oY) is (1,0), (x >= oX, y < oY) is (1,1), (x < oX, y <=
		// oY) is (0,1); anything else, the origin itself included, is (0,0). The result's x picks
		// the zoneRatio column and its y the row.
		if ( (x > oX) & ( y >= oY))
			return new PixelLocation(1, 0);
		else if ( (x >= oX ) & ( y < oY))
			return new PixelLocation(1, 1);
		else if ( (x < oX ) & ( y <= oY))
			return new PixelLocation(0, 1);
		else 
			return new PixelLocation(0,0);

	}
	
	/**
	 * Sums two scaled legs of the segment from (sX, sY) to (tX, tY), split where it crosses
	 * between the two zones; each leg's dX and dY are multiplied by the ratios of the zone it lies
	 * in, zoneRatio[row][column][0] for X and [1] for Y.
	 */
	private double getDistanceBetween2Zones( int sX, int sY, int tX, int tY,  int focusX,  int focusY, PixelLocation sZoneIndex, PixelLocation tZoneIndex, double[][][] zoneRatio ){
		
		 double dX, dY, dX1, dY1, xDiff, yDiff, xCoeff, constVal;
		xDiff = tX - sX;
		
		yDiff = tY - sY;
		
		// tX equal to sX gives an infinite slope, or NaN when the points coincide, so the
		// crossing of y = focusY is then taken as tX, and a segment lying on y = focusY is split
		// at focusX.
		xCoeff = yDiff / xDiff;
		
		// Generally Eqaution is like y = mx + c  { m: coefficient   c: constant
		
		constVal = tY - (xCoeff * tX);
		dX = 0; dX1 = 0; dY = 0; dY1 = 0;
		
		// When the rows match, the split is taken at X = focusX, and yVal is the segment's Y
		// there.
		if ( sZoneIndex.y == tZoneIndex.y) { // (y < y0) & ( y < y1) OR ( y > y1 ) & ( y > y0) 
		
			// E.g. s = (2,1), t = (6,3), focusX 4: slope 0.5, constant 0, yVal 2, so both legs are
			// 2 across and 1 down before scaling.
			double yVal = xCoeff * focusX + constVal;
			
			dX = (focusX  - sX ) * zoneRatio[sZoneIndex.y][sZoneIndex.x][0];
			
			dY = (yVal - sY) * zoneRatio[sZoneIndex.y][sZoneIndex.x][1];
			
			dX1 = ( tX - focusX ) * zoneRatio[tZoneIndex.y][tZoneIndex.x][0];
			
			
			dY1 = (tY - yVal) * zoneRatio[tZoneIndex.y][tZoneIndex.x][1];
			
		} else {
			
			// Rows differ, so the split is on Y = focusY; e.g. s = (0,0), t = (4,8), focusY 4:
			// slope 2, constant 0, xVal 2.
			double xVal = xDiff == 0 ? tX : yDiff == 0 ? focusX : (( focusY - constVal ) / xCoeff );
			
			dX = (xVal  - sX ) * zoneRatio[sZoneIndex.y][sZoneIndex.x][0];
			
			dY = (focusY - sY)  * zoneRatio[sZoneIndex.y][sZoneIndex.x][1];
			
			dX1 = (tX - xVal) * zoneRatio[tZoneIndex.y][tZoneIndex.x][0];
			
			dY1 = (tY - focusY)  * zoneRatio[tZoneIndex.y][tZoneIndex.x][1];
			
		}
		// Each leg's length is taken separately, so the signs of the differences drop out when
		// squared.
		return Math.sqrt( (dX*dX) + (dY*dY)) + Math.sqrt( (dX1 * dX1) + (dY1* dY1));
	}
	private double getHorizontalAngle(int x, int y, int picHeight, double focusX, double horizontalAngle){
		
		// X is scaled toward 0 as y grows; the int cast truncates. E.g. x 300, y 0, picHeight 480,
		// focusX 320, horizontalAngle 0.5: diff 20, result 0.5 * 20 / 320 = 0.03125. At y =
		// picHeight x becomes 0 and the full horizontalAngle is returned.
		x = (int) (x * (1 - (y/(double) picHeight)));
		
		double diff =  Math.abs( x - focusX );
		
		return horizontalAngle*diff/focusX;
	}
	private double getVerticalAngle(double actPositionY, double focusY, int yPos, double horizontalAngle, double verticalFocusAngle) {

		// The angle grows linearly with the pixel gap from actPositionY, reaching
		// verticalFocusAngle at a gap of focusY.
		actPositionY -= yPos;

		return actPositionY * verticalFocusAngle / focusY;
	}
	/**
	 * Uses this point's x and y as the start and (tX, tY) as the target.
	 */
	public double getDistance( double camVerticalAngle,  double verticalFocusAngle, double horizontalFocusAngle, double camHeight, int picWidth, int picHeight, int tX, int tY ){

		double focusX  = 0.5 * picWidth;
		
		double focusY =  .5 * picHeight;

		// With camVerticalAngle 0 this equals focusY; other angles shift it by picHeight times the
		// sine ratio.
		double actPositionY = picHeight * (Math.sin(camVerticalAngle)
				/ Math.sin(verticalFocusAngle)) + focusY;
		
		double sHAngle = getHorizontalAngle(x, y, picHeight, focusX, horizontalFocusAngle);
		
		double tHAngle = getHorizontalAngle( tX, tY, picHeight, focusX, horizontalFocusAngle);
		
		double sVAngle = getVerticalAngle(actPositionY, focusY, y, sHAngle, verticalFocusAngle);
		
		double tVAngle = getVerticalAngle(actPositionY, focusY, tY, tHAngle, verticalFocusAngle);
		
		// Ground distance from the camera: tan of the vertical angle, widened by tan of half the
		// horizontal angle times the ratio of horizontal to vertical pixel offset from (focusX,
		// actPositionY).
		double sD = camHeight * (Math.tan(sVAngle)) * ( 1 + (Math.tan( .5* sHAngle) * Math.abs(( focusX - x) / ( actPositionY - y ))));
		
		double tD = camHeight * (Math.tan(tVAngle)) * ( 1 + (Math.tan( .5 * tHAngle) * Math.abs((focusX - tX) / ( actPositionY - tY ))));
		
		// Slope of the ray from this pixel to (focusX, actPositionY); when x equals focusX the raw
		// Y difference is used in its place.
		double m1 = focusX == x ? actPositionY - y : ( actPositionY - y ) / ( focusX - x );  // Make slope 
		
		double m2 = focusX == tX ? actPositionY - tY : ( actPositionY - tY ) / ( focusX - tX );  // Make slope 
		// Angle between the two rays from tan = (m1 - m2) / (1 + m1 * m2); atan gives a value in
		// (-pi/2, pi/2), and cos ignores its sign.
		double angle = Math.atan( (m1 - m2 ) / ( 1 + (m1 *m2)));

		// Law of cosines on the two ground distances; e.g. sD 3, tD 4, angle pi/2 gives 5.
		return Math.sqrt( (sD* sD) + (tD * tD) - ( 2*sD*tD*Math.cos(angle)));
	}
	/**
	 * Focus is the picture center; the path from this pixel to (tX, tY) is cut at the focus row
	 * and column and each leg scaled by its zone's ratios.
	 */
	public double getDistance2( double camVerticalAngle, double camHorizontalAngle, double verticalFocusAngle, double horizontalFocusAngle, double camHeight, int picWidth, int picHeight, int tX, int tY){
		
		double lowerDistance, upperDistance, totalVerticalDistance, leftDistance, rightDistance, totalHorizontalDistance;
		// Ground extent on each side of the center, from camera height times the tangent of the
		// combined angles; abs keeps each extent non-negative.
		lowerDistance = Math.abs(camHeight * Math.tan(verticalFocusAngle - camVerticalAngle));
		
		upperDistance = Math.abs(camHeight * Math.tan(camVerticalAngle + verticalFocusAngle));
		
		totalVerticalDistance = lowerDistance + upperDistance;
		
		leftDistance = Math.abs(camHeight * Math.tan(horizontalFocusAngle - camHorizontalAngle));
		
		rightDistance = Math.abs(camHeight * Math.tan(camHorizontalAngle + horizontalFocusAngle));
		
		totalHorizontalDistance = leftDistance + rightDistance;
		
		 // E.g. picWidth 640, picHeight 480 gives focus (320, 240); odd sizes truncate.
		 int focusX = (int) (0.5 * picWidth), focusY = (int ) (0.5 * picHeight);
		
		PixelLocation sZoneIndex = getZoneIndex( x, y, focusX, focusY);
		
		PixelLocation tZoneIndex = getZoneIndex(tX, tY, focusX, focusY);
		
	
		
		// Ground distance per pixel in each half; e.g. lowerDistance 10 over focusY 240 is about
		// 0.042 per pixel.
		double lowerPixelRatio = lowerDistance / focusY;
		
		double upperPixelRatio = upperDistance / (picHeight - focusY);
		
		double leftPixelRatio =  leftDistance / focusX;
		
		double rightPixelRatio = rightDistance / ( picWidth - focusX);
		
		// 0 means the same zone, 1 a shared row or column, 2 diagonal; e.g. (400,300) is (1,0) and
		// (100,100) is (0,1), so 2.
		int zoneDiff =  Math.abs(sZoneIndex.x - tZoneIndex.x) + Math.abs(sZoneIndex.y - tZoneIndex.y);
		
		// Row 0 holds the upper ratio and row 1 the lower; column 0 the left ratio and column 1
		// the right.
		double[][][] zoneRatio =  { {{leftPixelRatio,upperPixelRatio}, { rightPixelRatio, upperPixelRatio}}, {{ leftPixelRatio,lowerPixelRatio}, { rightPixelRatio, lowerPixelRatio }}};
		double xDiff, yDiff, xCoeff, constVal;
		double dX, dY, dX1, dY1, xVal,yVal;
		
		switch (zoneDiff) {
		case 0:
			// Same zone: one straight leg, scaled by that zone's ratios.
			dX = (tX - x) * zoneRatio[sZoneIndex.y][sZoneIndex.x][0];
			
			dY = (tY - y) * zoneRatio[sZoneIndex.y][sZoneIndex.x][1];
			
			return Math.sqrt((dX*dX) + (dY*dY));
			
		case 1:
			return getDistanceBetween2Zones( x, y, tX, tY, focusX, focusY, sZoneIndex, tZoneIndex, zoneRatio);
			
			
		case 2:
			xDiff = tX - x;
			
			yDiff = tY - y;
			
			xCoeff = yDiff / xDiff;
			
			// Generally Eqaution is like y = mx + c  { m: coefficient   c: constant
			
			constVal = tY - (xCoeff * tX);
			
			// xVal is where the segment meets Y = focusY, yVal where it meets X = focusX.
			xVal = xDiff == 0 ? tX : yDiff == 0 ? focusX : (( focusY - constVal ) / xCoeff );
			
			yVal = xCoeff * focusX + constVal;
			
			// A crossing exactly at focusX means the path goes through the focus, so the two-zone
			// split suffices.
			if  ( xVal == focusX ){
				
				return getDistanceBetween2Zones( x, y, tX, tY, focusX, focusY, sZoneIndex, tZoneIndex, zoneRatio);
				
			} else {
				
				dX = 0; dY = 0; dX1 = 0; dY1 = 0;
				double dX2 = 0, dY2 = 0;
				
				// Classifies (xVal, yVal), the two crossings taken together, to pick the ratios
				// for the middle leg.
				PixelLocation tempZoneIndex = getZoneIndex((int) xVal, (int) yVal, focusX, focusY);
				
				// In this branch the first leg ends at (xVal, focusY) and the last starts at
				// (focusX, yVal).
				if ( tempZoneIndex.y != sZoneIndex.y) { // (y < y0) & ( y < y1) OR ( y > y1 ) & ( y > y0) 
					
					dX = (xVal - x) * zoneRatio[sZoneIndex.y][sZoneIndex.x][0];
					
					dY = (focusY - y)  * zoneRatio[sZoneIndex.y][sZoneIndex.x][1];
					
					dX1 = (focusX - xVal) * zoneRatio[tempZoneIndex.y][tempZoneIndex.x][0];
					
					dY1 = (focusY - yVal) * zoneRatio[tempZoneIndex.y][tempZoneIndex.x][1];
					
					dX2 = (focusX - tX ) * zoneRatio[tZoneIndex.y][tZoneIndex.x][0];
					
					dY2 = (tY - yVal) * zoneRatio[tZoneIndex.y][tZoneIndex.x][1];
					
					
				} else {
					
				
					
					// Here the first leg ends at (focusX, yVal) and the last starts at (xVal,
					// focusY).
					dX = (focusX - x) * zoneRatio[sZoneIndex.y][sZoneIndex.x][0];
					
					dY = (yVal - y)  * zoneRatio[sZoneIndex.y][sZoneIndex.x][1];
					
					dX1 = ( focusX - xVal ) * zoneRatio[tempZoneIndex.y][tempZoneIndex.x][0];
					
					dY1 = (yVal - focusY)  * zoneRatio[tempZoneIndex.y][tempZoneIndex.x][1];
					
					dX2 = (xVal - tX) * zoneRatio[tZoneIndex.y][tZoneIndex.x][0];
					
					dY2 = (tY - focusY) * zoneRatio[tZoneIndex.y][tZoneIndex.x][1];
					
				}
				
				return Math.sqrt( (dX*dX) + (dY*dY)) + Math.sqrt( (dX1 * dX1) + (dY1* dY1)) + Math.sqrt( (dX2 * dX2)+ (dY2* dY2));
				
			}
					
		}
		// Each zone index is 0 or 1, so zoneDiff is 0, 1 or 2 and every case returns above.
		return -1;
	}
	
	// Quadrant code of (x, y) relative to the origin (oX, oY)
	private int getZoneIndex1( int x, int y, int oX, int oY){
		
		// Code differences tell the relation: 1 apart (1-0, 4-3) means same side of Y = oY, 3
		// apart (1-4, 0-3) same side of X = oX, 2 or 4 apart (1-3, 0-4) diagonal; the origin
		// itself gets 0.
		if ( (x > oX) & ( y >= oY))
			return 1;
		else if ( (x >= oX ) & ( y < oY))
			return 4;
		else if ( (x < oX ) & ( y <= oY))
			return 3;
		else 
			return 0;

	}
	
	/**
	 * Like getDistance2, but the focus sits where the ground extents split rather than at the
	 * center, and each leg is scaled by one ratio, upper or lower.
	 */
	public double getDistance1( double camVerticalAngle, double camHorizontalAngle, double verticalFocusAngle, double horizontalFocusAngle, double camHeight, int picWidth, int picHeight, int tX, int tY){
		
		double lowerDistance, upperDistance, totalVerticalDistance, leftDistance, rightDistance, totalHorizontalDistance;
		lowerDistance = Math.abs(camHeight * Math.tan(verticalFocusAngle - camVerticalAngle));
		
		upperDistance = Math.abs(camHeight * Math.tan(camVerticalAngle + verticalFocusAngle));
		
		totalVerticalDistance = lowerDistance + upperDistance;
		
		// E.g. lowerDistance 10 and upperDistance 30 give 0.25, so with picHeight 400 focusY
		// becomes 100.
		double verticalFocusRatio = lowerDistance / totalVerticalDistance;
		
		leftDistance = Math.abs(camHeight * Math.tan(horizontalFocusAngle - camHorizontalAngle));
		
		rightDistance = Math.abs(camHeight * Math.tan(camHorizontalAngle + horizontalFocusAngle));
		
		totalHorizontalDistance = leftDistance + rightDistance;
		
		double horizontalFocusRatio = leftDistance / totalHorizontalDistance;
		
		 int focusX = (int) (horizontalFocusRatio * picWidth), focusY = (int ) (verticalFocusRatio * picHeight);
		
		int sZoneIndex = getZoneIndex1( x, y, focusX, focusY);
		
		int tZoneIndex = getZoneIndex1(tX, tY, focusX, focusY);
		
	
		
		double lowerPixelRatio = lowerDistance / focusY;
		
		double upperPixelRatio = upperDistance / (picHeight - focusY);
		
		double leftPixelRatio =  leftDistance / focusX;
		
		double rightPixelRatio = rightDistance / ( picWidth - focusX);
		
		int zoneDiff =  Math.abs(sZoneIndex - tZoneIndex);
		
		double xDiff, yDiff, xCoeff, constVal;
		double dX, dY, dX1, dY1, xVal;
		
		switch ( zoneDiff ) {
			// Codes 0 or 1 apart lie on one side of Y = focusY, so a single leg scaled by one
			// ratio is used, chosen from the start's y.
			case 0:
			case 1:
				dX = tX - x;
				
				dY = tY - y;
				
				if ( y >= focusY ) {// bottom two zone
					return Math.sqrt((dX*dX) + (dY*dY)) * upperPixelRatio;
				}
				return Math.sqrt((dX*dX) + (dY*dY)) * lowerPixelRatio;
			
			
			// Diagonal codes: the path may cross both the focus row and the focus column.
			case 2:
			case 4: 
				xDiff = tX - x;
				
				yDiff = tY - y;
				
				xCoeff = yDiff / xDiff;
				
				// Generally Eqaution is like y = mx + c  { m: coefficient   c: constant
				
				constVal = tY - (xCoeff * tX);
				
				xVal = xDiff == 0 ? tX : yDiff == 0 ? focusX : (( focusY - constVal ) / xCoeff );
				
				double yVal = xCoeff * focusX + constVal;
				
				// A crossing at focusX gives two legs split at the focus, the start leg scaled by
				// the ratio of its side.
				if  ( xVal == focusX ){
					
					dX = xVal  - x ;
					
					dY = focusY - y;
					
					dX1 = tX - xVal;
					
					dY1 = tY - focusY;
					
					if ( sZoneIndex == 1 || sZoneIndex == 0 ) {// bottom two zone
						
						return Math.sqrt((dX*dX) + (dY*dY)) * upperPixelRatio
								+ (Math.sqrt((dX1*dX1) + (dY1*dY1)) * lowerPixelRatio);
					}
					return Math.sqrt((dX*dX) + (dY*dY)) * lowerPixelRatio
							+ (Math.sqrt((dX1*dX1) + (dY1*dY1)) * upperPixelRatio);
					
					
				} else {
					
					// The segment meets x = focusX first when that line lies nearer the start.
					boolean verticalFirst = Math.abs(focusX - x) < Math.abs(xVal - x);
					
					// Only magnitudes matter after squaring, so the start leg's sign order is
					// free.
					dX = x - (verticalFirst ? focusX : xVal);
					
					dY = (verticalFirst ? yVal : focusY) - y;
					
				    // The middle leg joins the two crossings, (xVal, focusY) and (focusX, yVal).
				    dX1 = xVal - focusX;
					
					dY1 = yVal - focusY;
					
					double dX2 = (verticalFirst ? xVal : focusX) - tX;
					
					double dY2 = tY - (verticalFirst ? focusY : yVal);
					// Each leg's ratio follows from the start zone and from whether the Y = focusY
					// crossing lies right of focusX.
					if ( xVal > focusX  ){
						switch (sZoneIndex) {
						 
						case 1 :
							 
								return ( Math.sqrt( (dX*dX) + (dY*dY)) * upperPixelRatio)
										+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * lowerPixelRatio )
										+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * lowerPixelRatio );
						

						case 0:
							return ( Math.sqrt( (dX*dX) + (dY*dY)) * upperPixelRatio)
									+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * upperPixelRatio )
									+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * lowerPixelRatio );
						
						case 4:
							return ( Math.sqrt( (dX*dX) + (dY*dY)) * lowerPixelRatio)
									+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * upperPixelRatio )
									+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * upperPixelRatio );
						
						default:
							return ( Math.sqrt( (dX*dX) + (dY*dY)) * lowerPixelRatio)
									+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * lowerPixelRatio )
									+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * upperPixelRatio );
						}
					
					}
					switch (sZoneIndex) {
					 
					case 1 :
						 
							return ( Math.sqrt( (dX*dX) + (dY*dY)) * upperPixelRatio)
									+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * upperPixelRatio )
									+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * lowerPixelRatio );
					

					case 0:
						return ( Math.sqrt( (dX*dX) + (dY*dY)) * upperPixelRatio)
								+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * lowerPixelRatio )
								+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * lowerPixelRatio );
					
					case 4:
						return ( Math.sqrt( (dX*dX) + (dY*dY)) * lowerPixelRatio)
								+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * lowerPixelRatio )
								+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * upperPixelRatio );
					
					default:
						return ( Math.sqrt( (dX*dX) + (dY*dY)) * lowerPixelRatio)
								+ ( Math.sqrt( (dX1 * dX1) + ( dY1 * dY1)) * upperPixelRatio )
								+ ( Math.sqrt( (dX2 * dX2 )+ (dY2 * dY2)) * upperPixelRatio );
					}
					
					
				}
				
			// Reached for a difference of 3: same side of X = focusX, across Y = focusY, so two
			// legs split at (xVal, focusY).
			default:
				xDiff = tX - x;
				
				yDiff = tY - y;
				
				xCoeff = yDiff / xDiff;
				
				// Generally Eqaution is like y = mx + c  { m: coefficient   c: constant
				
				constVal = tY - (xCoeff * tX);
				
				xVal = xDiff == 0 ? tX : yDiff == 0 ? focusX : (( focusY - constVal ) / xCoeff );
				
				dX = xVal  - x ;
				
				dY = focusY - y;
				
				dX1 = tX - xVal;
				
				dY1 = tY - focusY;
				
				if ( sZoneIndex == 1 || sZoneIndex == 0 ) {// bottom two zone
					
					return Math.sqrt((dX*dX) + (dY*dY)) * upperPixelRatio
							+ (Math.sqrt((dX1*dX1) + (dY1*dY1)) * lowerPixelRatio);
				}
				return Math.sqrt((dX*dX) + (dY*dY)) * lowerPixelRatio
						+ (Math.sqrt((dX1*dX1) + (dY1*dY1)) * upperPixelRatio);
		}
	}
	
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y=  y;
	}

	@Override
	public int compareTo(PixelLocation o) {
		// E.g. (1,5) sorts before (2,0), and (1,2) before (1,3).
		int res = Integer.compare(x, o.x);
		
		if( res == 0)
			res = Integer.compare(y, o.y);
		return res;
	}
}
