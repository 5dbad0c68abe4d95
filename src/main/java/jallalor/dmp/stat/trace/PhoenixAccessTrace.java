/*
 * Times and logs calls to the public methods of the types directly in the dao.phoenix package,
 * using the PhoenixTracker logger. The around advice writes elapsed milliseconds at info level on
 * success or failure. The after-throwing advice logs any Exception as an error line.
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
public class PhoenixAccessTrace {

    private static final Logger LOG = LoggerFactory.getLogger("PhoenixTracker");

    /**
     * The second clause excludes every public method of PhoenixJDBCManager, so its calls get
     * neither timing nor error lines, while the other types in the package get both.
     */
    @Pointcut("execution(public * jallalor.dmp.stat.dao.phoenix.*.*(..)) && !execution(public * jallalor.dmp.stat.dao.phoenix.PhoenixJDBCManager.*(..))")
    public void trackPoint() {
    }

    @AfterThrowing(value = "trackPoint()", throwing = "e")
    public void trackException(final JoinPoint joinPoint, final Exception e) {
        String methodName = joinPoint.getSignature().getName();
        String className = joinPoint.getSignature().getDeclaringTypeName();
        LOG.error(String.format("Phoenix access error! %s.%s exec error! message:%s", className, methodName, e));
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
            long end = System.currentTimeMillis();
            LOG.info(String.format("Phoenix access track! %s.%s exec cost time (%d)ms", className, method, end - start));
        }
    }
}
