/*
 * Defines four allowed search-type strings and a StringDef annotation, so lint flags any other
 * string passed where a search type is expected. Because the annotation has source retention, it
 * leaves nothing at runtime.
 */
package com.example.totomohiro.qtstudy.ui.search

import androidx.annotation.StringDef

@StringDef(SearchType.CURRICULUM, SearchType.INNOVATIVE_THINK, SearchType.TOP_NEWS, SearchType.SHARE)/* 标记接受的类型*/
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE,
    AnnotationTarget.FIELD,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.TYPEALIAS
)
annotation class SearchType {
    companion object {
        const val CURRICULUM = "curriculum"
        const val INNOVATIVE_THINK = "innovativeThink"
        const val TOP_NEWS = "topNews"
        const val SHARE = "share"
    }
}
