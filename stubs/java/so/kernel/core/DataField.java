// Stand-in for the host framework's data field: one value of a document, with its enabled state,
// original content, messages and the listeners (visual facets) that show it.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class DataField extends Data implements MessageDestination {

	private Object content;
	private Object originalContent;
	private boolean enabled = true;
	private final List<String> messages = new ArrayList<String>();
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	public DataField(String name) {
		super(name);
	}

	public Object getContent() {
		return content;
	}

	/** Sets the content; an empty string is kept as such. Listeners hear of every change. */
	public boolean tryToSetContent(Object value) {
		if (value == null ? content != null : !value.equals(content)) {
			content = value;
			changed();
		}
		return true;
	}

	public String getString() {
		return content == null ? null : content.toString();
	}

	public String getString(String def) {
		return content == null ? def : content.toString();
	}

	public int getInt(int def) {
		if (content instanceof Number)
			return ((Number) content).intValue();
		try {
			return content == null ? def : Integer.parseInt(content.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(boolean def) {
		return content == null ? def : Boolean.parseBoolean(content.toString());
	}

	public void setString(String value) {
		tryToSetContent(value);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		changed();
	}

	public void changeOriginalContent() {
		originalContent = content;
	}

	public void addMessage(String text, int kind) {
		messages.add(text);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	private void changed() {
		for (Runnable listener : new ArrayList<Runnable>(listeners))
			listener.run();
	}
}
