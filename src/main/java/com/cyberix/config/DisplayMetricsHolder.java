/*
 * Static holder for screen metrics: integer pixel sizes plus float offsets, density and zoom
 * factors, all zero until assigned.
 */
package com.cyberix.config;

public final class DisplayMetricsHolder {
    public static float width;
    public static float height;
    public static float paddingLeft;
    public static float paddingTop;
    public static float offsetX;
    public static float offsetY;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static float density;
    public static float widthZoom;
    public static float heightZoom;
}
