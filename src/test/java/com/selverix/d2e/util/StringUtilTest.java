package com.selverix.d2e.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void replaceAllIsLiteralAndCountsAreNonOverlapping() {
        assertEquals("a$b$c", StringUtil.replaceAll("a.b.c", ".", "$"));
        assertEquals("it''s ''x''", StringUtil.replaceAll("it's 'x'", "'", "''", false));
        assertEquals("x-x-", StringUtil.replaceAll("aBAb", "ab", "x-", true));
        assertEquals("aBAb", StringUtil.replaceAll("aBAb", "ab", "x-", false));
        assertEquals(2, StringUtil.occurrances("aaaa", "aa", 0));
        assertEquals(1, StringUtil.occurrances("1+2*3+4", "+", 2));
        assertTrue(StringUtil.isNotEmptyOrNull("x"));
        assertFalse(StringUtil.isNotEmptyOrNull(""));
        assertFalse(StringUtil.isNotEmptyOrNull(null));
        assertEquals("", StringUtil.notNull(null));
    }
}
