/*
 * Tree node with an id, a title, content and two further text fields, nesting more nodes in
 * children. With GsonUtil, JSON keys fill the fields of the same name.
 */
package com.yz.net.bean;

import java.util.List;

public class IndexTree {

    /**
     * A boxed Long, so a missing id stays null rather than becoming 0.
     */
    private Long id;
    private String title;
    private String content;
    private String hasJob;
    private String extra1;
    /**
     * An absent key leaves null rather than an empty list, so leaf handling must check for both.
     */
    private List<IndexTree> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHasJob() {
        return hasJob;
    }

    public void setHasJob(String hasJob) {
        this.hasJob = hasJob;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public List<IndexTree> getChildren() {
        return children;
    }

    public void setChildren(List<IndexTree> children) {
        this.children = children;
    }
}
