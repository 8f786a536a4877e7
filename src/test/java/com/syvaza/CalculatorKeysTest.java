/*
 * Drives the main calculator screen under Robolectric by tapping key ids, then checks the text
 * left in the input and answer fields. Each test starts from a fresh MainActivity obtained through
 * the Screens helper. Keys run in order, so each result depends on every key before it in the same
 * test, including an earlier AC. The cases cover precedence, unary minus, percent, refused repeat
 * keys, backspace, the memory keys and fin mode.
 */
package com.syvaza;

import android.view.View;

import com.syvaza.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syvaza.R.id.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalculatorKeysTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Screens.startMain().get();
    }

    private void keys(int... ids) {
        Screens.tap(activity, ids);
    }

    private String input() {
        return Screens.text(activity, edt_input);
    }

    private String answer() {
        return Screens.text(activity, edt_Answer);
    }

    @Test
    public void plusEqualsShowsTheAnswerAndPushesHistory() {
        // The answer is expected to update as keys are typed, with no separate equals press, and
        // the history line is expected as expression=answer.
        keys(btn_1, btn_2, btn_plusequal, btn_3);

        assertEquals("12+3", input());
        assertEquals("15.00", answer());
        assertEquals("12+3=15.00", Screens.historyList(activity).getItemAtPosition(0));
    }

    @Test
    public void operatorsKeepPrecedenceAndNegativeOperands() {
        keys(btn_7, btn_divider, btn_2, btn_Multiple, btn_4);
        assertEquals("7÷2×4", input());
        // Left to right at equal precedence: 7÷2 = 3.5, then 3.5×4 = 14.
        assertEquals("14.00", answer());

        keys(btn_Ac, btn_5, btn_Multiple, btn_Substract, btn_2);
        assertEquals("5×-2", input());
        // A minus right after × becomes a unary minus: 5×(-2) = -10.
        assertEquals("-10.00", answer());

        keys(btn_Ac, btn_5, btn_0, btn_Percentage);
        assertEquals("50%", input());
        assertEquals("0.50", answer());

        keys(btn_Ac, btn_5, btn_0, btn_Multiple, btn_1, btn_0, btn_Percentage);
        assertEquals("50×10%", input());
        // The percent binds to its own operand: 50 × 0.10 = 5.
        assertEquals("5.00", answer());

        // A percent that ends the operand of + or - is taken of the left operand.
        keys(btn_Ac, btn_2, btn_0, btn_0, btn_plusequal, btn_1, btn_0, btn_Percentage);
        assertEquals("200+10%", input());
        // 200 + 200×10/100 = 220.
        assertEquals("220.00", answer());

        keys(btn_Ac, btn_7, btn_5, btn_Substract, btn_2, btn_0, btn_Percentage);
        assertEquals("75-20%", input());
        // 75 − 75×20/100 = 60.
        assertEquals("60.00", answer());
    }

    @Test
    public void secondOperatorAndSecondDotAreRefused() {
        // The second ÷ and the second dot are dropped, leaving 7÷.55 = 12.7272…, shown as 12.73.
        keys(btn_7, btn_divider, btn_divider, btn_dot, btn_5, btn_dot, btn_5);

        assertEquals("7÷.55", input());
        assertEquals("12.73", answer());
    }

    @Test
    public void backspaceAndAllClear() {
        keys(btn_1, btn_2, btn_plusequal, btn_3, btn_remove);
        // Each remove deletes one character from the end, and the answer follows whatever text is
        // left.
        assertEquals("12+", input());
        keys(btn_remove);
        assertEquals("12", input());
        assertEquals("12.00", answer());

        keys(btn_Ac);
        assertEquals("", input());
        assertEquals("", answer());
    }

    @Test
    public void memoryKeys() {
        keys(btn_1, btn_2, btn_Mplus);
        assertEquals(View.VISIBLE, activity.findViewById(txt_M).getVisibility());
        // The memory value is shown with a sign and two decimals.
        assertEquals("+12.00", Screens.text(activity, txt_Memory));

        // AC leaves memory; MR brings it back.
        keys(btn_Ac, btn_MR);
        assertEquals("12.00", input());
        assertEquals("12.00", answer());

        // After M- the next digit starts a new input; 0 too.
        keys(btn_Ac, btn_5, btn_MMinus);
        // 12 − 5 = 7.
        assertEquals("+7.00", Screens.text(activity, txt_Memory));
        keys(btn_0);
        // The 0 replaces the 5 instead of being appended to it.
        assertEquals("0", input());

        // MR after an operator takes memory as the operand.
        keys(btn_plusequal, btn_MR);
        assertEquals("0+7.00", input());
        assertEquals("7.00", answer());

        keys(btn_Mc);
        // After MC the memory display hides, and MR then gives 0.00.
        assertEquals(View.INVISIBLE, activity.findViewById(txt_Memory).getVisibility());
        keys(btn_MR);
        assertEquals("0.00", input());
    }

    @Test
    public void finModeReadsTheOperandAfterPlusInHundredths() {
        // The expected text shows digits typed in fin mode entered as fixed-point values: 1,0,0
        // appears as 1.0 and the 5 after + as 0.05, so 1.0+0.05 = 1.05.
        keys(btn_Fin, btn_1, btn_0, btn_0, btn_plusequal, btn_5);

        assertEquals(View.VISIBLE, activity.findViewById(txt_finance).getVisibility());
        assertEquals("1.0+0.05", input());
        assertEquals("1.05", answer());

        // Text deleted before AC does not come back in fin mode.
        keys(btn_Fin, btn_Ac, btn_4, btn_5, btn_remove, btn_Ac, btn_Fin, btn_2);
        // Only the 2 typed after the second AC remains, shown as 0.02.
        assertEquals("0.02", input());
        assertEquals("0.02", answer());

        // A deleted digit stays deleted, and a second dot is refused, in fin mode too.
        keys(btn_Ac, btn_1, btn_2, btn_3, btn_remove, btn_4);
        // The 3 is removed and the 4 takes its place: 1.24.
        assertEquals("1.24", input());
        keys(btn_Ac, btn_dot, btn_dot, btn_5);
        assertEquals("0.005", input());
    }
}
