/*
 * Wraps a public, mutable phone string set by the constructor.
 */
package app.model.holder;

public class PhoneHolder {
    public String phone;

    public PhoneHolder(String phone) {
        this.phone = phone;
    }
}
