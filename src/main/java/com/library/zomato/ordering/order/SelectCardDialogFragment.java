/*
 * Builds a vertical list inside an AlertDialog: one row per saved card from the OrderMeta in the
 * arguments, one row for a new card, and a cancel row. Each card row carries its index as a tag.
 * Every card row gets its own CardSelectClickListener over the same card list and payment. The
 * handler sits in a static field, so all instances share it and each newInstance call replaces it.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Card;
import com.library.zomato.ordering.data.OrderMeta;

import java.util.ArrayList;

/**
 * Picks one of the saved cards, or a new card, for paying online.
 */
public class SelectCardDialogFragment extends DialogFragment {

    interface SelectionHandler {
        void handleSelection(OrderMeta payment);
    }

    static SelectionHandler selectionHandler;
    Dialog dialog;

    static SelectCardDialogFragment newInstance(OrderMeta payment, SelectionHandler handler) {
        selectionHandler = handler;
        SelectCardDialogFragment fragment = new SelectCardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("payment", payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OrderMeta payment = (OrderMeta) getArguments().getSerializable("payment");
        // A null payment or card list throws NullPointerException while the dialog is built.
        ArrayList<Card> cards = payment.getCards();
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The loop runs cards.size() + 1 times. With two cards, tags 0 and 1 are the cards and tag
        // 2 is the new-card row, so the row whose tag equals the list size is always the new card.
        // With no cards, only that row appears.
        for (int i = 0; i <= cards.size(); i++) {
            TextView row = (TextView) inflater.inflate(R.layout.ordering_cuisines_locality_list, list, false);
            // Only the card name and last four digits are shown, for example a name, then four
            // asterisks, then 1234.
            row.setText(i < cards.size() ? cards.get(i).getCardName() + " **** " + cards.get(i).getLastFourDigits() : getString(R.string.new_card));
            row.setTag(i);
            row.setOnClickListener(new CardSelectClickListener(this, cards, payment));
            list.addView(row);
        }
        TextView cancel = (TextView) inflater.inflate(R.layout.ordering_cuisines_locality_list, list, false);
        cancel.setText(R.string.dialog_cancel);
        // The cancel row gets no tag and only dismisses the dialog.
        cancel.setOnClickListener(new DismissClickListener(this));
        list.addView(cancel);
        dialog = new AlertDialog.Builder(getActivity()).setView(list).create();
        return dialog;
    }
}
