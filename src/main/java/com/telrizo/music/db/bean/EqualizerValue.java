package com.telrizo.music.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class EqualizerValue {
    @Id(autoincrement = true)
    private Long id;
    private String Name;
    private Float V31;
    private Float V62;
    private Float V125;
    private Float V250;
    private Float V500;
    private Float V1k;
    private Float V2k;
    private Float V4k;
    private Float V8k;
    private Float V16k;

    public EqualizerValue() {
    }

    @Generated(hash = 689320070)
    public EqualizerValue(Long id) {
        this.id = id;
    }

    @Generated(hash = 35511126)
    public EqualizerValue(Long id, String Name, Float V31, Float V62, Float V125, Float V250, Float V500, Float V1k, Float V2k, Float V4k, Float V8k, Float V16k) {
        this.id = id;
        this.Name = Name;
        this.V31 = V31;
        this.V62 = V62;
        this.V125 = V125;
        this.V250 = V250;
        this.V500 = V500;
        this.V1k = V1k;
        this.V2k = V2k;
        this.V4k = V4k;
        this.V8k = V8k;
        this.V16k = V16k;
    }

    public boolean compareTo(EqualizerValue u) {
        if (u == null) return false;
        return (
                u.getV31().floatValue() == this.getV31().floatValue() &&
                        u.getV62().floatValue() == this.getV62().floatValue() &&
                        u.getV125().floatValue() == this.getV125().floatValue() &&
                        u.getV250().floatValue() == this.getV250().floatValue() &&
                        u.getV500().floatValue() == this.getV500().floatValue() &&
                        u.getV1k().floatValue() == this.getV1k().floatValue() &&
                        u.getV2k().floatValue() == this.getV2k().floatValue() &&
                        u.getV4k().floatValue() == this.getV4k().floatValue() &&
                        u.getV8k().floatValue() == this.getV8k().floatValue() &&
                        u.getV16k().floatValue() == this.getV16k().floatValue()
        );
    }

    /**
     * The ten band gains in band order, 31 Hz first.
     */
    public float[] toFloatArray() {
        return new float[]{V31, V62, V125, V250, V500, V1k, V2k, V4k, V8k, V16k};
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public Float getV31() {
        return this.V31;
    }

    public void setV31(Float V31) {
        this.V31 = V31;
    }
    public Float getV62() {
        return this.V62;
    }
    public void setV62(Float V62) {
        this.V62 = V62;
    }
    public Float getV125() {
        return this.V125;
    }
    public void setV125(Float V125) {
        this.V125 = V125;
    }
    public Float getV250() {
        return this.V250;
    }
    public void setV250(Float V250) {
        this.V250 = V250;
    }

    public Float getV500() {
        return this.V500;
    }
    public void setV500(Float V500) {
        this.V500 = V500;
    }
    public Float getV1k() {
        return this.V1k;
    }
    public void setV1k(Float V1k) {
        this.V1k = V1k;
    }
    public Float getV2k() {
        return this.V2k;
    }
    public void setV2k(Float V2k) {
        this.V2k = V2k;
    }
    public Float getV4k() {
        return this.V4k;
    }
    public void setV4k(Float V4k) {
        this.V4k = V4k;
    }
    public Float getV8k() {
        return this.V8k;
    }
    public void setV8k(Float V8k) {
        this.V8k = V8k;
    }
    public Float getV16k() {
        return this.V16k;
    }
    public void setV16k(Float V16k) {
        this.V16k = V16k;
    }

    @Override
    public String toString() {
        return "EqualizerValue{" +
                "id=" + id +
                ", Name='" + Name + '\'' +
                ", V31=" + V31 +
                ", V62=" + V62 +
                ", V125=" + V125 +
                ", V250=" + V250 +
                ", V500=" + V500 +
                ", V1k=" + V1k +
                ", V2k=" + V2k +
                ", V4k=" + V4k +
                ", V8k=" + V8k +
                ", V16k=" + V16k +
                '}';
    }
}
