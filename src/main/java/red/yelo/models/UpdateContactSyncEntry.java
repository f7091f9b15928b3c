/*
 * Pairs a contact name with a number; both start null.
 */
package red.yelo.models;

public class UpdateContactSyncEntry {

    public String name;
    public String number;

    public UpdateContactSyncEntry() {
    }
}
