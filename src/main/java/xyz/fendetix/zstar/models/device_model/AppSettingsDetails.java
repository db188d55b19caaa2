/*
 * Carries the shop's contact address, email and phone numbers and its flat shipping cost as
 * read-only values, with getters only and no setters or constructor.
 */
package xyz.fendetix.zstar.models.device_model;

public class AppSettingsDetails {

    private String address;
    private String email;
    // Comma-separated phone numbers
    private String phone;
    private double shippingCost;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public double getShippingCost() {
        return shippingCost;
    }
}
