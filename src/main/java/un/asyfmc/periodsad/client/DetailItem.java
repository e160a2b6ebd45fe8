/*
 * Holds one table row describing a single version of a document, with every column already turned
 * into display text when the row is built. The constructor reads date, status, transaction, owner,
 * user name and signatures for one version id from a DetailInfo. The getters then only return the
 * stored strings.
 */
package un.asyfmc.periodsad.client;

import java.io.Serializable;
import java.util.Date;

import javafx.beans.property.SimpleStringProperty;

import so.i18n.IntlObj;
import so.kernel.core.notary.Signatures;
import so.kernel.core.search.DetailInfo;
import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

public class DetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The properties are transient and set only by the constructor, so an instance rebuilt by
	 * deserialization has them null and its getters cannot be used.
	 */
	private transient SimpleStringProperty version = null;

	private transient SimpleStringProperty date = null;

	private transient SimpleStringProperty status = null;

	private transient SimpleStringProperty transaction = null;

	private transient SimpleStringProperty owner = null;

	private transient SimpleStringProperty who = null;

	private transient SimpleStringProperty signed = null;

	DetailInfo details = null;

	/**
	 * Field initializers run before the constructor body, so this date format, looked up under the
	 * key "Date", is ready when the version date is formatted.
	 */
	DateFormatProxy datFormat = (DateFormatProxy) FormatDictionary
			.getInstance().getDateFormat("Date");

	public DetailItem(DetailInfo details, String ver) {
		this.details = details;
		this.version = new SimpleStringProperty(ver);
		this.date = new SimpleStringProperty(datFormat.format((Date) details
				.getVersionInfo("date", ver)));
		this.status = new SimpleStringProperty((String) details
				.getVersionInfo("status", ver));
		this.transaction = new SimpleStringProperty((String) details
				.getVersionInfo("transaction", ver));
		this.owner = new SimpleStringProperty((String) details
				.getVersionInfo("owner", ver));
		this.who = new SimpleStringProperty((String) details.getVersionInfo(
				"user_name", ver));
		// The signatures entry is read with the key exactly as written here.
		Signatures signatures = (Signatures) details.getVersionInfo("singantures", ver);
		
		// The row reads as signed when the signatures iterator yields at least one entry; the Yes
		// or No text comes from the un.asyfmc message bundle.
		boolean isSigned = signatures.getSignatures().hasNext();
		this.signed = new SimpleStringProperty(isSigned ? lng("Yes"):lng("No"));
	}


	private static String lng(String property) {
		return IntlObj.createMessage("un.asyfmc", property);
	}


	public DetailInfo getDetailInfo() {
		return this.details;
	}
	
	public String getVersion() {
		return version.get();
	}
	
	public String getDate() {
		return date.get();
	}

	public String getStatus() {
		return status.get();
	}

	public String getTransaction() {
		return transaction.get();
	}

	public String getOwner() {
		return owner.get();
	}

	public String getWho() {
		return who.get();
	}

	public String getSigned() {
		return signed.get();
	}

}
