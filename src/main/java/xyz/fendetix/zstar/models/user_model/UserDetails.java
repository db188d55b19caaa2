/*
 * A read-only shipping identity of a user (name, street address, city and zip), exposed through
 * getters with no setters.
 */
package xyz.fendetix.zstar.models.user_model;

public class UserDetails {

    private String name;
    private String address;
    private String city;
    private String zip;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }
}
