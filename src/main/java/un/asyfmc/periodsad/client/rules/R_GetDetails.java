/*
 * Handles MEN_GETDETAILS. It takes the instance id from the selected finder row and, if a detail
 * row is selected, its version, then asks the server through GETDETAILS. With no version chosen,
 * the returned DetailInfo becomes one DetailItem per version id in the detail table. With a
 * version chosen, the returned SAD content is copied into the document. Errors are attached to the
 * period criteria fields and shown in the error window, and the progress bar stays visible while
 * the request runs.
 */
package un.asyfmc.periodsad.client.rules;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.search.DetailInfo;

import un.asyfmc.periodsad.C_Asyfmc;
import un.asyfmc.periodsad.D_Asyfmc;
import un.asyfmc.periodsad.client.DetailItem;
import un.asyfmc.periodsad.client.VD_PeriodSad;
import un.asyfmc.periodsad.client.VP_PeriodSad;

public class R_GetDetails extends Rule {
		
	private VD_PeriodSad vd;

	public R_GetDetails(VD_PeriodSad vd) {
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		D_Asyfmc doc = (D_Asyfmc) e.getSource();
		if (doc == null)
			return;
		
		VP_PeriodSad vp = (VP_PeriodSad) this.vd.getSelectedForm()
				.getSelectedPage();

		// Error messages are attached to the registration year and begin and end date criteria.
		MessageDestination msg = getList(new MessageDestination[] {
				doc.ds("CRI").ds("PER").ds("REG").ds("YEA").de("VAL"),
				doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("BEG"),
				doc.ds("CRI").ds("PER").ds("REG").ds("DAT").de("END"), });

		
		// A row built without an instance id yields "-1" here, so the request below is skipped.
		int id = Integer.parseInt(vp.getTable().getSelectionModel().getSelectedItem().getInstanceId());
		// -1 means no version row is selected, which asks for the version list instead of one
		// declaration.
		int version = -1;
		if (vp.getDetailTable()!=null && vp.getDetailTable().getSelectionModel().getSelectedItem()!=null){
			version = Integer.parseInt(vp.getDetailTable().getSelectionModel().getSelectedItem().getVersion());
		}
		
		if (id >= 0) {	

			DataSet source = new DataSet();
			// REF/INS carries the instance id, and REF/SAD is true only when a version was chosen;
			// the handling below expects SAD back in that case and DLS otherwise.
			source.seg("REF").add("INS").tryToSetContent(id);
			source.ds("REF").add("SAD").tryToSetContent(version != -1);

			vp.showProgressBar(true);

			TransactionEvent te = doc.applyMiddleEvent(C_Asyfmc.GETDETAILS,
					source);

			if (te.getException() == null && te.getResult() != null) {
				// Neither DLS nor SAD in the result is reported as no declarations found.
				if (te.getResult().de("DLS") == null
						&& te.getResult().de("SAD") == null) {
					setError(
							msg,
							lng("No declarations available"), KernelEventConstants.DATA_VERIFY);
					doc.setErrorWindowVisible(true);
				} else {
					
					DataSet result = te.getResult();
					
					if (version==-1){	
						DetailInfo details = (DetailInfo) result.de("DLS").getContent();
						
						// Each version id gives one row, in the order of this array; for versions
						// {1, 2}, DetailItems are built for "1" and "2".
						int[] versions = (int[]) details.get("version.ids");
						DetailItem[] rows = new DetailItem[versions.length];
						for (int i=0; i<versions.length; i++){
							int ver = versions[i];
							details.getVersionInfo("singantures", Integer.toString(1));
							DetailItem detailItem = new DetailItem(details, Integer.toString(ver));
							rows[i]=detailItem;
						}
						
						ObservableList<DetailItem> obsList = FXCollections.observableArrayList(rows);
						
						vp.setDetailsTableData(obsList);
						
					}else{
						// The declaration content is copied into the document's SAD element.
						doc.de("SAD").tryToSetContent(te.getResult().de("SAD").getContent());
					}
				}
			} else {
				setError(
						msg,
						lng("Server exception problem"), KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
			}

			vp.showProgressBar(false);

		
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}

}
