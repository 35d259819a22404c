/*
 * Stand-in for RocooFix's anti-verify marker class, com.dodola.rocoo.Hack: the hot-fix tool puts it in a separate dex so that classes naming it are not pre-verified; classes only refer to it. On this host nothing is pre-verified, so it is a plain class.
 */
package com.dodola.rocoo;

public final class Hack {
    private Hack() {
    }
}
