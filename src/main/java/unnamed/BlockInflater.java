/*
 * Decodes DEFLATE blocks from a ZStream's input into a circular window, as a resumable state
 * machine whose mode, bit buffer (bitb, bitk) and window positions survive between calls to
 * inflate. Each call copies the stream's input position and counts into locals and steps through
 * the modes. It stops when input or window space runs out, the last block ends or bad data is met,
 * then writes the locals back and returns through flush. Stored blocks are copied directly; fixed
 * and dynamic blocks get Huffman tables from InflateTrees and pass symbol decoding to
 * InflateCodec, which works on this object's bit buffer and write position. flush moves bytes
 * between read and write into the output buffer and feeds them to the optional checksum.
 */
package unnamed;

final class BlockInflater {
    /**
     * Decoder states held in mode; TABLE through DONE fall through in this order inside inflate
     * when a stage finishes without running out of data.
     */
    static final int TYPE = 0;
    static final int LENS = 1;
    static final int STORED = 2;
    static final int TABLE = 3;
    static final int BTREE = 4;
    static final int DTREE = 5;
    static final int CODES = 6;
    static final int DRY = 7;
    static final int DONE = 8;
    static final int BAD = 9;
    /**
     * inflate_mask[n] has the low n bits set, so b & inflate_mask[3] takes the next 3 bits of the
     * buffer as a value from 0 to 7.
     */
    private static final int[] inflate_mask = new int[]{
            0, 1, 3, 7, 15,
            31, 63, 127, 255, 511,
            1023, 2047, 4095, 8191, 16383,
            32767, 65535};
    /**
     * Maps the read order of the 3-bit code-length entries to their slot in blens; entries past
     * the count given in the block header are zeroed in the same order.
     */
    static final int[] border = new int[]{
            16, 17, 18, 0, 8,
            7, 9, 6, 10, 5,
            11, 4, 12, 3, 13,
            2, 14, 1, 15};

    /**
     * Only tested for null: when it is set, reset and flush keep z.checksum up to date through
     * z.checksumCalc.
     */
    Object checksumer;
    /**
     * Circular output buffer of length bytes; read is the next byte flush hands out and write the
     * next byte decoding fills, so read == write means nothing is pending.
     */
    byte[] window;
    int length;
    int mode;
    int left;
    /**
     * Keeps the 14 header bits of a dynamic block across calls: symbol counts in the low 10 bits,
     * the code-length entry count above them.
     */
    int table;
    int index;
    int[] blens;
    /**
     * One-element arrays used as out parameters: bb holds the lookup width of the code-length
     * table and tb its start offset in hufts.
     */
    int[] bb = new int[1];
    int[] tb = new int[1];
    InflateTrees itrees = new InflateTrees();
    int last;
    InflateCodec codes = new InflateCodec();
    /**
     * Bit buffer: bitb holds bitk unread input bits, least significant first.
     */
    int bitk;
    int bitb;
    int[] hufts;
    int read;
    int write;

    long check;

    /**
     * w sets the window size; reset runs last, so the checksum starts fresh whenever checksumer is
     * given.
     */
    BlockInflater(ZStream z, Object checksumer, int w) {
        hufts = new int[4320];
        window = new byte[w];
        length = w;
        this.checksumer = checksumer;
        mode = TYPE;
        reset(z, null);
    }

    /**
     * If c is given it receives the running check before the state is cleared; buffered bits and
     * pending window bytes are dropped, and a codes stage in progress is freed first.
     */
    void reset(ZStream z, long[] c) {
        if (c != null) {
            c[0] = check;
        }
        if (mode != BTREE && mode == DTREE) {
        }
        if (mode == CODES) {
            codes.free(z);
        }
        mode = TYPE;
        bitk = 0;
        bitb = 0;
        write = read = 0;
        if (checksumer != null) {
            // Restarts the checksum from the value checksumCalc gives for no data and mirrors it
            // into z.checksum.
            z.checksum = check = z.checksumCalc.update(0L, null, 0, 0);
        }
    }

    /**
     * Returns flush's result code; f comes back unchanged if the call stops before any input byte
     * was available, because r is set to 0 only once a byte is there to read.
     */
    int inflate(ZStream z, int f) {
        int r;
        int b;
        r = f;
        b = 0;

        int n;
        int p;
        int m;
        int k;
        int q; // current write position

        // copy input/output information to locals
        {
            p = z.inputPos;
            n = z.availIn;
            b = bitb;
            k = bitk;
            q = write;
            // m is the space writable from q without overtaking read: up to read - 1 when q is
            // behind read, keeping a one-byte gap so a full window never looks empty, otherwise up
            // to the window end.
            m = q < read ? read - q - 1 : length - q;
        }

        int i; // temporary variable

        while (true) {
            int t; // temporary storage
            switch (mode) {
                case TYPE:
                    // Each refill step adds one input byte above the k buffered bits; when input
                    // runs out, every local is stored back so the next call resumes in the same
                    // mode.
                    while (k < (3)) {
                        if (n != 0) {
                            r = 0;
                        } else {
                            bitb = b;
                            bitk = k;
                            z.availIn = n;
                            z.totalIn += p - z.inputPos;
                            z.inputPos = p;
                            write = q;
                            return flush(z, r);
                        }
                        n--;
                        b |= (z.input[p++] & 0xff) << k;
                        k += 8;
                    }
                    // Bit 0 of the 3-bit header marks the final block, and bits 1-2 select stored,
                    // fixed, dynamic or invalid.
                    t = b & 7;
                    last = t & 1;

                    switch (t >>> 1) {
                        case 0: // stored
                        {
                            b >>>= (3);
                            k -= (3);

                            // Stored data starts on a byte boundary, so the k & 7 leftover bits of
                            // the partial byte are dropped.
                            t = k & 7; // go to byte boundary

                            b >>>= (t);
                            k -= (t);

                            mode = LENS; // get length of stored block
                        }
                        break;
                        case 1: // fixed
                        {
                            int[] bl = new int[1];
                            int[] bd = new int[1];
                            int[][] tl = new int[1][];
                            int[][] td = new int[1][];

                            // Fixed blocks use prebuilt tables from InflateTrees, handed straight
                            // to the codes decoder.
                            InflateTrees.fixedTrees(bl, bd, tl, td, z);
                            codes.init(bl[0], bd[0], tl[0], 0, td[0], 0, z);

                            b >>>= (3);
                            k -= (3);

                            mode = CODES;
                        }
                        break;
                        case 2: // dynamic

                            b >>>= (3);
                            k -= (3);

                            mode = TABLE;
                            break;

                        case 3: // illegal

                            b >>>= (3);
                            k -= (3);

                            mode = BAD;
                            z.msg = "invalid block type";
                            r = -3;

                            bitb = b;
                            bitk = k;
                            z.availIn = n;
                            z.totalIn += p - z.inputPos;
                            z.inputPos = p;
                            write = q;
                            return flush(z, r);
                        default:
                    }
                    break;
                case LENS:

                    // Stored-block lengths take 32 bits: a 16-bit length and then its ones'
                    // complement, e.g. length 5 must be followed by 0xFFFA.
                    while (k < (32)) {
                        if (n != 0) {
                            r = 0;
                        } else {
                            bitb = b;
                            bitk = k;
                            z.availIn = n;
                            z.totalIn += p - z.inputPos;
                            z.inputPos = p;
                            write = q;
                            return flush(z, r);
                        }
                        n--;
                        b |= (z.input[p++] & 0xff) << k;
                        k += 8;
                    }

                    if (((~b >>> 16) & 0xffff) != (b & 0xffff)) {
                        mode = BAD;
                        z.msg = "invalid stored block lengths";
                        r = -3;

                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }
                    left = (b & 0xffff);
                    // The bit buffer is cleared because the stored bytes are copied straight from
                    // z.input at p.
                    b = k = 0; // dump bits
                    // A zero-length stored block goes straight to the next header, or to DRY if it
                    // was the final block.
                    mode = left != 0 ? STORED : (last != 0 ? DRY : TYPE);
                    break;
                case STORED:
                    if (n == 0) {
                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }

                    // With no room, q first wraps to the window start if read has moved off 0,
                    // then pending output is flushed to free space; only if both leave m at 0 does
                    // the call return.
                    if (m == 0) {
                        if (q == length && read != 0) {
                            q = 0;
                            m = q < read ? read - q - 1 : length - q;
                        }
                        if (m == 0) {
                            write = q;
                            r = flush(z, r);
                            q = write;
                            m = q < read ? read - q - 1 : length - q;
                            if (q == length && read != 0) {
                                q = 0;
                                m = q < read ? read - q - 1 : length - q;
                            }
                            if (m == 0) {
                                bitb = b;
                                bitk = k;
                                z.availIn = n;
                                z.totalIn += p - z.inputPos;
                                z.inputPos = p;
                                write = q;
                                return flush(z, r);
                            }
                        }
                    }
                    r = 0;

                    // Copies as much of the remaining stored length as input and window space
                    // allow, e.g. left 1000, n 300, m 500 copies 300 and stays in STORED.
                    t = left;
                    if (t > n) t = n;
                    if (t > m) t = m;
                    System.arraycopy(z.input, p, window, q, t);
                    p += t;
                    n -= t;
                    q += t;
                    m -= t;
                    if ((left -= t) != 0)
                        break;
                    mode = last != 0 ? DRY : TYPE;
                    break;
                case TABLE:

                    while (k < (14)) {
                        if (n != 0) {
                            r = 0;
                        } else {
                            bitb = b;
                            bitk = k;
                            z.availIn = n;
                            z.totalIn += p - z.inputPos;
                            z.inputPos = p;
                            write = q;
                            return flush(z, r);
                        }
                        n--;
                        b |= (z.input[p++] & 0xff) << k;
                        k += 8;
                    }

                    // The low 5 bits count literal/length codes beyond 257 and the next 5 bits
                    // count distance codes beyond 1; a value above 29 in either field is rejected.
                    table = t = (b & 0x3fff);
                    if ((t & 0x1f) > 29 || ((t >> 5) & 0x1f) > 29) {
                        mode = BAD;
                        z.msg = "too many length or distance symbols";
                        r = -3;

                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }
                    // Total code lengths to read is (257 + low field) + (1 + next field), e.g.
                    // both fields 29 gives 316; an existing blens that is large enough is reused
                    // and zeroed.
                    t = 258 + (t & 0x1f) + ((t >> 5) & 0x1f);
                    if (blens == null || blens.length < t) {
                        blens = new int[t];
                    } else {
                        for (i = 0; i < t; i++) {
                            blens[i] = 0;
                        }
                    }

                    b >>>= (14);
                    k -= (14);

                    index = 0;
                    mode = BTREE;
                case BTREE:
                    // Reads 4 + the top 4 header bits entries of 3 bits each, e.g. 15 in those
                    // bits reads all 19.
                    while (index < 4 + (table >>> 10)) {
                        while (k < (3)) {
                            if (n != 0) {
                                r = 0;
                            } else {
                                bitb = b;
                                bitk = k;
                                z.availIn = n;
                                z.totalIn += p - z.inputPos;
                                z.inputPos = p;
                                write = q;
                                return flush(z, r);
                            }
                            n--;
                            b |= (z.input[p++] & 0xff) << k;
                            k += 8;
                        }

                        blens[border[index++]] = b & 7;

                        b >>>= (3);
                        k -= (3);
                    }

                    while (index < 19) {
                        blens[border[index++]] = 0;
                    }

                    // bb[0] goes in as 7; DTREE then decodes with whatever width bb[0] and start
                    // tb[0] hold after bitsTrees.
                    bb[0] = 7;
                    t = itrees.bitsTrees(blens, bb, tb, hufts, z);
                    if (t != 0) {
                        r = t;
                        // Only -3 marks the block bad; any other nonzero result is returned with
                        // mode left at BTREE.
                        if (r == -3) {
                            blens = null;
                            mode = BAD;
                        }

                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }

                    index = 0;
                    mode = DTREE;
                case DTREE:
                    while (true) {
                        t = table;
                        if (index >= 258 + (t & 0x1f) + ((t >> 5) & 0x1f)) {

                            break;
                        }

                        int c; // code length symbol
                        int j; // repeat count

                        // Peeks bb[0] bits, looks the entry up in hufts (three ints per entry, bit
                        // count at +1 and symbol at +2), and consumes only the entry's own bit
                        // count.
                        t = bb[0];

                        while (k < (t)) {
                            if (n != 0) {
                                r = 0;
                            } else {
                                bitb = b;
                                bitk = k;
                                z.availIn = n;
                                z.totalIn += p - z.inputPos;
                                z.inputPos = p;
                                write = q;
                                return flush(z, r);
                            }
                            n--;
                            b |= (z.input[p++] & 0xff) << k;
                            k += 8;
                        }

                        if (tb[0] == -1) {
                        }

                        t = hufts[(tb[0] + (b & inflate_mask[t])) * 3 + 1];
                        c = hufts[(tb[0] + (b & inflate_mask[t])) * 3 + 2];

                        // Symbols 0-15 are code lengths; 16 repeats the previous length 3-6 times
                        // using 2 extra bits, and 17 and 18 write zeros 3-10 or 11-138 times using
                        // 3 or 7 extra bits.
                        if (c < 16) {
                            b >>>= (t);
                            k -= (t);
                            blens[index++] = c;
                        } else { // c == 16 || c == 17 || c == 18
                            i = c == 18 ? 7 : c - 14;
                            j = c == 18 ? 11 : 3;

                            while (k < (t + i)) {
                                if (n != 0) {
                                    r = 0;
                                } else {
                                    bitb = b;
                                    bitk = k;
                                    z.availIn = n;
                                    z.totalIn += p - z.inputPos;
                                    z.inputPos = p;
                                    write = q;
                                    return flush(z, r);
                                }
                                n--;
                                b |= (z.input[p++] & 0xff) << k;
                                k += 8;
                            }

                            b >>>= (t);
                            k -= (t);

                            // E.g. symbol 18 with extra bits 5 gives j = 16, so 16 zeros are
                            // written.
                            j += (b & inflate_mask[i]);

                            b >>>= (i);
                            k -= (i);

                            i = index;
                            t = table;
                            // A run must not pass the total length count, and symbol 16 needs an
                            // earlier length to copy.
                            if (i + j > 258 + (t & 0x1f) + ((t >> 5) & 0x1f) ||
                                    (c == 16 && i < 1)) {
                                blens = null;
                                mode = BAD;
                                z.msg = "invalid bit length repeat";
                                r = -3;

                                bitb = b;
                                bitk = k;
                                z.availIn = n;
                                z.totalIn += p - z.inputPos;
                                z.inputPos = p;
                                write = q;
                                return flush(z, r);
                            }

                            c = c == 16 ? blens[i - 1] : 0;
                            do {
                                blens[i++] = c;
                            } while (--j != 0);
                            index = i;
                        }
                    }

                    tb[0] = -1;
                {
                    int[] bl = new int[1];
                    int[] bd = new int[1];
                    int[] tl = new int[1];
                    int[] td = new int[1];
                    // 9 and 6 are the requested lookup widths for the literal/length and distance
                    // tables; codes.init then uses tl[0] and td[0] as start offsets into the
                    // shared hufts array.
                    bl[0] = 9;
                    bd[0] = 6;

                    t = table;
                    t = itrees.dynamicTrees(257 + (t & 0x1f), 1 + ((t >> 5) & 0x1f),
                            blens, bl, bd, tl, td, hufts, z);

                    if (t != 0) {
                        if (t == -3) {
                            blens = null;
                            mode = BAD;
                        }
                        r = t;

                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }
                    codes.init(bl[0], bd[0], hufts, tl[0], hufts, td[0], z);
                }
                mode = CODES;
                case CODES:

                    // codes.process works on this object's bitb, bitk and write and on z directly,
                    // so the locals are stored before the call and reloaded after it; only a
                    // result of 1 ends the block, and any other result goes out through flush.
                    bitb = b;
                    bitk = k;
                    z.availIn = n;
                    z.totalIn += p - z.inputPos;
                    z.inputPos = p;
                    write = q;

                    if ((r = codes.process(this, z, r)) != 1) {
                        return flush(z, r);
                    }
                    r = 0;
                    codes.free(z);
                    p = z.inputPos;
                    n = z.availIn;
                    b = bitb;
                    k = bitk;
                    q = write;
                    m = q < read ? read - q - 1 : length - q;

                    // A non-final block goes back to TYPE for the next header; the final one
                    // drains its output in DRY.
                    if (last == 0) {
                        mode = TYPE;
                        break;
                    }
                    mode = DRY;

                case DRY:
                    write = q;
                    // DONE is reached only once flush leaves read equal to write; otherwise the
                    // call returns and DRY runs again on the next call.
                    r = flush(z, r);
                    q = write;
                    m = q < read ? read - q - 1 : length - q;
                    if (read != write) {
                        bitb = b;
                        bitk = k;
                        z.availIn = n;
                        z.totalIn += p - z.inputPos;
                        z.inputPos = p;
                        write = q;
                        return flush(z, r);
                    }
                    mode = DONE;
                case DONE:
                    // 1 reports the end of the final block, and later calls keep returning it
                    // because mode stays DONE.
                    r = 1;

                    bitb = b;
                    bitk = k;
                    z.availIn = n;
                    z.totalIn += p - z.inputPos;
                    z.inputPos = p;
                    write = q;
                    return flush(z, r);
                case BAD:
                    // Once in BAD, every call returns -3 until reset.
                    r = -3;

                    bitb = b;
                    bitk = k;
                    z.availIn = n;
                    z.totalIn += p - z.inputPos;
                    z.inputPos = p;
                    write = q;
                    return flush(z, r);

                default:
                    r = -2;

                    bitb = b;
                    bitk = k;
                    z.availIn = n;
                    z.totalIn += p - z.inputPos;
                    z.inputPos = p;
                    write = q;
                    return flush(z, r);
            }//switched
        }//while
    }

    /**
     * Resets, then drops the window and tables, so inflate cannot run on this object afterwards.
     */
    void end(ZStream z) {
        reset(z, null);
        window = null;
        hufts = null;
    }

    /**
     * Copies pending bytes from read toward write into z.outBuffer at z.outPos, capped by
     * z.availOut, in at most two runs because the window wraps; e.g. length 32768, read 32000,
     * write 100 and enough room copies 768 bytes, wraps to 0, then copies 100.
     */
    int flush(ZStream z, int r) {
        int n;
        int p;
        int q;

        p = z.outPos;

        q = read;
        n = (q <= write ? write : length) - q;
        if (n > z.availOut) n = z.availOut;
        // A result of -5 becomes 0 once any byte is delivered.
        if (n != 0 && r == -5) r = 0;

        z.availOut -= n;
        z.totalOut += n;

        // The checksum covers exactly the bytes handed out, in output order.
        if (checksumer != null) {
            z.checksum = check = z.checksumCalc.update(check, window, q, n);
        }

        System.arraycopy(window, q, z.outBuffer, p, n);
        p += n;
        q += n;

        if (q == length) {
            q = 0;
            // A write position at the window end wraps along with read, so the second run counts
            // from 0.
            if (write == length) write = 0;
            n = write - 0;
            if (n > z.availOut) n = z.availOut;
            if (n != 0 && r == -5) r = 0;

            z.availOut -= n;
            z.totalOut += n;

            if (checksumer != null) {
                z.checksum = check = z.checksumCalc.update(check, window, q, n);
            }

            System.arraycopy(window, q, z.outBuffer, p, n);
            p += n;
            q += n;
        }

        z.outPos = p;
        read = q;

        return r;
    }
}
