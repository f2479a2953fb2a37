package com.alnelor.freelancing.model;

/**
 * A favourite: a menu item with its like state ("1" liked).
 */
public class Model_Menu extends Model_Menu_List {
    private String is_like;

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
