package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

public class MessagePacketTest {

    @Test
    public void packetSurvivesWriteAndRead() throws Exception {
        MessagePacket sent = new MessagePacket(4);
        sent.headFlag = "C";
        sent.userName = "用户";
        sent.userPass = "pw";
        sent.service = "QUERY";
        sent.functionId = "f1";
        sent.type = 3;
        sent.resultCode = 18;
        sent.format = "a\u0001b";
        sent.data = "x|y\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sent.writeTo(out);

        MessagePacket read = new MessagePacket(7);
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("C", read.headFlag);
        assertEquals("用户", read.userName);
        assertEquals("pw", read.userPass);
        assertEquals("QUERY", read.service);
        assertEquals("f1", read.functionId);
        assertEquals(3, read.type);
        assertEquals(18, read.resultCode);
        assertEquals("a\u0001b", read.format);
        assertEquals("x|y\n", read.data);
        assertEquals(Codes.code, read.headVersion);
        assertEquals(7, read.packetId);
        assertEquals(sent.length, read.length);
    }

    @Test
    public void stringIsCountThenUtf16BigEndian() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataStreamCodec().writeString(out, "A中");
        assertArrayEquals(new byte[] {0, 0, 0, 2, 0, 0x41, 0x4e, 0x2d}, out.toByteArray());
    }

    @Test
    public void intsAreBigEndianAndNegativeCountGivesEmptyString() throws Exception {
        byte[] bytes = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        assertEquals("", new DataStreamCodec().readString(new ByteArrayInputStream(bytes)));
        MessagePacket p = new MessagePacket();
        p.resultCode = -2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.writeTo(out);
        MessagePacket q = new MessagePacket();
        q.readFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(-2, q.resultCode);
    }

    @Test
    public void failedReadOrWriteReachesTheCallerAndThePasswordIsNotPrinted() throws Exception {
        MessagePacket p = new MessagePacket();
        p.userPass = "secret";
        assertFalse(p.toString().contains("secret"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.writeTo(out);
        byte[] cut = java.util.Arrays.copyOf(out.toByteArray(), 20);
        assertThrows(Exception.class, () -> new MessagePacket().readFrom(new ByteArrayInputStream(cut)));
        OutputStream broken = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        assertThrows(IOException.class, () -> p.writeTo(broken));
    }
}
