package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zlib stream (RFC 1950: 2-byte header, deflate data, Adler-32 of the data) and returns the
 * decompressed bytes. The header is read on the first read, and the trailer is checked as soon as
 * the last block has ended, before end of stream is reported. Preset dictionaries are not
 * supported.
 */
class InflatingInputStream extends InputStream {
    private final InputStream in;
    private final ZStream z = new ZStream();
    private final byte[] inBuf = new byte[1024];
    private final byte[] one = new byte[1];
    /** Created once the header has been read; null again after the end or close. */
    private BlockInflater blocks;
    private boolean finished;
    private boolean closed;
    /** Set once the data proved bad or truncated; every later read fails. */
    private boolean broken;

    InflatingInputStream(InputStream in) {
        this.in = in;
        z.input = inBuf;
        z.inputPos = 0;
        z.availIn = 0;
    }

    public int read() throws IOException {
        int n = read(one, 0, 1);
        return n < 0 ? -1 : one[0] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (closed) {
            throw new IOException("stream closed");
        }
        if (broken) {
            throw new IOException("corrupt zlib stream");
        }
        if (off < 0 || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (finished) {
            return -1;
        }
        if (len == 0) {
            return 0;
        }
        z.outBuffer = b;
        z.outPos = off;
        z.availOut = len;
        try {
            if (blocks == null) {
                readHeader();
            }
            while (true) {
                // -5 in means "no progress so far"; it comes back unchanged when nothing could be
                // consumed or produced.
                int r = blocks.inflate(z, -5);
                int got = len - z.availOut;
                if (r == 1) {
                    finish();
                    return got > 0 ? got : -1;
                }
                if (r == -3) {
                    throw new IOException(z.msg != null ? z.msg : "invalid deflate data");
                }
                if (r != 0 && r != -5) {
                    throw new IOException("inflate error " + r
                            + (z.msg != null ? ": " + z.msg : ""));
                }
                if (got > 0) {
                    return got;
                }
                if (z.availIn == 0) {
                    if (!fill()) {
                        throw new EOFException("unexpected end of zlib stream");
                    }
                } else if (r == -5) {
                    throw new IOException("inflater made no progress");
                }
            }
        } catch (IOException e) {
            broken = true;
            throw e;
        } finally {
            z.outBuffer = null;
        }
    }

    public void close() throws IOException {
        if (!closed) {
            closed = true;
            if (blocks != null) {
                blocks.end(z);
                blocks = null;
            }
            in.close();
        }
    }

    private void readHeader() throws IOException {
        int cmf = nextByte();
        int flg = nextByte();
        if ((cmf & 0x0f) != 8) {
            throw new IOException("unknown compression method");
        }
        if (((cmf << 8) | flg) % 31 != 0) {
            throw new IOException("incorrect header check");
        }
        int bits = (cmf >> 4) + 8;
        if (bits > 15) {
            throw new IOException("invalid window size");
        }
        if ((flg & 0x20) != 0) {
            throw new IOException("preset dictionary not supported");
        }
        blocks = new BlockInflater(z, z.checksumCalc, 1 << bits);
    }

    /** Checks the big-endian Adler-32 trailer against the checksum of the output. */
    private void finish() throws IOException {
        long sum = z.checksum;
        blocks.end(z);
        blocks = null;
        long expected = 0;
        for (int i = 0; i < 4; i++) {
            expected = (expected << 8) | nextByte();
        }
        if (expected != sum) {
            throw new IOException("incorrect data check");
        }
        finished = true;
    }

    /** Next raw input byte, for the header and trailer. */
    private int nextByte() throws IOException {
        if (z.availIn == 0 && !fill()) {
            throw new EOFException("unexpected end of zlib stream");
        }
        z.availIn--;
        z.totalIn++;
        return z.input[z.inputPos++] & 0xff;
    }

    /** Refills the input buffer once it is used up; false at end of input. */
    private boolean fill() throws IOException {
        int n;
        do {
            n = in.read(inBuf, 0, inBuf.length);
        } while (n == 0);
        if (n < 0) {
            return false;
        }
        z.input = inBuf;
        z.inputPos = 0;
        z.availIn = n;
        return true;
    }
}
