/*
 * Integer state codes ordered idle, active, done as 0 to 2.
 */
package app.config;

public class StateConstants {
    public static final int stateIdle = 0;
    public static final int stateActive = 1;
    public static final int stateDone = 2;
}
