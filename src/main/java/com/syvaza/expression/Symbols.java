package com.syvaza.expression;

import java.util.ArrayList;

/**
 * Evaluates the calculator's expressions: decimal numbers (also ".5", "5." and "1.0E-4"), binary
 * + - * / with the usual precedence, a unary minus, and a postfix % that takes one hundredth;
 * a % that ends the right operand of + or - takes that share of the left operand, so "a+b%" is
 * a + a*b/100.
 * The text is compiled into opcodes in a ByteStack, the numbers kept in a constant table in the
 * order they are met, and the opcodes are then run on a value stack.
 */
public class Symbols {

    private static final byte CONST = 1, ADD = 2, SUB = 3, MUL = 4, DIV = 5, NEG = 6, PERCENT = 7,
            PERCENT_OF = 8;

    private String text;
    private int pos;
    private ByteStack code;
    private ArrayList<Double> consts;

    public double eval(String expression) throws SyntaxException {
        text = expression;
        pos = 0;
        code = new ByteStack();
        consts = new ArrayList<>();
        compileSum();
        if (pos < text.length()) {
            throw new SyntaxException("Unexpected '" + text.charAt(pos) + "' at " + pos);
        }
        return run(code.toArray(), consts);
    }

    private static double run(byte[] ops, ArrayList<Double> consts) {
        double[] stack = new double[ops.length];
        int top = -1, next = 0;
        for (byte op : ops) {
            switch (op) {
                case CONST:
                    stack[++top] = consts.get(next++);
                    break;
                case NEG:
                    stack[top] = -stack[top];
                    break;
                case PERCENT:
                    stack[top] = stack[top] / 100;
                    break;
                case PERCENT_OF:
                    stack[top] = stack[top - 1] * stack[top] / 100;
                    break;
                default:
                    double right = stack[top--];
                    stack[top] = op == ADD ? stack[top] + right
                            : op == SUB ? stack[top] - right
                            : op == MUL ? stack[top] * right
                            : stack[top] / right;
            }
        }
        return stack[0];
    }

    private void compileSum() throws SyntaxException {
        compileProduct();
        while (peek() == '+' || peek() == '-') {
            byte op = text.charAt(pos++) == '+' ? ADD : SUB;
            compileProduct();
            if (code.buffer[code.len - 1] == PERCENT) {
                code.buffer[code.len - 1] = PERCENT_OF;
            }
            code.append(op);
        }
    }

    private void compileProduct() throws SyntaxException {
        compileUnary();
        while (peek() == '*' || peek() == '/') {
            byte op = text.charAt(pos++) == '*' ? MUL : DIV;
            compileUnary();
            code.append(op);
        }
    }

    private void compileUnary() throws SyntaxException {
        if (peek() == '-') {
            pos++;
            compileUnary();
            code.append(NEG);
            return;
        }
        compileNumber();
        while (peek() == '%') {
            pos++;
            code.append(PERCENT);
        }
    }

    private void compileNumber() throws SyntaxException {
        int start = pos;
        int digits = skipDigits();
        if (peek() == '.') {
            pos++;
            digits += skipDigits();
        }
        if (digits == 0) {
            throw new SyntaxException(pos < text.length()
                    ? "Unexpected '" + text.charAt(pos) + "' at " + pos : "Unexpected end");
        }
        if (peek() == 'E') {
            pos++;
            if (peek() == '-' || peek() == '+') {
                pos++;
            }
            if (skipDigits() == 0) {
                throw new SyntaxException("Bad exponent at " + pos);
            }
        }
        consts.add(Double.valueOf(text.substring(start, pos)));
        code.append(CONST);
    }

    private int skipDigits() {
        int start = pos;
        while (peek() >= '0' && peek() <= '9') {
            pos++;
        }
        return pos - start;
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

}
