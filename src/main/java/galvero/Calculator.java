/*
 * Runs a small calculator whose only state is the text of its screen. pressKey appends digits,
 * commas and operators, calculate reduces "a op b" to one number, and clear empties the screen.
 * Every change goes through show, which re-derives operator and ComandaManager.balance, so both
 * always match what is displayed.
 */
package galvero;

/**
 * The TPV calculator keypad (also called Operator). The screen Interfaz.jTextFieldPantallaCalculo
 * holds "[a][operator][b]"; what it shows is its whole state, so clearing the screen resets it.
 * ComandaManager.balance is the number the next product applies with the operator: "3" adds three
 * units, "-2" takes two off the line, "*2" doubles it; with no number one unit is used. "=" works
 * out "a operator b" into a plain number.
 */
final class Calculator {

    /** "+", "-", "*" or "/"; applied by ComandaManager.applyOperation. */
    static String operator = "+";

    private static final String OPERATORS = "+-*/";

    private Calculator() {
    }

    /**
     * With "3+4" on screen, "*" first reduces it to "7" and leaves "7*"; with "3+" on screen, "-"
     * leaves "3-".
     */
    static void pressKey(String key) {
        String text = Interfaz.jTextFieldPantallaCalculo.getText();
        int op = operatorIndex(text);
        if (OPERATORS.contains(key)) {
            if (op >= 0 && op < text.length() - 1) {
                // "a op b" followed by another operator: the pending result becomes a.
                calculate();
                text = Interfaz.jTextFieldPantallaCalculo.getText();
            } else if (op >= 0) {
                // A second operator in a row replaces the first.
                text = text.substring(0, op);
            }
            text += key;
        } else {
            String number = op >= 0 ? text.substring(op + 1) : text;
            // One comma per number: only the part after the operator is checked, so "1,5+2," is
            // accepted but "1,5," is not.
            if (key.equals(",") && number.contains(",")) {
                return;
            }
            text += key;
        }
        show(text);
    }

    static void calculate() {
        String text = Interfaz.jTextFieldPantallaCalculo.getText();
        int op = operatorIndex(text);
        // Nothing happens without two operands: no operator, an operator at 0 (a sign on a) or one
        // at the end.
        if (op <= 0 || op == text.length() - 1) {
            return;
        }
        double a = parse(text.substring(0, op));
        double b = parse(text.substring(op + 1));
        double result;
        switch (text.charAt(op)) {
            case '-':
                result = a - b;
                break;
            case '*':
                result = a * b;
                break;
            case '/':
                result = a / b;
                break;
            default:
                result = a + b;
        }
        // Whole results lose their decimals and others use a comma: "6/2" shows "3" and "7/2"
        // shows "3,5".
        String shown = result == Math.rint(result) ? String.valueOf((long) result) : String.valueOf(result).replace('.', ',');
        show(shown);
    }

    static void clear() {
        show("");
    }

    /** Writes the screen and derives operator and ComandaManager.balance from it. */
    private static void show(String text) {
        Interfaz.jTextFieldPantallaCalculo.setText(text);
        int op = operatorIndex(text);
        operator = op >= 0 ? String.valueOf(text.charAt(op)) : "+";
        String number = op >= 0 ? text.substring(op + 1) : text;
        ComandaManager.balance = number.isEmpty() ? 0d : parse(number);
    }

    private static int operatorIndex(String text) {
        // The scan starts at 1 so a leading minus reads as the sign of a: "-3-2" gives index 2
        // with a = "-3". Only a lone leading operator gives 0.
        for (int i = 1; i < text.length(); i++) {
            if (OPERATORS.indexOf(text.charAt(i)) >= 0) {
                return i;
            }
        }
        return !text.isEmpty() && OPERATORS.indexOf(text.charAt(0)) >= 0 ? 0 : -1;
    }

    private static double parse(String number) {
        String n = number.replace(',', '.');
        // A lone comma parses as 0, so "3+," leaves balance at 0 instead of throwing.
        return n.equals(".") ? 0d : Double.parseDouble(n);
    }
}
