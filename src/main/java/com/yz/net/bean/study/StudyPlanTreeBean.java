/*
 * Models a three-level tree: a top node with id and name holds a list of ClassifyBean groups, and
 * each group holds a list of ResourceListBean entries. The getters return the lists themselves, so
 * changes made through them show in the tree. Each list is null until set, and an empty list means
 * a level with no children.
 */
package com.yz.net.bean.study;

import java.util.List;

public class StudyPlanTreeBean {

    private int id;
    private String name;
    /**
     * Null until setClassify is called, so iterate only after a null check.
     */
    private List<ClassifyBean> classify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassifyBean> getClassify() {
        return classify;
    }

    public void setClassify(List<ClassifyBean> classify) {
        this.classify = classify;
    }

    /**
     * A group node. show starts false in each new object, so every group begins collapsed until
     * setShow(true) is called.
     */
    public static class ClassifyBean {

        private int id;
        private String name;
        private boolean show; // expanded in the list (client side)
        /**
         * Each group holds its own list. setResourceList replaces the whole list rather than
         * merging into it.
         */
        private List<ResourceListBean> resourceList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public List<ResourceListBean> getResourceList() {
            return resourceList;
        }

        public void setResourceList(List<ResourceListBean> resourceList) {
            this.resourceList = resourceList;
        }

        /**
         * A leaf entry with its own resourceId. name and resourceName are two separate strings,
         * and setting one leaves the other alone.
         */
        public static class ResourceListBean {

            /**
             * resourceId is an int and reads 0 until set.
             */
            private int resourceId;
            private String name;
            private String resourceName;
            private String resourceType;
            private String execExplain;
            /**
             * The status is kept only as text. No numeric status code is stored in this entry.
             */
            private String statusName;

            public int getResourceId() {
                return resourceId;
            }

            public void setResourceId(int resourceId) {
                this.resourceId = resourceId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getResourceType() {
                return resourceType;
            }

            public void setResourceType(String resourceType) {
                this.resourceType = resourceType;
            }

            public String getExecExplain() {
                return execExplain;
            }

            public void setExecExplain(String execExplain) {
                this.execExplain = execExplain;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }
        }
    }
}
