/*
 * Turns XML responses from the ordering API into data objects by walking a VTDNav cursor. Each
 * readX method takes an InputStream, builds a navigator through AppUtils.getNavigator, scans the
 * root's children and hands nested elements to parseX methods. Each parseX method expects the
 * cursor on its own element, steps to the first child, visits siblings by tag name, then steps
 * back to the parent so the caller's sibling loop resumes at its own level. The navigator position
 * is the only shared state, so every method must keep that down-and-back order. Failures are
 * printed, not thrown, and the partly filled object is still returned.
 */
package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.AddressDetails;
import com.library.zomato.ordering.data.AddressLines;
import com.library.zomato.ordering.data.AgeLimitData;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.Bank;
import com.library.zomato.ordering.data.BannersGroup;
import com.library.zomato.ordering.data.Card;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartItemGroup;
import com.library.zomato.ordering.data.CartSection;
import com.library.zomato.ordering.data.CartSubsection;
import com.library.zomato.ordering.data.ChargeInfo;
import com.library.zomato.ordering.data.CheckoutResponse;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.data.GeoInfo;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderAdjustment;
import com.library.zomato.ordering.data.OrderDetails;
import com.library.zomato.ordering.data.OrderGroup;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderMeta;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.OrderSummary;
import com.library.zomato.ordering.data.OrderingStatus;
import com.library.zomato.ordering.data.PaymentDetails;
import com.library.zomato.ordering.data.PaymentMethod;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.data.RestaurantListResponse;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.data.TableBundle;
import com.library.zomato.ordering.data.TaxLine;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.vtdparsing.VTDNav;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static methods and no fields, so the only state carried between calls is the position
 * of the navigator passed in.
 */
public class OrderingResponseParser {
	
	/**
	 * Reads a popup element into AddressDetails through setters that do not follow the tags: id
	 * goes to street, img_url to locality, title to city, msg to state, btn_label to pincode and
	 * deeplink to landmark. readRestaurantList stores the result through setPromotion, so code
	 * showing the popup must read these getters. Tags are matched case-sensitively and unknown
	 * ones are skipped.
	 */
	public static AddressDetails parsePopup(VTDNav navigator) {
		AddressDetails item = new AddressDetails();

		try {
			// toElement returns false when the element has no child; the cursor then stays put and
			// the empty object is returned.
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("id")) {
						item.setStreet(
								navigator.toString(navigator.getText()));
					} else if (name.equals("img_url")) {
						item.setLocality(navigator.toString(navigator.getText()));
					} else if (name.equals("title")) {
						item.setCity(navigator.toString(navigator.getText()));
					} else if (name.equals("msg")) {
						item.setState(navigator.toString(navigator.getText()));
					} else if (name.equals("btn_label")) {
						item.setPincode(navigator.toString(navigator.getText()));
					} else if (name.equals("deeplink")) {
						item.setLandmark(navigator.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				// Returns the cursor to the popup element; without this step the caller's next
				// NEXT_SIBLING move would walk the popup's children instead of the caller's own
				// siblings.
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			// Any exception ends the loop early; fields read before it stay set and the object is
			// still returned to the caller.
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Entry point for a delivery-info response. The stream becomes a navigator whose root
	 * parseRestaurantInfo treats as the enclosing element; if building the navigator throws, the
	 * empty OrderDetails made here is returned instead.
	 */
	public static OrderDetails readRestaurantInfo(InputStream data) {

		OrderDetails details = new OrderDetails();

		try {
			VTDNav nav = AppUtils.getNavigator(data);
			details = parseRestaurantInfo(nav);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return details;
	}

	/**
	 * Fills an OrderDetails from delivery-info children. Many tags land in setters with unrelated
	 * names, and parseRestaurantSummary reads them back through the paired getters, for example
	 * min_order through getDiscount and average_delivery_time through getServiceRating, so a
	 * setter here and its getter there must change together. It is also reached from
	 * parseRestaurant and parseRestaurantSummary for nested delivery_info elements, which is why
	 * it returns the cursor to its starting element.
	 */
	public static OrderDetails parseRestaurantInfo(VTDNav navigator) {

		OrderDetails data = new OrderDetails();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					// Tags up to payment_methods are compared ignoring case; the last six branches
					// use case-sensitive equals, so a tag like Currency would be skipped.
					if (name.equalsIgnoreCase("menus")) { // menus

						ArrayList<CartSection> sections = new ArrayList<CartSection>();
						// Only menu children are visited; other tags inside menus are passed over
						// by the named NEXT_SIBLING moves. setSections runs only when at least one
						// menu exists, so an empty menus element leaves the sections untouched.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "menu")) {

							do {
								CartSection section = parseMenu(navigator);
								if (section != null)
									sections.add(section);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING, "menu"));
							navigator.toElement(VTDNav.PARENT);

							data.setSections(sections);
						}
					} else if (name.equalsIgnoreCase("delivery_subzones")) {
						// parseDeliverySubzones descends from delivery_subzones to its location
						// children and returns a list, empty when there are none.
						data.setItems(parseDeliverySubzones(navigator));
					} else if (name.equalsIgnoreCase("user")) {

						User user = parseUser(navigator);
						if (user != null)
							data.setUser(user);
					} else if (name.equalsIgnoreCase("taxes")) {

						ArrayList<TaxLine> taxes = new ArrayList<TaxLine>();
						// Each tax is parsed with this same OrderDetails, so parseTax can copy
						// service_charge and service_tax rates into it while the list is being
						// built.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "tax")) {

							do {
								TaxLine tax = parseTax(navigator, data);
								if (tax != null)
									taxes.add(tax);
							} while (navigator
									.toElement(VTDNav.NEXT_SIBLING, "tax"));
							navigator.toElement(VTDNav.PARENT);

							data.setTaxes(taxes);
						}
					} else if (name.equalsIgnoreCase("charges")) {

						ArrayList<ChargeInfo> charges = new ArrayList<ChargeInfo>();
						// parseCharge may also write setDeliveryCharge when an extra charge with a
						// positive value is present, so between charges and extra_charge_min_order
						// the one later in the document decides the final delivery charge.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "charge")) {

							do {
								ChargeInfo charge = parseCharge(navigator, data);
								if (charge != null)
									charges.add(charge);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"charge"));
							navigator.toElement(VTDNav.PARENT);

							data.setCharges(charges);
						}
					} else if (name.equalsIgnoreCase("tags")) {

						ArrayList<OrderAdjustment> adjustments = new ArrayList<OrderAdjustment>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "tag")) {

							do {
								OrderAdjustment adjustment = parseTag(navigator);
								if (adjustment != null)
									adjustments.add(adjustment);
							} while (navigator
									.toElement(VTDNav.NEXT_SIBLING, "tag"));
							navigator.toElement(VTDNav.PARENT);

							data.setAdjustments(adjustments);
						}
					} else if (name.equalsIgnoreCase("status")) {

						// status has no empty-text guard, so empty or non-numeric text throws
						// NumberFormatException; the outer catch then stops reading every later
						// sibling, while fields already set remain.
						data.setQuantity(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("delivery_start_time")) {

						data.setLabel(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("delivery_end_time")) {

						data.setDescription(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("min_order")) {

						data.setDiscount(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("accepts_online_payment")) {

						// Flags in this response are true only for the exact text 1; any other
						// value, including the word true, gives false.
						data.setConfirmed(navigator.toString(navigator.getText()).equals(
								"1"));
					} else if (name.equalsIgnoreCase("show_online_payment_text")) {

						data.setNotified(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equalsIgnoreCase("extra_charge_min_order")) {

						data.setDeliveryCharge(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("accept_below_min_order")) {

						data.setFree(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equalsIgnoreCase("accepts_loyalty")) {

						// accepts_loyalty is parsed as an integer rather than a flag and stored as
						// the people count, so text such as true throws here.
						data.setPeopleCount(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("delivery_charge")) {

						data.setTotalAmount(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("current_commission")) {

						data.setTipRate(Float.parseFloat(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("acceptance_rate")) {

						data.setComment(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("average_delivery_time")) {

						data.setServiceRating(Float.parseFloat(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("average_pickup_time")) {

						data.setDeliveryRating(Float.parseFloat(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("delivery_rating")) {

						data.setFoodRating(Float.parseFloat(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("city_id")) {

						data.setTipAmount(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("restaurant")) {
						data.setRestaurant(parseRestaurant(navigator));
					} else if (name.equalsIgnoreCase("payment_methods")) {
						data.setMeta(parsePaymentMethods(navigator));
					} else if (name.equals("currency")) {
						data.setDeliveryNote(navigator.toString(navigator.getText()));
					} else if (name.equals("currency_affix")) {
						// currency_affix is true only for the text suffix, so prefix or any other
						// value yields false.
						data.setPriority(navigator.toString(navigator.getText()).equals(
								"suffix"));
					} else if (name.equals("has_delivery_mode")) {
						data.setClosed(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("has_pickup_mode")) {
						data.setRefundable(navigator.toString(navigator.getText()).equals(
								"1"));
					} else if (name.equals("show_delivery_mode_screen")) {
						data.setSettled(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("preferred_delivery_mode")) {
						data.setCouponCode(navigator.toString(navigator.getText()));
					} else if (name.equals("age_limit_data")) {
						// age_limit_data becomes an AgeLimitData stored through setExtras.
						data.setExtras(parseAgeLimit(navigator));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				// Back on the starting element, so the caller's sibling scan continues at its own
				// level.
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Scans every root child and parses each payment_methods element found. If several exist the
	 * last one replaces earlier results; if none exist the empty OrderMeta made here is returned.
	 */
	public static OrderMeta readPaymentMethodsSection(InputStream data) {

		OrderMeta details = new OrderMeta();

		try {
			VTDNav nav = AppUtils.getNavigator(data);
			if (nav.toElement(VTDNav.FIRST_CHILD)) {
				do {
					if (nav.toString(nav.getCurrentIndex()).equalsIgnoreCase("payment_methods")) {
						details = parsePaymentMethods(nav);
					}
				} while (nav.toElement(VTDNav.NEXT_SIBLING));
			}
			nav.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return details;
	}

	/**
	 * Builds an OrderMeta from a payment_methods element: the method entries, accepted card types,
	 * saved banks, wallets and cards, a banner group, the last used method and the verification
	 * flag. Callers are parseRestaurantInfo, readPaymentMethodsSection and readUserDetails.
	 */
	public static OrderMeta parsePaymentMethods(VTDNav navigator) {

		OrderMeta meta = new OrderMeta();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("valid_payment_methods")) {

						ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
						// Each valid child becomes a PaymentMethod. Non-grouped ones go straight
						// into the local list; grouped ones are gathered in the meta's own list
						// and also lift recharge availability and any positive status onto the
						// meta.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "valid")) {

							do {
								PaymentMethod paymentMethod = parsePaymentMethod(navigator);

								if (!paymentMethod.getType().equalsIgnoreCase(
														OrderMeta.GROUPED_PAYMENT_TYPE)) {
									methods.add(paymentMethod);
								} else {
									if (paymentMethod.isRechargeAvailable())
										meta.setRechargeAvailable(true);
									// A status of zero or less leaves the meta status alone, so
									// the last positive status among grouped entries wins; grouped
									// statuses 2 then 0 leave the meta at 2.
									if (paymentMethod.getStatus() > 0)
										meta.setStatus(paymentMethod.getStatus()); // status received in the grouped payment tag
									meta.getValidPaymentMethods().add(paymentMethod); // grouped methods are kept in a separate list
								}

							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"valid"));

							navigator.toElement(VTDNav.PARENT);

							// The grouped entries collapse into one synthetic method appended
							// after all others, carrying the meta status and visibility. Example:
							// entries card, grouped with status 2, netbanking, grouped with status
							// 0 give card, netbanking, then one grouped entry with status 2.
							if (meta.getValidPaymentMethods() != null
									&& meta.getValidPaymentMethods().size() > 0) {
								// a single entry stands for the whole group
								PaymentMethod paymentMethod = new PaymentMethod();
								paymentMethod
										.setType(OrderMeta.GROUPED_PAYMENT_TYPE);
								paymentMethod.setStatus(meta.getStatus());
								paymentMethod.setVisible(meta.isVisible());
								methods.add(paymentMethod);
							}

							// The meta is then given the local list, which holds the non-grouped
							// methods in document order followed by the single grouped summary
							// entry when one was added.
							meta.setValidPaymentMethods(methods);
						}
					} else if (name.equals("valid_card_types")) {

						ArrayList<String> card_types = new ArrayList<String>();
						// Card type texts are kept in document order as plain strings; empty texts
						// are added too.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "card_type")) {

							do {
								String card_type = navigator.toString(navigator.getText());
								card_types.add(card_type);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"card_type"));
							navigator.toElement(VTDNav.PARENT);

							meta.setValidCardTypes(card_types);
						}
					} else if (name.equals("banners_group")) {
						meta.setBannersGroup(parseBannersGroup(navigator));
					} else if (name.equals("last_payment_method_id")) {
						meta.setLastPaymentMethodId(navigator.toString(navigator.getText()));
					} else if (name.equals("last_payment_method_type")) {
						meta.setLastPaymentMethodType(navigator.toString(navigator
								.getText()));
					} else if (name.equals("last_bank_id")) {
						// last_bank_id and last_wallet_id have no empty-text guard; an empty value
						// throws and ends parsing of the remaining payment_methods children.
						meta.setLastBankId(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equals("last_wallet_id")) {
						meta.setLastWalletId(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equals("banks")) {//bank

						ArrayList<Bank> bankList = new ArrayList<Bank>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "bank")) {

							do {
								Bank bank = parseBank(navigator);
								if (bank != null)
									bankList.add(bank);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"bank"));
							navigator.toElement(VTDNav.PARENT);

							meta.setBanks(bankList);
						}
					} else if (name.equals("wallets")) {

						ArrayList<PaymentDetails> wallets = new ArrayList<PaymentDetails>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "wallet")) {

							do {
								// Each wallet goes through parseWallet; readWallets reaches the
								// same parser by way of parseWallets.
								PaymentDetails wallet = parseWallet(navigator);

								if (wallet != null)
									wallets.add(wallet);

							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"wallet"));

							navigator.toElement(VTDNav.PARENT);

							meta.setWallets(wallets);

						}

					} else if (name.equals("cards")) { // card

						ArrayList<Card> cardList = new ArrayList<Card>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "card")) {

							do {
								Card card = parseCard(navigator);
								if (card != null)
									cardList.add(card);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"card"));
							navigator.toElement(VTDNav.PARENT);

							meta.setCards(cardList);
						}
					} else if (name.equals("send_verification_value")) {
						// send_verification_value becomes true only for the text 1.
						meta.setSendVerificationValue(navigator.toString(navigator
								.getText()).equals("1"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return meta;
	}

	/**
	 * Reads the age gate data. age_limit must be an integer; empty or malformed text stops the
	 * reading of any later children, leaving their texts unset.
	 */
	public static AgeLimitData parseAgeLimit(VTDNav navigator) {

		AgeLimitData age_limit = new AgeLimitData();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("age_limit")) {
						age_limit.setAgeLimit(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("instruction_text")) {
						age_limit.setInstructionText(navigator.toString(navigator.getText()));
					} else if (name.equals("invalid_text")) {
						age_limit.setInvalidText(navigator.toString(navigator.getText()));
					} else if (name.equals("valid_text")) {
						age_limit.setValidText(navigator.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return age_limit;
	}
	
	/**
	 * Reads one saved card, matching tags ignoring case. card_id and the expiry month and year are
	 * parsed as integers without an empty guard, so empty text there ends parsing of the card with
	 * the remaining fields unset. is_favourite, valid_for_payment and recache are true only for 1.
	 */
	public static Card parseCard(VTDNav navigator) {

		Card card = new Card();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("card_id")) { // card_id
						card.setCardId(Integer
								.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("card_name")) { // card_name
						card.setCardName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("card_status")) { // card_status
						card.setCardStatus(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("card_token")) { // card_token
						card.setCardToken(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("last_four_digits")) { // last_four_digits
						card.setLastFourDigits(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("first_six_digits")) { // first_six_digits
						card.setFirstSixDigits(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("type")) { // type
						card.setType(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("card_type")) { // card_type
						card.setCardType(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("card_expiry_month")) { // card_expiry_month
						card.setExpiryMonth(Integer
								.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("card_expiry_year")) { // card_expiry_year
						card.setExpiryYear(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("first_name")) { // first_name
						card.setFirstName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("last_name")) {// last_name
						card.setLastName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("is_favourite")) { // is_favourite
						card.setFavourite(navigator.toString(navigator.getText())
								.equals("1"));
					} else if (name.equalsIgnoreCase("valid_for_payment")) { // valid_for_payment
						card.setValidForPayment(navigator
								.toString(navigator.getText()).equals("1"));
					} else if (name.equalsIgnoreCase("recache")) { // recache
						card.setRecache(navigator.toString(navigator.getText())
								.equals("1"));
					} else if (name.equalsIgnoreCase("phone")) { // phone
						card.setPhone(navigator.toString(navigator.getText()));

					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return card;
	}
	
	/**
	 * Reads one bank; bank_id, status and featured must hold integers, and status and featured
	 * stay integers rather than flags.
	 */
	public static Bank parseBank(VTDNav navigator) {

		Bank bank = new Bank();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("bank_id")) { // bank_id
						bank.setBankId(Integer
								.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("bank_code")) { // bank_code
						bank.setBankCode(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("bank_name")) { // bank_name
						bank.setBankName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("status")) { // status
						bank.setStatus(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("featured")) { // featured
						bank.setFeatured(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("img_url")) { // img_url
						bank.setImgUrl(navigator.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bank;
	}
	
	/**
	 * Reads one wallet into PaymentDetails through setters that do not follow the tags: wallet_id
	 * to retry count, type to merchant id, balance to discount rate, currency to transaction id,
	 * user_id to status code, country_id to attempt count, last_updated to gateway ref,
	 * balance_display to card token, img_url to receipt URL and display_text to gateway name. Code
	 * showing wallets must read the matching getters.
	 */
	public static PaymentDetails parseWallet(VTDNav navigator) {

		PaymentDetails wallet = new PaymentDetails();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("wallet_id")) { // wallet_id
						wallet.setRetryCount(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("type")) { // type
						wallet.setMerchantId(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("balance")) { // balance
						wallet.setDiscountRate(Float.parseFloat(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("currency")) { // currency
						wallet.setTransactionId(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("user_id")) { // user_id
						wallet.setStatusCode(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("country_id")) { // country_id
						wallet.setAttemptCount(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("last_updated")) { // last_updated
						wallet.setGatewayRef(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("balance_display")) { // balance_display
						wallet.setCardToken(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("img_url")) { // img_url
						wallet.setReceiptUrl(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("display_text")) { // display_text
						wallet.setGatewayName(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("wallet_type")) { // wallet_type is skipped
						
					} else if (name.equalsIgnoreCase("affix")) { // affix
						// affix becomes a flag through setRefunded, true only for suffix, the same
						// rule as currency_affix elsewhere in this class.
						wallet.setRefunded(navigator.toString(navigator.getText()).equals(
								"suffix"));
					} else if (name.equals("max_recharge_amount")) { // max_recharge_amount
						// max_recharge_amount is matched case-sensitively, unlike the other wallet
						// tags, and must parse as a double.
						wallet.setAmount(Double
								.parseDouble(navigator.toString(navigator.getText())));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wallet;
	}
	
	/**
	 * Reads title, subtitle and image URL of a banner group; both the payment methods and the
	 * restaurant list use it.
	 */
	public static BannersGroup parseBannersGroup(VTDNav navigator) {

		BannersGroup banner = new BannersGroup();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("title")) { // title
						banner.setTitle(navigator.toString(navigator
								.getText()));
					} else if (name.equalsIgnoreCase("subtitle")) { // subtitle
						banner.setSubtitle(navigator
								.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("img_url")) { // img_url
						banner.setImageUrl(navigator
								.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return banner;
	}

	/**
	 * Reads one valid entry. status, visible, img_url and recharge_available are applied only when
	 * their text is non-empty, so an empty tag keeps the object's default and an empty status
	 * cannot throw.
	 */
	public static PaymentMethod parsePaymentMethod(VTDNav navigator) {

		PaymentMethod method = new PaymentMethod();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					// When status text is empty the whole condition is false and the chain tries
					// the later branches; none of them match the name status, so nothing is set.
					if (name.equalsIgnoreCase("status")
							&& !navigator.toString(navigator.getText()).equals("")) { // status
						method.setStatus(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("type")) { // type
						method.setType(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("message")) {// message
						method.setMessage(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("visible")
							&& !navigator.toString(navigator.getText()).equals("")) { // visible
						method.setVisible(navigator.toString(navigator.getText()).equals(
								"1"));
					} else if (name.equalsIgnoreCase("display_text")) { // display_text
						method.setDisplayText(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("img_url")
							&& !navigator.toString(navigator.getText()).equals("")) { // imgUrl
						method.setImgUrl(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("payment_category")) { // paymentCategory
						method.setPaymentCategory(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("recharge_available")
							&& !navigator.toString(navigator.getText()).equals("")) { // recharge_available
						method.setRechargeAvailable(navigator
								.toString(navigator.getText()).equals("1"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return method;
	}

	/**
	 * Reads one delivery subzone location. Every tag but full_name is applied only when non-empty;
	 * latitude and longitude are parsed as doubles and id as an integer, so non-numeric text there
	 * still throws and ends the location.
	 */
	public static DeliveryLocation parseDeliveryLocation(VTDNav navigator) {

		DeliveryLocation location = new DeliveryLocation();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("latitude")
							&& !navigator.toString(navigator.getText()).equals("")) { // latitude
						location.setLatitude(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("longitude")
							&& !navigator.toString(navigator.getText()).equals("")) { // longitude
						location.setLongitude(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("type")
							&& !navigator.toString(navigator.getText()).equals("")) { // type
						location.setType(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) { // id
						location.setId(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) { // name
						location.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("description")
							&& !navigator.toString(navigator.getText()).equals("")) { // description
						location.setDescription(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("source")
							&& !navigator.toString(navigator.getText()).equals("")) { // source
						location.setSource(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("restaurant_delivers")
							&& !navigator.toString(navigator.getText()).equals("")) { // restaurant_delivers
						// restaurant_delivers uses the word true, compared ignoring case, unlike
						// the 1-based flags used elsewhere in this class.
						location.setRestaurantDelivers(navigator
								.toString(navigator.getText()).equalsIgnoreCase("true"));
					} else if (name.equals("full_name")) { // full_name
						location.setFullName(navigator.toString(navigator.getText()));
					}
				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return location;
	}

	/**
	 * Reads one tax into a TaxLine: id to tax id, type to code, name, value to rate and
	 * is_percentage to the inclusive flag. As a side effect it copies the rate into the enclosing
	 * OrderDetails, a service_charge rate through setTax and a service_tax rate through
	 * setSubtotal.
	 */
	public static TaxLine parseTax(VTDNav navigator, OrderDetails details) {

		TaxLine tax = new TaxLine();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tax.setTaxId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("type")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tax.setCode(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tax.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("value")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tax.setRate(Double.parseDouble(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("is_percentage")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tax.setInclusive(navigator.toString(navigator.getText()).equalsIgnoreCase("1"));
					}

					// This check runs after every child, not once at the end, so the final copy
					// holds the last rate read whatever the tag order. Example: type service_tax
					// then value 5 first copies the rate held so far, then copies 5 after value;
					// value 5 before type copies 5 once the type arrives.
					if (tax.getCode() != null) {

						if (tax.getCode().equalsIgnoreCase("service_charge"))
							details.setTax(tax.getRate());
						else if (tax.getCode().equalsIgnoreCase("service_tax"))
							details.setSubtotal(tax.getRate());
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tax;
	}

	/**
	 * Reads one charge into ChargeInfo: id to code, type to label, name, value to amount and
	 * is_percentage to the taxable flag. An extra charge also sets the delivery charge of the
	 * enclosing details.
	 */
	public static ChargeInfo parseCharge(VTDNav navigator, OrderDetails details) {

		ChargeInfo charge = new ChargeInfo();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) {
						charge.setCode(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("type")
							&& !navigator.toString(navigator.getText()).equals("")) {
						charge.setLabel(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) {
						charge.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("value")
							&& !navigator.toString(navigator.getText()).equals("")) {
						charge.setAmount(Double.parseDouble(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("is_percentage")
							&& !navigator.toString(navigator.getText()).equals("")) {
						charge.setTaxable(navigator.toString(navigator.getText()).equalsIgnoreCase(
								"1"));
					}

					// Like the tax copy, this runs after each child, so it fires once both label
					// and amount are known. The amount must be above zero: type extra with value 0
					// keeps the delivery charge already held, while value 30 sets it to 30.
					if ((charge.getLabel() != null)
							&& (charge.getLabel().equalsIgnoreCase("extra"))
							&& (charge.getAmount() > 0))
						details.setDeliveryCharge(charge.getAmount());

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return charge;
	}

	/**
	 * Reads one tag: its numeric id is stored as the adjustment amount and its name as the label.
	 */
	public static OrderAdjustment parseTag(VTDNav navigator) {

		OrderAdjustment tag = new OrderAdjustment();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tag.setAmount(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) {
						tag.setLabel(navigator.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}

	/**
	 * Reads one menu into a CartSection: id, name and the categories list, each category parsed by
	 * parseMenuCategory.
	 */
	public static CartSection parseMenu(VTDNav navigator) {

		CartSection section = new CartSection();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) { // id
						section.setSectionId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) { // name
						section.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("categories")) {

						ArrayList<CartSubsection> subsection_list = new ArrayList<CartSubsection>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "category")) {

							do {
								CartSubsection subsection = parseMenuCategory(navigator);
								if (subsection != null)
									subsection_list.add(subsection);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"category"));
							navigator.toElement(VTDNav.PARENT);

							section.setItems(subsection_list);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return section;
	}

	/**
	 * Reads one category into a CartSubsection with its items. Items get a null parent here, so
	 * top-level menu items never carry a parent item.
	 */
	public static CartSubsection parseMenuCategory(VTDNav navigator) {

		CartSubsection subsection = new CartSubsection();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) { // id
						subsection.setSubsectionId(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) { // name
						subsection.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("items")) {

						ArrayList<CartItem> item_list = new ArrayList<CartItem>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "item")) {

							do {
								CartItem item = parseMenuItem(navigator, null);
								if (item != null)
									item_list.add(item);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"item"));
							navigator.toElement(VTDNav.PARENT);

							subsection.setDishes(item_list);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subsection;
	}

	/**
	 * Reads one menu item. It recurses through parseItemGroup for groups, and those groups call
	 * back here for their choice items, so the nesting depth follows the document.
	 */
	public static CartItem parseMenuItem(VTDNav navigator,
			CartItem parent_item) {

		CartItem item = new CartItem();

		// A parent whose id is zero or less is ignored, so children parsed under an item whose id
		// is not yet known get no parent.
		if (parent_item != null && parent_item.getId() > 0)
			item.setParentItem(parent_item);

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) { // id
						item.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) { // name
						item.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("desc")) {
						item.setDescription(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("price")
							&& !navigator.toString(navigator.getText()).equals("")) { // cost
						item.setPrice(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("min_price")
							&& !navigator.toString(navigator.getText()).equals("")) { // cost
						// min_price is stored through setTaxAmount and max_price through
						// setDiscount, so the price range is read back through those getters.
						item.setTaxAmount(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("max_price")
							&& !navigator.toString(navigator.getText()).equals("")) { // cost
						item.setDiscount(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("tax_id")
							&& !navigator.toString(navigator.getText()).equals("")) { // tax_id
						item.setTaxId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("tag_ids")) {
						// tag_ids text is stored unparsed through setImageUrl.
						item.setImageUrl(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("mrp_item")) {
						item.setMrpItem(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equalsIgnoreCase("tax_inclusive")) {
						item.setTaxInclusive(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equalsIgnoreCase("is_default")) {
						item.setSelected(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("parent_menu_id")) { // parent_menu_id
						// parent_menu_id has no empty guard and is matched case-sensitively; an
						// empty value throws and stops this item's remaining tags.
						item.setParentMenuId(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("groups")) { // groups

						// Groups receive this item as their parent, but its id is only known if
						// the id tag came earlier; when groups precedes id, parseItemGroup sees an
						// id of zero and sets no default item.
						ArrayList<CartItemGroup> group_list = new ArrayList<CartItemGroup>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "group")) {

							do {
								CartItemGroup group = parseItemGroup(navigator,
										item);
								if (group != null)
									group_list.add(group);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"group"));
							navigator.toElement(VTDNav.PARENT);

							// Appends rather than replaces, so the groups add to any sub-groups
							// the item already holds.
							item.getSubGroups().addAll(group_list);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Reads one choice group. It records the enclosing item as the default item when that item has
	 * a positive id, and parses each choice with the same enclosing item as parent, so choices
	 * point to the outer item rather than to the group.
	 */
	public static CartItemGroup parseItemGroup(VTDNav navigator,
			CartItem parent_item) {

		CartItemGroup group = new CartItemGroup();

		if (parent_item != null && parent_item.getId() > 0) {
			group.setDefaultItem(parent_item);
		}

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) { // id
						group.setGroupId(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("name")
							&& !navigator.toString(navigator.getText()).equals("")) { // name
						group.setName(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("label")
							&& !navigator.toString(navigator.getText()).equals("")) { // label
						group.setDescription(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("max")
							&& !navigator.toString(navigator.getText()).equals("")) { // maxSelection
						group.setMaxCount(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("min")
							&& !navigator.toString(navigator.getText()).equals("")) { // minSelection
						group.setMinCount(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equalsIgnoreCase("items")) { // items

						ArrayList<CartItem> item_list = new ArrayList<CartItem>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "item")) {

							do {
								CartItem item = parseMenuItem(navigator,
										parent_item);
								if (item != null) {
									// Sub-groups of every choice are flattened onto this group, so
									// nested options are reachable without walking each item.
									group.getSubGroups().addAll(
											item.getSubGroups());
									item_list.add(item);
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"item"));
							navigator.toElement(VTDNav.PARENT);

							// Both lists end up in reverse document order. Example: with no
							// sub-groups at the start, items A, B, C carrying sub-groups a1 on A
							// and c1, c2 on C give items C, B, A and sub-groups c2, c1, a1.
							Collections.reverse(item_list);
							group.setItems(item_list);
							Collections.reverse(group.getSubGroups());
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fall back to the name when no label was given
		if (group.getDescription() == null || group.getDescription().equals("")
				|| group.getDescription().trim().length() < 1)
			group.setDescription(group.getName());

		return group;
	}

	/**
	 * Reads a standalone user response; the root's children are the user fields themselves.
	 */
	public static User readUser(InputStream data) {

		User user = new User();

		try {
			user = parseUser(AppUtils.getNavigator(data));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * Private reader for a user element, shared by parseRestaurantInfo, readUser, parseTab for the
	 * creator and readUserDetails. name, the handle and template text pass through
	 * AppUtils.formatText with argument 0; other texts are stored as read.
	 */
	private static User parseUser(VTDNav navigator) {

		User user = new User();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id")
							&& !navigator.toString(navigator.getText()).equals("")) {
						user.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("name"))
						user.setName(AppUtils.formatText(
								navigator.toString(navigator.getText()), 0));
					else if (name.equalsIgnoreCase("email"))
						user.setEmail(navigator.toString(navigator.getText()));
					else if (name.equalsIgnoreCase("zomato_handle"))
						user.setVanityUrl(AppUtils.formatText(
								navigator.toString(navigator.getText()), 0));
					else if (name.equalsIgnoreCase("is_verified"))
						user.setVerifiedUser(navigator.toString(navigator.getText()).equals("1"));
					else if (name.equalsIgnoreCase("profile_image")) {
						// profile_image has its own children; the cursor goes down, reads large,
						// thumb and thumb_exists, and comes back up before the outer loop moves
						// on. thumb_exists expects the word true while is_verified expects 1.
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {
							do {
								String tag = navigator.toString(navigator.getCurrentIndex());

								if (tag.equals("large"))
									user.setLargeImage(navigator.toString(navigator
											.getText()));
								else if (tag.equalsIgnoreCase("thumb"))
									user.setThumbImage(navigator.toString(navigator
											.getText()));
								else if (tag.equalsIgnoreCase("thumb_exists"))
									user.setThumbExists(navigator.toString(navigator
											.getText()).equals("true"));

							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equalsIgnoreCase("phone"))
						user.setPhone(navigator.toString(navigator.getText()));
					else if (name.equalsIgnoreCase("is_phone_verified"))
						user.setPhoneVerified(navigator.toString(navigator.getText())
								.equalsIgnoreCase("true"));
					else if (name.equalsIgnoreCase("online_ordering_enabled"))
						user.setOnlineOrderingEnabled(navigator.toString(navigator.getText())
								.equalsIgnoreCase("true"));
					else if(name.equalsIgnoreCase("template_text"))
						user.setTemplateText(AppUtils.formatText(
								navigator.toString(navigator.getText()), 0));
					else if (name.equalsIgnoreCase("delivery_alias")) {
						// delivery_alias is skipped
					} else if (name.equalsIgnoreCase("phone_country_id"))
						user.setPhoneCountryId(Integer.parseInt(navigator.toString(navigator
								.getText())));
					else if (name.equalsIgnoreCase("addresses")) {
						// Addresses are appended to the user's existing list rather than set, and
						// only address children are visited.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "address")) {

							do {
								Address2 address = parseAddress(navigator);
								if(address != null){
									user.getAddresses().add(address);
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"address"));
							navigator.toElement(VTDNav.PARENT);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return user;
	}
	
	/**
	 * Reads one saved address, used for user addresses and for a tab's delivery_address_obj.
	 * Numeric tags and most texts are applied only when non-empty; address and alias are stored
	 * even when empty.
	 */
	public static Address2 parseAddress(VTDNav navigator) {

		Address2 address = new Address2();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("id") && !navigator.toString(navigator.getText()).equals("")) { // id
						address.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("address")) { // address
						address.setAddress(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("alias")) { // alias
						address.setAlias(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("delivery_subzone_id") && !navigator.toString(navigator.getText()).equals("")) { // delivery_subzone_id
						address.setDeliverySubzoneId(Integer.parseInt(navigator.toString(navigator.getText())));
					}  else if (name.equalsIgnoreCase("delivery_subzone_name") && !navigator.toString(navigator.getText()).equals("")) { // delivery_subzone_name
						address.setDeliverySubzoneName(navigator.toString(navigator.getText()));
					}  else if (name.equalsIgnoreCase("pincode") && !navigator.toString(navigator.getText()).equals("")) { // pincode
						address.setPincode(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("instructions") && !navigator.toString(navigator.getText()).equals("")) { // instructions
						address.setSpecialInstructions(navigator.toString(navigator.getText()));
					} else if (name.equals("is_delivery_location_for_restaurant")) {
						address.setDeliveryLocationForRestaurant(navigator.toString(navigator.getText()).equals("1"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return address;
	}

	/**
	 * Reads a full restaurant element: identity, a nested location block, contact numbers, rating,
	 * images, status flags, a nested delivery_info through parseRestaurantInfo and the first
	 * delivery offer. Tags are matched case-sensitively.
	 */
	public static Restaurant parseRestaurant(VTDNav navigator) {

		Restaurant restaurant = new Restaurant();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {
				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("id") && !navigator.toString(navigator.getText()).equals("")) {
						restaurant.setId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("name")) {
						restaurant.setName(navigator.toString(navigator.getText()));
					} else if (name.equals("location")) {

						// location has its own children. Malformed latitude or longitude is
						// swallowed by the inner try so the rest of the location still parses, but
						// a malformed city_id or country_id throws to the outer catch and ends the
						// restaurant.
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {

							do {
								String tag = navigator.toString(navigator.getCurrentIndex());

								if (tag.equals("address")) {
									restaurant.setAddress(navigator.toString(navigator.getText()));
								} else if (tag.equals("locality")) {
									restaurant.setLocality(navigator.toString(navigator.getText()));
								} else if (tag.equals("city")) {
									restaurant.setCity(navigator.toString(navigator.getText()));
								} else if ((tag.equals("city_id"))
										&& !navigator.toString(navigator.getText()).equals("")) {
									restaurant.setCityId(Integer.parseInt(navigator.toString(navigator.getText())));
								} else if ((tag.equals("country_id"))
										&& !navigator.toString(navigator.getText()).equals("")) {
									restaurant.setCountryId(Integer.parseInt(navigator.toString(navigator.getText())));
								} else if (tag.equals("latitude")
										&& !navigator.toString(navigator.getText()).equals("")) {
									try {
										restaurant.setLatitude(Double.parseDouble(navigator
												.toString(navigator.getText())));
									} catch (Exception ignored) {
										//Do nothing if invalid latitude/longitude
									}
								} else if (tag.equals("longitude")
										&& !navigator.toString(navigator.getText()).equals("")) {
									try {
										restaurant.setLongitude(Double.parseDouble(navigator
												.toString(navigator.getText())));
									} catch (Exception ignored) {
										//Do nothing if invalid latitude/longitude
									}
								}

							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("phone")) {
						// phone and mobile_phone both write setPhone, so whichever appears later
						// in the document is kept.
						restaurant.setPhone(navigator.toString(navigator.getText()));
					} else if (name.equals("mobile_phone_display")) {
						restaurant.setPhoneDisplay(navigator.toString(navigator.getText()));
					} else if (name.equals("mobile_phone")) {
						restaurant.setPhone(navigator.toString(navigator.getText()));
					} else if ((name.equals("average_cost_for_two"))
							&& !navigator.toString(navigator.getText()).equals("")) {
						// A non-numeric cost for two is ignored locally, so parsing goes on with
						// the next tag.
						try {
							restaurant.setCft(Double.parseDouble(navigator.toString(navigator.getText())));
						} catch (Exception ignored) {
				
						}
					} else if ((name.equals("price_range"))
							&& !navigator.toString(navigator.getText()).equals("")) {
						restaurant.setPriceRange(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if ((name.equals("status_id"))
							&& !navigator.toString(navigator.getText()).equals("")) {
						restaurant.setStatusId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("temp_closed_flag")) {
						restaurant.setTempClosed(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("opening_soon_flag")) {
						restaurant.setOpeningSoon(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("user_rating")) {
						// user_rating is read from nested children; aggregate_rating is parsed as
						// a double only when its text is non-empty.
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {
							do {
								String tag = navigator.toString(navigator.getCurrentIndex());
								if (tag.equals("aggregate_rating")
										&& !navigator.toString(navigator.getText()).equals("")) {
									restaurant.setRatingEditorOverall(Double.parseDouble(navigator.toString(navigator.getText())));
								} else if (tag.equals("rating_text")) {
									restaurant.setRatingText(navigator.toString(navigator.getText()));
								} else if (tag.equals("rating_color")) {
									restaurant.setRatingColor(navigator.toString(navigator.getText()));
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("photos")) {
						// photos are skipped
					} else if (name.equals("featured_image")) {
						restaurant.setFeaturedImage(navigator.toString(navigator.getText()));
					} else if (name.equals("thumb")) {
						restaurant.setThumbimage(navigator.toString(navigator.getText()));
					} else if ((name.equals("is_obp"))
							&& !navigator.toString(navigator.getText()).equals("")) {
						// is_obp is parsed as an integer and is true only when it equals 1; text
						// such as true throws.
						restaurant.setObp(Integer.parseInt(navigator.toString(navigator.getText())) == 1);
					} else if (name.equals("obp_url")) {
						restaurant.setObpUrl(navigator.toString(navigator.getText()));
					} else if ((name.equals("status_id"))
							&& !navigator.toString(navigator.getText()).equals("")) {
						restaurant.setStatusId(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("status_text")) {
						restaurant.setStatusText(navigator.toString(navigator.getText()));
					} else if (name.equals("opening_soon_flag")) {
						restaurant.setOpeningSoon(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("temp_closed_flag")) {
						restaurant.setTempClosed(navigator.toString(navigator.getText()).equals("1"));
					} else if(name.equals("has_online_delivery")){
						restaurant.setDeliverable(navigator.toString(navigator.getText()).equals("1"));
					} else if(name.equals("is_delivering_now")){
						restaurant.setDeliveringNow(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("is_dominos")) {
						restaurant.setIsDominos(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("country_isd_code")) {
						restaurant.setCountryIsdCode(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("food_shot_count")) {
						restaurant.setPhotosCount(Integer.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("open_timings_string")) {
						restaurant.setOpenTimingString(navigator.toString(navigator.getText()));
					} else if (name.equals("template_text")) {
						restaurant.setTemplateText(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("delivery_subzones")) {
						restaurant.setDeliverySubzones(parseDeliverySubzones(navigator));
					} else if (name.equals("delivery_info")) {
						// delivery_info reuses parseRestaurantInfo, which leaves the cursor back
						// on delivery_info so this loop can continue.
						restaurant.setDeliveryInfo(parseRestaurantInfo(navigator));
					} else if (name.equals("offers")){
						// The first offer whose offer_type equals DELIVERY, ignoring case, is
						// kept. break leaves the loop with the cursor on that offer, and the
						// PARENT step below still runs because it follows the loop, so the cursor
						// returns to offers either way.
						if (navigator.toElement(VTDNav.FIRST_CHILD, "offer")) {

							do {
								AddressLines offerData = parseOffer(navigator);
								// only the first delivery offer is taken
								if(offerData != null && offerData.getLine3().equalsIgnoreCase("DELIVERY")){
									restaurant.setOffer(offerData);
									break;
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"offer"));
							navigator.toElement(VTDNav.PARENT);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return restaurant;
	}
	
	/**
	 * Reads a restaurant listing: an empty message, the restaurants, the geo location, mode
	 * settings, a cuisine filter, the paging flag, a banner group and a popup.
	 */
	public static RestaurantListResponse readRestaurantList(InputStream data) {

		RestaurantListResponse response = new RestaurantListResponse();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("empty_message")) {
						response.setEmptyMessage(navigator.toString(navigator.getText()));
					} else if (name.equals("restaurants")) {

						ArrayList<RestaurantSummary> restaurants = new ArrayList<RestaurantSummary>();
						if (navigator.toElement(VTDNav.FIRST_CHILD,
								"restaurant")) {

							do {
								RestaurantSummary restaurant = parseRestaurantSummary(navigator);
								if (restaurant != null)
									restaurants.add(restaurant);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"restaurant"));
							navigator.toElement(VTDNav.PARENT);

							// All restaurants go into one section of type 1 linked back to the
							// response; it is added only when at least one restaurant was read, so
							// an empty list adds no section.
							RestaurantSection section = new RestaurantSection(
									response);
							section.setRestaurants(restaurants);
							section.setType(1);
							if (restaurants.size() > 0)
								response.addSection(section);
						}
					} else if (name.equals("geo")) {
						response.setLocation(OrderingResponseParser
								.parseGeo(navigator));
					} else if (name.equals("mode_settings")) {
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {
							do {
								String tag = navigator.toString(navigator.getCurrentIndex());
								if (tag.equals("default_mode")) {
									response.setDefaultMode(navigator.toString(navigator.getText()));
								} else if (tag.equals("show_multiple_modes")) {
									// show_multiple_modes is parsed as an integer and stored as
									// the mode index.
									response.setModeIndex(Integer.parseInt(navigator.toString(navigator
											.getText())));
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("cuisine_ids")) {
						response.setCuisineIds(navigator.toString(navigator.getText()));
					} else if (name.equals("has_more")) {
						// has_more here is true only for the word true, while readTabsResponse
						// also accepts 1.
						response.setHasMore(navigator.toString(navigator.getText()).equals("true"));
					} else if (name.equals("banners_group")) {
						response.setGuideBanner(parseBannersGroup(navigator));
					} else if (name.equalsIgnoreCase("popup")) {
						response.setPromotion(OrderingResponseParser
								.parsePopup(navigator));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}

			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;

	}

	/**
	 * Reads one restaurant of a listing into a RestaurantSummary, a lighter form than
	 * parseRestaurant: location gives locality, city and coordinates, and delivery details come
	 * from a nested delivery_info.
	 */
	public static RestaurantSummary parseRestaurantSummary(VTDNav navigator) {

		RestaurantSummary restaurant = new RestaurantSummary();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("id") && !navigator.toString(navigator.getText()).equals("")) { // id
						restaurant.setId(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equals("name")) { // name
						restaurant.setName(navigator.toString(navigator.getText()));
					} else if (name.equals("location")) { // location

						if (navigator.toElement(VTDNav.FIRST_CHILD)) {

							do {
								String tag = navigator.toString(navigator.getCurrentIndex());

								if (tag.equals("locality")) { // locality
									restaurant.setLocality(navigator.toString(navigator
											.getText()));
								} else if ((tag.equals("city_id")) && !navigator.toString(navigator.getText()).equals("")) { // city_id
									restaurant.setCityId(Integer
											.parseInt(navigator.toString(navigator
													.getText())));
								} else if (tag.equals("latitude")
										&& !navigator.toString(navigator.getText())
												.equals("")) { // latitude
									try {
										restaurant
												.setLatitude(Double
														.parseDouble(navigator.toString(navigator.getText())));
									} catch (Exception ignored) {
										//Do nothing if invalid latitude/longitude
									}
								} else if (tag.equals("longitude")
										&& !navigator.toString(navigator.getText())
												.equals("")) { // longitude
									try {
										restaurant.setLongitude(Double.parseDouble(navigator.toString(navigator.getText())));
									} catch (Exception ignored) {
										//Do nothing if invalid latitude/longitude
									}
								}

							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("cuisines")) {
						restaurant.setCuisines(navigator.toString(navigator.getText()));
					} else if (name.equals("average_cost_for_two")) { // cost_for_two
						// average_cost_for_two is kept as text here, while parseRestaurant parses
						// it as a double.
						restaurant.setAverageCostForTwo(navigator.toString(navigator.getText()));
					} else if (name.equals("currency")) { // currency
						// currency and currency_affix can be overwritten by delivery_info below,
						// so whichever comes later in the document wins.
						restaurant.setCurrency(navigator.toString(navigator.getText()));
					} else if (name.equals("currency_affix")) { // is_afixed
						restaurant.setCurrencySuffix(navigator.toString(navigator.getText()).equals(
								"suffix"));
					} else if (name.equals("open_timings_string")) { // opening_time_string
						restaurant.setOpenTimingsString(navigator.toString(navigator.getText()));

					} else if(name.equals("offers")) {
						if (navigator.toElement(VTDNav.FIRST_CHILD, "offer")) {

							do {
								AddressLines offerData = parseOffer(navigator);
								// only the first delivery offer is taken
								if(offerData != null && offerData.getLine3().equalsIgnoreCase("DELIVERY")){
									restaurant.setDeliveryOffer(offerData);
									break;
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"offer"));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("thumb")) {
						restaurant.setThumbUrl(navigator.toString(navigator.getText()));
					} else if (name.equals("user_rating")) {
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {
							do {
								String tag = navigator.toString(navigator.getCurrentIndex());

								if (tag.equals("aggregate_rating")
										&& !navigator.toString(navigator.getText()).equals("")) {
									restaurant.setAggregateRating(Float
											.parseFloat(navigator.toString(navigator
													.getText())));
								} else if (tag.equals("rating_color")
										&& !navigator.toString(navigator.getText()).equals("")) { // color
									restaurant.setRatingColor(navigator.toString(navigator
											.getText()));
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					} else if (name.equals("is_delivering_now")) {
						restaurant.setDeliveringNow(navigator.toString(navigator.getText()).equals("1"));
					} else if (name.equals("is_dominos")) {
						restaurant.setPartnerFlag(Integer
								.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("highlight_dish")) {
						restaurant.setHighlightDish(navigator.toString(navigator
								.getText()));
						String dish = restaurant.getHighlightDish();
						// Emphasis tags become bold tags in both escaped and literal form.
						// Example: "<em>Paneer</em> Tikka" becomes "<b>Paneer</b> Tikka", and
						// "&lt;em&gt;Dal&lt;/em&gt;" becomes "&lt;b&gt;Dal&lt;/b&gt;". replaceAll
						// takes a regex, but none of these patterns holds a metacharacter, so each
						// matches literally.
						dish = dish.replaceAll("&lt;em&gt;", "&lt;b&gt;");
						dish = dish.replaceAll("&lt;/em&gt;", "&lt;/b&gt;");
						dish = dish.replaceAll("<em>", "<b>");
						dish = dish.replaceAll("</em>", "</b>");
						restaurant.setHighlightDish(dish);
					} else if (name.equals("delivery_info")) {
						// The delivery fields are read back through getters paired with
						// parseRestaurantInfo's setters: delivery_rating via getFoodRating,
						// acceptance_rate via getComment, min_order via getDiscount,
						// average_delivery_time via getServiceRating, average_pickup_time via
						// getDeliveryRating, accepts_online_payment via isConfirmed,
						// accepts_loyalty via getPeopleCount, has_delivery_mode via isClosed and
						// has_pickup_mode via isRefundable.
						OrderDetails deliveryInfo = parseRestaurantInfo(navigator);
						if (deliveryInfo != null) {
							restaurant.setDeliveryRating(deliveryInfo.getFoodRating());
							restaurant.setAcceptanceRate(deliveryInfo.getComment());
							restaurant.setMinOrder(deliveryInfo.getDiscount());
							restaurant.setAverageDeliveryTime(deliveryInfo.getServiceRating());
							restaurant.setAveragePickupTime(deliveryInfo.getDeliveryRating());
							restaurant.setOnlinePaymentAccepted(deliveryInfo.isConfirmed());
							restaurant.setShowOnlinePaymentText(deliveryInfo.isNotified());
							restaurant.setAcceptsLoyalty(deliveryInfo.getPeopleCount());
							restaurant.setCurrency(deliveryInfo.getDeliveryNote());
							restaurant.setCurrencySuffix(deliveryInfo.isPriority());
							restaurant.setHasDeliveryMode(deliveryInfo.isClosed());
							restaurant.setHasPickupMode(deliveryInfo.isRefundable());
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return restaurant;
	}

	public static AddressLines parseOffer(VTDNav navigator) {

		AddressLines item = new AddressLines();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("offer_text")) { // text
						item.setLine1(navigator.toString(navigator.getText()));
					} else if (name.equals("type")) { // type
						item.setLine2(navigator.toString(navigator.getText()));
					} else if (name.equals("offer_type")) { // offer_type
						item.setLine3(navigator.toString(navigator.getText()));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Reads the geo block of a listing; delivery_subzone_id and city_id have no empty guard, so
	 * empty text ends the block with later fields unset.
	 */
	public static GeoInfo parseGeo(VTDNav navigator) {

		GeoInfo geo = new GeoInfo();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("delivery_subzone_name")) {
						geo.setDeliverySubzoneName(navigator.toString(navigator.getText()));
					} else if (name.equals("delivery_subzone_id")) {
						geo.setDeliverySubzoneId(Integer
								.parseInt(navigator.toString(navigator.getText())));
					} else if (name.equals("city_name")) {
						geo.setCityName(navigator.toString(navigator.getText()));
					} else if (name.equals("real_city_name")) {
						geo.setRealCityName(navigator.toString(navigator.getText()));
					} else if (name.equals("city_id")) {
						geo.setCityId(Integer.parseInt(navigator.toString(navigator
								.getText())));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return geo;
	}

	/**
	 * Reads a single tab response whose root children are the tab fields; if the navigator cannot
	 * be built, the empty tab made here is returned.
	 */
	public static ZTab readTab(InputStream data) {

		ZTab tab = new ZTab();

		try {
			tab = parseTab(AppUtils.getNavigator(data));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tab;
	}

	/**
	 * Reads one tab, the record of a placed order: cost, statuses, payment and delivery texts,
	 * timestamps, the restaurant, the creator, the order lines and the user's delivery address and
	 * phone. It also catches Error, so failures that are not exceptions are printed too and the
	 * partly read tab is returned.
	 */
	public static ZTab parseTab(VTDNav nav)  {

		ZTab tab = new ZTab();

		try {
			if (nav.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = nav.toString(nav.getCurrentIndex());

					if (name.equalsIgnoreCase("hash_id")) {
						tab.setId(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("total_cost")) {
						tab.setTotalCost(Double.parseDouble(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("status")) { // status
						tab.setStatus(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("payment_status")) { // overall payment status
						tab.setPaymentStatus(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("payment_method")) { // overall payment method
						tab.setPaymentMethod(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("payment_text")) { // overall payment text
						tab.setPaymentText(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_address")) {
						tab.setDeliveryAddressString(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_status")) { // delivery_status
						tab.setDeliveryStatus(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("created_at")) {
						// created_at and delivery_time are parsed as long integers and stored as
						// they are; no unit conversion happens here.
						tab.setCreatedTimestamp(Long.parseLong(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("created_at_str")) { // created_at_str
						tab.setCreatedTimestampStr(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_time")) {
						tab.setDeliveryTimestamp(Long.parseLong(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("restaurant")) {
						tab.setRestaurant(parseRestaurant(nav));
					} else if (name.equalsIgnoreCase("created_by")) {
						tab.setCreatedBy(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("creator")) {
						tab.setCreator(parseUser(nav));
					} else if (name.equalsIgnoreCase("order")) {
						tab.setOrder(parseOrder(nav));
					} else if (name.equalsIgnoreCase("currency")) { // currency
						tab.setCurrency(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("currency_affix")) { // is_afixed
						tab.setCurrencySuffix(nav.toString(nav.getText())
								.equals("suffix"));
					} else if (name.equalsIgnoreCase("is_favorite")) {
						// is_favorite accepts both true and 1, as do the contact-number and
						// phone-verified flags below; currency_affix instead checks for suffix.
						tab.setFavorite((nav.toString(nav.getText())
								.equals("true") || nav.toString(nav.getText()).equals("1")));
					} else if (name.equalsIgnoreCase("dish_string")) { // dish_string
						tab.setDishString(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("dominos_order_id")) {
						tab.setDominosOrderID(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_label")) { // delivery_label
						tab.setDeliveryLabel(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_message")) { // delivery_message
						tab.setDeliveryMessage(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("delivery_mode")) { // delivery_mode
						// The delivery mode text is logged through AppUtils.log before it is
						// stored.
						AppUtils.log("mode", nav.toString(nav.getText()));
						tab.setDeliveryMode(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("show_zomato_contact_number")) {
						tab.setShowContactZomato(nav.toString(nav.getText()).equals("1")
								|| nav.toString(nav.getText()).equals("true"));
					} else if (name.equalsIgnoreCase("rating")) { // rating
						tab.setYourDeliveryRating(Float.parseFloat(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("city_id")) { // city_id
						tab.setCityId(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("delivery_address_obj")) { // address
						tab.setUserAddress(parseAddress(nav));
					} else if (name.equalsIgnoreCase("user_phone")) { // phone
						tab.setUserPhone(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("phone_country_id")) {
						tab.setUserPhoneCountryId(Integer.parseInt(nav.toString(nav.getText())));
					} else if (name.equalsIgnoreCase("is_phone_verified")) {
						tab.setUserPhoneVerified(nav.toString(nav.getText())
								.equals("1")
								|| nav.toString(nav.getText()).equals("true"));
					}

				} while (nav.toElement(VTDNav.NEXT_SIBLING));
				nav.toElement(VTDNav.PARENT);
			}
		}  catch (Error error) {
			error.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return tab;
	}

	/**
	 * Reads an order's items and routes each by its type into the Order's lists: dishes, taxes,
	 * charges, three kinds of discount, and single slots for subtotal2 and total_user. Items with
	 * a missing or blank type, and items of unknown type, are dropped.
	 */
	public static Order parseOrder(VTDNav navigator) {

		Order order = new Order();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("items")) { // item
						if (navigator.toElement(VTDNav.FIRST_CHILD, "item")) {

							do {
								OrderItem item = parseOrderItem(navigator);
								if (item == null
										|| item.getType() == null
										|| item.getType().trim().length() <= 0) {
									// In a do-while, continue jumps to the while condition, so a
									// skipped item still moves the cursor to the next item
									// sibling.
									continue;
								}

								String type = item.getType();
								if (type.equals("dish")) {
									order.getDishes().add(item);
								} else if (type.equals("tax")) {
									order.getTaxes().add(item);
								} else if (type.equals("subtotal2")) {
									// subtotal2 and total_user replace index 0 instead of
									// appending, so when several are present the last one is kept.
									order.getSubtotal2().set(0, item);
								} else if (type.equals("charge")) {
									order.getCharges().add(item);
								} else if (type.equals("total_user")) {
									order.getTotal().set(0, item);
								} else if (type.equals("voucher_discount")
										|| type.equals("dominos_coupon")) {
									order.getVoucher_discounts().add(item);
								} else if (type.equals("salt_discount")
										|| type.equals("salt_discounts")) {
									order.getSalt_discounts().add(item);
								} else if (type.equals("extra")) {
									// extra items join the same charges list as charge items,
									// keeping their relative document order until the reversal
									// below.
									order.getCharges().add(item);
								} else if (type.equals("loyalty_discount")) {
									order.getLoyalty_discounts().add(item);
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"item"));
							navigator.toElement(VTDNav.PARENT);

						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These five lists are reversed after parsing, even when parsing stopped on an exception;
		// dishes keep document order. Example: taxes read as t1, t2, t3 end up t3, t2, t1.
		Collections.reverse(order.getCharges());
		Collections.reverse(order.getSalt_discounts());
		Collections.reverse(order.getTaxes());
		Collections.reverse(order.getVoucher_discounts());
		Collections.reverse(order.getLoyalty_discounts());

		return order;
	}

	/**
	 * Reads one order line; groups nest further order items through parseOrderGroup, which calls
	 * back here. id, quantity and the costs have no empty guard, so empty text stops the item with
	 * later fields unset.
	 */
	public static OrderItem parseOrderItem(VTDNav navigator) {

		OrderItem item = new OrderItem();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("id")) { // id
						item.setItem_id(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equals("item_name")) { // item_name
						item.setItem_name(navigator.toString(navigator.getText()));
					} else if (name.equals("quantity")) { // quantity
						item.setQuantity(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equals("type")) { // type
						item.setType(navigator.toString(navigator.getText()));
					} else if (name.equals("unit_cost")) { // amounts
						item.setUnit_cost(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equals("total_cost")) { // amounts
						item.setTotal_cost(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equals("comment")) { // comment
						item.setComment(navigator.toString(navigator.getText()));
					} else if (name.equals("choose_text")) { // choice_text
						item.setChoice_text(navigator.toString(navigator.getText()));
					} else if (name.equals("display_cost")) { // display_cost
						item.setDisplay_cost(navigator.toString(navigator.getText()));
					} else if (name.equals("groups")) { // groups

						ArrayList<OrderGroup> groupList = new ArrayList<OrderGroup>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "group")) {

							do {
								OrderGroup group = parseOrderGroup(navigator);
								if (group != null)
									groupList.add(group);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"group"));
							navigator.toElement(VTDNav.PARENT);

							item.setGroups(groupList);
						}
					} else if (name.equals("item_unavailable")) {
						// These two flags use Boolean.parseBoolean, so only true in any letter
						// case gives true and 1 gives false.
						item.setItem_unavailable(Boolean.parseBoolean(navigator
								.toString(navigator.getText())));
					} else if (name.equals("customizations_unavailable")) {
						item.setCustomizations_unavailable(Boolean
								.parseBoolean(navigator.toString(navigator.getText())));
					} else if (name.equals("old_unit_cost")) {
						item.setOld_unit_cost(Double.parseDouble(navigator
								.toString(navigator.getText())));
					} else if (name.equals("old_total_cost")) {
						item.setOld_total_cost(Double.parseDouble(navigator
								.toString(navigator.getText())));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Reads a chosen group of an order line; its items come back in reverse document order, and a
	 * blank label falls back to the name after parsing.
	 */
	public static OrderGroup parseOrderGroup(VTDNav navigator) {

		OrderGroup group = new OrderGroup();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("id")) { // id
						group.setGroup_id(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equals("name")) { // name
						group.setName(navigator.toString(navigator.getText()));
					} else if (name.equals("label")) { // label
						group.setLabel(navigator.toString(navigator.getText()));
					} else if (name.equals("items")) { // items

						ArrayList<OrderItem> itemList = new ArrayList<OrderItem>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "item")) {

							do {
								OrderItem item = parseOrderItem(navigator);
								if (item != null)
									itemList.add(item);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"item"));
							navigator.toElement(VTDNav.PARENT);

							// Example: items x then y are stored as y, x.
							Collections.reverse(itemList);
							group.setItems(itemList);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (group.getLabel() == null || group.getLabel().equals("")
				|| group.getLabel().trim().length() < 1) {
			group.setLabel(group.getName());
		}

		return group;
	}

	/**
	 * Reads a list of tabs with status and paging flag; tables are set only when at least one tab
	 * child exists.
	 */
	public static TableBundle readTabsResponse(InputStream data) {

		TableBundle response = new TableBundle();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("tabs")) {

						ArrayList<ZTab> tab_list = new ArrayList<ZTab>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "tab")) {

							do {
								ZTab tab = parseTab(navigator);
								if (tab != null)
									tab_list.add(tab);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"tab"));
							navigator.toElement(VTDNav.PARENT);

							response.setTables(tab_list);
						}
					} else if (name.equals("status")) { // status
						response.setStatus(navigator.toString(navigator.getText()));
					} else if (name.equals("has_more")) { // has_more
						response.setHasMore(navigator.toString(navigator.getText()).equals(
								"true")
								|| navigator.toString(navigator.getText()).equals("1"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}
			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;

	}

	/**
	 * Returns a four-slot array rather than an object: slot 0 the status text, slot 1 the Order or
	 * null, slot 2 the Integer code and slot 3 the message. Callers must cast by position; unread
	 * slots keep the defaults set below.
	 */
	public static Object[] readOrderStatus(InputStream data) {

		// status, order, code, message
		Object[] details = new Object[] { "", null, 0, "" };

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("status")) { // status
						details[0] = navigator.toString(navigator.getText());
					} else if (name.equals("order")) { // order

						details[1] = parseOrder(navigator);
					} else if (name.equals("code")) { // code
						// A non-numeric code throws and leaves later slots at their defaults,
						// while slots filled earlier stay.
						details[2] = Integer.parseInt(navigator.toString(navigator
								.getText()));
					} else if (name.equals("message")) { // message
						details[3] = navigator.toString(navigator.getText());
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}
			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return details;
	}

	/**
	 * Reads a payment reply: status, message, checkout and response URLs, tracking id, dismissal
	 * settings, numeric code, and an order or a tab.
	 */
	public static PaymentResponse readPaymentResponse(InputStream data) {

		PaymentResponse response = new PaymentResponse();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("status")) { // status
						response.setStatus(navigator.toString(navigator.getText()));
					} else if (name.equals("message")) { // message
						response.setMessage(navigator.toString(navigator.getText()));
					} else if (name.equals("checkout_url")) { // checkout_url
						response.setCheckoutUrl(navigator.toString(navigator.getText()));
					} else if (name.equals("response_url")) { // response_url
						response.setResponseUrl(navigator.toString(navigator.getText()));
					} else if (name.equals("track_id")) { // track_id
						response.setTrackId(navigator.toString(navigator.getText()));
					} else if (name.equals("app_should_dismiss")) { // appShouldDismiss
						// app_should_dismiss is true only for 1; time_to_dismiss must parse as an
						// integer.
						response.setAppShouldDismiss(navigator
								.toString(navigator.getText()).equals("1"));
					} else if (name.equals("time_to_dismiss")) { // time_to_dismiss
						response.setTimeToDismiss(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equals("code")) { // code
						response.setStatusCode(Integer.parseInt(navigator.toString(navigator
								.getText())));
					} else if (name.equals("order")) { // order
						response.setOrder(parseOrder(navigator));
					} else if (name.equals("tab")) { // tab
						response.setTab(parseTab(navigator));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}

			navigator.toElement(VTDNav.PARENT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;

	}

	/**
	 * Unlike most readers this starts from null, so if building the navigator throws, callers get
	 * null rather than an empty bundle.
	 */
	public static TableBundle readOrderingStatus(InputStream data) {
		TableBundle response = null;

		try {
			response = parseOrderingStatus(AppUtils.getNavigator(data));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Reads active orders from online_ordering into the tables and orders awaiting a rating from
	 * unrated_orders into the unrated list; both lists are set even when empty, replacing any
	 * earlier value.
	 */
	private static TableBundle parseOrderingStatus(VTDNav nav){
		TableBundle response = new TableBundle();

		try {
			if (nav.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = nav.toString(nav.getCurrentIndex());

					if (name.equalsIgnoreCase("status")) {
						response.setStatus(nav.toString(nav.getText()));
					} else if (name.equalsIgnoreCase("online_ordering")) {
						ArrayList<ZTab> tabs = new ArrayList<ZTab>();
						if (nav.toElement(VTDNav.FIRST_CHILD, "tab")) {

							do {
								// parseTab returns a non-null ZTab on every path, so each tab
								// child adds exactly one entry.
								tabs.add(parseTab(nav));
							} while (nav.toElement(VTDNav.NEXT_SIBLING, "tab"));
							nav.toElement(VTDNav.PARENT);
						}
						response.setTables(tabs);
					} else if (name.equalsIgnoreCase("unrated_orders")) {
						ArrayList<ZTab> tabs = new ArrayList<ZTab>();
						if (nav.toElement(VTDNav.FIRST_CHILD, "tab")) {

							do {
								tabs.add(parseTab(nav));
							} while (nav.toElement(VTDNav.NEXT_SIBLING, "tab"));
							nav.toElement(VTDNav.PARENT);
						}
						response.setUnratedTabs(tabs);
					}

				} while (nav.toElement(VTDNav.NEXT_SIBLING));
				nav.toElement(VTDNav.PARENT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	/**
	 * Reads a polling reply. The result is null when the navigator cannot be built or the root has
	 * no children; otherwise it holds the tabs, the polling frequency and whether to continue
	 * polling.
	 */
	public static OrderingStatus readTabPolling(InputStream data) {

		OrderingStatus status = null;

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				// Created only once a first child exists, so an empty root yields null.
				status = new OrderingStatus();

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("tabs")) {

						ArrayList<ZTab> tab_list = new ArrayList<ZTab>();
						if (navigator.toElement(VTDNav.FIRST_CHILD, "tab")) {

							do {
								ZTab tab = parseTab(navigator);
								if (tab != null)
									tab_list.add(tab);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"tab"));
							navigator.toElement(VTDNav.PARENT);

							status.setTabs(tab_list);
						}
					} else if (name.equalsIgnoreCase("has_more")) {
						// has_more is not used here
					} else if (name.equalsIgnoreCase("polling_frequency")
							&& !navigator.toString(navigator.getText()).equals("")) { // polling_frequency
						// An empty polling_frequency keeps the object's default; non-numeric text
						// throws and stops the remaining tags.
						status.setPollingFrequency(Integer.parseInt(navigator
								.toString(navigator.getText())));
					} else if (name.equalsIgnoreCase("continue_polling")) { // continue_polling
						status.setContinuePolling(navigator.toString(navigator.getText())
								.equals("1"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;

	}
	
	/**
	 * Gathers what ordering needs up front: the user, delivery subzones and payment methods, each
	 * parsed by the shared readers. user is matched case-sensitively, the other two ignoring case.
	 */
	public static OrderPrerequisites readUserDetails(InputStream data) {

		OrderPrerequisites details = new OrderPrerequisites();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equals("user")) {
						details.setUser(parseUser(navigator));
					}  else if (name.equalsIgnoreCase("delivery_subzones")) {
						details.setDeliverySubzones(parseDeliverySubzones(navigator));
					}  else if (name.equalsIgnoreCase("payment_methods")) {
						details.setPaymentMethods(parsePaymentMethods(navigator));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}
			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return details;
	}
	
	/**
	 * Expects the cursor on a container element and reads each location child with
	 * parseDeliveryLocation. It returns an empty list when there is none and steps back to the
	 * container only when it went down.
	 */
	public static ArrayList<DeliveryLocation> parseDeliverySubzones(VTDNav navigator) {

		ArrayList<DeliveryLocation> location_list = new ArrayList<DeliveryLocation>();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD, "location")) {

				do {
					DeliveryLocation location = parseDeliveryLocation(navigator);
					if (location != null)
						location_list.add(location);
				} while (navigator.toElement(VTDNav.NEXT_SIBLING, "location"));
				navigator.toElement(VTDNav.PARENT);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return location_list;
	}
	
	/**
	 * Parses the locations element found under the root; if several exist the last one wins, if
	 * none the empty list is returned.
	 */
	public static ArrayList<DeliveryLocation> readLocations(InputStream data) {

		ArrayList<DeliveryLocation> locations = new ArrayList<DeliveryLocation>();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {
				do {
					if (navigator.toString(navigator.getCurrentIndex())
							.equalsIgnoreCase("locations")) {
						locations = parseDeliverySubzones(navigator);
					}
				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}
			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return locations;
	}
	
	/**
	 * Parses the wallets element found under the root through parseWallets; a later wallets
	 * element replaces an earlier result.
	 */
	public static ArrayList<PaymentDetails> readWallets(InputStream data) {

		ArrayList<PaymentDetails> wallets = new ArrayList<PaymentDetails>();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {
				do {
					if (navigator.toString(navigator.getCurrentIndex()).equalsIgnoreCase("wallets")) {
						wallets = parseWallets(navigator);
					}
				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
			}
			navigator.toElement(VTDNav.PARENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wallets;
	}
	
	/**
	 * Same walk as parseDeliverySubzones, over wallet children; parsePaymentMethods builds its
	 * wallet list inline instead.
	 */
	public static ArrayList<PaymentDetails> parseWallets(VTDNav navigator) {
		ArrayList<PaymentDetails> wallets = new ArrayList<PaymentDetails>();

		try {
			if (navigator.toElement(VTDNav.FIRST_CHILD, "wallet")) {

				do {
					PaymentDetails wallet = parseWallet(navigator);
					if (wallet != null)
						wallets.add(wallet);
				} while (navigator.toElement(VTDNav.NEXT_SIBLING, "wallet"));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wallets;
	}
	
	/**
	 * Collects the bank children of every banks element under the root into one list, so several
	 * banks blocks add up rather than replace each other.
	 */
	public static ArrayList<Bank> readBanks(InputStream data) {

		ArrayList<Bank> banks = new ArrayList<Bank>();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {
				do {
					String name = navigator.toString(navigator.getCurrentIndex());
					if (name.equalsIgnoreCase("banks")) {
						if (navigator.toElement(VTDNav.FIRST_CHILD, "bank")) {

							do {
								Bank bank = parseBank(navigator);
								if (bank != null)
									banks.add(bank);
							} while (navigator.toElement(VTDNav.NEXT_SIBLING,
									"bank"));
							navigator.toElement(VTDNav.PARENT);
						}
					}
				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return banks;
	}
	
	/**
	 * Reads a checkout reply: status, message, checkout and response URLs, and a reauthorize flag
	 * that is true only for the word true.
	 */
	public static CheckoutResponse readCheckoutResponse(InputStream data) {

		CheckoutResponse response = new CheckoutResponse();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);
			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("status")) {
						response.setStatus(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("message")) {
						response.setMessage(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("checkout_url")) {
						response.setCheckoutUrl(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("response_url")) {
						response.setResponseUrl(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("reauthorize")) {
						response.setReauthorize(navigator.toString(navigator.getText()).equals("true"));
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	/**
	 * Reads a voucher reply into an OrderSummary through setters that do not match the tags:
	 * message to title, id to version, expiry_type to restaurant name, expiry_date to customer
	 * name, discount_type to cuisine, discount_percentage to rating, discount_amount to total
	 * amount, name to notes, description to address, code to phone, valid to paid and
	 * selected_for_tab to cancelled.
	 */
	public static OrderSummary readVoucher(InputStream data) {

		OrderSummary voucher = new OrderSummary();

		try {
			VTDNav navigator = AppUtils.getNavigator(data);

			if (navigator.toElement(VTDNav.FIRST_CHILD)) {

				do {
					String name = navigator.toString(navigator.getCurrentIndex());

					if (name.equalsIgnoreCase("message")) { // message 
						voucher.setTitle(navigator.toString(navigator.getText()));
					} else if (name.equalsIgnoreCase("voucher")) {
						if (navigator.toElement(VTDNav.FIRST_CHILD)) {
							do {
								String tag = navigator.toString(navigator.getCurrentIndex());

								if (tag.equals("id")) { // id 
									// The voucher id is parsed as an integer with no empty guard,
									// so an empty id stops the voucher block and the rest of the
									// response.
									voucher.setVersion(Integer.parseInt(navigator.toString(navigator.getText())));
								} else if (tag.equalsIgnoreCase("expiry_type")) { // expiryType        
									voucher.setRestaurantName(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("expiry_date")) { // expiryDate            
									voucher.setCustomerName(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("discount_type")) { // discountType    
									voucher.setCuisine(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("discount_percentage")) { // discountRate	
									voucher.setRating(Float.parseFloat(navigator.toString(navigator.getText())));
								} else if (tag.equalsIgnoreCase("discount_amount")) { // discountAmount
									voucher.setTotalAmount(Double.parseDouble(navigator.toString(navigator.getText())));
								} else if (tag.equalsIgnoreCase("name")) { // name
									voucher.setNotes(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("description")) { // description
									voucher.setAddress(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("code")) { // code
									voucher.setPhone(navigator.toString(navigator.getText()));
								} else if (tag.equalsIgnoreCase("valid")) { // valid
									voucher.setPaid(navigator
											.toString(navigator.getText()).equals("1"));
								} else if (tag.equalsIgnoreCase("selected_for_tab")) { // selected_for_tab
									voucher.setCancelled(navigator
											.toString(navigator.getText()).equals("1"));
								}
							} while (navigator.toElement(VTDNav.NEXT_SIBLING));
							navigator.toElement(VTDNav.PARENT);
						}
					}

				} while (navigator.toElement(VTDNav.NEXT_SIBLING));
				navigator.toElement(VTDNav.PARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return voucher;
	}
}
