/*
 * Single-method contract turning an input of type E into a T.
 */
package jallalor.dmp.feedback.domain;

public interface Handler<T, E> {
    T execute(E input);
}
