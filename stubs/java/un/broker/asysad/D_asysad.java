// Stand-in for the declaration (SAD) module's document: a declaration's data, which is also its
// "normal" part.
package un.broker.asysad;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

public class D_asysad extends KDocument {

	public D_asysad() {
		super("D_asysad");
	}

	@Override
	public DataSet ds(String name) {
		return "normal".equals(name) ? this : super.ds(name);
	}
}
