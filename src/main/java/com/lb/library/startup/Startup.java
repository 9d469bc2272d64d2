/*
 * init() has an empty body, so calling it has no effect.
 */
package com.lb.library.startup;

/**
 * Start-up hook of the library. This app registers no start-up tasks, so there is nothing to run.
 */
public class Startup {

    public static void init() {
    }
}
