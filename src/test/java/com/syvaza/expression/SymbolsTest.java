/*
 * Plain JUnit checks of Symbols.eval on the strings the keypad builds. Valid input covers
 * precedence, left-to-right subtraction and division, unary minus, percent rules, exponent
 * notation, numbers with a bare dot, and division by zero giving infinity. Each listed bad string
 * must throw SyntaxException.
 */
package com.syvaza.expression;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class SymbolsTest {

    private final Symbols symbols = new Symbols();

    @Test
    public void evaluatesWhatTheKeysBuild() throws SyntaxException {
        assertEquals(14, symbols.eval("2+3*4"), 0);
        assertEquals(5, symbols.eval("8-2-1"), 0);
        assertEquals(2, symbols.eval("8/2/2"), 0);
        assertEquals(7, symbols.eval("5--2"), 0);
        assertEquals(-5, symbols.eval("-5"), 0);
        assertEquals(0.1, symbols.eval("10%"), 1e-12);
        // After + or -, a percent is taken of the left operand: 200+10% is 200+20 = 220 and 75-20%
        // is 75-15 = 60. After *, it is a plain fraction: 50*10% is 5, and 200+2*5% is 200+0.1.
        assertEquals(220, symbols.eval("200+10%"), 1e-12);
        assertEquals(60, symbols.eval("75-20%"), 1e-12);
        assertEquals(5, symbols.eval("50*10%"), 1e-12);
        assertEquals(200.1, symbols.eval("200+2*5%"), 1e-12);
        assertEquals(1.0001, symbols.eval("1+1.0E-4"), 1e-12);
        assertEquals(5.5, symbols.eval(".5+5."), 0);
        // Division by zero yields infinity instead of throwing.
        assertEquals(Double.POSITIVE_INFINITY, symbols.eval("1/0"), 0);
    }

    @Test
    public void rejectsEmptyTrailingOperatorAndOtherCharacters() {
        // Empty input, a trailing operator, a lone sign or dot, an unfinished exponent, letters,
        // parentheses, spaces and a digit after % must all be rejected.
        for (String bad : new String[]{"", "12+", "5*", "-", ".", "1E", "12a", "(1)", "1 2", "5%3"}) {
            try {
                symbols.eval(bad);
                fail("no SyntaxException for \"" + bad + "\"");
            } catch (SyntaxException expected) {
            }
        }
    }
}
