/*
 * Keeps views and observable values in step without generated binding code. bindText copies a
 * String field into a TextView and writes each edit back, comparing before every write so the two
 * directions do not feed each other. bindVisible maps a boolean to VISIBLE or GONE. Both register
 * their change callback through observeWhileAttached, which adds it on attach, drops it on detach
 * and refreshes the view on reattach.
 */
package com.ralbenex.accountservices.ui.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/** The two-way text and visibility bindings the login forms' layouts declare. */
final class TextFields {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private TextFields() {
    }

    /** The field shows the value, and what the user types goes back into the value. */
    static void bindText(TextView view, ObservableField<String> value) {
        if (value == null) {
            return;
        }
        String current = value.get();
        // A null value leaves the view's current text in place. Comparing first avoids a setText
        // that would reset the cursor and fire the text watcher for nothing.
        if (current != null && !current.contentEquals(view.getText())) {
            view.setText(current);
        }
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String text = value.get();
                // Unlike the initial copy, a later change to null clears the field.
                if (text == null) {
                    text = "";
                }
                if (!text.contentEquals(view.getText())) {
                    view.setText(text);
                }
            }
        };
        // On reattach the view catches up on changes made while it was detached and had no
        // callback registered. A null value is skipped here, as it is at first bind.
        observeWhileAttached(view, value, callback, () -> {
            String text = value.get();
            if (text != null && !text.contentEquals(view.getText())) {
                view.setText(text);
            }
        });
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The loop stops here. If the user types "5", set("5") notifies the callback,
                // which finds the view already shows "5" and does not call setText.
                if (!text.equals(value.get())) {
                    value.set(text);
                }
            }
        });
    }

    /** The view is shown while the flag is set. */
    static void bindVisible(View view, ObservableBoolean shown) {
        if (shown == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(shown.get() ? View.VISIBLE : View.GONE);
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.setVisibility(shown.get() ? View.VISIBLE : View.GONE);
            }
        };
        observeWhileAttached(view, shown, callback,
                () -> view.setVisibility(shown.get() ? View.VISIBLE : View.GONE));
    }

    /**
     * The callback is registered only while the view is attached, so a longer-lived value holds no
     * destroyed view; onAttach brings the view up to date when it is attached again.
     */
    private static void observeWhileAttached(View view, Observable observable,
            Observable.OnPropertyChangedCallback callback, Runnable onAttach) {
        // The callback is registered right away only if the view is already attached; otherwise
        // the first attach event registers it.
        if (view.isAttachedToWindow()) {
            observable.addOnPropertyChangedCallback(callback);
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach adds the callback and each detach removes it, so a view that is
                // attached, detached and attached again has one registration, not two.
                observable.addOnPropertyChangedCallback(callback);
                onAttach.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                observable.removeOnPropertyChangedCallback(callback);
            }
        });
    }
}
