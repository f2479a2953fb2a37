/*
 * Holds one business idea as strings: a title, an image, three description blocks and a type. The
 * server's busi entries use the same keys, and the tests expect a banner row's title to be the web
 * address its tap opens.
 */
package com.alnelor.freelancing.model;

public class Model_business {
    private String id;
    private String title;
    private String image;
    private String desc_1;
    private String desc_2;
    private String desc_3;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc_1() {
        return desc_1;
    }

    public void setDesc_1(String desc_1) {
        this.desc_1 = desc_1;
    }

    public String getDesc_2() {
        return desc_2;
    }

    public void setDesc_2(String desc_2) {
        this.desc_2 = desc_2;
    }

    public String getDesc_3() {
        return desc_3;
    }

    public void setDesc_3(String desc_3) {
        this.desc_3 = desc_3;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
