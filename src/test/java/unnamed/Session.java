package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StubServer;

/**
 * Test helper: the app on the emulated phone ({@link Emulator}) talking to a StubServer in this
 * JVM (port 0, data stubs/data), reached through the JVM's HTTP proxy properties. Requests are
 * counted, so {@link #await()} can wait until every reply has been handled. Use
 * {@code Session s = Session.start(); s.login("6666", "6666"); ... s.close();}.
 */
final class Session {
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private final StubServer server;

    private Session(StubServer server) {
        this.server = server;
    }

    /** A fresh server and phone; the app shows its login screen. */
    static Session start() {
        Session s = prepare();
        Emulator.launch();
        return s;
    }

    /** Like start() but the MIDlet is not launched yet (record stores can be filled first). */
    static Session prepare() {
        StubServer server;
        try {
            server = StubServer.start(0, new File("stubs/data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
        ServerConnector.getInstance().serverAddress = null;
        ServerConnector.proxyMode = "0";
        QueryResultCache.instance = new QueryResultCache();
        IN_FLIGHT.set(0);
        NetworkConnector.instance = new SharedConnector() {
            public void dispatch(MessagePacket packet) {
                IN_FLIGHT.incrementAndGet();
                super.dispatch(packet);
            }

            void handleEvent(MessagePacket packet) {
                try {
                    super.handleEvent(packet);
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        };
        Emulator.prepare();
        return new Session(server);
    }

    /** Types the account and password on the login screen, presses "登录" and awaits the reply. */
    Session login(String user, String pass) {
        PopupHelper.setText(Emulator.find("userid"), user);
        PopupHelper.setText(Emulator.find("passwd"), pass);
        Emulator.key(Emulator.SOFT1);
        return await();
    }

    /** Sends a command as the markup would fire it and awaits any request it makes. */
    Session command(String name, String... args) {
        Emulator.command(name, args);
        return await();
    }

    /** Presses a key and awaits any request it makes. */
    Session key(int keyCode) {
        Emulator.key(keyCode);
        return await();
    }

    /**
     * Waits until the command being dispatched (if any) is done, no request is in flight and the
     * UI is idle again (at most 15 s).
     */
    Session await() {
        long deadline = System.currentTimeMillis() + 15000;
        boolean waited = false;
        while (true) {
            synchronized (dispatchLock()) {
                // a command still running holds this lock
            }
            if (IN_FLIGHT.get() == 0 || System.currentTimeMillis() > deadline) {
                break;
            }
            waited = true;
            sleep();
        }
        if (waited) {
            Emulator.idle();
        }
        return this;
    }

    private static Object dispatchLock() {
        try {
            Field lock = FrameStack.class.getDeclaredField("lock");
            lock.setAccessible(true);
            return lock.get(ActionDispatcher.getDispatcher());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    StubServer server() {
        return server;
    }

    /** The text of the message box on top, or null when none is open. */
    static String popupText() {
        Component msg = Emulator.front() instanceof Dialog ? Emulator.findFront("msg") : null;
        return msg == null ? null : Emulator.text(msg);
    }

    void close() {
        Emulator.stop();
        server.stop();
        NetworkConnector.instance = null;
        ServerConnector.getInstance().serverAddress = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
