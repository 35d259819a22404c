/*
 * Plain int codes for zoom-control and logo positions and a three-step option. The sets share
 * values such as 1 and 2, so a code means something only beside the call it is passed to.
 */
package com.brirevan.map.basemap;

public class BaseMapOptions{

    public static final int UNKNOWN = -1;
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;

    public static final int OPTION_FIRST = 1;
    public static final int OPTION_SECOND = 2;
    public static final int OPTION_THIRD = 3;

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

}
