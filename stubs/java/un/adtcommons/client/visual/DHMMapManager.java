// Stand-in for the host's reference table cache: a table from either reference store.
package un.adtcommons.client.visual;

import so.kernel.core.KDocument;
import so.kernel.core.aref.ArefModel;
import so.kernel.core.ht.DefaultHistorizeModel;

public class DHMMapManager {

	public static ArefModel aht(KDocument document, String modelName, int sortColumn) {
		return new ArefModel(modelName, sortColumn);
	}

	public static DefaultHistorizeModel htI18n(KDocument document, String modelName, int sortColumn) {
		return new DefaultHistorizeModel(modelName, sortColumn);
	}
}
