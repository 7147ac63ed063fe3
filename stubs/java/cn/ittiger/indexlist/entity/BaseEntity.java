/*
 * Stand-in for the IndexStickyView library (cn.ittiger.indexlist), which no registry here serves:
 * an entity that an index list groups by the text of getIndexField().
 */
package cn.ittiger.indexlist.entity;

public interface BaseEntity {

    String getIndexField();
}
