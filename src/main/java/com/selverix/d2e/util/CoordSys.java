package com.selverix.d2e.util;

import com.selverix.d2e.util.debug.Debug;
import com.selverix.d2e.util.debug.DebugContext;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class CoordSys implements Cloneable {

	/**
	 * Default DPI used for both input and output until the constructor sets them.
	 */
	public final int XifDPI = 72000;


	
	private static DebugContext classDebug = Debug.getDC("com.selverix.d2e.util.CoordSys");
	private static DebugContext cloneDebug = Debug.getDC("com.selverix.d2e.util.CoordSys.clone");
	private static DebugContext rotationDebug = Debug.getDC("com.selverix.d2e.util.CoordSys.convertRotation");

	/* DPI of input */
	private int inputDpi = XifDPI;
	/* DPI of output */
	private int outputDpi = XifDPI;
	/* DPI of output as given to the constructor */
	private int originalOutputDpi = XifDPI;
	/*
	 * Rotation 0..3 in quarter turns, 0 = no rotation
	 */
	private int rotation = 0;
	/*
	 * Width and Height of page before rotation (ie: the input page) in
	 * input DPI.
	 */
	private int inputPageWidth = 0;
	private int inputPageHeight = 0;
	/*
	 * Origin point around which input coords are rotated, stored with the
	 * input shift applied.
	 */
	private int originX = 0;
	private int originY = 0;
	/*
	 * Base point of the current rotation on the input page.
	 */
	private int rotationBaseX = 0;
	private int rotationBaseY = 0;
	/*
	 * Input Shift is added to the origin and to converted point coordinates.
	 */
	private int inputShiftX = 0;
	private int inputShiftY = 0;
	
	
	/* Scale input dpi to output dpi */
	private Scaler scaler;

	/* Rotate from input to output */
	private Rotator rotator;

	private static final Scaler identityScaler = new IdentityScaler();

	public CoordSys(int pageWidth, int pageHeight, int inDpi, int outDpi, int turns) {

		inputDpi = inDpi;
		outputDpi = outDpi;
		originalOutputDpi = outDpi;

		inputPageWidth = pageWidth;
		inputPageHeight = pageHeight;

		/* You should rotate in quantities 0..3, and only in those quantites */
		rotation = turns % 4;

		updateScaler();
		updateRotator();

		// The constructor sets the origin to the rotation base without adding the input shift,
		// unlike resetRotation; here the shift is still zero, so both agree.
		originX = rotationBaseX;
		originY = rotationBaseY;
	}


	
	/*
	 * INPUT PAGE SIZE & DPI
	 */
	public void setInputPageWidth(int pageWidth) {
		inputPageWidth = pageWidth;
	}

	public void setInputPageHeight(int pageHeight) {
		inputPageHeight = pageHeight;
	}

	public int getInputPageWidth() {
		return inputPageWidth;
	}

	public int getInputPageHeight() {
		return inputPageHeight;
	}

	public void setInputDpi(int inDpi) {
		inputDpi = inDpi;
		updateScaler();
	}

	public int getInputDpi() {
		return inputDpi;
	}
	
	public Point getInputShift() {
		return new Point(inputShiftX,inputShiftY);
	}
	
	public int getInputShiftX() {
		return inputShiftX;
	}
	
	public int getInputShiftY() {
		return inputShiftY;
	}
	

	/*
	 * OUTPUT PAGE SIZE & DPI
	 */

	public void setOutputDpi(int outDpi) {
		outputDpi = outDpi;
		updateScaler();
	}

	public int getOutputDpi() {
		return outputDpi;
	}
	
	public int getOriginalOutputDpi() {
		return originalOutputDpi;
	}

	/*
	 * Resets the rotation and moves the origin to the new rotation base
	 * point plus the input shift.
	 */
	public void resetRotation(int turns) {
		/* You should rotate in quantities 0..3, and only in those quantites */
		rotation = turns % 4;

		updateRotator();

		originX = rotationBaseX + inputShiftX;
		originY = rotationBaseY + inputShiftY;
	}

	public int getRotation() {
		return rotation;
	}

	/*
	 * Sets rotation and origin in one step; the origin is stored with the
	 * input shift applied.
	 */
	public void setOriginAndRotation(int x, int y, int turns) {
		/* You should rotate in quantities 0..3, and only in those quantites */
		rotation = turns % 4;

		updateRotator();

		originX = x + inputShiftX;
		originY = y + inputShiftY;
	}

	public void setOriginAndRotation(Point point, int turns) {
		/* You should rotate in quantities 0..3, and only in those quantites */
		rotation = turns % 4;

		updateRotator();

		originX = point.x + inputShiftX;
		originY = point.y + inputShiftY;
	}

	/*
	 * Changes the origin without touching the rotation.
	 */
	public void setOrigin(Point point) {
		originX = point.x + inputShiftX;
		originY = point.y + inputShiftY;
	}

	public void setOrigin(int x, int y) {
		originX = x + inputShiftX;
		originY = y + inputShiftY;
	}

	public Point getOrigin() {
		return new Point(originX - inputShiftX, originY - inputShiftY);
	}
	public int getOriginX() {
		 return originX - inputShiftX;
	}
	public int getOriginY() {
		 return originY - inputShiftY;
	}
	
	/*
	 * TRANSLATION TO OTHER COORDSYS
	 * 
	 */
	public CoordSys getInverseTranslation() {
		// Page size is converted as distances only, with no rotation; width and height swap for
		// odd turns so they describe the output page; the DPIs swap and the turns are
		// inverted, e.g. rotation 1 becomes 3.
		return new CoordSys(this.convert(this.rotation % 2 == 0 ? this.inputPageWidth : this.inputPageHeight), 
				this.convert(this.rotation % 2 == 0 ? this.inputPageHeight : this.inputPageWidth), 
				this.outputDpi
				, this.inputDpi,
				this.rotation == 0 ? 0 : 4 - this.rotation);
	}

	/*
	 * ROTATION SPECIFIC FACES
	 */
	public void incrementInline(Point point, int amount) {
		rotator.incrementInline(point, amount);
	}

	public void incrementBaseline(Point point, int amount) {
		rotator.incrementBaseline(point, amount);
	}

	public void setInline(Point point, int value) {
		rotator.setInline(point, value);
	}

	public void setBaseline(Point point, int value) {
		rotator.setBaseline(point, value);
	}

	/*
	 * INTERNAL METHODS TO GET SCALAR/ROTATOR SETUP CORRECTLY
	 * 
	 */

	/* Sets a scalar between input and output DPI based on relation */
	private final void updateScaler() {

		// Chooses the cheapest scaler: an exact integer factor uses a single multiply or divide,
		// otherwise a ratio with rounding. Both DPIs must be non-zero or the modulo throws
		// ArithmeticException.
		if (inputDpi == outputDpi) {
			scaler = identityScaler;
		}

		else if (inputDpi > outputDpi) {
			if (inputDpi % outputDpi == 0) {
				scaler = new DivideScaler(inputDpi / outputDpi);
			} else {
				// e.g. input 300, output 72: 300 % 72 != 0, so distances are scaled by 72/300 with
				// half the denominator added for rounding to nearest.
				scaler = new RatioScaler(outputDpi, inputDpi);
			}
		}

		else if (inputDpi < outputDpi) {
			if (outputDpi % inputDpi == 0) {
				// Multiplying needs no rounding; large coordinates times the factor can overflow
				// int without any check.
				scaler = new MultiplyScaler(outputDpi / inputDpi);
			} else {
				scaler = new RatioScaler(outputDpi, inputDpi);
			}
		}

	}

	/* Sets an internal rotator on object */
	private final void updateRotator() {

		if (rotation == 0) {
			rotator = new ZeroRotator();

			rotationBaseX = 0;
			rotationBaseY = 0;

		} else if (rotation == 1) {
			rotator = new Rotate90Rotator();

			// Base points are the last pixel (size - 1), so a quarter turn maps input x=0 to the
			// right edge of the input page, e.g. width 1000 gives base x 999.
			rotationBaseX = inputPageWidth - 1;
			rotationBaseY = 0;

		} else if (rotation == 2) {
			rotator = new Rotate180Rotator();

			rotationBaseX = inputPageWidth - 1;
			rotationBaseY = inputPageHeight - 1;

		} else if (rotation == 3) {
			rotator = new Rotate270Rotator();

			rotationBaseX = 0;
			rotationBaseY = inputPageHeight - 1;

		}

	}

	public int convertRotation(int steps) {

		rotationDebug.entry();
		// Adds this system's quarter turns to a caller's rotation and wraps to 0..3, e.g. 3 + 2
		// gives 1.
		int retVal = (steps + rotation) % 4;

		rotationDebug.exit(retVal);
		return retVal;

	}

	public Point convert(Point point) {
		Point outPoint = rotator.rotate(point);
		scaler.scale(outPoint);
		return outPoint;
	}

	public Rectangle convert(Rectangle rectangle) {
		Rectangle rectOut = rotator.rotate(rectangle);
		scaler.scale(rectOut);
		return rectOut;
	}

	public int convert(int distance) {
		return scaler.scale(distance);
	}

	public int convertPointX(int distance) {
		// align the input shift
		int shiftedDist = distance + inputShiftX;
		return scaler.scale(shiftedDist);
	}

	public int convertPointY(int distance) {
		// align the input shift
		int shiftedDist = distance + inputShiftY;
		return scaler.scale(shiftedDist);
	}

	public Point getOutputPageFurthestPoint() {
		// Uses the full page size, not size - 1, so the result is one unit past the last pixel
		// before scaling.
		Point corner = rotator.rotate(new Point(inputPageWidth, inputPageHeight));
		scaler.scale(corner);

		return corner;
	}

	public Rectangle convert(int originX, int originY, int boundingWidth, int boundingHeight) {
		Rectangle outRect = rotator.rotate(originX, originY, boundingWidth, boundingHeight);
		scaler.scale(outRect);
		return outRect;
	}

	/*
	 * Rotates a box of the given size relative to the origin, scales it and
	 * places it at the given output point, normalizing negative extents.
	 */
	public Rectangle buildRectAroundPoint(int originX, int originY, int boundingWidth, int boundingHeight) {
		// The box is rotated about (0,0) and then this.originX/Y is subtracted, so for the
		// identity rotator the result is the negated origin before scaling; callers place the
		// scaled box at their own output point afterwards.
		Rectangle outRect = rotator.rotate(0, 0, boundingWidth, boundingHeight);

		outRect.x = outRect.x - this.originX;
		outRect.y = outRect.y - this.originY;

		scaler.scale(outRect);

		outRect.x = outRect.x + originX;
		outRect.y = outRect.y + originY;

		// flip back if negative
		if (outRect.height < 0) {
			outRect.y = (int) (outRect.y + outRect.height);
			outRect.height = (int) (-1 * outRect.height);
		}

		if (outRect.width < 0) {
			outRect.x = (int) (outRect.x + outRect.width);
			outRect.width = (int) (-1 * outRect.width);
		}

		return outRect;
	}

	public Point convert(int XCoord, int YCoord) {
		Point outPoint = rotator.rotate(XCoord, YCoord);
		scaler.scale(outPoint);
		return outPoint;
	}

	/*
	 * Do the scaling of points, splitting them into a Float including the whole
	 * numbers and a decimal. The whole part and the remainder are scaled down
	 * separately.
	 */

	static public Point2D.Float scale(int XCoord, int YCoord, int dpi) {
		// Integer division happens before the float conversion, so whole_x is the truncated whole
		// part, e.g. 150 at 72 gives 2.
		float whole_x = XCoord / dpi;
		float whole_y = YCoord / dpi;

		// dpi must be non-zero; this keeps the fractional part, so DPIs that are not a
		// multiple of 10 keep their last digit in the remainder calculation.
		float tenthOfDpi = dpi / 10f;

		// remainder of the whole part, scaled down in multiple steps
		float decimal_x = XCoord - whole_x * tenthOfDpi * 10;
		decimal_x = decimal_x / tenthOfDpi;
		decimal_x = decimal_x / 10;

		// same deal but for y...
		float decimal_y = YCoord - whole_y * tenthOfDpi * 10;
		decimal_y = decimal_y / tenthOfDpi;
		decimal_y = decimal_y / 10;

		return new Point2D.Float(whole_x + decimal_x, whole_y + decimal_y);

	}

	/*
	 * Clones share the scaler but get their own rotator, since a rotator reads
	 * the origin of the instance that created it.
	 */
	@Override
	public Object clone() {
		cloneDebug.entry();

		CoordSys retVal = null;

		try {
			retVal = (CoordSys) super.clone();
			// super.clone copies the rotator reference, and that inner-class rotator reads
			// originX/originY and scaler of the instance that created it; building a new one binds
			// the clone to its own fields. updateRotator also recomputes rotationBaseX/Y from the
			// copied page size and rotation.
			retVal.updateRotator();
		} catch (CloneNotSupportedException cnse) {
			cloneDebug.log(1, "Error cloning CoordSys: " + cnse.getMessage());
			cloneDebug.exception(cnse);
		} finally {
			cloneDebug.exit(retVal);
		}

		return retVal;
	}

	public void setInputShift(Point shiftPoint) {

		if (classDebug.isEnabled(9))
			classDebug.log(9, "Input shift/Origin was {0}x{1} / {2}x{3}",
					new Object[] { new Integer(inputShiftX), new Integer(inputShiftY), new Integer(originX),
							new Integer(originY) });
		
		// The origin is stored with the old shift added, so that shift is removed before the new
		// one is applied; the origin seen through getOrigin stays the same, e.g. origin 100 with
		// shift 10 is stored as 110 and becomes 120 for shift 20.
		originX -= inputShiftX;
		originY -= inputShiftY;
		
		inputShiftX = shiftPoint.x;
		inputShiftY = shiftPoint.y;

		originX += inputShiftX;
		originY += inputShiftY;
		
		
		if (classDebug.isEnabled(9))
			classDebug.log(9, "Input shift/Origin now {0}x{1} / {2}x{3}",
					new Object[] { new Integer(inputShiftX), new Integer(inputShiftY), new Integer(originX),
							new Integer(originY) });

	}

	private int outputShiftX = 0;
	private int outputShiftY = 0;
	
	public void setOutputShiftX(int dx) {
		outputShiftX = dx;
	}
	
	public int getOutputShiftX() {
		return outputShiftX;
	}
	
	public void setOutputShiftY(int dy) {
		outputShiftY = dy;
	}
	
	public int getOutputShiftY() {
		return outputShiftY;
	}
	
	
	/*
	 * INTERNAL SCALING OBJECTS
	 * 
	 */
	interface Scaler {
		public void scale(Point point);

		public void scale(Rectangle rect);

		public int scale(int distance);
	}

	static class IdentityScaler implements Scaler {

		public void scale(Point point) {
			return;
		}

		public void scale(Rectangle rect) {
			return;
		}

		public int scale(int distance) {
			return distance;
		}

	}

	class RatioScaler implements Scaler {
		int roundingOffset, divisor, factor;

		RatioScaler(int num, int denom) {
			roundingOffset = denom / 2;
			divisor = denom;
			factor = num;
		}

		public void scale(Point point) {
			// The rounding offset is half the divisor, so positive values round to nearest;
			// negative values truncate toward zero after the offset is added.
			point.x = (point.x * factor + roundingOffset) / divisor;
			point.y = (point.y * factor + roundingOffset) / divisor;
		}

		public void scale(Rectangle rect) {
			rect.x = (rect.x * factor + roundingOffset) / divisor;
			rect.y = (rect.y * factor + roundingOffset) / divisor;

			rect.width = (rect.width * factor + roundingOffset) / divisor;
			rect.height = (rect.height * factor + roundingOffset) / divisor;
		}

		public int scale(int distance) {
			int retVal = (distance * factor + roundingOffset) / divisor;
			return retVal;
		}

	}

	class MultiplyScaler implements Scaler {

		int factor;

		MultiplyScaler(int num) {
			factor = num;
		}

		public void scale(Point point) {
			point.x = point.x * factor;
			point.y = point.y * factor;
		}

		public void scale(Rectangle rect) {
			rect.x = rect.x * factor;
			rect.y = rect.y * factor;

			rect.width = rect.width * factor;
			rect.height = rect.height * factor;
		}

		public int scale(int distance) {
			return distance * factor;
		}

	}

	class DivideScaler implements Scaler {
		int roundingOffset, divisor;

		DivideScaler(int denom) {
			roundingOffset = denom / 2;
			divisor = denom;
		}

		public void scale(Point point) {
			// e.g. divisor 4, offset 2: 5 becomes 1 and 6 becomes 2.
			point.x = (point.x + roundingOffset) / divisor;
			point.y = (point.y + roundingOffset) / divisor;
		}

		public void scale(Rectangle rect) {
			rect.x = (rect.x + roundingOffset) / divisor;
			rect.y = (rect.y + roundingOffset) / divisor;

			rect.width = (rect.width + roundingOffset) / divisor;
			rect.height = (rect.height + roundingOffset) / divisor;
		}

		public int scale(int distance) {
			return (distance + roundingOffset) / divisor;
		}

	}

	/*
	 * INTERNAL ROTATION OBJECTS
	 * 
	 */
	interface Rotator {
		public Point rotate(Point point);

		public Point rotate(int originX, int originY);

		public Rectangle rotate(Rectangle rect);

		public Rectangle rotate(int originX, int originY, int boundingWidth, int boundingHeight);

		public void setInline(Point point, int location);

		public void setBaseline(Point point, int location);

		public void incrementInline(Point point, int amount);

		public void incrementBaseline(Point point, int amount);

	}

	/*
	 * no rotate vs input, we just zero in on the origin when we output.
	 */
	class ZeroRotator implements Rotator {

		public void setInline(Point point, int location) {
			// Set methods take an input coordinate relative to the origin and store it already
			// scaled to output DPI, while increment methods add the amount unscaled, so increments
			// must already be in output units.
			point.x = scaler.scale(originX + location);
		}

		public void setBaseline(Point point, int location) {
			point.y = scaler.scale(originY + location);
		}

		public void incrementInline(Point point, int proceed) {
			point.x = point.x + proceed;
		}

		public void incrementBaseline(Point point, int proceed) {
			point.y = point.y + proceed;

		}

		public Point rotate(Point point) {
			return new Point(originX + point.x, originY + point.y);
		}

		public Point rotate(int x, int y) {
			return new Point(originX + x, originY + y);
		}

		public Rectangle rotate(Rectangle rect) {
			return new Rectangle(originX + rect.x, originY + rect.y, rect.width, rect.height);
		}

		public Rectangle rotate(int x, int y, int boundingWidth, int boundingHeight) {
			return new Rectangle(originX + x, originY + y, boundingWidth, boundingHeight);
		}
	}
	
	class Rotate90Rotator implements Rotator {

		public void setInline(Point point, int location) {
			point.y = scaler.scale(originY + location);
		}

		public void setBaseline(Point point, int location) {
			// After a quarter turn the baseline runs along output x in the negative direction, so
			// the location is subtracted from the origin.
			point.x = (int) scaler.scale(originX - location);
		}

		public void incrementInline(Point point, int proceed) {
			point.y = point.y + proceed;
		}

		public void incrementBaseline(Point point, int proceed) {
			point.x = point.x - proceed;

		}

		public Point rotate(Point point) {
			return new Point(originX - point.y, originY + point.x);
		}

		public Point rotate(int x, int y) {
			return new Point(originX - y, originY + x);
		}

		public Rectangle rotate(Rectangle rect) {
			// The rectangle's far edge in y becomes its left edge in x, and width and height swap,
			// keeping the output rectangle with positive extents.
			return new Rectangle(originX - rect.y - rect.height, originY + rect.x, rect.height, rect.width);
		}

		public Rectangle rotate(int x, int y, int boundingWidth, int boundingHeight) {
			return new Rectangle(originX - y - boundingHeight, originY + x, boundingHeight, boundingWidth);
		}

	}

	class Rotate180Rotator implements Rotator {

		public void setInline(Point point, int locatioin) {
			point.x = scaler.scale(originX - locatioin);
		}

		public void setBaseline(Point point, int locatioin) {
			point.y = scaler.scale(originY - locatioin);
		}

		public void incrementInline(Point point, int proceed) {
			point.x = point.x - proceed;
		}

		public void incrementBaseline(Point point, int proceed) {
			point.y = point.y - proceed;
		}

		public Point rotate(Point point) {
			return new Point(originX - point.x, originY - point.y);
		}

		public Point rotate(int x, int y) {
			return new Point(originX - x, originY - y);
		}

		public Rectangle rotate(Rectangle rect) {
			// A half turn mirrors both axes, so the far corner becomes the new top-left, keeping
			// positive size.
			return new Rectangle(originX - rect.x - rect.width, originY - rect.y - rect.height, rect.width, rect.height);
		}

		public Rectangle rotate(int x, int y, int boundingWidth, int boundingHeight) {
			return new Rectangle(originX - x - boundingWidth, originY - y - boundingHeight, boundingWidth,
					boundingHeight);
		}
	}

	class Rotate270Rotator implements Rotator {
		public void setInline(Point point, int locatioin) {
			point.y = scaler.scale(originY - locatioin);
		}

		public void setBaseline(Point point, int locatioin) {
			point.x = scaler.scale(originX + locatioin);
		}

		public void incrementInline(Point point, int proceed) {
			point.y = point.y - proceed;
		}

		public void incrementBaseline(Point point, int proceed) {
			point.x = point.x + proceed;
		}

		public Point rotate(Point point) {
			return new Point(originX + point.y, originY - point.x);
		}

		public Point rotate(int x, int y) {
			return new Point(originX + y, originY - x);
		}

		public Rectangle rotate(Rectangle rect) {
			// After three quarter turns input x runs upward, so the far edge in x gives the new
			// top; width and height swap.
			return new Rectangle(originX + rect.y, originY - rect.x - rect.width, rect.height, rect.width);
		}

		public Rectangle rotate(int x, int y, int boundingWidth, int boundingHeight) {
			return new Rectangle(originX + y, originY - x - boundingWidth, boundingHeight, boundingWidth);
		}
	}

	/*
	 * DEBUG METHODS
	 * 
	 */
	static public String debugPoint(Point p, int dpi) {
		// Prints the value in hundredths of an inch, rounded, e.g. 150 at 72 dpi gives 208.
		String out = "x=" + (p.x * 100 + dpi / 2) / dpi + ", " + "y=" + (p.y * 100 + dpi / 2) / dpi;
		return out;
	}

	static public String debugPoint(int pX, int pY, int dpi) {
		String out = "x=" + (pX * 100 + dpi / 2) / dpi + ", " + "y=" + (pY * 100 + dpi / 2) / dpi;
		return out;
	}

	static public String debugRect(Rectangle r, int dpi) {
		String out = "x=" + (r.x * 100 + dpi / 2) / dpi + ", y=" + (r.y * 100 + dpi / 2) / dpi + ", w="
				+ (r.width * 100 + dpi / 2) / dpi + ", h=" + (r.height * 100 + dpi / 2) / dpi;
		return out;

	}

	public String debugPointInDpi(Point p) {
		return debugPoint(p, inputDpi);
	}

	public String debugPointOutDpi(Point p) {
		return debugPoint(p, outputDpi);
	}

	public String debugRectInDpi(Rectangle r) {
		return debugRect(r, inputDpi);
	}

	public String debugRectOutDpi(Rectangle r) {
		return debugRect(r, outputDpi);
	}

	@Override
	public String toString() {
		String message = "CoordSys: inDpi=" + inputDpi + ", outDpi=" + outputDpi + ", rotate=" + rotation + ", size=("
				+ inputPageWidth + ", " + inputPageHeight + ")" + ", origin=(" + originX + ", " + originY + ")"
				+ ", shift=(" + inputShiftX + ", " + inputShiftY + ")";

		return new String(message);
	}

	@Override
	public boolean equals(Object object) {
		// Throws ClassCastException for other types and NullPointerException for null; hashCode is
		// not overridden alongside it, and the output shift is not compared.
		CoordSys coordSys = (CoordSys) object;
		boolean retVal = (rotationBaseX == coordSys.rotationBaseX && rotationBaseY == coordSys.rotationBaseY
				&& inputDpi == coordSys.inputDpi && originX == coordSys.originX && originY == coordSys.originY
				&& outputDpi == coordSys.outputDpi && rotation == coordSys.rotation
				&& inputPageWidth == coordSys.inputPageWidth && inputPageHeight == coordSys.inputPageHeight &&
				inputShiftX == coordSys.inputShiftX && inputShiftY == coordSys.inputShiftY);
		return retVal;
	}

}
