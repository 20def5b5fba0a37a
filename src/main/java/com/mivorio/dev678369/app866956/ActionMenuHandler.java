package com.mivorio.dev678369.app866956;

import java.util.Arrays;

final class ActionMenuHandler {
    /** The position of the activity's class in its menu of activities, or -1 when absent. */
    static int getMenuIndex(MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
