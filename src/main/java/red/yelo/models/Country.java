/*
 * Holds a country's name, ISO code, dial prefix and a phone number as public strings that start
 * empty rather than null.
 */
package red.yelo.models;

public class Country {

    public String mCountryName = "", mCountryIso = "", mDialPrefix = "", mPhoneNumber = "";

    public String getCountryName() {
        return mCountryName;
    }

    public String getCountryIso() {
        return mCountryIso;
    }

    public void setCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setCountryIso(String mCountryIso) {
        this.mCountryIso = mCountryIso;
    }

    /**
     * Writes mDialPrefix; there is no matching getter, so readers use the field directly.
     */
    public void setCountryPrefix(String mDialPrefix) {
        this.mDialPrefix = mDialPrefix;
    }
}
