// Stand-in for the Baidu map SDK's Stroke: the outline of a shape; the stand-in draws nothing.
package com.baidu.mapapi.map;

public class Stroke {
    public Stroke(int width, int color) {
    }
}
