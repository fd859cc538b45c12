// Stand-in for the single-click library: holds the shortest time between two clicks that both run.
package cn.leo.click;

public class SingleClickManager {
    static long clickInterval = 500;

    public static void setClickInterval(int interval) {
        clickInterval = interval;
    }
}
