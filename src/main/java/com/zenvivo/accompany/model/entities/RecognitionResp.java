/*
 * Serializable holder for a recognition result: a list of RecognitionItemResp plus the tl and type
 * values, set in the constructor and replaceable through setters.
 */
package com.zenvivo.accompany.model.entities;

import java.io.Serializable;
import java.util.List;

public class RecognitionResp implements Serializable {
    /**
     * Java serialization of this object also needs the list and each of its items to be
     * serializable.
     */
    private List<RecognitionItemResp> data;
    private int tl;
    private String type;


    public RecognitionResp(List<RecognitionItemResp> data, int tl, String type) {
        this.data = data;
        this.tl = tl;
        this.type = type;
    }

    public List<RecognitionItemResp> getData() {
        return data;
    }

    public void setData(List<RecognitionItemResp> data) {
        this.data = data;
    }

    public int getTl() {
        return tl;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
