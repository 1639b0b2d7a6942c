/*
 * Builds a dialog from the widget_face_dialog layout, with a title, an optional message and an
 * optional single button. Callers chain the Builder setters, each of which takes either a String
 * or a string resource id, and then call create. create inflates the layout, fills in the views
 * and wires the button to the stored listener. The Builder keeps its values after create, so
 * calling create again gives a new dialog with the same text.
 */
package com.evmebex.renthousesystem.face;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;

public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public DefaultDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Each field stays null until its setter runs; create treats a null negative or message as
         * absent.
         */
        private String title;
        private String message;
        private String negative;
        private OnClickListener negativeButtonClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource must hold plain text, because getText returns a CharSequence that is
            // cast to String here.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negative, OnClickListener negativeButtonClickListener) {
            // The text and the listener are stored as a pair, and create attaches the listener
            // only when both are non-null.
            this.negative = (String) context.getText(negative);
            this.negativeButtonClickListener = negativeButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(String negative, OnClickListener negativeButtonClickListener) {
            this.negative = negative;
            this.negativeButtonClickListener = negativeButtonClickListener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and dialog, so dialogs made from the same Builder
         * share no views.
         */
        public DefaultDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DefaultDialog dialog = new DefaultDialog(context, R.style.DefaultDialog);
            View layout = inflater.inflate(R.layout.widget_face_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            // set the negative button
            if (negative != null) {
                ((TextView) layout.findViewById(R.id.dialog_button)).setText(negative);
                // With text but no listener, the button shows but a click on it does nothing.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.dialog_button).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener receives the dialog and BUTTON_NEGATIVE; a
                                    // click alone does not dismiss the dialog, so the listener has
                                    // to do that.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                 // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.dialog_button).setVisibility(
                        View.GONE);
            }
            //  set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
