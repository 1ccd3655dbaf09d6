/*
 * Equalizer preset entity: a nullable Long id, a name and ten boxed Float band values, with
 * getters, setters and a toString for logging. The no-argument constructor leaves every field
 * null, and the full constructor sets all twelve fields at once. hasSameBands compares only the
 * ten band values and ignores id and name, so two presets with different names can count as the
 * same curve.
 */
package app.equalizer.model;

public class EqualizerValue2 {

    private Long id;
    private String name;
    private Float band31;
    private Float band62;
    private Float band125;
    private Float band250;
    private Float band500;
    private Float band1k;
    private Float band2k;
    private Float band4k;
    private Float band8k;
    private Float band16k;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getBand125() {
        return band125;
    }

    public void setBand250(Float band250) {
        this.band250 = band250;
    }

    public Float getBand1k() {
        return band1k;
    }

    public void setBand31(Float band31) {
        this.band31 = band31;
    }

    public Float getBand2k() {
        return band2k;
    }

    public Float getBand31() {
        return band31;
    }

    public void setBand62(Float band62) {
        this.band62 = band62;
    }

    public Float getBand500() {
        return band500;
    }

    public Float getBand62() {
        return band62;
    }

    public Float getBand8k() {
        return band8k;
    }

    public Float getBand16k() {
        return band16k;
    }

    @Override
    public String toString() {
        // The label and the V-prefixed keys differ from the field names; a null field prints as
        // null.
        return "ControlEqualizerValue{" +
                "id=" + id +
                ", Name='" + name + '\'' +
                ", V31=" + band31 +
                ", V62=" + band62 +
                ", V125=" + band125 +
                ", V250=" + band250 +
                ", V500=" + band500 +
                ", V1k=" + band1k +
                ", V2k=" + band2k +
                ", V4k=" + band4k +
                ", V8k=" + band8k +
                ", V16k=" + band16k +
                '}';
    }

    /**
     * Every field stays null until it is set, and hasSameBands cannot handle that until all ten
     * bands are set.
     */
    public EqualizerValue2() {
    }

    public EqualizerValue2(Long id, String name, Float band31, Float band62, Float band125, Float band250, Float band500, Float band1k, Float band2k, Float band4k, Float band8k, Float band16k) {
        this.id = id;
        this.name = name;
        this.band31 = band31;
        this.band62 = band62;
        this.band125 = band125;
        this.band250 = band250;
        this.band500 = band500;
        this.band1k = band1k;
        this.band2k = band2k;
        this.band4k = band4k;
        this.band8k = band8k;
        this.band16k = band16k;

    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBand16k(Float band16k) {
        this.band16k = band16k;
    }

    public void setBand1k(Float band1k) {
        this.band1k = band1k;
    }

    public Float getBand4k() {
        return band4k;
    }

    public void setBand2k(Float band2k) {
        this.band2k = band2k;
    }

    public Float getBand250() {
        return band250;
    }

    public void setBand4k(Float band4k) {
        this.band4k = band4k;
    }

    public void setBand500(Float band500) {
        this.band500 = band500;
    }

    public void setBand8k(Float band8k) {
        this.band8k = band8k;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBand125(Float band125) {
        this.band125 = band125;
    }

    /**
     * Gives false for a null other; a null band on either object throws NullPointerException when
     * it is unboxed.
     */
    public boolean hasSameBands(EqualizerValue2 other){
        if(other==null){
            return false;
        }
        // Each check unboxes both values and uses ==, so equality is exact: 4.5f and 4.50001f
        // differ, 0.0f equals -0.0f, and a NaN band never matches, not even itself.
        boolean has1kSameBand= other.getBand1k().floatValue()==this.getBand1k().floatValue();
        boolean has8kSameBand= other.getBand8k().floatValue()==this.getBand8k().floatValue();
        boolean has31SameBand= other.getBand31().floatValue()==this.getBand31().floatValue();
        boolean has250SameBand= other.getBand250().floatValue()==this.getBand250().floatValue();
        boolean has4kSameBand= other.getBand4k().floatValue()==this.getBand4k().floatValue();
        boolean has125SameBand= other.getBand125().floatValue()==this.getBand125().floatValue();
        boolean has500SameBand= other.getBand500().floatValue()==this.getBand500().floatValue();
        boolean has2kSameBand= other.getBand2k().floatValue()==this.getBand2k().floatValue();
        boolean has16kSameBand= other.getBand16k().floatValue()==this.getBand16k().floatValue();
        boolean has62SameBand= other.getBand62().floatValue()==this.getBand62().floatValue();
        // All ten checks are computed before they are combined, so every band is unboxed even when
        // an earlier one already differs. Example: Classical against Jazz gives false because of
        // band31 (4.5 against 3.8), while Custom against any all-zero preset gives true.
        return has1kSameBand&&has8kSameBand&&has31SameBand&&has250SameBand&&has4kSameBand&&has125SameBand&&has500SameBand&&has2kSameBand&&has16kSameBand&&has62SameBand;
    }
}
