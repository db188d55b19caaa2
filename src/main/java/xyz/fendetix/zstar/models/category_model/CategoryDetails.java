/*
 * Holds one category's name, readable only through getName.
 */
package xyz.fendetix.zstar.models.category_model;

public class CategoryDetails {

    private String name;

    public String getName() {
        return name;
    }
}
