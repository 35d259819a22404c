/*
 * Stand-in for the hot-fix loader com.dodola.rocoofix.RocooFix: a hot fix patches the dex of an installed app, which this host does not have: init records the app, and applyPatch checks the patch file and keeps its path as applied (the classes are not replaced).
 */
package com.dodola.rocoofix;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RocooFix {
    private static Context appContext;
    private static final List<String> APPLIED = new ArrayList<String>();

    private RocooFix() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void applyPatch(Context context, String patchPath) {
        if (appContext == null) {
            init(context);
        }
        File patch = new File(patchPath);
        if (!patch.isFile()) {
            throw new IllegalArgumentException("patch file not found: " + patchPath);
        }
        APPLIED.add(patch.getAbsolutePath());
    }

    public static List<String> getAppliedPatches() {
        return new ArrayList<String>(APPLIED);
    }
}
