// Stand-in for the maker's jallalor.schedule library: marks a method as a periodic task run on every node.
// The scheduling itself is declared in the Spring XML.
package jallalor.schedule.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScheduleInAllTask {
}
