package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Before;
import org.junit.Test;

public class ConfigStoreTest {

    @Before
    public void setUp() {
        Phone.freshRecordStore();
    }

    @Test
    public void savedSettingsAreReadBackFromTheStore() {
        ParsedSettings settings = ConfigStore.loadSettings();
        settings.tag = "c42";
        settings.userId = "u7";
        settings.fontSize = "large";
        settings.style = "12";
        ConfigStore.saveSettings();

        ConfigStore.settings = null;
        ParsedSettings loaded = ConfigStore.loadSettings();
        assertNotSame(settings, loaded);
        assertEquals("c42", loaded.tag);
        assertEquals("u7", loaded.userId);
        assertEquals("large", loaded.fontSize);
        assertEquals(12, loaded.getStyle());
    }

    @Test
    public void emptyStoreGivesDefaultSettings() {
        ParsedSettings loaded = ConfigStore.loadSettings();
        assertEquals(new Settings().tag, loaded.tag);
        assertEquals(new Settings().fontSize, loaded.fontSize);
    }

    @Test
    public void netLogKeepsNewestFirstAndSurvivesReload() {
        ConfigStore.appendNetLog("first");
        ConfigStore.appendNetLog("second");

        ConfigStore.netLog = null;
        assertArrayEquals(new String[] {"second", "first"}, ConfigStore.loadNetLog().toArray());
    }

    @Test
    public void netLogHoldsAtMostThirtyLines() {
        for (int i = 0; i < 31; i++) {
            ConfigStore.appendNetLog("line" + i);
        }
        ConfigStore.netLog = null;
        String[] lines = ConfigStore.loadNetLog().toArray();
        assertEquals(30, lines.length);
        assertEquals("line30", lines[0]);
        assertEquals("line1", lines[29]);
    }

    @Test
    public void rawAndExtraDataKeepTheirOwnRecords() {
        ConfigStore.saveSpriteSheet(new byte[] {1, 2, 3});
        ConfigStore.saveIconStrip(new byte[] {9});
        assertArrayEquals(new byte[] {1, 2, 3}, ConfigStore.loadSpriteSheet());
        assertArrayEquals(new byte[] {9}, ConfigStore.loadIconStrip());
    }
}
