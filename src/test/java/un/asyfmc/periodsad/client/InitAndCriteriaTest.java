/*
 * Checks the module's start-up state and the two-way binding between each criteria control and its
 * document field. Start-up reads the server date and the owner, office and declarant settings. The
 * binding tests edit controls on the Swing thread and read document fields, or set a field and
 * read the control. One test walks the whole document into dotted paths and snapshots every
 * field's content around each edit, so an edit that touches the wrong field or an extra field
 * fails. Settings changed here are cleared after each test.
 */
package un.asyfmc.periodsad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.adtcommons.client.swing.NullableSpinner;
import un.broker.sharedUtils.ServerDate;

class InitAndCriteriaTest {

	ModuleFixture m;

	@AfterEach
	void close() throws Exception {
		m.close();
		for (String key : new String[] { "OWNER", "OFFICE", "DECLARANT" })
			ModuleFixture.setting(key, "");
	}

	@Test
	void initTakesTheServerDateAndTheUsersProperties() throws Exception {
		ModuleFixture.setting("OWNER", "D0001");
		ModuleFixture.setting("OFFICE", "CUO01");
		ModuleFixture.setting("DECLARANT", "1");
		m = new ModuleFixture();
		// The local calendar year stands for the server's; both spinners and the AST year field
		// start at it.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		assertTrue(m.doc.ds("PTY").de("WDE").getContent() instanceof ServerDate);
		assertEquals(year, ((JSpinner) m.control("Fld_Reg_Yea")).getValue());
		assertEquals(year, ((JSpinner) m.control("Fld_Ast_Yea")).getValue());
		assertEquals(year, m.doc.ds("CRI").ds("PER").ds("AST").ds("YEA").de("VAL").getContent());
		assertEquals("D0001", m.doc.de("OWNER").getString());
		assertEquals("CUO01", m.doc.de("OFFICE").getString());
		KTextField declarant = m.control("Fld_Declarant");
		assertEquals("D0001", declarant.getText());
		// A set owner fills the declarant box and locks it.
		assertFalse(declarant.isEnabled());

		m.close();
		ModuleFixture.setting("OWNER", "");
		ModuleFixture.setting("DECLARANT", "");
		m = new ModuleFixture();
		// With OWNER empty at start the document has no OWNER field and the declarant box stays
		// editable; OFFICE is still read.
		assertNull(m.doc.de("OWNER"));
		assertEquals("CUO01", m.doc.de("OFFICE").getString());
		assertTrue(((KTextField) m.control("Fld_Declarant")).isEnabled());
	}

	@Test
	void controlsEditAndShowTheirFields() throws Exception {
		m = new ModuleFixture();
		KComboBox office = m.control("Fld_Office_ctm");
		KComboBox model = m.control("Fld_Model");
		KComboBox modelExt = m.control("Fld_Model_Ext");
		KTextField amount = m.control("Fld_TotAmt");
		KPopupBox from = m.control("Fld_Reg_Deb");
		DataSet cri = m.doc.ds("CRI");

		assertEquals(5, office.getItemCount());
		@SuppressWarnings("unchecked")
		Container row = (Container) office.getRenderer().getListCellRendererComponent(new JList<Object>(),
				office.getItemAt(0), 0, false, false);
		assertEquals(2, row.getComponentCount());
		ModuleFixture.onEdt(() -> {
			office.setSelectedItem(office.getItemAt(1));
			model.setSelectedItem(model.getItemAt(2));
			// Grouped text such as "1,234.5" becomes the decimal 1234.5; compareTo ignores scale,
			// so 1234.50 would also pass.
			amount.setText("1,234.5");
			from.setText("09/03/2026");
			return null;
		});
		assertEquals("CUO02", cri.ds("CUO").de("COD").getString());
		assertEquals(model.getItemAt(2).toString(), cri.ds("TYP").de("SAD").getString());
		// Choosing a model also writes the extension combo's current value to TYP.PRC.
		assertEquals(String.valueOf(modelExt.getSelectedItem()), cri.ds("TYP").de("PRC").getString());
		assertEquals(0, new BigDecimal("1234.5").compareTo((BigDecimal) cri.ds("VAL").de("TOTAMT").getContent()));
		assertEquals("09/03/2026", new java.text.SimpleDateFormat("dd/MM/yyyy").format(cri.ds("PER").ds("REG").ds("DAT").de("BEG").getContent()));

		ModuleFixture.onEdt(() -> {
			// A code typed into the editor is stored even though the list holds no such item.
			office.getEditor().setItem("CUO04");
			office.setSelectedItem(office.getEditor().getItem());
			cri.ds("VAL").de("TOTAMT").tryToSetContent(new BigDecimal("20"));
			return null;
		});
		assertEquals("CUO04", cri.ds("CUO").de("COD").getString());
		// Setting 20 in the document shows as "20.00" in the text box.
		assertEquals("20.00", amount.getText());
	}

	/** Each control's edit lands in its own field, and in no other. */
	@Test
	void everyControlEditsItsOwnField() throws Exception {
		m = new ModuleFixture();
		// Each entry is a control name, then every path its edit changes, space separated and
		// sorted, as Fld_Model shows with PRC before SAD.
		String[] bindings = ("Fld_Reg_Yea CRI.PER.REG.YEA.VAL,Fld_Reg_Mon CRI.PER.REG.MON.VAL,Fld_Reg_Deb CRI.PER.REG.DAT.BEG,"
				+ "Fld_Reg_End CRI.PER.REG.DAT.END,Fld_Ast_Yea CRI.PER.AST.YEA.VAL,Fld_Ast_Mon CRI.PER.AST.MON.VAL,"
				+ "Fld_Ast_Deb CRI.PER.AST.DAT.BEG,Fld_Ast_End CRI.PER.AST.DAT.END,Fld_status CRI.PER.STA,"
				+ "Fld_Office_ctm CRI.CUO.COD,Fld_Office_Ent CRI.CUO.BOR,Fld_Office_ctmOperator OPE.CUO.COD,"
				+ "Fld_Office_EntOperator OPE.CUO.BOR,Fld_Model CRI.TYP.PRC CRI.TYP.SAD,Fld_Model_Ext CRI.TYP.PRC,"
				+ "Fld_Procedure CRI.TAR.PRC.EXT,Fld_AddCode CRI.TAR.PRC.NAT,Fld_Preference CRI.TAR.PRF,"
				+ "Fld_ProcedureOperator OPE.TAR.PRC.EXT,Fld_AddCodeOperator OPE.TAR.PRC.NAT,Fld_CtyFirstDest CRI.CTY.FIR,"
				+ "Fld_CtyExp CRI.CTY.EXP,Fld_CtyDest CRI.CTY.DST,Fld_CtyFirstDestOperator OPE.CTY.FIR,"
				+ "Fld_CtyExpOperator OPE.CTY.EXP,Fld_CtyDestOperator OPE.CTY.DST,Fld_Declarant CRI.OPE.DEC,"
				+ "Fld_Consignee CRI.OPE.CON,Fld_Exporter CRI.OPE.EXP,Fld_Financial CRI.OPE.FIN,Fld_Manifest CRI.TRS.MAN,"
				+ "Fld_PrvDoc CRI.TRS.PRV,Fld_IdtTransArr CRI.TRS.DEP.IDT,Fld_IdtTransCross CRI.TRS.BOR.IDT,"
				+ "Fld_NatTransArr CRI.TRS.DEP.NAT,Fld_NatTransCross CRI.TRS.BOR.NAT,Fld_ModTransBorder CRI.TRS.MOD,"
				+ "Fld_ModTransInland CRI.TRS.LND,Fld_Container CRI.TRS.CTN,Fld_ContainerId CRI.TRS.CTNID,"
				+ "Fld_PlaceDischarge CRI.TRS.PLC,Fld_TotalNbrPackages CRI.PCK.TOT,Fld_NbrPackages CRI.PCK.NBR,"
				+ "Fld_PckType CRI.PCK.TYP,Fld_MarksNumber1 CRI.PCK.MRK1,Fld_MarksNumber2 CRI.PCK.MRK2,"
				+ "Fld_TotalNbrPackagesOperator OPE.PCK.TOT,Fld_NbrPackagesOperator OPE.PCK.NBR,Fld_Items CRI.GDS.ITM,"
				+ "Fld_ItemNumber CRI.GDS.NBR,Fld_HSCode CRI.GDS.HSC,Fld_HS2 CRI.GDS.HS2,Fld_HS5 CRI.GDS.HS5,"
				+ "Fld_CtyOrig CRI.GDS.ORG,Fld_Designation CRI.GDS.DSC,Fld_WgtGros CRI.GDS.WGT.GRS,"
				+ "Fld_WgtNete CRI.GDS.WGT.NET,Fld_ItemsOperator OPE.GDS.ITM,Fld_WgtGrosOperator OPE.GDS.WGT.GRS,"
				+ "Fld_WgtNeteOperator OPE.GDS.WGT.NET,Fld_SupUnit CRI.GDS.SUP,Fld_Loca CRI.GDS.LOC,Fld_Whs CRI.GDS.WHS,"
				+ "Fld_WhsDel CRI.GDS.DLS,Fld_DelvTerms CRI.COM.DEL,Fld_TransNature_a CRI.COM.NAT1,"
				+ "Fld_TransNature_b CRI.COM.NAT2,Fld_Bank CRI.COM.BNK,Fld_Quota CRI.COM.QUO,Fld_CAP CRI.COM.CAP,"
				+ "Fld_Licence CRI.COM.LIC,Fld_DValue CRI.COM.VAL,Fld_Qty CRI.COM.QTY,Fld_Cur CRI.VAL.CUR,"
				+ "Fld_TotAmt CRI.VAL.TOTAMT,Fld_ValDetail CRI.VAL.VALDET,Fld_TotGlobTax CRI.VAL.GLBTAX,"
				+ "Fld_TotDecl CRI.VAL.TOTDEC,Fld_StatVal CRI.VAL.STAVAL,Fld_TotItmTax CRI.VAL.ITMTAX,"
				+ "Fld_DefPay CRI.VAL.DEFPAY,Fld_TotAmtOperator OPE.VAL.TOTAMT,Fld_ValDetailOperator OPE.VAL.VALDET,"
				+ "Fld_TotGlobTaxOperator OPE.VAL.GLBTAX,Fld_TotDeclOperator OPE.VAL.TOTDEC,"
				+ "Fld_StatValOperator OPE.VAL.STAVAL,Fld_TotItmTaxOperator OPE.VAL.ITMTAX").split(",");
		// Fields are keyed by identity, so two fields with equal content stay distinct.
		Map<DataField, String> paths = new IdentityHashMap<DataField, String>();
		walk(m.doc, "", paths);
		Set<String> controls = new TreeSet<String>();
		for (Field f : VP_PeriodSad.class.getDeclaredFields())
			if (f.getName().startsWith("Fld_"))
				controls.add(f.getName());
		// A control field added to the page without a binding here makes the counts differ.
		assertEquals(bindings.length, controls.size());

		for (String binding : bindings) {
			String name = binding.substring(0, binding.indexOf(' '));
			JComponent control = m.control(name);
			// Office, procedure and country operators offer "=" alone, so they cannot be edited.
			if (control instanceof JSpinner && ((JSpinner) control).getNextValue() == null)
				continue;
			// The contents are snapshotted before the edit and again after it; every path whose
			// content differs is collected, sorted, and must match the binding exactly.
			Map<DataField, Object> before = contents(paths);
			ModuleFixture.onEdt(() -> {
				edit(control);
				return null;
			});
			Set<String> changed = new TreeSet<String>();
			for (Map.Entry<DataField, Object> entry : contents(paths).entrySet())
				if (!Objects.equals(before.get(entry.getKey()), entry.getValue()))
					changed.add(paths.get(entry.getKey()));
			assertEquals(binding.substring(name.length() + 1), String.join(" ", changed), name);
		}
	}

	private static void edit(JComponent control) {
		// Each edit is chosen to change the value. Year spinners get 2024, other spinners step to
		// their next value, and combos move off their current item. Check boxes toggle, date boxes
		// get 01/02/2026 and other text boxes get "7".
		if (control instanceof NullableSpinner)
			((JSpinner) control).setValue(2024);
		else if (control instanceof JSpinner)
			((JSpinner) control).setValue(((JSpinner) control).getNextValue());
		else if (control instanceof KComboBox) {
			KComboBox combo = (KComboBox) control;
			// If the selection equals item 0 (say "A" and "A") item 1 is chosen, otherwise item 0.
			int i = String.valueOf(combo.getItemAt(0)).equals(String.valueOf(combo.getSelectedItem())) ? 1 : 0;
			combo.setSelectedItem(combo.getItemAt(i));
		}
		else if (control instanceof JCheckBox)
			((JCheckBox) control).doClick();
		else
			((KTextField) control).setText(control instanceof KPopupBox ? "01/02/2026" : "7");
	}

	/**
	 * Recurses through nested sets and joins names with dots, so CRI, PER, REG, DAT and BEG give
	 * "CRI.PER.REG.DAT.BEG". Only fields get entries, never the sets themselves.
	 */
	private static void walk(DataSet set, String prefix, Map<DataField, String> paths) {
		for (Iterator<Data> itr = set.elementsIterator(); itr.hasNext();) {
			Data data = itr.next();
			if (data instanceof DataSet)
				walk((DataSet) data, prefix + data.getName() + ".", paths);
			else
				paths.put((DataField) data, prefix + data.getName());
		}
	}

	private static Map<DataField, Object> contents(Map<DataField, String> paths) {
		Map<DataField, Object> contents = new IdentityHashMap<DataField, Object>();
		for (DataField field : paths.keySet())
			contents.put(field, field.getContent());
		return contents;
	}
}
