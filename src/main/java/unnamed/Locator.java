/*
 * Splits a path-like string into base, member, suffix and argument parts when it is constructed,
 * and records which parts were present. The getters return the stored pieces, or null for parts
 * that were absent. Equality compares the original text and, recursively, the chain of parents.
 */
package unnamed;

import java.util.Vector;

public class Locator {
    public String text;
    public Locator parent;
    private boolean hasBase = false;
    private boolean hasMember = false;
    private boolean hasSuffix = false;
    private boolean hasArgs = false;
    private String base;
    private String member;
    private String suffix;
    private String[] args;

    // Characters go to the base until '#' (member), '.' (suffix) or ':' (a new argument) switches the target.
    public Locator(String s) {
        this.text = s;
        int len = s.length();
        StringBuffer baseBuf = new StringBuffer();
        StringBuffer memberBuf = new StringBuffer();
        StringBuffer suffixBuf = new StringBuffer();
        Vector argVec = new Vector();
        StringBuffer cur = baseBuf;
        for (int i = 0; i < len; i++) {
            switch (s.charAt(i)) {
                case '#':
                    cur = memberBuf;
                    break;
                case '.':
                    cur = suffixBuf;
                    break;
                // Each ':' starts a separate argument, so "a:x:y" yields the arguments x and y. A
                // repeated '#' or '.' reuses the same buffer, so "a.b.c" gives the suffix "bc",
                // and "img#m.png:1" gives base img, member m, suffix png and one argument "1".
                case ':':
                    cur = new StringBuffer();
                    argVec.addElement(cur);
                    break;
                default:
                    cur.append(s.charAt(i));
                    break;
            }
        }
        // A part counts as present only if it received at least one character, so "a#" has no
        // member and getMember returns null.
        this.hasBase = baseBuf.length() != 0;
        if (hasBase) this.base = baseBuf.toString();
        this.hasMember = memberBuf.length() != 0;
        if (hasMember) this.member = memberBuf.toString();
        this.hasSuffix = suffixBuf.length() != 0;
        if (hasSuffix) this.suffix = suffixBuf.toString();
        int nargs = argVec.size();
        // Empty arguments still count: "a:" produces one empty argument, so hasArgs is true.
        this.hasArgs = nargs != 0;
        if (hasArgs) {
            this.args = new String[nargs];
            for (int i = 0; i < nargs; i++) {
                args[i] = ((StringBuffer) argVec.elementAt(i)).toString();
            }
        }
    }

    public boolean hasBase() { return hasBase; }

    public boolean hasMember() { return hasMember; }

    public boolean hasSuffix() { return hasSuffix; }

    public boolean hasArgs() { return hasArgs; }

    public String[] getArgs() { return args; }

    public String getBase() { return base; }

    public String getMember() { return member; }

    public String getSuffix() { return suffix; }

    /**
     * Two locators are equal when their texts match and their parents are either both null or
     * equal, and parents are compared the same way up the chain.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        Locator other = (Locator) o;
        if (other != null) {
            boolean parentsEqual = other.parent == null;
            if (parent != null) parentsEqual = parent.equals(other.parent);
            return parentsEqual && text.equals(other.text);
        }
        return false;
    }
}
