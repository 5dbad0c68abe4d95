/*
 * Audit-logs tag service calls and logs their exceptions. The pointcut uses "..", so it covers the
 * service package and all its subpackages. The session user's name, or Anonymous, is attached to
 * each line.
 */
package jallalor.dmp.tags.aop;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import jallalor.auth.meta.JallalorUser;
import jallalor.auth.util.SecurityContextUtil;

/**
 * 日志拦截器
 */

@Component
@Aspect
public class TagLoggerAop {
    private static final Logger LOGGER = LoggerFactory.getLogger("tagLogger");

    @Pointcut("execution(public * jallalor.dmp.tags.service..*.*(..))")
    public void pointCut() {
    }

    @Around("pointCut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // Anonymous stays the name whenever SecurityContextUtil returns no session user.
        String userName = "Anonymous";
        JallalorUser user = SecurityContextUtil.getSessionUser();
        if (user != null) {
            userName = user.getUserName();
        }
        String className = joinPoint.getSignature().getDeclaringTypeName();
        String method = joinPoint.getSignature().getName();
        Object[] args = joinPoint.getArgs();


        //logger异常不影响正常业务
        Object result = null;
        Exception failure = null;
        long start = System.currentTimeMillis();
        // An Exception from the target is logged here and rethrown after the audit line below.
        // Errors propagate at once.
        try {
            result = joinPoint.proceed();
        } catch (Exception e) {
            // Logs the full stack trace, not just the message, together with the user who made the
            // call.
            LOGGER.error("{}.{} exception: {} by User {}", className, method,
                    ExceptionUtils.getStackTrace(e), userName);
            failure = e;
        }

        StringBuilder argSb = new StringBuilder("");
        // Each argument is rendered with String.valueOf and followed by a semicolon, so a null
        // becomes "null". For args (5, "x") the result is "5;x;", and with no arguments it is
        // empty.
        for (Object arg : args) {
            argSb.append(String.valueOf(arg)).append(";");
        }

        // Only del, update and add methods are logged, failed ones included, since their exception
        // is rethrown only after this line.
        if (method.startsWith("del") || method.startsWith("update") || method.startsWith("add")) {
            // The prefix test also matches any longer name, for example delete or addTag. The cost
            // is measured after the error logging and the argument building, so it includes them.
            LOGGER.info("User {} execute {}.{} cost {}ms, args: {}",
                    userName, className, method, System.currentTimeMillis() - start,
                    argSb.toString());
        }
        // Rethrows the same Exception object, so callers see the target's original exception.
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
