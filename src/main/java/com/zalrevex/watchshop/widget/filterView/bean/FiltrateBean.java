/*
 * Holds one filter group as plain mutable fields that the filter adapter and panel read and change
 * in place: the title, its choices with their selected flags, the single-choice switch and the
 * custom date range.
 */
package com.zalrevex.watchshop.widget.filterView.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选分组: a titled group of choices. single allows one choice only; picking the child whose id
 * equals dateId asks for a start and end date, kept as "yyyy/MM/dd".
 */
public class FiltrateBean {

    private String typeName;
    /**
     * The adapter and the panel loop over this list without a null check, so a group with no
     * choices needs an empty list, not null.
     */
    private List<Children> children = new ArrayList<>();
    private boolean single;
    private String dateId;
    /**
     * Set by the date dialog; set back to null by the adapter when the date choice is no longer
     * selected, and by the panel's reset.
     */
    private String startDate;
    private String endDate;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public boolean getSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // Leaves out single, dateId and the dates; each child prints through Children.toString.
        return "FiltrateBean{typeName=" + typeName + ", children=" + children + "}";
    }

    /**
     * 选项: the label shown and the id sent
     */
    public static class Children {

        private String value;
        private String id;
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            // For example value "A", id "7" and selected gives "A(7, selected)"; an unselected
            // child drops the suffix.
            return value + "(" + id + (selected ? ", selected" : "") + ")";
        }
    }
}
