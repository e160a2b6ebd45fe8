// Stand-in for the host's lookup format: the columns a reference combo shows, their widths and
// the length of a typed code.
package so.kernel.client;

public class KLookupModel {

	private final int fieldLength;
	private final int[] widths;

	public KLookupModel(int fieldLength, int[] widths) {
		this.fieldLength = fieldLength;
		this.widths = widths;
	}

	public int size() {
		return widths.length;
	}

	public int getWidth() {
		int width = 0;
		for (int w : widths)
			width += w;
		return width;
	}

	public int getColWidth(int column) {
		return widths[column];
	}

	public int getFieldLength() {
		return fieldLength;
	}
}
