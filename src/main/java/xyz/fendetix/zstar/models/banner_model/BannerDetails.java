/*
 * Banner model filled by Gson, with string id and image fields and read-only getters.
 */
package xyz.fendetix.zstar.models.banner_model;

/** A home banner; its id is the id of the product it shows. */
public class BannerDetails {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
