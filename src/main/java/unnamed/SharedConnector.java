package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.StreamConnection;

/**
 * Sends a packet to the server over HTTP and hands the reply to the handler.
 *
 * The request is POSTed raw to the controller path (registering first if needed, see
 * ServerConnector.openPost); the reply is a zlib stream holding one packet, which is read into
 * the request packet itself, so the handler gets the same object back (packetId kept). When the
 * exchange fails, the reason goes to the net log and to a popup, and the handler is not called.
 */
class SharedConnector extends NetworkConnector {

    void handleEvent(MessagePacket packet) {
        // Taken once: another client may set the shared handler for its own request meanwhile.
        ConnectionHandler target = this.handler;
        ServerConnector server = ServerConnector.getInstance();
        StreamConnection con = null;
        InputStream in = null;
        OutputStream out = null;
        String failure = null;
        try {
            con = server.openPost(server.controllerPath);
            out = StreamUtil.wrapOutput(((OutputConnection) con).openOutputStream());
            packet.writeTo(out);
            if (!server.isHttpOk(con)) {
                failure = "HTTP " + ((HttpConnection) con).getResponseCode();
            } else {
                ReplyStream reply = new ReplyStream(
                        StreamUtil.wrapInput(((InputConnection) con).openInputStream()));
                in = reply;
                packet.readFrom(reply);
                failure = reply.check();
            }
        } catch (Throwable e) {
            // A reply that failed or ended early is named by its stream; anything else by e.
            failure = in instanceof ReplyStream ? ((ReplyStream) in).check() : null;
            failure = failure == null ? reasonOf(e) : failure;
        } finally {
            server.closeQuietly(con, in, out);
        }

        if (failure == null) {
            if (target != null) {
                target.handleEvent(packet);
            }
        } else {
            fail(target, packet, failure);
        }
    }

    /** Writes the failure to the net log and shows it; the handler gets no reply. */
    private void fail(ConnectionHandler target, MessagePacket packet, String reason) {
        String service = packet.service == null ? "" : packet.service.trim();
        try {
            ConfigStore.appendNetLog(service + ":" + reason);
        } catch (Throwable ignore) {
        }
        PopupHelper ui;
        if (target instanceof NetworkClient) {
            ((NetworkClient) target).dropRequest(packet);
            ui = (NetworkClient) target;
        } else {
            ui = new PopupHelper();
        }
        try {
            ui.hidePopup();
            ui.showPopup("出错:" + reason);
        } catch (Throwable ignore) {
            // No screen to show it on; the net log has it.
        }
    }

    static String reasonOf(Throwable e) {
        String msg = e.getMessage();
        return msg == null || msg.length() == 0 ? e.toString() : msg;
    }

    /**
     * Passes the reply bytes through and remembers whether the stream failed or ended early, so
     * that the failure can be named.
     */
    static final class ReplyStream extends InputStream {
        private final InputStream in;
        private boolean ended;
        private Throwable error;

        ReplyStream(InputStream in) {
            this.in = in;
        }

        public int read() throws IOException {
            try {
                int b = in.read();
                if (b < 0) {
                    ended = true;
                }
                return b;
            } catch (IOException e) {
                error = e;
                throw e;
            } catch (RuntimeException e) {
                error = e;
                throw e;
            }
        }

        public int read(byte[] b, int off, int len) throws IOException {
            try {
                int n = in.read(b, off, len);
                if (n < 0) {
                    ended = true;
                }
                return n;
            } catch (IOException e) {
                error = e;
                throw e;
            } catch (RuntimeException e) {
                error = e;
                throw e;
            }
        }

        public void close() throws IOException {
            in.close();
        }

        /**
         * Null when a whole packet was read and the stream ends right after it (which also checks
         * the zlib trailer); otherwise the reason the reply is broken.
         */
        String check() {
            if (error == null && !ended) {
                try {
                    if (in.read() >= 0) {
                        return "reply longer than one packet";
                    }
                } catch (Throwable e) {
                    error = e;
                }
            }
            if (error != null) {
                return "bad reply: " + reasonOf(error);
            }
            return ended ? "reply cut short" : null;
        }
    }
}
