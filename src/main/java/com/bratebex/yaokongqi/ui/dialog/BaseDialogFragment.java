/*
 * A dialog fragment that holds no listener of its own. The host is looked up through getActivity()
 * at each tap, so whatever activity hosts the fragment at that moment gets the callback.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;

/**
 * Shows dialog_base with the message from its arguments. Its buttons go to the host activity,
 * which implements {@link ActionListener}: right is done, left is cancel.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * The key under which the caller puts the message, read back with getCharSequence.
     */
    public static final String ARG_MESSAGE = "ARG_MESSAGE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_base, container, false);
        TextView message = view.findViewById(R.id.message);
        // With no arguments, or no message under the key, setText gets null and the view shows no
        // text.
        message.setText(getArguments() == null ? null : getArguments().getCharSequence(ARG_MESSAGE));

        // The cast throws ClassCastException when the host does not implement ActionListener;
        // passing the fragment itself lets the host tell its dialogs apart.
        view.findViewById(R.id.btn_right).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                ((ActionListener) getActivity()).onDoneClick(BaseDialogFragment.this);
            }
        });
        view.findViewById(R.id.btn_left).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                ((ActionListener) getActivity()).onCancelClick(BaseDialogFragment.this);
            }
        });
        return view;
    }
}
