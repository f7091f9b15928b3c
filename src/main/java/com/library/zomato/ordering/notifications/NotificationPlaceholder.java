package com.library.zomato.ordering.notifications;

/**
 * Package-private class that declares no members and holds no state.
 */
class NotificationPlaceholder {
}
