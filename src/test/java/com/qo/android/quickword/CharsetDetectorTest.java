package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.junit.Test;

/**
 * The charset guess that opening a .txt without a byte order mark rests on.
 */
public class CharsetDetectorTest {

    private static final String RUSSIAN = "Съешь же ещё этих мягких французских булок, да выпей чаю. "
            + "В чащах юга жил бы цитрус? Да, но фальшивый экземпляр! Это был длинный и тёплый день, "
            + "и мы долго гуляли по городу, разговаривая о книгах, о музыке и о том, что будет завтра.";

    private static Charset detect(byte[] bytes) {
        return new CharsetDetector().detect(new ByteArrayInputStream(bytes), null);
    }

    @Test
    public void multiByteUtf8IsUtf8() throws Exception {
        assertEquals("UTF-8", detect(RUSSIAN.getBytes("UTF-8")).name());
    }

    @Test
    public void cyrillicSingleByteTextTellsItsCodePage() throws Exception {
        assertEquals("windows-1251", detect(RUSSIAN.getBytes("windows-1251")).name());
        assertEquals("KOI8-R", detect(RUSSIAN.getBytes("KOI8-R")).name());
    }

    @Test
    public void japaneseShiftJisIsShiftJis() throws Exception {
        String text = "吾輩は猫である。名前はまだ無い。どこで生れたかとんと見当がつかぬ。"
                + "何でも薄暗いじめじめした所でニャーニャー泣いていた事だけは記憶している。";
        assertEquals("Shift_JIS", detect(text.getBytes("Shift_JIS")).name());
    }

    @Test
    public void streamIsLeftAtItsStart() throws Exception {
        InputStream in = new BufferedInputStream(new ByteArrayInputStream(RUSSIAN.getBytes("UTF-8")));
        new CharsetDetector().detect(in, null);
        assertEquals(RUSSIAN.getBytes("UTF-8")[0] & 0xff, in.read());
    }
}
