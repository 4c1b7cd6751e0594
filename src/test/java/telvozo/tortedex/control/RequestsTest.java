package telvozo.tortedex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telvozo.tortedex.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
	static {
		TestServer.URL.length();
	}

	@Test
	public void recommendedListHandsOnItsDatalist() throws Exception {
		TestServer.Recorder handler = new TestServer.Recorder();
		new GetAppRecList().getappreclist(handler);
		Object[] msg = handler.first();
		assertEquals(0, msg[0]);
		JSONArray list = new JSONArray((String) msg[1]);
		assertEquals(10, list.length());
		assertEquals("极速赛车", list.getJSONObject(0).getString("name"));
	}

	@Test
	public void serverDownOrAnErrorStatusGivesWhatOne() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		TestServer.Recorder handler = new TestServer.Recorder();
		new Request("http://127.0.0.1:" + port + "/GetAppRecList_new", handler).excute();
		Object[] msg = handler.first();
		assertEquals(1, msg[0]);
		assertTrue(((String) msg[1]).contains("refused"));
		TestServer.Recorder missing = new TestServer.Recorder();
		new Request(TestServer.URL + "NoSuchCall", missing).excute();
		assertEquals(1, missing.first()[0]);
		assertTrue(((String) missing.first()[1]).contains("404"));
	}

	@Test
	public void updateReachesVer() throws Exception {
		TestServer.Recorder handler = new TestServer.Recorder();
		new UpdateTorteDex().updatetvgamecenter(handler);
		assertEquals("2.1.0", new JSONObject((String) handler.first()[1]).getString("version"));
	}

	@Test
	public void signedPayStateIsUnpaid() throws Exception {
		TestServer.Recorder handler = new TestServer.Recorder();
		new CheckPayState().checkPayState("A123", handler);
		JSONObject reply = new JSONObject((String) handler.first()[1]);
		assertEquals(1, reply.getInt("code"));
		assertEquals("unpaid", reply.getString("msg"));
	}
}
