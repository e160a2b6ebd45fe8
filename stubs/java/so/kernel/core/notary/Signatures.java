// Stand-in for the host framework's signatures of a document version: the signers' names.
package so.kernel.core.notary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Signatures {

	private final List<String> signers = new ArrayList<String>();

	public void add(String signer) {
		signers.add(signer);
	}

	public Iterator<String> getSignatures() {
		return signers.iterator();
	}
}
