/*
 * Shows a grey hint label inside a text field while the field is empty, by giving the field a
 * BorderLayout and adding the label as its child.
 */
package galvero;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Grey hint text shown inside an empty text field.
 */
final class TextPrompt {

    private TextPrompt() {
    }

    static void PlaceHolder(String text, JTextComponent field) {
        JLabel prompt = new JLabel(text);
        prompt.setFont(field.getFont());
        prompt.setForeground(Color.GRAY);
        // The field's insets become the label's empty border, so the hint starts where typed text
        // starts. The font and insets are copied once, so later changes to the field are not
        // followed.
        prompt.setBorder(BorderFactory.createEmptyBorder(field.getInsets().top, field.getInsets().left, field.getInsets().bottom, field.getInsets().right));
        field.setLayout(new BorderLayout());
        field.add(prompt);
        prompt.setVisible(field.getText().isEmpty());
        // Every document change rechecks the text, so the hint hides on the first character and
        // returns when the field is emptied. A second call on the same field adds a second label.
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                prompt.setVisible(field.getText().isEmpty());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                prompt.setVisible(field.getText().isEmpty());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                prompt.setVisible(field.getText().isEmpty());
            }
        });
    }
}
