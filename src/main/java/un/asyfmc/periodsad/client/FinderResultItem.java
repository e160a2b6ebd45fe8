/*
 * Turns a declaration returned by a search into a table row of display strings. It is built either
 * from a search ResultItem, whose document is kept, or directly from a DataSet. Nothing is read
 * until the first getter call. That call runs initialize, which copies every column at once from
 * fixed paths under DEC, IDE, PTY and the top-level instanceId element. instanceId is the last
 * property set and serves as the marker that this copy has happened.
 */
package un.asyfmc.periodsad.client;

import java.io.Serializable;
import java.util.Date;

import javafx.beans.property.SimpleStringProperty;

import so.kernel.core.DataSet;
import so.kernel.core.search.ResultItem;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

/**
 * Store the searched  document and display the data from it
 *
 */
public class FinderResultItem implements Serializable{
	/**
	 * The properties stay null until initialize runs, and they are transient, so they are never
	 * serialized.
	 */
	private transient SimpleStringProperty dec_cuo_cod = null;

	private transient SimpleStringProperty dec_cod = null;

	private transient SimpleStringProperty dec_ref_yer = null;

	private transient SimpleStringProperty dec_ref_nbr = null;

	private transient SimpleStringProperty ide_reg_ser = null;

	private transient SimpleStringProperty ide_reg_nbr = null;

	private transient SimpleStringProperty ide_reg_dat = null;

	private transient SimpleStringProperty ide_typ_sad = null;

	private transient SimpleStringProperty ide_typ_prc = null;

	private transient SimpleStringProperty pty_nbr_itm = null;

	private transient SimpleStringProperty ide_ast_ser = null;

	private transient SimpleStringProperty ide_ast_nbr = null;

	private transient SimpleStringProperty ide_ast_dat = null;

	private transient SimpleStringProperty status = null;

	private transient SimpleStringProperty instanceId = null;

	/**
	 * The declaration data all columns are read from.
	 */
	DataSet doc = null;

	private static final long serialVersionUID = -4082856151797935926L;

	/**
	 * Left null when the row is built from a plain DataSet, so getCurrentItem returns null for
	 * such rows.
	 */
	private  ResultItem	currentItem;
	
	public FinderResultItem(ResultItem currentItem) {
		this.currentItem=currentItem;
		doc = currentItem.getDocument();
	}

	public FinderResultItem(DataSet doc) {
		this.doc = doc;
	}

	/**
	 * Take data from doc into view fields
	 */
	private void initialize() {
		// The same "Date" format is used for the registration and assessment dates.
		DateFormatProxy datFormat = (DateFormatProxy) FormatDictionary
				.getInstance().getDateFormat("Date");

		dec_ref_yer = new SimpleStringProperty(doc.ds("DEC").ds("REF")
				.de("YER").getString(""));

		dec_cuo_cod = new SimpleStringProperty(doc.ds("IDE").ds("CUO")
				.de("COD").getString(""));

		dec_cod = new SimpleStringProperty(doc.ds("DEC").de("COD").getString(
				""));
		dec_ref_nbr = new SimpleStringProperty(doc.ds("DEC").ds("REF").de(
				"NBR").getString(""));

		ide_reg_ser = new SimpleStringProperty(doc.ds("IDE").ds("REG").de("SER")
				.getString(""));

		ide_reg_nbr = new SimpleStringProperty(doc.ds("IDE").ds("REG").de("NBR")
				.getString(""));
		ide_reg_dat = new SimpleStringProperty(datFormat.format((Date) doc
				.ds("IDE").ds("REG").de("DAT").getContent()));

		ide_typ_sad = new SimpleStringProperty(doc.ds("IDE").ds("TYP").de(
				"SAD").getString(""));

		ide_typ_prc = new SimpleStringProperty(doc.ds("IDE").ds("TYP").de(
				"PRC").getString(""));

		// An empty item count shows as "0" rather than an empty string.
		pty_nbr_itm = new SimpleStringProperty(doc.ds("PTY").ds("NBR").de(
				"ITM").getString("0"));

		ide_ast_ser = new SimpleStringProperty(doc.ds("IDE").ds("AST").de("SER")
				.getString(""));

		ide_ast_nbr = new SimpleStringProperty(doc.ds("IDE").ds("AST").de("NBR")
				.getString(""));
		// An assessment date may be absent, and then the column shows an empty string instead of a
		// formatted date.
		if (doc.ds("IDE").ds("AST").de("DAT").getContent()!=null)
			ide_ast_dat = new SimpleStringProperty(datFormat.format((Date) doc.ds("IDE")
				.ds("AST").de("DAT").getContent()));
		else
			ide_ast_dat = new SimpleStringProperty("");
		
		status = new SimpleStringProperty(doc
				.ds("IDE").de("STA").getString());
		
		// A row without an instance id reports "-1"; R_GetDetails treats a negative id as nothing
		// to fetch.
		instanceId = new SimpleStringProperty(doc.de("instanceId").getString("-1"));
	}

	public String getDec_cuo_cod() {
		// The lazy check is on instanceId because initialize assigns it last, so a non-null value
		// means every other property is set too.
		if (instanceId == null)
			initialize();
		return dec_cuo_cod.get();
	}

	public String getDec_cod() {
		if (instanceId == null)
			initialize();
		return dec_cod.get();
	}

	public String getDec_ref_yer() {
		if (instanceId == null)
			initialize();
		return dec_ref_yer.get();
	}

	public String getDec_ref_nbr() {
		if (instanceId == null)
			initialize();
		return dec_ref_nbr.get();
	}

	public String getIde_reg_ser() {
		if (instanceId == null)
			initialize();
		return ide_reg_ser.get();
	}

	public String getIde_reg_nbr() {
		if (instanceId == null)
			initialize();
		return ide_reg_nbr.get();
	}

	public String getIde_reg_dat() {
		if (instanceId == null)
			initialize();
		return ide_reg_dat.get();
	}

	public String getIde_typ_sad() {
		if (instanceId == null)
			initialize();
		return ide_typ_sad.get();
	}

	public String getIde_typ_prc() {
		if (instanceId == null)
			initialize();
		return ide_typ_prc.get();
	}

	public String getPty_nbr_itm() {
		if (instanceId == null)
			initialize();
		return pty_nbr_itm.get();
	}

	public String getIde_ast_ser() {
		if (instanceId == null)
			initialize();
		return ide_ast_ser.get();
	}

	public String getIde_ast_nbr() {
		if (instanceId == null)
			initialize();
		return ide_ast_nbr.get();
	}

	public String getIde_ast_dat() {
		if (instanceId == null)
			initialize();
		return ide_ast_dat.get();
	}

	public String getStatus() {
		if (instanceId == null)
			initialize();
		return status.get();
	}

	public String getInstanceId() {
		if (instanceId == null)
			initialize();
		return this.instanceId.get();
	}

	public ResultItem getCurrentItem() {
		return currentItem;
	}
}
