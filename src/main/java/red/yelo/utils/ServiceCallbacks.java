/*
 * Declares one callback method, doSomething, with no arguments or result.
 */
package red.yelo.utils;

public interface ServiceCallbacks {

    void doSomething();

}
