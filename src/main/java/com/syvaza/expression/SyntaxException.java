/*
 * Thrown when expression text cannot be parsed; the message says where.
 */
package com.syvaza.expression;

public class SyntaxException extends Exception {

    public SyntaxException(String message) {
        super(message);
    }

}
