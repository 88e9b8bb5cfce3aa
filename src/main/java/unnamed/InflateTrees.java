package unnamed;

/**
 * Builds the Huffman lookup tables that BlockInflater and InflateCodec decode with.
 *
 * A table is a run of entries of 3 ints: (op, bits, value). The decoder peeks as many bits as the
 * table is wide, takes the entry at table start + peeked bits, drops `bits` bits and then looks at
 * op:
 * <ul>
 * <li>0: a literal byte (or a code-length symbol in the bit-length table) in value;</li>
 * <li>16 | e: a length or distance base in value, followed by e extra bits;</li>
 * <li>64 | 32: end of block;</li>
 * <li>64: an invalid code;</li>
 * <li>1..15: a sub-table op bits wide that starts value entries after this entry.</li>
 * </ul>
 * Codes arrive lowest bit first, so a code sits in the tables bit-reversed; a code shorter than
 * the table width fills every entry whose low bits match it.
 */
final class InflateTrees {
    private static final int MAX_BITS = 15;
    /**
     * Widest sub-table under the distance root. Deeper codes go through one more level, which
     * keeps both dynamic tables well inside the 1440 entries of BlockInflater.hufts for any valid
     * set of lengths.
     */
    private static final int MAX_DIST_SUB = 3;

    /** Entry op and value per literal/length symbol; 286 and 287 only occur in the fixed code. */
    private static final int[] LIT_OP = new int[288];
    private static final int[] LIT_VAL = new int[288];
    /** Entry op and value per distance symbol; 30 and 31 only occur in the fixed code. */
    private static final int[] DIST_OP = new int[32];
    private static final int[] DIST_VAL = new int[32];

    private static final int[] FIXED_LIT;
    private static final int[] FIXED_DIST;
    private static final int FIXED_LIT_BITS;
    private static final int FIXED_DIST_BITS;

    static {
        for (int s = 0; s < 256; s++) {
            LIT_VAL[s] = s;
        }
        LIT_OP[256] = 64 | 32;
        // Lengths 3..258 (RFC 1951 3.2.5): codes 257-264 have no extra bits, then every 4 codes
        // take one more, up to 5; code 285 is exactly 258.
        int base = 3;
        for (int i = 0; i < 28; i++) {
            int e = i < 8 ? 0 : (i >> 2) - 1;
            LIT_OP[257 + i] = 16 | e;
            LIT_VAL[257 + i] = base;
            base += 1 << e;
        }
        LIT_OP[285] = 16;
        LIT_VAL[285] = 258;
        LIT_OP[286] = LIT_OP[287] = 64;
        // Distances 1..32768: codes 0-3 have no extra bits, then every 2 codes take one more.
        base = 1;
        for (int i = 0; i < 30; i++) {
            int e = i < 4 ? 0 : (i >> 1) - 1;
            DIST_OP[i] = 16 | e;
            DIST_VAL[i] = base;
            base += 1 << e;
        }
        DIST_OP[30] = DIST_OP[31] = 64;

        InflateTrees t = new InflateTrees();
        int[] lens = new int[288];
        for (int s = 0; s < 288; s++) {
            lens[s] = s < 144 ? 8 : s < 256 ? 9 : s < 280 ? 7 : 8;
        }
        int[] bits = new int[]{9};
        FIXED_LIT = new int[512 * 3];
        t.hn[0] = 0;
        t.build(lens, 0, 288, LIT_OP, LIT_VAL, bits, FIXED_LIT, MAX_BITS, false);
        FIXED_LIT_BITS = bits[0];

        for (int s = 0; s < 32; s++) {
            lens[s] = 5;
        }
        bits[0] = 5;
        FIXED_DIST = new int[32 * 3];
        t.hn[0] = 0;
        t.build(lens, 0, 32, DIST_OP, DIST_VAL, bits, FIXED_DIST, MAX_BITS, false);
        FIXED_DIST_BITS = bits[0];
    }

    /** Number of codes of each length. */
    private final int[] count = new int[MAX_BITS + 1];
    /** Next canonical code of each length. */
    private final int[] next = new int[MAX_BITS + 1];
    /** Bit-reversed code of each symbol of the set being built. */
    private final int[] code = new int[288];
    /** Next free entry in the table array. */
    private final int[] hn = new int[1];

    // The set being built, shared with fill().
    private int[] lens;
    private int lensOff;
    private int n;
    private int[] ops;
    private int[] vals;
    private int[] hp;
    private int maxSub;

    InflateTrees() {
    }

    /**
     * The fixed literal/length and distance tables (block type 1). Both start at entry 0 of their
     * own array.
     */
    static int fixedTrees(int[] bl, int[] bd, int[][] tl, int[][] td, ZStream z) {
        bl[0] = FIXED_LIT_BITS;
        bd[0] = FIXED_DIST_BITS;
        tl[0] = FIXED_LIT;
        td[0] = FIXED_DIST;
        return 0;
    }

    /**
     * Table for the 19 code-length codes. bb carries the wanted width in and the width used out;
     * the table starts at entry tb[0] of hufts. The code must be complete.
     */
    int bitsTrees(int[] blens, int[] bb, int[] tb, int[] hufts, ZStream z) {
        hn[0] = 0;
        int r = build(blens, 0, 19, null, null, bb, hufts, MAX_BITS, false);
        if (r == 0) {
            tb[0] = 0;
            return 0;
        }
        if (r == 1) {
            z.msg = "oversubscribed dynamic bit lengths tree";
        } else if (r == 2) {
            z.msg = "incomplete dynamic bit lengths tree";
        } else {
            z.msg = "not enough table space";
            return r;
        }
        return -3;
    }

    /**
     * Literal/length table from blens[0..nl-1], then distance table from blens[nl..nl+nd-1],
     * both in hufts. bl/bd carry the wanted widths in and the widths used out; tl/td receive the
     * start entries.
     */
    int dynamicTrees(int nl, int nd, int[] blens, int[] bl, int[] bd, int[] tl, int[] td,
                     int[] hufts, ZStream z) {
        if (blens[256] == 0) {
            z.msg = "missing end-of-block code";
            return -3;
        }
        hn[0] = 0;
        int r = build(blens, 0, nl, LIT_OP, LIT_VAL, bl, hufts, MAX_BITS, true);
        if (r != 0) {
            if (r == 1) {
                z.msg = "oversubscribed literal/length tree";
            } else if (r == 2) {
                z.msg = "incomplete literal/length tree";
            } else {
                z.msg = "not enough table space";
                return r;
            }
            return -3;
        }
        tl[0] = 0;
        td[0] = hn[0];
        r = build(blens, nl, nd, DIST_OP, DIST_VAL, bd, hufts, MAX_DIST_SUB, true);
        if (r != 0) {
            if (r == 1) {
                z.msg = "oversubscribed distance tree";
            } else if (r == 2) {
                z.msg = "incomplete distance tree";
            } else {
                z.msg = "not enough table space";
                return r;
            }
            return -3;
        }
        return 0;
    }

    /**
     * Builds the table for the lengths lens[off..off+cnt-1] at entry hn[0] of table and moves
     * hn[0] past it and its sub-tables. bits carries the wanted root width in and the used one
     * out. ops/vals give each symbol's op and value; null means op 0 with the symbol as value.
     * lenient accepts an empty set (a table of invalid codes) and a single code of length 1.
     * Returns 0, 1 if over-subscribed, 2 if incomplete, -4 if table is too small.
     */
    private int build(int[] lens, int off, int cnt, int[] ops, int[] vals, int[] bits,
                      int[] table, int maxSub, boolean lenient) {
        int len;
        for (len = 0; len <= MAX_BITS; len++) {
            count[len] = 0;
        }
        for (int s = 0; s < cnt; s++) {
            count[lens[off + s]]++;
        }
        int max = MAX_BITS;
        while (max > 0 && count[max] == 0) {
            max--;
        }
        if (max == 0) {
            if (!lenient) {
                return 2;
            }
            // No codes: one bit wide, both entries invalid.
            int start = hn[0];
            if ((start + 2) * 3 > table.length) {
                return -4;
            }
            for (int e = start * 3; e < (start + 2) * 3; e += 3) {
                table[e] = 64;
                table[e + 1] = 0;
                table[e + 2] = 0;
            }
            hn[0] = start + 2;
            bits[0] = 1;
            return 0;
        }
        int min = 1;
        while (count[min] == 0) {
            min++;
        }

        // Kraft sum: left is the number of unused codes of the current length.
        int left = 1;
        for (len = 1; len <= MAX_BITS; len++) {
            left = (left << 1) - count[len];
            if (left < 0) {
                return 1;
            }
        }
        if (left > 0 && !(lenient && max == 1)) {
            return 2;
        }

        int root = bits[0];
        if (root > max) {
            root = max;
        }
        if (root < min) {
            root = min;
        }

        // Canonical codes (RFC 1951 3.2.2), stored bit-reversed.
        next[1] = 0;
        for (len = 1; len < max; len++) {
            next[len + 1] = (next[len] + count[len]) << 1;
        }
        for (int s = 0; s < cnt; s++) {
            len = lens[off + s];
            if (len != 0) {
                int c = next[len]++;
                int rev = 0;
                for (int i = 0; i < len; i++) {
                    rev = (rev << 1) | (c & 1);
                    c >>>= 1;
                }
                code[s] = rev;
            }
        }

        this.lens = lens;
        this.lensOff = off;
        this.n = cnt;
        this.ops = ops;
        this.vals = vals;
        this.hp = table;
        this.maxSub = maxSub;
        int start = hn[0];
        int r = -4;
        if ((start + (1 << root)) * 3 <= table.length) {
            hn[0] = start + (1 << root);
            r = fill(start, root, 0, 0);
        }
        this.lens = null;
        this.hp = null;
        bits[0] = root;
        return r;
    }

    /**
     * Fills the table of the given width at entry start with the codes whose low drop bits equal
     * prefix. Codes longer than drop + width get sub-tables, allocated at hn[0].
     */
    private int fill(int start, int width, int drop, int prefix) {
        int size = 1 << width;
        int[] t = hp;
        for (int e = start * 3; e < (start + size) * 3; e += 3) {
            t[e] = 64;
            t[e + 1] = 0;
            t[e + 2] = 0;
        }
        int pmask = (1 << drop) - 1;
        for (int s = 0; s < n; s++) {
            int len = lens[lensOff + s];
            if (len <= drop || (code[s] & pmask) != prefix) {
                continue;
            }
            int c = code[s] >>> drop;
            len -= drop;
            if (len <= width) {
                int op = ops == null ? 0 : ops[s];
                int val = vals == null ? s : vals[s];
                for (int j = c; j < size; j += 1 << len) {
                    int e = (start + j) * 3;
                    t[e] = op;
                    t[e + 1] = len;
                    t[e + 2] = val;
                }
            } else {
                // Marks the slot for a sub-table and keeps the longest code length under it.
                int e = (start + (c & (size - 1))) * 3;
                if (t[e] != -1) {
                    t[e] = -1;
                    t[e + 1] = len;
                } else if (len > t[e + 1]) {
                    t[e + 1] = len;
                }
            }
        }
        for (int j = 0; j < size; j++) {
            int e = (start + j) * 3;
            if (t[e] != -1) {
                continue;
            }
            int sub = t[e + 1] - width;
            if (sub > maxSub) {
                sub = maxSub;
            }
            int subStart = hn[0];
            if ((subStart + (1 << sub)) * 3 > t.length) {
                return -4;
            }
            hn[0] = subStart + (1 << sub);
            t[e] = sub;
            t[e + 1] = width;
            t[e + 2] = subStart - (start + j);
            int r = fill(subStart, sub, drop + width, prefix | (j << drop));
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }
}
