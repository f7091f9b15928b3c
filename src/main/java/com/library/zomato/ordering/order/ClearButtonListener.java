/*
 * Clears the locality search on the home screen: the close button is hidden, then the search
 * field, if it has been created, is set to an empty string.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {
    final ZomatoOrderingHome home;

    ClearButtonListener(ZomatoOrderingHome home) {
        this.home = home;
    }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */

    @Override
    public void onClick(View v) {
        home.localitySearchClose.setVisibility(View.GONE);
        if(home.localitySearchField != null){
            home.localitySearchField.setText("");
        }
    }
}
