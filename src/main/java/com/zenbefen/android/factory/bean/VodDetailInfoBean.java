/*
 * Holds a vod column's header as four strings set and read unchanged; grade is text too, so
 * turning it into a number of stars means parsing it and handling null or values outside the
 * range.
 */
package com.zenbefen.android.factory.bean;

/**
 * The header of a vod column: its name, grade (0 to 5), brief and picture.
 */
public class VodDetailInfoBean {
    private String name;
    private String grade;
    private String brief;
    private String indexpic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
