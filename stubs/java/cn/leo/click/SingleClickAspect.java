// Stand-in for the single-click library: lets a click proceed only when the interval set by
// SingleClickManager has passed since the last click that proceeded.
package cn.leo.click;

import org.aspectj.lang.ProceedingJoinPoint;

public class SingleClickAspect {
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    private boolean clicked;
    private long lastClickNanos;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // A monotonic clock, so a changed wall clock cannot block clicks.
        long now = System.nanoTime();
        if (clicked && now - lastClickNanos < SingleClickManager.clickInterval * 1000000L) {
            return;
        }
        clicked = true;
        lastClickNanos = now;
        joinPoint.proceed();
    }
}
