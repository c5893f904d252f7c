/*
 * Exercises the app's ChatController end to end against a real XMPP server. One side is the app
 * inside an AcademicSession, and the other is a Smack connection logged in as bob. Listener
 * callbacks on each side append to thread-safe lists. The waitFor helpers poll those lists and
 * remove each match, so a later wait cannot match the same stanza twice. The static running flag
 * records whether the server is up. A test that stops the server leaves the restart to tearDown,
 * so each test starts with the server running, and setUp's ping round trip shows that the app is
 * connected.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.chat.message.stanza.BlockedMessage;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatStateStanza;
import app.message.MessageListenerAdapter;

import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.courseinfo.AcademicSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Alice chats through the app's ChatController (signed in on the replacement server, whose app configuration
 * names the chat server 127.0.0.1:15222), Bob through a plain Smack connection, on a real prosody that the test
 * starts with src/test/resources/prosody/start.sh in a temporary directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatControllerTest {

	private static final int PORT = 15222;
	private static File dir;
	/**
	 * Set by prosody before it starts or stops the server. tearDown and stopProsody read it so
	 * they restart or kill the server only when needed.
	 */
	private static boolean running;

	private AcademicSession s;
	private ChatController chat;
	private XMPPTCPConnection bob;
	/**
	 * These are CopyOnWriteArrayList because listeners add to them from connection threads while
	 * the wait loops iterate and remove on the test thread.
	 */
	private final List<Object> aliceGot = new CopyOnWriteArrayList<>();
	private final List<Message> bobGot = new CopyOnWriteArrayList<>();
	private User bobUser;

	@BeforeClass
	public static void startProsody() throws Exception {
		dir = Files.createTempDirectory("prosody").toFile();
		prosody(true);
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		if (running) {
			prosody(false);
		}
	}

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		chat = s.mainView.getController().getChatController();
		// Every listener event goes into one list that waitForAlice searches by type, including
		// connection changes, which are stored as Boolean values.
		chat.addMessageListener(new MessageListenerAdapter() {
			@Override public void onMessage(BodyMessage body) { aliceGot.add(body); }
			@Override public void onComposing(ChatMessageStanza composing) { aliceGot.add(composing); }
			@Override public void onPaused(ChatStateStanza paused) { aliceGot.add(paused); }
			@Override public void onBlocked(BlockedMessage blocked) { aliceGot.add(blocked); }
			@Override public void onConnectionChanged(boolean connected) { aliceGot.add(connected); }
		});
		// Messages the app sends to this User are expected on the bob connection, whose account
		// name matches the jid field.
		bobUser = new User("{\"id\":2,\"username\":\"bob\",\"firstname\":\"Bob\",\"lastname\":\"Tsosie\",\"school_id\":1,"
				+ "\"school_persona_id\":1,\"status\":1,\"avatar_url\":\"\",\"avatar_thumb_url\":\"\",\"cover_photo_url\":\"\","
				+ "\"jid\":\"bob\",\"looking_for\":\"\"}");
		bob = connectBob();
		// alice is signed in to the chat server once bob's first message reaches her
		bob.sendStanza(toAlice(null, null, "ping"));
		// waitForAlice removes the ping from aliceGot, so no test later takes it for a reply.
		assertEquals("ping", ((BodyMessage) waitForAlice(BodyMessage.class)).body);
	}

	@After
	public void tearDown() throws Exception {
		if (null != bob) {
			bob.disconnect();
		}
		s.stop();
		// Restarts the server if a test stopped it, so the next test's setUp can connect.
		if (!running) {
			prosody(true);
		}
	}

	@Test
	public void messagesAndChatStatesReachTheOtherSide() throws Exception {
		final List<Boolean> sent = new CopyOnWriteArrayList<>();
		// The < and & characters must survive XML escaping on the way out and come back unchanged
		// from getBody. The callback must report true exactly once.
		chat.sendChatMessage("Library at 5? Bring <notes> & snacks", null, bobUser, callback(sent));
		Message got = waitForBob("<body");
		assertEquals("Library at 5? Bring <notes> & snacks", got.getBody());
		assertEquals(Collections.singletonList(true), sent);

		bob.sendStanza(toAlice(null, null, "Sure, see you there & then"));
		assertEquals("Sure, see you there & then", ((BodyMessage) waitForAlice(BodyMessage.class)).body);

		chat.sendComposing(bobUser);
		// One sendComposing call gives bob a composing state and then a paused one, and the waits
		// take them from bobGot in that order.
		waitForBob("<composing");
		waitForBob("<paused");

		// A composing element in the jabber:client namespace reaches the app as a
		// ChatMessageStanza, and a paused one reaches it as a ChatStateStanza.
		bob.sendStanza(toAlice(StandardExtensionElement.builder("composing", "jabber:client").setText(" ").build(), null, null));
		waitForAlice(ChatMessageStanza.class);
		bob.sendStanza(toAlice(StandardExtensionElement.builder("paused", "jabber:client").setText(" ").build(), null, null));
		waitForAlice(ChatStateStanza.class);
	}

	@Test
	public void aBlockedMessageIsReportedAsBlocked() throws Exception {
		// sendChatMessage returns the id that the blocked element below refers to, both through
		// its unique_id attribute and as the stanza id.
		String id = chat.sendChatMessage("Hello there", null, bobUser, callback(new CopyOnWriteArrayList<Boolean>()));
		waitForBob("<body");
		bob.sendStanza(toAlice(StandardExtensionElement.builder("blocked", "jabber:client")
				.addAttribute("unique_id", id).setText("1767000000").build(), id, null));
		// The element's text 1767000000 comes back parsed as the long timestamp.
		BlockedMessage blocked = (BlockedMessage) waitForAlice(BlockedMessage.class);
		assertEquals(id, blocked.uniqueId);
		assertEquals(1767000000L, blocked.timestamp);
	}

	@Test
	public void aMessageSentWhileTheConnectionIsDownGoesOutOnceItIsBack() throws Exception {
		// bob disconnects first, so only the app is left to notice the server going away, which it
		// reports as a false connection change.
		bob.disconnect();
		prosody(false);
		AppRunner.waitFor(() -> aliceGot.contains(false));

		final List<Boolean> sent = new CopyOnWriteArrayList<>();
		chat.sendChatMessage("Sent while offline", null, bobUser, callback(sent));
		// Half a second with no callback shows that the send is held while offline, not reported
		// as failed.
		Thread.sleep(500);
		assertTrue(sent.isEmpty());

		prosody(true);
		bob = connectBob();
		// The server was down when the message was sent, so its arrival now shows that the app
		// kept it and sent it after reconnecting. The callback then reports true once.
		assertEquals("Sent while offline", waitForBob("Sent while offline").getBody());
		assertEquals(Collections.singletonList(true), sent);
	}

	private static ResultCallback<Boolean> callback(final List<Boolean> results) {
		return new ResultCallback<Boolean>() {
			@Override
			public void result(Boolean result) {
				results.add(result);
			}
		};
	}

	private Message toAlice(StandardExtensionElement extension, String id, String body) throws Exception {
		Message m = new Message(JidCreate.entityBareFrom("alice@127.0.0.1"), Message.Type.chat);
		if (null != id) {
			m.setStanzaId(id);
		}
		if (null != body) {
			m.setBody(body);
		}
		if (null != extension) {
			m.addExtension(extension);
		}
		return m;
	}

	private Object waitForAlice(final Class<?> type) throws Exception {
		final Object[] found = new Object[1];
		// Polls until some entry is an instance of the given type, then takes the first such entry
		// and removes it. Removing during iteration works because the list is copy-on-write.
		AppRunner.waitFor(() -> {
			for (Object o : aliceGot) {
				if (type.isInstance(o)) {
					found[0] = o;
					aliceGot.remove(o);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private Message waitForBob(final String xmlPart) throws Exception {
		final Message[] found = new Message[1];
		AppRunner.waitFor(() -> {
			for (Message m : bobGot) {
				// Matches on the serialized XML, so a tag opening such as "<body" or "<paused", or
				// a fragment of text, selects the message.
				if (m.toXML(null).toString().contains(xmlPart)) {
					found[0] = m;
					bobGot.remove(m);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private XMPPTCPConnection connectBob() throws Exception {
		XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain("127.0.0.1").setHost("127.0.0.1").setPort(PORT)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		// The filter passes only message stanzas, which is what makes the cast to Message hold.
		c.addAsyncStanzaListener((Stanza p) -> bobGot.add((Message) p), StanzaTypeFilter.MESSAGE);
		c.connect();
		// The bob account with this password must exist on the started server.
		c.login("bob", "bob-chat");
		return c;
	}

	/** Starts prosody in dir (again, with the same users, after a stop), or stops it and waits until its port is free. */
	private static void prosody(boolean start) throws Exception {
		running = start;
		if (start) {
			// File(URI) needs a file: URI, so the script must sit on the test class path as a
			// plain file, not inside a jar.
			File script = new File(ChatControllerTest.class.getResource("/prosody/start.sh").toURI());
			Process p = new ProcessBuilder("bash", script.getPath(), dir.getPath(), "" + PORT).inheritIO().start();
			// A start counts as successful only if the script exits with 0.
			assertEquals(0, p.waitFor());
			return;
		}
		// The server's pid is read from prosody.pid in dir, and kill sends that process the
		// default termination signal.
		String pid = new String(Files.readAllBytes(new File(dir, "prosody.pid").toPath())).trim();
		new ProcessBuilder("kill", pid).inheritIO().start().waitFor();
		// Polls until a connection to PORT fails, so a following start does not find the port
		// still taken.
		AppRunner.waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", PORT)) {
				return false;
			} catch (Exception e) {
				return true;
			}
		});
	}
}
