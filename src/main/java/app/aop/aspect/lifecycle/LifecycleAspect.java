package app.aop.aspect.lifecycle;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The aspect woven around the onCreate of the app's activities and fragments: the woven onCreate
 * hands its body to aroundOnCreate as a join point, which runs it once.
 */
public final class LifecycleAspect {

    private static final LifecycleAspect instance = new LifecycleAspect();

    public static LifecycleAspect aspectOf() {
        return instance;
    }

    public static Object aroundOnCreate(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable t) {
            throw LifecycleAspect.<RuntimeException>sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
