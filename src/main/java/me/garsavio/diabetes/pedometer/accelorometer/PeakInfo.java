/*
 * A mutable record of one extremum in the motion signal, overwritten in place through set() as the
 * peak ring is reused.
 */
package me.garsavio.diabetes.pedometer.accelorometer;

public class PeakInfo {
    public long time;
    public PeakType type;
    public float value;

    public void set(long time,PeakType type,float value){
        this.time = time;
        this.type = type;
        this.value = value;
    }
    boolean active = false;

    // 峰值情况:down,up,none
    public enum PeakType {
        DOWN,
        UP,
        NONE,
    }
}
