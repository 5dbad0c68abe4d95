/*
 * Times and logs every public method of the types directly in the dao.hbase package, through the
 * HBaseTracker logger. The around advice logs elapsed wall-clock milliseconds at info level
 * whether the call returns or throws. The after-throwing advice also logs an error line for any
 * Exception, so a failing call produces both lines.
 */
package jallalor.dmp.stat.trace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * tracking trace
 * rule:[execute cost][error]
 */
@Component
@Aspect
public class HBaseAccessTrace {

    private final static Logger LOG = LoggerFactory.getLogger("HBaseTracker");

    @Pointcut("execution(public * jallalor.dmp.stat.dao.hbase.*.*(..))")
    public void trackPoint() {}

    /**
     * Binds only Exception subtypes, so an Error thrown by the target is not logged here, though
     * it is still timed by the around advice.
     */
    @AfterThrowing(value = "trackPoint()", throwing = "e")
    public void trackException(final JoinPoint joinPoint, final Exception e) {
        String methodName = joinPoint.getSignature().getName();
        String className = joinPoint.getSignature().getDeclaringTypeName();
        LOG.error(String.format("HBase access error! %s.%s exec error! message:%s", className, methodName, e));
    }

    @Around("trackPoint()")
    public <T> T trackPerformance(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        String className = "";
        String method = "";
        try {
            className = joinPoint.getSignature().getDeclaringTypeName();
            method = joinPoint.getSignature().getName();
            return (T)joinPoint.proceed();
        } finally {
            // The finally block runs on return and on throw alike, so failed calls are timed too.
            // The names stay empty only if reading the signature itself threw.
            long end = System.currentTimeMillis();
            LOG.info(String.format("HBase access track! %s.%s exec cost time (%d)ms", className, method, end - start));
        }
    }
}
