/*
 * Unchecked exception for calls given an unexpected number of arguments.
 */
package com.syvaza.expression;

public class ArityException extends RuntimeException {

    public ArityException(String m) {
        super(m);
    }

    public ArityException(int arity) {
        this("Didn't expect " + arity + " arguments");
    }

}
