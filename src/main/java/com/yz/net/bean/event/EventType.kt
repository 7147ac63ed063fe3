/*
 * Integer event codes kept in the companion of a source-retained annotation, so the annotation
 * only marks Int usages in source and leaves nothing at runtime; EventBean.eventType carries these
 * values.
 */
package com.yz.net.bean.event

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class EventType {
    companion object {
        const val GET_USER_INFO_SUCCESS = 1

        const val GET_USER_INFO_ERROR = 2

        const val GO_SHARE_ALL = 3
        //分享页-创新课1
        const val GO_SHARE_INNOVATIVE_THINK_1 = 4
        //分享页-创新课2
        const val GO_SHARE_INNOVATIVE_THINK_2 = 5



        /**
         * Each value must stay distinct, because an EventBean tells events apart by this Int
         * alone.
         */
        const val REFRESH_HOME_PAGE = 6

        /**
         * 刷新我的页面
         */
        const val REFRESH_MINE_PAGE = 7

        /**
         * 刷新消息未读数量
         */
        const val REFRESH_MSG_UN_READ_NUM = 8

        const val GO_PROJECT_PRACTICE_PAGE = 9


        /**
         * Codes jump from 9 to 16, so any value added in the gap must not repeat an existing code.
         */
        const val VIDEO_MAIN_SET_URL = 16

        const val VIDEO_MAIN_PAUSE = 17

        const val VIDEO_MAIN_PLAY = 18

        const val VIDEO_MAIN_VIEW_TIME = 19

        const val VIDEO_MAIN_VIEW_TIME_RETURN = 20

        const val VIDEO_MAIN_STOP = 21


        const val GO_ELITE_PROGRAM = 22
        const val REFRESH_ELITE_PROGRAM_PAGE = 23
    }
}
