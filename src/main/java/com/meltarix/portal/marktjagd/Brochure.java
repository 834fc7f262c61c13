/*
 * A mutable Jackson bean with an id and a title. ignoreUnknown makes Jackson skip any other JSON
 * fields instead of failing to parse.
 */
package com.meltarix.portal.marktjagd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A shop's brochure as the offers service describes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Brochure {

    /**
     * A primitive, so it reads 0 when the JSON has no id.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
