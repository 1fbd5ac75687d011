/*
 * Fills in the accessibility node for a TextInputLayout's input area from the layout's current
 * text, hint, placeholder, error, counter and label view, and passes accessibility events onward.
 * The node handler d starts from the default initialization and then sets the node's label, text,
 * hint and error in a fixed order, with a separate path below API 26. The event handler e runs the
 * superclass step and then hands the event to an object reached from the layout. All values are
 * read fresh from the layout on every call, so the delegate keeps no state beyond the layout
 * reference.
 */
package app.textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import n.Z_2;

public final class TextInputAccessibilityDelegate extends P.b_2 {

    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void d(View view, Q.i_2 nodeInfoCompat) {
        // Default initialization runs first, so each setter below replaces what it produced.
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.a);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean hasText = !TextUtils.isEmpty(text);
        boolean hasHint = !TextUtils.isEmpty(hint);
        // Read here and used only when both a hint and a placeholder exist and there is no text.
        boolean hintExpanded = textInputLayout.Q0;
        boolean hasError = !TextUtils.isEmpty(error);
        // Either an error or a counter overflow description is enough to mark the node with an
        // error.
        boolean showError = hasError || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = hasHint ? hint.toString() : "";
        StartLayout startLayout = textInputLayout.x;
        View labelView = startLayout.labelView;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.a;
        // 0 is View.VISIBLE. A visible label view is used both as the label link and as the
        // traversal anchor; otherwise traversal follows the other anchor.
        if (labelView.getVisibility() == 0) {
            accessibilityNodeInfo.setLabelFor(labelView);
            accessibilityNodeInfo.setTraversalAfter(labelView);
        } else {
            accessibilityNodeInfo.setTraversalAfter(startLayout.traversalAnchor);
        }
        // The value handed to k is chosen in order: the field's text, else the hint (joined with
        // the placeholder when hintExpanded is false), else the placeholder. For example, hint
        // "Name" with placeholder "Jane" gives "Name, Jane".
        if (hasText) {
            nodeInfoCompat.k(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            nodeInfoCompat.k(hintText);
            if (!hintExpanded && placeholderText != null) {
                nodeInfoCompat.k(hintText + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            nodeInfoCompat.k(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            if (Build.VERSION.SDK_INT >= 26) {
                nodeInfoCompat.j(hintText);
            } else {
                // Below API 26 the hint is folded into the same value instead: text "abc" with
                // hint "Name" becomes "abc, Name".
                if (hasText) {
                    hintText = text + ", " + hintText;
                }
                nodeInfoCompat.k(hintText);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                accessibilityNodeInfo.setShowingHintText(!hasText);
            } else {
                nodeInfoCompat.h(4, !hasText);
            }
        }
        // The counter maximum is reported only when the text length equals it exactly. With a
        // maximum of 10, a length of 10 reports 10, while 9 or null text reports -1.
        accessibilityNodeInfo.setMaxTextLength((text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength);
        if (showError) {
            // The error text takes priority; the counter overflow description is used only when
            // there is no error.
            if (!hasError) {
                error = counterOverflowDescription;
            }
            accessibilityNodeInfo.setError(error);
        }
        Z_2 linkedView = textInputLayout.F_3.y;
        // When a linked view exists, the label target set above is replaced by it.
        if (linkedView != null) {
            accessibilityNodeInfo.setLabelFor(linkedView);
        }
        // Runs last, so this step sees the node after everything above has been set.
        textInputLayout.y.b().n(nodeInfoCompat);
    }

    @Override
    public final void e(View view, AccessibilityEvent accessibilityEvent) {
        super.e(view, accessibilityEvent);
        this.textInputLayout.y.b().o(accessibilityEvent);
    }
}
