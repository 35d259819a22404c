package com.brirevan.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Update checks compare dotted version names number by number.
 */
public class VersionUtilTest {

    @Test
    public void comparesVersionNamesByNumber() {
        assertEquals(1, VersionUtil.compare("6.10.0", "6.9.9"));
        assertEquals(-1, VersionUtil.compare("6.2", "6.2.1"));
        assertEquals(0, VersionUtil.compare("6.2.0", "6.2"));
        assertEquals(1, VersionUtil.compare("6.2.1", ""));
    }

    @Test
    public void versionNameKeepsOnlyItsNumbers() {
        assertEquals("6.2.1", VersionUtil.getVersionName("6.2.1-beta"));
        assertEquals("4.4.5", VersionUtil.getVersionName("4.4.5"));
    }
}
