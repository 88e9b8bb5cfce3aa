/*
 * Exercises the real transport without the emulator UI. setUp gives each test a fresh in-memory
 * record store, clears the registered server address, and sets a popup box that has no fields. It
 * then starts the stub server and points the JVM's HTTP proxy properties at it; tearDown undoes
 * each of these steps. Replies arrive on another thread, so the handler pushes them into a
 * blocking queue, and tests poll that queue with a timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.StubServer;

/**
 * The real transport (SharedConnector + ServerConnector + MicroEmulator's HttpConnection) against
 * the stand-in server, reached through the JVM's HTTP proxy settings.
 */
public class SharedConnectorTest {
    private StubServer server;

    /** Collects the replies handed to the handler. */
    private final BlockingQueue<MessagePacket> replies = new ArrayBlockingQueue<>(4);
    /**
     * Every reply handed to the handler is added to the queue. Because add throws once the queue
     * is full, more than four unread replies would fail the handler call.
     */
    private final ConnectionHandler handler = replies::add;

    @Before
    public void setUp() throws Exception {
        Phone.freshRecordStore();
        // A null address makes the connector register again, which is what
        // registrationReachesTheServerThroughTheProxy then checks.
        ServerConnector.getInstance().serverAddress = null;
        ServerConnector.proxyMode = "0";
        // Registration shows a transient popup; give it a box with no text field, as there is no
        // screen in these tests.
        PopupHelper.tranBox = new Dialog("popup") {
            public Component findById(String id) {
                return null;
            }
        };
        PopupHelper.tranShown = 1;
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy properties take the port the server actually reports, so the requests reach
        // this in-process server.
        System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        PopupHelper.tranBox = null;
        ServerConnector.getInstance().serverAddress = null;
    }

    private static MessagePacket login() {
        MessagePacket p = new MessagePacket(1);
        p.headFlag = "C";
        p.userName = "6666";
        p.userPass = "6666";
        p.service = "LOGIN";
        p.data = "240";
        return p;
    }

    private SharedConnector connector() {
        SharedConnector c = new SharedConnector();
        c.handler = handler;
        return c;
    }

    @Test
    public void loginReplyIsReadIntoTheRequestPacket() throws Exception {
        MessagePacket request = login();
        // dispatch returns before the reply arrives, so the poll below waits up to 10 s for it.
        connector().dispatch(request);

        MessagePacket reply = replies.poll(10, TimeUnit.SECONDS);
        // The reply is the request object itself, with the server's answer read into its fields.
        assertSame(request, reply);
        assertEquals(1, reply.packetId);
        assertEquals(18, reply.resultCode);
        assertEquals("00001", reply.headCode);
        assertTrue(reply.signature.length() > 0);
    }

    @Test
    public void registrationReachesTheServerThroughTheProxy() throws Exception {
        connector().dispatch(login());

        // The poll only guards against a missing reply. The real check is that registration
        // recorded the proxy's host and port as the server address.
        assertTrue(replies.poll(10, TimeUnit.SECONDS) != null);
        // www.server.example does not resolve; only the proxy could have answered getReg.jsp.
        assertEquals("127.0.0.1:" + server.getPort(), ServerConnector.getInstance().serverAddress);
    }

    @Test
    public void connectionFailureIsLoggedAndNoReplyIsHandedOn() throws Exception {
        server.stop();
        // The dispatch runs on its own thread, and join waits at most 10 s for it to give up on
        // the stopped server.
        DispatchThread t = new DispatchThread(connector(), login());
        t.start();
        t.join(10000);

        // By this point join has already waited, so an immediate poll is enough to show that no
        // reply was handed on.
        assertNull(replies.poll());
        // The failure is logged under the packet's service name, LOGIN, as its prefix.
        assertTrue(ConfigStore.loadNetLog().toArray()[0].startsWith("LOGIN:"));
    }

    @Test
    public void replyOfSendGoesToTheListenerNotToOnMessage() throws Exception {
        BlockingQueue<MessagePacket> messages = new ArrayBlockingQueue<>(4);
        BlockingQueue<MessagePacket> responses = new ArrayBlockingQueue<>(4);
        NetworkClient client = new NetworkClient() {
            public void onMessage(MessagePacket packet) {
                messages.add(packet);
            }
        };
        MessagePacket request = login();
        // Passing a listener to send routes the reply to that listener. onMessage stays unused, as
        // the empty messages queue confirms.
        client.send(request, responses::add);

        assertSame(request, responses.poll(10, TimeUnit.SECONDS));
        assertNull(messages.poll());
    }
}
