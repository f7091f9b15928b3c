/*
 * Applies a tap in the card selection dialog to the payment state. The row's tag gives an index
 * into the saved cards, and an index past the end stands for a new card. The resulting OrderMeta
 * is passed to the static selectionHandler before the dialog is cancelled.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.Card;
import com.library.zomato.ordering.data.OrderMeta;

import java.util.ArrayList;

class CardSelectClickListener implements View.OnClickListener {
    final SelectCardDialogFragment fragment;
final ArrayList cards;
final OrderMeta payment;

CardSelectClickListener(SelectCardDialogFragment fragment, ArrayList cards, OrderMeta payment) {
        this.fragment = fragment;
        this.cards = cards;
        this.payment = payment;
        }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View view) {
    // The tag must be an Integer; with three saved cards, tags 0 to 2 pick a card and tag 3 picks
    // the new-card option.
    int index = (Integer) view.getTag();
    Card selectedCard;
    if (index < cards.size()) {
        selectedCard = (Card) cards.get(index);
        payment.getCardState().setSelected(false);
    } else {
        selectedCard = null;
        payment.getCardState().setSelected(true);
        // A new card: no saved card stays selected.
        for (Card card : (ArrayList<Card>) cards)
            card.setSelected(false);
    }
    if (selectedCard != null) {
        for (Card card : (ArrayList<Card>) cards) {
            // Cards are matched by id, so every card sharing the chosen id ends up selected and
            // all others are cleared.
            if (card.getCardId() == selectedCard.getCardId()) {
                card.setSelected(true);
            } else {
                card.setSelected(false);
            }
        }
    }
    SelectCardDialogFragment.selectionHandler.handleSelection(payment);
    if (fragment.dialog != null) {
        fragment.dialog.cancel();
    }
    }
}
