/*
 * Two distinct int codes: ACCEPT is 1 and REJECT is 2.
 */
package adapter;

public class Constants {
    public static final int ACCEPT = 1;
    public static final int REJECT = 2;
}
