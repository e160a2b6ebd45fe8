// Stand-in for the host's date box: the stand-in has no calendar popup and takes the date typed.
package so.swing;

public class KPopupBox extends KTextField {

	private static final long serialVersionUID = 1L;
}
