package com.brirevan.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * A contact's role number from its relation to the child: 1 dad, 2 mum, 3 elder sister, 4 elder
 * brother, 5 grandpa (father's side), 6 grandma (father's side), 7 grandpa (mother's side),
 * 8 grandma (mother's side), 9 teacher, 10 school messaging; 0 any other relation.
 */
public final class RoleUtil {

    /**
     * NORMAL relations are looked up by name; a CUSTOM one is always 0, the school messaging
     * number always 10.
     */
    public enum RlType {
        NORMAL, CUSTOM, XUT
    }

    /**
     * The preset relations in role order, as the Chinese app names them.
     */
    private static final String[] RELATIONS = {"爸爸", "妈妈", "姐姐", "哥哥", "爷爷", "奶奶", "外公", "外婆", "老师", "校讯通"};

    private RoleUtil() {
    }

    public static int getRole(String relation, RlType type) {
        if (type == RlType.CUSTOM) {
            return 0;
        }
        if (type == RlType.XUT) {
            return 10;
        }
        if (TextUtils.isEmpty(relation)) {
            return -1;
        }
        for (int i = 0; i < RELATIONS.length; i++) {
            if (RELATIONS[i].equals(relation)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * As {@link #getRole(String, RlType)}, also knowing the preset relations in the app's
     * language (the string array contact_relations, in role order).
     */
    public static int getRole(Context context, String relation, RlType type) {
        int role = getRole(relation, type);
        if (role != 0 || type != RlType.NORMAL || context == null) {
            return role;
        }
        int arrayId = context.getResources().getIdentifier("contact_relations", "array", context.getPackageName());
        if (arrayId == 0) {
            return role;
        }
        String[] names = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < names.length && i < RELATIONS.length; i++) {
            if (names[i].equals(relation)) {
                return i + 1;
            }
        }
        return role;
    }
}
