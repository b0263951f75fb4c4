package moko.graphics.coordinates;

/** Replacement of the moko framework's point, written from its callers. */
public class PointF {
	private final float x, y;

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}
}
