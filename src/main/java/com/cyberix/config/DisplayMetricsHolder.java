package com.cyberix.config;

public final class DisplayMetricsHolder {
    public static float width;
    public static float height;
    public static float paddingLeft;
    public static float paddingTop;
    public static float offsetX;
    public static float offsetY;
}
