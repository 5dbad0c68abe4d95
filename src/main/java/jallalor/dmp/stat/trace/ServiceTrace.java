/*
 * Traces the public methods of the types directly in the service package, with no subpackages,
 * through the monitorLogger logger. Each call gets an info line with its wall-clock cost, whether
 * it returns or throws. An Exception escaping the method also gets an error line carrying its
 * toString.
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

@Component
@Aspect
public class ServiceTrace {

    private static final Logger LOG = LoggerFactory.getLogger("monitorLogger");

    @Pointcut("execution(public * jallalor.dmp.stat.service.*.*(..))")
    public void loggerPointExpress() {
    }

    @AfterThrowing(value = "loggerPointExpress()", throwing = "e")
    public void afterThrowing(final JoinPoint joinPoint, final Exception e) {
        String methodName = joinPoint.getSignature().getName();
        String className = joinPoint.getSignature().getDeclaringTypeName();
        // The log text wraps the method name in braces after the class name, unlike the timing
        // line below.
        LOG.error(String.format("%s . method{%s} exec error! message:%s", className, methodName, e));
    }

    @Around("loggerPointExpress()")
    public <T> T logAround(ProceedingJoinPoint joinPoint) throws Throwable {
        long start = System.currentTimeMillis();
        String className = "";
        String method = "";
        try {
            className = joinPoint.getSignature().getDeclaringTypeName();
            method = joinPoint.getSignature().getName();
            return (T)joinPoint.proceed();
        } finally {
            long end = System.currentTimeMillis();
            // Logged in finally, so it appears after the error line when the target throws.
            LOG.info(String.format("%s.%s with exec cost time (%d)ms", className, method, end - start));
        }
    }
}
