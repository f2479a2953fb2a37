/*
 * A plain holder for one insurance entry: a name, an image, a description and a link, each a
 * string filled through its setter and read back through its getter.
 */
package com.alnelor.freelancing.model;

public class Model_Insurance {
    private String id;
    private String name;
    private String image;
    private String desc;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
