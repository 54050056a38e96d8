/*
 * One action with no arguments, the unit of work that TaskQueue wraps and runs.
 */
package com.helpshift.f.b;

public interface TaskRunnable {
    void a();
}
