/*
 * Stand-in for the Aliyun player view's AliyunScreenMode (a video player, not served by a
 * registry): the player in its place on the page, or full screen.
 */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
