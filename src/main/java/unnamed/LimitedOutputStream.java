package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes bytes straight through to another stream, allowing at most limit bytes in total; -1 (any
 * negative limit) means no limit. A write that would go past the limit throws IOException and
 * writes nothing.
 */
class LimitedOutputStream extends OutputStream {
    private final OutputStream out;
    private final int limit;
    private int written;
    private boolean closed;

    LimitedOutputStream(OutputStream out, int limit) {
        this.out = out;
        this.limit = limit;
    }

    public void write(int b) throws IOException {
        check(1);
        out.write(b);
        written++;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (off < 0 || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        check(len);
        out.write(b, off, len);
        written += len;
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws IOException {
        if (!closed) {
            closed = true;
            out.close();
        }
    }

    private void check(int n) throws IOException {
        if (closed) {
            throw new IOException("stream closed");
        }
        if (limit >= 0 && n > limit - written) {
            throw new IOException("output limit of " + limit + " bytes exceeded");
        }
    }
}
