/*
 * Contract through which GeneralLogger hands off queued log work.
 */
package com.yy.log;

interface LogExecutor {
    void execute(Runnable command);
}
