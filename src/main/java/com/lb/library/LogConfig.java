/*
 * A mutable static flag, false until code sets it.
 */
package com.lb.library;

/**
 * Whether the library logs what it swallows.
 */
public class LogConfig {

    public static boolean enabled = false;
}
