/*
 * Static builders for AlertDialogs with a "取消" button that only dismisses and a "确定" button that
 * passes a result to the caller's listener. The result is the EditText view for the edit dialog,
 * null for the plain dialog, and the field's Editable for the input dialog. A null context shows
 * nothing, and a null listener makes confirm just dismiss.
 */
package teacher.longke.com.teacher.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.android.text.AfterTextWatcher;

public class DialogHelper {

    public static void showEditDialog(Context context, String title, String message, String hint,
                                      View.OnClickListener listener) {

        // Passing a null inputType keeps the keyboard type defined in the layout.
        showEditDialog(context, title, message, hint, null, listener);
    }


    public static void showEditDialog(Context context, String title, String message, String hint, Integer inputType,
                                      View.OnClickListener listener) {
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_edit_text, null);
            final EditText editText = (EditText) view.findViewById(R.id.view_edit_text_content);

            if (hint != null) {
                editText.setHint(hint);
            }
            // inputType takes android.text.InputType flags, for example a number class for
            // digit-only entry.
            if (inputType != null) {
                editText.setInputType(inputType);
            }

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(view)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // The EditText itself is passed as the clicked View, so the caller
                                // casts it and reads getText to get the entered value.
                                listener.onClick(editText);
                            }
                        }
                    })
                    .show();
        }
    }

    public static void showDialog(Context context, String title, String message, View.OnClickListener listener) {
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // The listener receives null, so it must not use its View
                                // argument.
                                listener.onClick(null);
                            }
                        }
                    })
                    .show();
        }
    }

    public static void showDialog_Input(Context context,CharSequence title,CharSequence text,CharSequence hint, final AfterTextWatcher listener) {
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_edit, null);

            final EditText editText = (EditText) view.findViewById(R.id.view_edit);
            // Unlike showEditDialog, text and hint are set without null checks, so the field can
            // be prefilled with an existing value.
            editText.setText(text);
            editText.setHint(hint);

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(view)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (listener != null) {
                                // The watcher fires once, on confirm, with the field's final
                                // Editable rather than on each keystroke.
                                listener.afterTextChanged(editText.getText());
                            }
                        }
                    })
                    .show();
        }


    }
}
