/*
 * Stand-in for the support library's renamed alert dialog, whose builder the gallery uses as
 * c.a: b(message), a(positive listener), b(negative listener), a() to create. It hands on to
 * android.app.AlertDialog.Builder, with OK and Cancel as the buttons.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public a b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public AlertDialog a() {
            return builder.create();
        }
    }
}
