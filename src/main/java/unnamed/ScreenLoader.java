/*
 * Answers a request packet from classpath resources. handleEvent waits 1.2 seconds, fills the
 * packet through loadResource and then passes it to the inherited handler. The resource name comes
 * from a key built out of trimmed, truncated packet fields, which is reduced to the absolute value
 * of its String.hashCode. Each service name selects which fields go into the key. A read failure
 * is logged through ConfigStore.appendNetLog, and the packet is still handed on.
 */
package unnamed;

public class ScreenLoader extends NetworkConnector {


    public void handleEvent(MessagePacket packet) {
        try {
            try {
                // An interrupted sleep is ignored and loading proceeds.
                Thread.sleep(1200);
            } catch (Exception e) {

            }

            packet = loadResource(packet);
            this.handler.handleEvent(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims first, then cuts to at most length characters. For example, " LOGIN " with 4 gives
     * "LOGI", and null gives "".
     */
    String truncate(String value, int length) {

        if (value == null) return ""; // $NON-NLS-1$

        if (value.trim().length() <= length)
            return value.trim();

        return value.trim().substring(0, length);
    }

    MessagePacket loadResource(MessagePacket packet) {

        // The default key is "d" plus up to 4 characters of service, 8 of functionId and 8 of
        // data. At most one of the checks below matches, since each compares the trimmed service
        // against different names, and a match replaces this key.
        String res = "d" + // $NON-NLS-1$
                truncate(packet.service, 4)
                + truncate(packet.functionId, 8)
                + truncate(packet.data, 8);

        if ("OPENURL".equals(packet.service.trim())) { // $NON-NLS-1$
            res = "d" + // $NON-NLS-1$
                    truncate(packet.service, 4)
                    + truncate(packet.data, 6)
                    + truncate(packet.format, 15);
        }
        // For these services only the service name counts, so every functionId or data value maps
        // to the same file.
        if ("MENU".equals(packet.service.trim()) // $NON-NLS-1$
                || "FORMAT".equals(packet.service.trim()) // $NON-NLS-1$
                || "LOGIN".equals(packet.service.trim())) { // $NON-NLS-1$
            res = "d" + // $NON-NLS-1$
                    truncate(packet.service, 4);
        }
        if ("QUERY".equals(packet.service.trim()) // $NON-NLS-1$
                || "SUBFUNC".equals(packet.service.trim())) { // $NON-NLS-1$
            res = "d" + // $NON-NLS-1$
                    truncate(packet.service, 4)
                    + truncate(packet.functionId, 6);
        }

        if ("MENUEXT".equals(packet.service.trim()) || "DIALOG".equals(packet.service.trim())) { // $NON-NLS-1$ //$NON-NLS-2$
            res = "d" + // $NON-NLS-1$
                    truncate(packet.service, 4)
                    + truncate(packet.functionId, 6)
                    + truncate(packet.format, 6);
        }

        // bundled resource named by the hash of the request key
        res = "/" + Math.abs(res.hashCode()) + ".txt"; // $NON-NLS-1$ //$NON-NLS-2$

        try {

            // getResourceAsStream returns null for a missing file. Any exception from readFrom is
            // logged with the resource name, and the packet is returned as it stands.
            packet.readFrom(this.getClass().getResourceAsStream(res));

        } catch (Exception e) {
            ConfigStore.appendNetLog(res + ":" + e.getMessage()); // $NON-NLS-1$
        }

        return packet;
    }


}
