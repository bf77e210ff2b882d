/**
 * Stores a rectangle as four edges, all zero by default, and derives its width as right minus
 * left.
 */
public final class Rectangle {

	public int left;

	public int top;

	public int right;

	public int bottom;

	public Rectangle() {
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}

	public Rectangle(int nLeft,int nTop,int nRight,int nBottom) {
		left = nLeft;
		top = nTop;
		right = nRight;
		bottom = nBottom;
	}

	//returns the width of the rectangle
	public final int getWidth() {
		return right - left;
	}
}
