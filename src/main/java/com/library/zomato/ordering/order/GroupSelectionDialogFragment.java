/*
 * Shows a dialog for choosing items within one customization group of a cart item. newInstance
 * puts the group and currency settings into the arguments and stores the parent fragment in a
 * static field shared by all instances. onCreateDialog works on a new CartItemGroup built from the
 * passed group, adds one row per named item with a radio or checkbox mark, a header that states
 * the min/max rule, and Proceed and Cancel buttons. Row taps go to updateSelection, which changes
 * the working group and the row marks. Proceed writes the working group back to the original and
 * refreshes the parent only when validateSelection passes.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartItemGroup;
import com.library.zomato.ordering.utils.AppUtils;

//Class to handle main screen cart item customization dialog fragment
public class GroupSelectionDialogFragment extends DialogFragment {

	Activity activity;
	LayoutInflater inflater;
	/**
	 * Stays null until builder.create, and is what onCreateDialog returns when the group has no
	 * items.
	 */
	AlertDialog dialog = null;
	/**
	 * Working group that row taps change; the group from the arguments is updated only through
	 * copyItemsFrom on Proceed.
	 */
	CartItemGroup selectedGroup;
	int screenWidth, screenHeight;
	String currency = "";
	boolean isCurrencySuffix;

	//Parent
	static ItemSelectionDialogFragment itemSelectionFragment;

	public static GroupSelectionDialogFragment newInstance(CartItemGroup group,String mCurrency,boolean isSuffix,ItemSelectionDialogFragment parentFragment) {		
		// Static, so the most recent newInstance call decides which parent Proceed refreshes.
		itemSelectionFragment = parentFragment;
		GroupSelectionDialogFragment groupSelectionDialog = new GroupSelectionDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("selectedGroup", group);
		args.putString("currency", mCurrency);
		args.putBoolean("isCurrencySuffix", isSuffix);
		groupSelectionDialog.setArguments(args);
		return groupSelectionDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = getActivity();
		inflater = activity.getLayoutInflater();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		CartItemGroup group = (CartItemGroup) getArguments().getSerializable("selectedGroup");
		currency = getArguments().getString("currency","");
		isCurrencySuffix = getArguments().getBoolean("isCurrencySuffix");
		if(group != null)
			selectedGroup = new CartItemGroup(group);
		// The return happens before create, so a missing or empty group yields the still-null
		// dialog field.
		if(selectedGroup == null || selectedGroup.getItems() == null || selectedGroup.getItems().isEmpty())
			return dialog;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialog);
		// A group needing exactly one choice (min 1, max 1) gets radio marks; every other group
		// gets checkboxes.
		boolean radioButton = (selectedGroup.getMaxCount() == 1 && selectedGroup.getMinCount() == 1) ? true : false;
		
		//Sub View
		View mainView = inflater.inflate(R.layout.ordering_delivery_menu_group, null);
		ScrollView scrollView = mainView.findViewById(R.id.delivery_variant_scrollview);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		mainView.findViewById(R.id.action_buttons_container).setVisibility(View.VISIBLE);
		mainView.findViewById(R.id.delivery_menu_group_name_container).setVisibility(View.GONE);
		mainView.findViewById(R.id.delivery_menu_group_name_separator).setVisibility(View.GONE);

		LinearLayout groupLayout = mainView.findViewById(R.id.delivery_menu_group_container);
		// For a width of 1200 px the top padding is 20 px and the bottom padding is 40 px.
		groupLayout.setPadding(0, screenWidth/60, 0, screenWidth/30);

		for(CartItem item : selectedGroup.getItems()) {
			// Items with blank names get no row, so they cannot be tapped here, but
			// validateSelection still counts them if they are selected.
			if(item.getName() == null || item.getName().trim().length() <= 0 )
				continue;
			
			item.setAvailable(radioButton);

			View itemView = inflater.inflate(R.layout.ordering_delivery_menu_variant, null);
			// The row carries its item so the click handler and updateSelection can recover it
			// from the view.
			itemView.setTag(item);
			itemView.setPadding(screenWidth/20, screenWidth/60, screenWidth/20, screenWidth/60);
			((TextView)itemView.findViewById(R.id.delivery_menu_variant_name)).setText(item.getName());
			// Zero or negative prices leave the price text as it is in the layout.
			if(item.getPrice() > 0)
				((TextView)itemView.findViewById(R.id.delivery_menu_variant_price)).setText(AppUtils.formatPrice(currency, item.getPrice(), isCurrencySuffix));

			TextView txtSelection = itemView.findViewById(R.id.delivery_menu_variant_selector);

			if(item.isSelected()) {
				txtSelection.setTextColor(activity.getResources().getColor(R.color.color_green));
			} else {
				txtSelection.setTextColor(activity.getResources().getColor(R.color.color_black));
			}

			if(radioButton) {
				if(item.isSelected())
					txtSelection.setText(activity.getResources().getString(R.string.ordersdk_zicon_selected_radio_button));
				else
					txtSelection.setText(activity.getResources().getString(R.string.ordersdk_zicon_unselected_radio_button));
			} else {
				if(item.isSelected())
					txtSelection.setText(activity.getResources().getString(R.string.ordersdk_zicon_selected_checkbox));
				else
					txtSelection.setText(activity.getResources().getString(R.string.ordersdk_zicon_unselected_checkbox));
			}

			itemView.setTag(R.id.variant_parent_group_layout, groupLayout);
			// Each row is inserted at index 1, so rows appear in reverse order below the child at
			// index 0. The layout must already have that child, and updateSelection skips it by
			// scanning from index 1.
			groupLayout.addView(itemView, 1);
			itemView.setClickable(true);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current state picks the direction: a selected item is sent as a deselect
					// request and an unselected item as a select request.
					if(((CartItem)v.getTag()).isSelected()) {
						updateSelection(selectedGroup, (CartItem) v.getTag(), groupLayout, false);
					} else {
						updateSelection(selectedGroup, (CartItem) v.getTag(), groupLayout, true);
					}
				}
			});
		}
		
		builder.setCancelable(true);

		View buttonsContainer = mainView.findViewById(R.id.action_buttons_container);
		
		View buttonProceed = buttonsContainer.findViewById(R.id.confirm_group_selection), buttonCancel = buttonsContainer.findViewById(R.id.cancel_group_selection);		
		// Button height is three twentieths of the screen width, e.g. 162 px on a 1080 px screen.
		buttonProceed.getLayoutParams().height = screenWidth*3/20;
		buttonCancel.getLayoutParams().height = screenWidth*3/20;
		
		buttonProceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Out-of-range selections show a toast and keep the dialog open. Only a confirmed
				// selection is written back to the group and shown in the parent dialog; Cancel
				// dismisses without it.
				if(!validateSelection(selectedGroup)) return;
				// Only a confirmed, valid selection is copied back; Cancel leaves the original
				// group unchanged.
				CartItemGroup.copyItemsFrom(group, selectedGroup);
				group.setSelected(true);
				itemSelectionFragment.refreshItem();
				dialog.dismiss();
			}
		});

		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		View headerView = inflater.inflate(R.layout.ordering_delivery_menu_selection_header, null);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		headerView.setPadding(screenWidth/20, screenWidth/40, screenWidth/20, screenWidth/40);
		((TextView)(headerView.findViewById(R.id.delivery_menu_group_dialog_title))).setText(selectedGroup.getDescription());
		
		String titleSubText = "";
		
		// Min 0 and max 3 gives the max-only text; min 1 and max 1 gives the single mandatory
		// text; min 2 and max 4 gives the min-and-max text; a max of 0 leaves the text empty.
		if(selectedGroup.getMinCount() < 1 && selectedGroup.getMaxCount() > 0) {
			titleSubText = activity.getResources().getString(R.string.max_n_choices, selectedGroup.getMaxCount());
		}
		else if(selectedGroup.getMinCount() == 1 && selectedGroup.getMaxCount() == 1) {
			titleSubText = activity.getResources().getString(R.string.single_mandatory_choice);
		}
		else if(selectedGroup.getMinCount() > 0 && selectedGroup.getMaxCount() > 0) {
			titleSubText = activity.getResources().getString(R.string.min_n_max_n_choices, selectedGroup.getMinCount(), selectedGroup.getMaxCount());
		}
		
		((TextView)(headerView.findViewById(R.id.delivery_menu_group_dialog_title_info))).setText(titleSubText);
		((TextView)(headerView.findViewById(R.id.delivery_menu_group_dialog_title_info))).setPadding(0,screenWidth/100,0,0);
		builder.setCustomTitle(headerView);

		//Adjust height 
		scrollView.measure(View.MeasureSpec.UNSPECIFIED,screenHeight*2/5);
		// The list is capped at two fifths of the screen height, e.g. 768 px on a 1920 px screen,
		// and scrolls beyond that.
		if(scrollView.getMeasuredHeight() > screenHeight*2/5) {
			scrollView.getLayoutParams().height = screenHeight*2/5;
			groupLayout.getLayoutParams().height = screenHeight*2/5;
		}

		builder.setView(mainView);
		dialog = builder.create();
		if(dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) 
			dialog.getWindow().getAttributes().windowAnimations = R.style.animation_dialog_overshoot;
		
		dialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Checks whether any item in the working group is already selected when the dialog
				// opens.
				boolean cannotProceed = true;
				for(CartItem item : selectedGroup.getItems()) {
					if(item.isSelected()) {
						cannotProceed = false;
						break;
					}
				}
				if(cannotProceed) {
					Button okButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
					// button not used for now
					if(okButton != null)
						okButton.setEnabled(false);
				}

			}
		});
		
		return dialog;
	}

	//Update group selection
	private void updateSelection(CartItemGroup group, CartItem parentItem, LinearLayout groupLayout, boolean isSelected) {
		
		// One child or fewer means there are no item rows, only the child at index 0.
		if(groupLayout.getChildCount() <= 1) return;
		
		// Single choice: the tapped item is selected and every other row is cleared along with its
		// sub-group items. Tapping the item that is already selected changes nothing, so one
		// choice always stays selected.
		if(group.getMinCount() == 1 && group.getMaxCount() == 1) {
			for(int i=1; i<groupLayout.getChildCount(); i++) {
				View view = groupLayout.getChildAt(i);
				if(view != null && view.getTag() != null && view.getTag() instanceof CartItem) {
					CartItem item = (CartItem) view.getTag();
					// Rows are matched to the tapped item by id, not by object identity.
					if(item.getId() == parentItem.getId()) {
						if(isSelected) {
							item.setSelected(true);
							((TextView)view.findViewById(R.id.delivery_menu_variant_selector)).setText(activity.getResources().getString(R.string.ordersdk_zicon_selected_radio_button));
							((TextView)view.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(getResources().getColor(R.color.color_green));
						}
					} else {
						item.setSelected(false);
						((TextView)view.findViewById(R.id.delivery_menu_variant_selector)).setText(activity.getResources().getString(R.string.ordersdk_zicon_unselected_radio_button));
						((TextView)view.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(getResources().getColor(R.color.color_black));
						for(CartItemGroup subGroup : item.getSubGroups()) {							
							for(CartItem itemInSubGroup : subGroup.getItems()) {
								itemInSubGroup.setSelected(false);
							}
						}
					}
				}
			}
		} else {
			// Multiple choice: find the tapped row, then toggle only that item.
			View parentView = null;
			for(int i=1; i<groupLayout.getChildCount(); i++) {
				View view = groupLayout.getChildAt(i);
				if(view != null && view.getTag() != null && view.getTag() instanceof CartItem) {
					CartItem item = (CartItem) view.getTag();
					if(item.getId() == parentItem.getId()) {
						parentView = view;
						break;
					}
				}
			}
			if(parentView != null) {
				CartItem item = (CartItem) parentView.getTag();
				if(!item.isSelected()) {
					item.setSelected(true);
					((TextView)parentView.findViewById(R.id.delivery_menu_variant_selector)).setText("Ù");
					((TextView)parentView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(getResources().getColor(R.color.color_green));
				} else if(item.isSelected()) {
					// Deselecting an item also clears every item in its sub-groups, so no nested
					// choices are left under an unselected item.
					item.setSelected(false);
					for(CartItemGroup subGroup : item.getSubGroups()) {							
						for(CartItem itemInSubGroup : subGroup.getItems()) {
							itemInSubGroup.setSelected(false);
						}
					}
					((TextView)parentView.findViewById(R.id.delivery_menu_variant_selector)).setText("×");
					((TextView)parentView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(getResources().getColor(R.color.color_black));
				}
			}
		}
	}

	//ReValidate item selection
	final boolean validateSelection(CartItemGroup group) {
		int itemCount = 0;
		// Counts every selected item in the group, whether or not it has a row.
		for(CartItem item : group.getItems()) {
			if(item.isSelected()) {
				itemCount++;
			}
		}

		// With min 1 and max 2, three selections show the max toast and one selection passes. With
		// no selections the min toast is shown and false is returned, which keeps the dialog open.
		if(itemCount > group.getMaxCount()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.max_n_choices, selectedGroup.getMaxCount()), Toast.LENGTH_SHORT).show();
		} else if(itemCount < group.getMinCount()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.min_n_choices, selectedGroup.getMinCount()), Toast.LENGTH_SHORT).show();
		}

		return (itemCount <= group.getMaxCount() && itemCount >= group.getMinCount()) ?
				true: false;
	}
}
