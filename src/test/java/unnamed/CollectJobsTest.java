package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Issue 7a: data collection (function F003, definition alias 4) against the stand-in. */
public class CollectJobsTest {
    private static final int SOFT1 = Emulator.SOFT1, SOFT2 = Emulator.SOFT2;
    private Session s;

    @After
    public void tearDown() {
        if (s != null) {
            s.close();
        } else {
            Emulator.stop();
        }
    }

    /** Types the values into the fields of the record form shown (CODE, QTY, NOTE). */
    private static void fill(String code, String qty, String note) {
        Component[] f = new Component[3];
        int n = 0;
        for (Component row = Emulator.find("_container").getFirstChild(); row != null; row = row.nextSibling) {
            f[n++] = row.getLastChild();
        }
        PopupHelper.setText(f[0], code);
        PopupHelper.setText(f[1], qty);
        PopupHelper.setText(f[2], note);
    }

    private static String records() {
        return String.join(";", AppController.instance.records).replace('\u0001', ',');
    }

    private static boolean enabled(String id) {
        return ((MenuItem) Emulator.screen().getFirstMenu().getComponent().findById(id)).isEnabled();
    }

    /** Logs in and opens 抄表采集, which shows a new record's form over the record list. */
    private void open() {
        s = Session.start().login("6666", "6666").key('3');
        UtilityScreensTest.until(() -> Emulator.screen() == AppController.instance.formResultForm);
    }

    @Test
    public void newSaveInsertSelectDeleteAndBackStoresTheRecords() throws Exception {
        open();
        fill("C001", "10", "a");
        s.key(SOFT1).key('1'); // 1.保存
        fill("C001", "11", "a2");
        s.key(SOFT1).key('1'); // saved again: the same new record
        s.key(SOFT1).key('2'); // 2.另存为新记录
        s.key(SOFT2);
        assertEquals("C001,11,a2;C001,11,a2", records());
        assertTrue(enabled("c_delete"));

        s.key(SOFT1).key('1'); // 1.新增
        fill("C002", "7", "b");
        s.key(SOFT1).key('1').key(SOFT2);
        assertEquals("C001,11,a2;C001,11,a2;C002,7,b", records());

        s.key(Emulator.DOWN).key(SOFT1).key('2'); // the second record, 2.修改
        fill("C003", "9", "c");
        s.key(SOFT1).key('1').key(SOFT2);
        assertEquals("C001,11,a2;C003,9,c;C002,7,b", records());

        s.key(SOFT1).key('3'); // 3.删除 the focused first record
        assertEquals("C003,9,c;C002,7,b", records());
        s.key(SOFT2);
        RecordCollector.store = null;
        assertArrayEquals(new String[] {"C003\u00019\u0001c", "C002\u00017\u0001b"}, RecordCollector.loadRecords("F003"));

        s.key('3');
        UtilityScreensTest.until(() -> Emulator.screen() == AppController.instance.formResultForm);
        s.key(SOFT2);
        RecordCollector.recordStore.closeRecordStore(); // the store can no longer be written
        s.key(SOFT2);
        assertTrue(Session.popupText(), Session.popupText().startsWith("出错:采集数据未能保存"));
    }

    @Test
    public void commitRemovesOnlyTheRecordsTheServerAccepted() {
        open();
        String[][] rows = {{"C001", "5", "ok"}, {"C999", "6", "no such customer"}, {"C002", "x", "not a number"}};
        for (int i = 0; i < rows.length; i++) {
            fill(rows[i][0], rows[i][1], rows[i][2]);
            s.key(SOFT1).key('1').key(SOFT2);
            if (i < rows.length - 1) {
                s.key(SOFT1).key('1');
            }
        }
        s.key(SOFT1).key('4'); // 4.提交
        assertEquals("已接收前 1 条; 第 2 条被拒绝: 客户编号 不存在: C999", Session.popupText());
        assertEquals("C999,6,no such customer;C002,x,not a number", records());

        s.key(SOFT1).key(Emulator.DOWN).key(SOFT1).key('3'); // delete the second, then the first
        s.key(SOFT1).key('3');
        assertFalse(enabled("c_commit"));
        s.key(SOFT1).key('1');
        fill("C003", "8", "fixed");
        s.key(SOFT1).key('1').key(SOFT2).key(SOFT1).key('4');
        assertEquals("成功:全部数据提交成功, 全部记录被清空!", Session.popupText());
        assertEquals("", records());
        assertFalse(enabled("c_select"));
    }

    @Test
    public void storedRecordsOfEachFunctionComeBackUnchanged() {
        Emulator.start();
        RecordCollector.loadRecords("A");
        RecordCollector.storeRecords("A", new String[] {"甲\u00011", "", "x;y"});
        RecordCollector.loadRecords("B");
        RecordCollector.storeRecords("B", new String[] {"b"});
        RecordCollector.loadRecords("A");
        RecordCollector.storeRecords("A", new String[] {"甲\u00012"});
        RecordCollector.store = null;
        assertArrayEquals(new String[] {"甲\u00012"}, RecordCollector.loadRecords("A"));
        assertArrayEquals(new String[] {"b"}, RecordCollector.loadRecords("B"));
        assertArrayEquals(new String[0], RecordCollector.loadRecords("C"));
    }
}
