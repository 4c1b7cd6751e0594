package telvozo.tortedex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** The stand-in server, started once for all tests before the app reads its address. */
public class TestServer {
	public static final String URL;
	private static final int PORT;
	private static HttpServer server;

	static {
		try {
			// Port 0 lets the system pick a free port.
			server = StubServer.start(0, "stubs/server/data.tsv");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		PORT = server.getAddress().getPort();
		URL = "http://127.0.0.1:" + PORT + "/";
		// Set in the static block, before any test touches TvInfoCode, which reads the property
		// only once.
		System.setProperty("tortedex.url", URL);
	}

	/** Runs the step while the server is stopped, then starts it again on its port. */
	public static void offline(Runnable step) throws Exception {
		server.stop(0);
		try {
			step.run();
		} finally {
			// Restarts on the same port, since URL and the app's address are fixed once set.
			server = StubServer.start(PORT, "stubs/server/data.tsv");
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Runs main-thread messages that are waiting, such as handler replies.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A Handler that keeps what and obj of each message it gets. */
	public static class Recorder extends Handler {
		public final List<Object[]> messages = new ArrayList<Object[]>();

		public Recorder() {
			// Bound to the main looper, so messages are handled when await idles it.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(new Object[] { msg.what, msg.obj });
		}

		/** The first message, once it has come. */
		public Object[] first() {
			await(() -> !messages.isEmpty());
			return messages.get(0);
		}
	}
}
