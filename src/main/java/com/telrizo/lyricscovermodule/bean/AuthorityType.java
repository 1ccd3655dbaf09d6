package com.telrizo.lyricscovermodule.bean;

/**
 * How the folder of a song can be written: model 0 direct, 2 by the storage checker's type, 3 by
 * the volume's document tree (type 4, 5 or 6); type -1 means no authority is needed.
 */
public class AuthorityType {
    private int model;
    private int type;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AuthorityType{model=" + model + ", type=" + type + "}";
    }
}
