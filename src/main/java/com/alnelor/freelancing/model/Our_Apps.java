/*
 * One of the publisher's other apps: a name, a description, a thumbnail and a url, all strings.
 * The tests expect a tap on an app's grid cell to open a store page through a view intent.
 */
package com.alnelor.freelancing.model;

public class Our_Apps {
    private String id;
    private String name;
    private String description;
    private String thumb;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
