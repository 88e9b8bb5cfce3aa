package unnamed;

/**
 * State shared by BlockInflater and InflateCodec: the input buffer (input, inputPos, availIn),
 * the output buffer (outBuffer, outPos, availOut), running totals, the last error message and the
 * checksum of the bytes written so far.
 */
final class ZStream {
    /** Input bytes; the next one is input[inputPos], availIn of them are left. */
    byte[] input;
    int inputPos;
    int availIn;
    long totalIn;

    /** Output goes to outBuffer[outPos..], at most availOut more bytes. */
    byte[] outBuffer;
    int outPos;
    int availOut;
    long totalOut;

    /** Reason for the last -3 result, or null. */
    String msg;

    /** Running checksum of the output, kept up to date by BlockInflater.flush. */
    long checksum;
    Checksum checksumCalc = new Checksum();

    /**
     * Adler-32 (RFC 1950). update(x, null, 0, 0) returns the start value 1.
     */
    static final class Checksum {
        private static final int BASE = 65521;
        /**
         * Largest run of bytes that cannot overflow a signed int before the modulo:
         * (n + 1) * (BASE - 1) + 255 * n * (n + 1) / 2 stays below 2^31 for n = 3800.
         */
        private static final int RUN = 3800;

        long update(long adler, byte[] buf, int off, int len) {
            if (buf == null) {
                return 1L;
            }
            int s1 = (int) (adler & 0xffff);
            int s2 = (int) ((adler >>> 16) & 0xffff);
            while (len > 0) {
                int k = len < RUN ? len : RUN;
                len -= k;
                while (k-- > 0) {
                    s1 += buf[off++] & 0xff;
                    s2 += s1;
                }
                s1 %= BASE;
                s2 %= BASE;
            }
            return ((long) s2 << 16) | s1;
        }
    }
}
