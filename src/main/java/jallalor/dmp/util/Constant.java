/*
 * Empty interface declaring no constants or methods.
 */
package jallalor.dmp.util;

public interface Constant {

}
