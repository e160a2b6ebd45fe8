package un.asyfmc.periodsad.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import so.kernel.server.Server;

import un.asyfmc.periodsad.D_Asyfmc;

/**
 * Starts the module as the host does and runs steps on the Swing and JavaFX threads.
 */
class ModuleFixture {

	final VD_PeriodSad vd;
	final D_Asyfmc doc;
	final VP_PeriodSad vp;

	ModuleFixture() throws Exception {
		vd = onEdt(() -> new DC_PeriodSad().start());
		doc = (D_Asyfmc) vd.getBinder();
		vp = (VP_PeriodSad) vd.getSelectedForm().getSelectedPage();
		fx(() -> null);
	}

	/** Sets a host setting for the next start; null removes it. */
	static void setting(String key, String value) {
		if (value == null)
			Server.settings().remove(key);
		else
			Server.settings().setProperty(key, value);
	}

	static <T> T onEdt(Callable<T> step) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(step.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs the step on the JavaFX thread after what is queued there. */
	static <T> T fx(Callable<T> step) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		CountDownLatch done = new CountDownLatch(1);
		Platform.runLater(() -> {
			try {
				result.set(step.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS))
			throw new IllegalStateException("JavaFX thread busy");
		return result.get();
	}

	/** A control of the page, by its field name. */
	@SuppressWarnings("unchecked")
	<T> T control(String name) throws Exception {
		java.lang.reflect.Field field = VP_PeriodSad.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(vp);
	}

	/** Presses the window's tool bar button of that text. */
	void press(String text) throws Exception {
		onEdt(() -> {
			find(vd, AbstractButton.class, text).doClick();
			return null;
		});
		fx(() -> null);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return (T) c;
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Windows of that type now showing. */
	static <T extends Window> List<T> showing(Class<T> type) {
		List<T> windows = new ArrayList<T>();
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				windows.add(type.cast(w));
		return windows;
	}

	void close() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}
}
