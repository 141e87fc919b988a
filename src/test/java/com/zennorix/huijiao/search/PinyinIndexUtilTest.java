/*
 * Robolectric tests for PinyinIndexUtil: index gives the character span a query covers in a name's
 * Chinese text, by initials, full pinyin or the characters themselves, or null when nothing
 * matches. indexList keeps the names that match. Names come from PinyinFactory wrapping the small
 * CN implementation below.
 */
package com.zennorix.huijiao.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Friend search matches names by Chinese text, pinyin initials or full pinyin. */
@RunWith(RobolectricTestRunner.class)
public class PinyinIndexUtilTest {

    /**
     * Minimal CN whose chinese() returns the text it was given.
     */
    private static class Name implements CN {
        private final String text;

        Name(String text) {
            this.text = text;
        }

        @Override
        public String chinese() {
            return text;
        }
    }

    /**
     * Built once per test instance: "张三" at index 0, "Amy李" at index 1.
     */
    private final List<CNPinyin<Name>> names =
            PinyinFactory.createCNPinyinList(Arrays.asList(new Name("张三"), new Name("Amy李")));

    @Test
    public void matchesInitialsFullPinyinAndChineseWithCharacterSpans() {
        CNPinyinIndex<Name> initials = PinyinIndexUtil.index(names.get(0), "zs");
        // end is exclusive: "zs" covers both characters, 0 up to 2.
        assertEquals(0, initials.start);
        assertEquals(2, initials.end);

        // "zhangs" covers the first syllable and the start of the second.
        CNPinyinIndex<Name> full = PinyinIndexUtil.index(names.get(0), "zhangs");
        assertEquals(0, full.start);
        assertEquals(2, full.end);

        CNPinyinIndex<Name> chinese = PinyinIndexUtil.index(names.get(1), "李");
        // In "Amy李", 李 is at index 3, so the span is 3 up to 4.
        assertEquals(3, chinese.start);
        assertEquals(4, chinese.end);

        CNPinyinIndex<Name> mixed = PinyinIndexUtil.index(names.get(1), "myli");
        // "my" matches the Latin letters at 1 and 2, and "li" matches 李 at 3, giving the span 1 up
        // to 4.
        assertEquals(1, mixed.start);
        assertEquals(4, mixed.end);
    }

    @Test
    public void fullPinyinTriesLaterSyllablesWhenAnEarlierStartFails() {
        // "zhang" fits the first syllable, but "san" does not follow it; it follows the second.
        CNPinyin<Name> name = PinyinFactory.createCNPinyinList(Arrays.asList(new Name("张张三"))).get(0);
        CNPinyinIndex<Name> full = PinyinIndexUtil.index(name, "zhangsan");
        // The match starts at the second 张, so the span is 1 up to 3.
        assertEquals(1, full.start);
        assertEquals(3, full.end);
    }

    @Test
    public void noMatchAndChineseSearchDoNotFallBackToPinyin() {
        // "li" fits neither zhang nor san.
        assertNull(PinyinIndexUtil.index(names.get(0), "li"));
        assertNull(PinyinIndexUtil.index(names.get(0), "李"));
        // "l" matches only "Amy李", through li; the pinyin of 张三 contains no l.
        assertEquals(1, PinyinIndexUtil.indexList(names, "l").size());
    }
}
