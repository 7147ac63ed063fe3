/*
 * Holds a module's id, title and sort value.
 */
package com.yz.net.bean.project.process;

public class Module {

    private long moduleId;
    private String title;
    /**
     * Boxed, so an absent sort stays null instead of becoming 0. Unboxing it into an int throws
     * when it is null.
     */
    private Integer sort;

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
