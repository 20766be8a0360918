/* Stand-in for the update prompt: shows a dialog fragment with the config's title, content, cancel and ok buttons, and dismisses it. */
package com.king.app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AppDialog {

    public static final AppDialog INSTANCE = new AppDialog();

    private static final String TAG = "AppDialogFragment";

    private AppDialog() {
    }

    public void showDialogFragment(FragmentManager fragmentManager, AppDialogConfig config) {
        dismissDialogFragment(fragmentManager);
        AppDialogFragment fragment = new AppDialogFragment();
        fragment.config = config;
        fragment.show(fragmentManager, TAG);
    }

    public void dismissDialogFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static class AppDialogFragment extends DialogFragment {

        AppDialogConfig config;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (config == null) {
                // Recreated by the system without its settings: nothing to show.
                dismissAllowingStateLoss();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The dialog's views are built in code here, while the library inflates them from a
            // layout resource that the config can name.
            Context context = inflater.getContext();
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (config == null) {
                return root;
            }

            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(18);
            title.setText(config.title);
            title.setVisibility(TextUtils.isEmpty(config.title) ? View.GONE : View.VISIBLE);
            root.addView(title);

            TextView content = new TextView(context);
            content.setPadding(0, pad, 0, pad);
            content.setText(config.content);
            root.addView(content);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (!TextUtils.isEmpty(config.cancel)) {
                buttons.addView(button(context, config.cancel, config.onClickCancel),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            buttons.addView(button(context, config.ok, config.onClickOk),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
            return root;
        }

        private Button button(Context context, CharSequence text, final View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
            });
            return button;
        }
    }
}
